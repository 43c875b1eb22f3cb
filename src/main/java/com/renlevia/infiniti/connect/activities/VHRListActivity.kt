/*
 * Hosts a fragment that lists the VHRResponse items passed in the launch intent and opens the
 * detail screen for the chosen row. initUI reads the list, sets the toolbar title and swaps in
 * VHRListFragment. The fragment calls back onFragmentInteraction with a row position, which picks
 * one item and passes it on as a one-element list.
 */
package com.renlevia.infiniti.connect.activities

import android.os.Bundle
import com.renlevia.connect.shared.model.entities.response.VHRResponse
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.fragments.VHRListFragment
import com.renlevia.infiniti.connect.util.Navigator

class VHRListActivity : AppActivity(), VHRListFragment.OnFragmentInteractionListener {
    private lateinit var vhrList: List<VHRResponse>

    override fun getAnalyticName(): String? {
        return null
    }

    override fun isDefaultTrackingEnabled(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vhrlist)
        initUI()
    }

    private fun initUI() {
        val intent = intent
        val extras: Bundle? = intent.extras
        val vhrList = extras?.getParcelableArrayList<VHRResponse>("arg_vhr_list")
        // The !! throws if the "arg_vhr_list" extra is absent, so the activity must be launched
        // with it.
        this.vhrList = vhrList!!
        this.initSecondaryToolbar(getString(R.string.vhr))
        launchVHRList()
    }

    fun initSecondaryToolbar(title: String) = this.initializeSecondaryToolbar(findViewById(R.id.toolbar_secondary), title)

    fun launchVHRList() {
        // replace removes any fragment already in the holder and tags the new one
        // "vhr_list_fragment".
        val frag = VHRListFragment.newInstance()
        supportFragmentManager.beginTransaction()
                .replace(R.id.layout_vhr_holder, frag, "vhr_list_fragment").commit()
    }

    override fun onFragmentInteraction(position: Int) {
        val list = ArrayList<VHRResponse>()

        // Position 0 maps to index 0 and any other position maps to index 1; for example, position
        // 3 gives index 1. A list shorter than two items therefore throws for any non-zero
        // position.
        if (position == 0) {
            list.add(vhrList.get(0))
        } else {
            list.add(vhrList.get(1))
        }

        Navigator.launchVHRScreen(this, list)

    }

    override fun canContinueWhileSVLInProgress(): Boolean {
        return false
    }

    override fun isLoggedIn(): Boolean {
        return true
    }

}
