/*
 * Shows the VHR list in a RecyclerView and passes item taps to the host activity. The host must
 * implement OnFragmentInteractionListener. onAttach enforces this and onDetach clears the
 * reference, so taps are only forwarded while the fragment is attached.
 */
package com.renlevia.infiniti.connect.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.adapters.VHRListAdapter

class VHRListFragment : AppFragment(), VHRListAdapter.OnVHRItemClick {
    private var mListener: OnFragmentInteractionListener? = null
    public override fun getAnalyticName(): String {
        return TAG
    }

    public override fun isDefaultTrackingEnabled(): Boolean {
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_vhr_list, container, false)
        initUi(view)
        return view
    }

    private lateinit var vhrListAdapter: VHRListAdapter
    /**
     * Called from onCreateView, so the lateinit adapter exists once the view does.
     */
    private fun initUi(view: View) {
        val rvVHRList = view.findViewById<View>(R.id.rv_vhr_list) as RecyclerView
        rvVHRList.layoutManager = LinearLayoutManager(context)
        vhrListAdapter = VHRListAdapter(requireContext())
        vhrListAdapter.setOnVHRItemClick(this)
        rvVHRList.adapter = vhrListAdapter
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            mListener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    override fun onVHRClick(category: String, position: Int) {
        // Passes the row position on. The !! throws if a tap arrives after onDetach has cleared
        // the listener.
        mListener!!.onFragmentInteraction(position)
    }

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(position: Int)
    }

    companion object {
        fun newInstance(): VHRListFragment {
            return VHRListFragment()
        }
    }
}
