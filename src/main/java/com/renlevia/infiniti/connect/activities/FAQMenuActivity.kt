/*
 * Shows the FAQ category menu for the current vehicle and opens a detail screen with that
 * category's questions. onCreate starts a download through ContentfulPresenter, and the result
 * comes back through onHTMLFileSuccess or onHTMLFileFailure. On success the downloaded JSON file
 * is parsed into platform flavors, categories and questions. The categories listed for this
 * vehicle's flavor key fill the adapter. Tapping a category looks up its questions in the stored
 * maps and launches the detail activity.
 */
package com.renlevia.infiniti.connect.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.renlevia.connect.shared.commons.util.Print
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.CategoryItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ElectricVehicleItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.CategoryType
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.adapters.electricvehicle.ElectricVehicleAdapter
import com.renlevia.infiniti.connect.analytics.AppAnalytics
import com.renlevia.infiniti.connect.commons.util.SetLocaleUtil
import com.renlevia.infiniti.connect.entities.faqs.Category
import com.renlevia.infiniti.connect.entities.faqs.FaqModel
import com.renlevia.infiniti.connect.entities.faqs.Flavors
import com.renlevia.infiniti.connect.entities.faqs.Question
import com.renlevia.infiniti.connect.presenter.ContentfulPresenter
import com.renlevia.infiniti.connect.presenter.mvpviews.ContentfulContract
import com.renlevia.infiniti.connect.util.SxmDialogUtil
import com.renlevia.infiniti.connect.viewholders.electricvehicle.OnCategoryClickListener
import java.io.File
import java.io.FileReader
import java.util.Locale
import java.util.stream.Collectors

/**
 * Analytics action name sent with the chosen category's name.
 */
private const val FAQ_CATEGORY_SELECTED = "faqcategoryselected"

class FAQMenuActivity : EvBaseActivity(), ContentfulContract.View {

    /**
     * Categories in the order the matching flavor lists them; an entry is null when its id has no
     * category.
     */
    private lateinit var categoryNames: List<Category?>
    private val evAdapter: ElectricVehicleAdapter = ElectricVehicleAdapter()
    private var isAvkVehicle = false
    private var isPz1A = false
    /**
     * Id lookups filled only in onHTMLFileSuccess; reading them earlier throws because they are
     * lateinit.
     */
    private lateinit var categories: Map<String, Category>
    private lateinit var questions: Map<Int, Question>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription_menu)
        isAvkVehicle = SXMAccount.getInstance().currentVehicle.isAVKVehicle
        isPz1A = SXMAccount.getInstance().currentVehicle.isPZ1A
        setupToolbar(
                findViewById<Toolbar>(R.id.toolbar_ev),
                resources.getString(R.string.label_faq),
                resources.getString(R.string.back),
                "",
                true,
                showRightText = true
        )
        val evRecyclerView = findViewById<RecyclerView>(R.id.ev_items_recycler_view)
        evRecyclerView.layoutManager = LinearLayoutManager(this)
        evRecyclerView.adapter = evAdapter
        // Runs last so the adapter is already attached when the result arrives.
        downloadFile()
    }

    override fun onHTMLFileFailure(sxmTelematicsError: SXMTelematicsError?, content: Int) {
        showLoading(false)
        SxmDialogUtil.showErrorDialog(sxmTelematicsError, this)
    }

    override fun onHTMLFileSuccess(file: File?, urlTail: String?, content: Int) {
        // Flavor key of the current vehicle platform, e.g. "infiniti_intouch_us_avk"
        val platform = String.format("%s_%s_%s", "infiniti_intouch", "US", when {
            // PZ1A is tested first, so a vehicle flagged as both PZ1A and AVK gets the AVK_EV key.
            isPz1A -> "AVK_EV"
            isAvkVehicle -> "AVK"
            else -> "TCU2K"
        }).lowercase(Locale.getDefault())

        val gson = Gson()
        // Loading is hidden before parsing, so it also stays hidden if the parsing below throws.
        showLoading(false)
        try {
            // use closes the reader even when Gson throws.
            val faqModel = FileReader(file).use { gson.fromJson(it, FaqModel::class.java) }

            val (platforms, categories, questions) = faqModel
            // Maps each flavor id to its category ids; a repeated flavor id makes toMap throw,
            // which the catch below handles.
            val platformCategoryIds = platforms.stream().collect(Collectors.toMap(Flavors::id, Flavors::categoryIds))
            this.categories = categories.associateBy { it.id }
            this.questions = questions.associateBy { it.id }
            // If no flavor matches the platform key, the safe call yields null and the cast
            // throws, so the menu stays empty.
            categoryNames = platformCategoryIds[platform]?.map { this.categories[it] } as MutableList<Category?>
            evAdapter.setCategoryClickListener(object : OnCategoryClickListener {
                override fun onCategoryClicked(category: CategoryType) {
                    setCategoryListener(category)
                }
            })
            evAdapter.populateList(setMenuDetailItems())
        } catch (e: Exception) {
            // Parse and lookup failures are only logged; no error dialog is shown on this path.
            Print.printStackTrace(e)
        }
    }

    override fun getQueryMap(content: Int): LinkedHashMap<String, String>? {
        return LinkedHashMap<String, String>().apply {
            put("content_type", "nissanPlatformFaqs")
            put("access_token", "YOUR_CONTENTFUL_ACCESS_TOKEN")
            // The language is derived from the fixed country "US", matching the "US" part of the
            // platform key.
            put("fields.language", SetLocaleUtil.getLanguageByCountry("US"))
        }
    }

    override fun getServerDate(): String = ""

    override fun getSpaceId(): String = "YOUR_CONTENTFUL_SPACE_ID"

    override fun onStatusTimeoutError(sxmTelematicsError: SXMTelematicsError?, conversationId: String) {
    }


    override fun onToolBarRightIconClicked() {
    }

    override fun onToolBarRightTextClicked() {
    }

    /**
     * Builds one menu row per category; a null category becomes a row with an empty name and id.
     */
    private fun setMenuDetailItems(): ArrayList<ElectricVehicleItem> {
        val menuItems = ArrayList<ElectricVehicleItem>()
        categoryNames.forEach {
            menuItems.add(CategoryItem(it?.name.orEmpty(), "", CategoryType.FAQCategory(it?.id.orEmpty(), it?.name.orEmpty())))
        }
        return menuItems
    }

    private fun setCategoryListener(category: CategoryType?) {
        // Only FAQCategory items are expected here; any other CategoryType makes this cast throw.
        val faqCategory = category as CategoryType.FAQCategory
        val trackingCategoryName = faqCategory.category
        val categoryId = faqCategory.key
        val selectedCategory = categories[categoryId]
        // Question ids with no matching question become null entries; a category without
        // questionIds yields an empty list.
        val questions = (selectedCategory?.questionIds?.map { this.questions[it] } ?: arrayListOf<Question>()) as ArrayList<Question>
        AppAnalytics.trackActionWithAdditional(FAQ_CATEGORY_SELECTED, trackingCategoryName)
        launchFAQDetailActivity(this, trackingCategoryName, questions)
    }

    private fun downloadFile() {
        val contentfulPresenter = ContentfulPresenter(this)
        // Requests the content with true and content code 0; the callbacks receive that code as
        // content.
        contentfulPresenter.getHTMLData(true, 0)
    }
}

/**
 * Starts FAQMenuActivity from the given activity with an explicit intent carrying no extras.
 */
fun launchFAQMenuActivity(callingActivity: Activity) {
    val intent = Intent()
    intent.setClass(callingActivity, FAQMenuActivity::class.java)
    callingActivity.startActivity(intent)
}
