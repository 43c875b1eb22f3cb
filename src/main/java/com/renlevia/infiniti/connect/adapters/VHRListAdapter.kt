/*
 * Shows a fixed list of two rows, the "current" and "previous" resource strings, using the
 * parental-control component layout. A tap on a row is reported to the registered OnVHRItemClick
 * with that row's label and position.
 */
package com.renlevia.infiniti.connect.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.viewholders.MonitorServicesViewHolder

class VHRListAdapter(private val context: Context) : RecyclerView.Adapter<MonitorServicesViewHolder>() {

    /**
     * Receives the label shown on the tapped row and the row's index, 0 for current and 1 for
     * previous.
     */
    interface OnVHRItemClick{
        fun onVHRClick(category: String, position: Int)
    }

    private var vhrList = mutableListOf<String>()
    /**
     * setOnVHRItemClick must run before any row is tapped, or the click throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onVHRItemClick : OnVHRItemClick

    init {
        vhrList.add(context.getString(R.string.current))
        vhrList.add(context.getString(R.string.previous))
    }


    fun setOnVHRItemClick(onVHRItemClick : OnVHRItemClick){
        this.onVHRItemClick = onVHRItemClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MonitorServicesViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.component_parental_control,parent, false)
        return MonitorServicesViewHolder(view)
    }

    override fun onBindViewHolder(holder: MonitorServicesViewHolder, position: Int) {
        holder.tvControlName.text = vhrList[position]

        holder.llComponentLayout.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The position captured at bind time stays valid because the list never changes
                // after init.
                onVHRItemClick.onVHRClick(vhrList[position], position)
            }
        })
    }

    override fun getItemCount(): Int {
        return vhrList.size
    }
}
