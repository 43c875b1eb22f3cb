/*
 * Shows the questions of one FAQ topic as a list, with the topic as the toolbar title. Both come
 * from intent extras that launchFAQDetailActivity sets. initUI must run before the extras are
 * read, because rvFaq is lateinit and is only assigned there. When the question list extra is
 * missing, no adapter is set and the title stays unchanged.
 */
package com.renlevia.infiniti.connect.activities

import android.os.Bundle

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.adapters.FAQDetailAdapter
import com.renlevia.infiniti.connect.entities.faqs.Question

class FAQDetailActivity : AppActivity() {
    private lateinit var rvFaq: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faqdetail)
        initUI()
        initToolbar()
        intent.let {
            // These key literals repeat the private constants in FAQDetailActivityKt, so both
            // places must change together or the lookup will find nothing.
            val faq = intent.extras?.getParcelableArrayList<Question>("faq_detail_object")
            faq?.let {
                setToolbarTitle(intent.extras?.getString("faq_detail_title"))

                rvFaq.layoutManager = LinearLayoutManager(this)

                rvFaq.adapter = FAQDetailAdapter(faq)
            }
        }
    }

    private fun initToolbar() {
        initializeSecondaryToolbar(
            findViewById<Toolbar>(com.nissan.infinitiintouchservice.R.id.toolbar_secondary),
            getString(R.string.label_faq)
        )
    }

    /**
     * Reports that this screen does not need a logged-in user.
     */
    override fun isLoggedIn(): Boolean {
        return false
    }

    override fun getAnalyticName(): String {
        // The analytics name is the plain class name, "FAQDetailActivity".
        return FAQDetailActivity::class.java.simpleName
    }

    override fun isDefaultTrackingEnabled() = false

    override fun canContinueWhileSVLInProgress() = false

    private fun initUI()
    {
        rvFaq = findViewById(R.id.rv_faq_detail)
    }
}
