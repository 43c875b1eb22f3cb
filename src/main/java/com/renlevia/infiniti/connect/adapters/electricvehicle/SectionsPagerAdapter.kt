/*
 * Serves a ViewPager2 from a list of already-created fragments, handing back the stored instance
 * for each page rather than building a new one.
 */
package com.renlevia.infiniti.connect.adapters.electricvehicle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class SectionsPagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {

    private val fragmentsList = ArrayList<Fragment>()

    override fun getItemCount(): Int {
        return fragmentsList.size
    }

    override fun createFragment(position: Int): Fragment {
        return fragmentsList[position]
    }

    /**
     * Appends without notifying the adapter, unlike populateList.
     */
    fun addFragment(fragment: Fragment) = fragmentsList.add(fragment)

    fun getFragmentByPosition(index: Int) = fragmentsList[index]

    fun populateList(data: List<Fragment>) {
        fragmentsList.clear()
        fragmentsList.addAll(data)
        notifyDataSetChanged()
    }
}
