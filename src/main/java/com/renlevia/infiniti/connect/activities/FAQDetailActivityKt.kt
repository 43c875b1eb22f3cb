/*
 * The JvmName annotation makes Java see these top-level members as the class FAQDetailActivityKt.
 * launchFAQDetailActivity builds an explicit intent for FAQDetailActivity that carries the
 * questions and the title under the keys that activity reads.
 */
@file:JvmName("FAQDetailActivityKt")

package com.renlevia.infiniti.connect.activities

import android.app.Activity
import android.content.Intent

import com.renlevia.infiniti.connect.entities.faqs.Question

import java.util.ArrayList

/**
 * These values must stay equal to the string literals that FAQDetailActivity.onCreate reads.
 */
private const val FAQ_DETAIL_OBJECT = "faq_detail_object"

private const val FAQ_DETAIL_TITLE = "faq_detail_title"

fun launchFAQDetailActivity(callingActivity: Activity, title: String?, questions: ArrayList<Question>) {
    callingActivity.apply {
        val faqDetailIntent = Intent()
        faqDetailIntent.setClass(this, FAQDetailActivity::class.java)
        faqDetailIntent.putParcelableArrayListExtra(FAQ_DETAIL_OBJECT, questions)
        // A null title is still stored under the key, so getString in the activity returns null.
        faqDetailIntent.putExtra(FAQ_DETAIL_TITLE, title)
        startActivity(faqDetailIntent)
    }
}
