/*
 * Holds question and answer text under an integer id, parcelable so it can travel in Android
 * bundles and intents.
 */
package com.renlevia.infiniti.connect.entities.faqs

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Question(val id: Int, val question: String, val answer: String) : Parcelable
