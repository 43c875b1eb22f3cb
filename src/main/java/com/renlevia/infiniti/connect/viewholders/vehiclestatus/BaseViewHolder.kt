/*
 * RecyclerView holder that also serves as a click listener whose onClick does nothing unless a
 * subclass overrides it.
 */
package com.renlevia.infiniti.connect.viewholders.vehiclestatus

import android.view.View

import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(itemView:View): RecyclerView.ViewHolder(itemView),View.OnClickListener{

    override fun onClick(v: View) {
        //Default implementation
    }
}
