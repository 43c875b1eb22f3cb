/*
 * Renders a single text button row as either a load-more or a sign-out button, styling it by type,
 * and forwards clicks on the container to a callback. It reads the layout's original colours when
 * the holder is created so that a recycled holder can return to them.
 */
package com.renlevia.infiniti.connect.viewholders.electricvehicle

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ButtonItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.ButtonType
import com.renlevia.infiniti.connect.R

class ButtonViewHolder(itemView: View) : ElectricVehicleViewHolder(itemView) {
    private val evButton: TextView = itemView.findViewById(R.id.ev_button)
    private val evButtonContainer: LinearLayout = itemView.findViewById(R.id.ev_button_container)
    /**
     * Captured at construction, before any bind, so SIGN_OUT can undo the colour and background
     * that LOAD_MORE set on a recycled holder.
     */
    private val defaultTextColors = evButton.textColors
    private val defaultBackground = evButtonContainer.background

    /**
     * Only LOAD_MORE changes colour and background; SIGN_OUT sets the text and restores the layout's
     * own colour and background, and other types
     * keep whatever the view already shows.
     */
    fun inflateLayout(buttonItem: ButtonItem, clickListener: OnButtonClickListener) {
        when (buttonItem.buttonType) {
            ButtonType.LOAD_MORE -> {
                evButton.text = Utils.getString(R.string.ev_load_more)
                evButton.setTextColor(itemView.context.getColor(R.color.ev_button))
                evButtonContainer.setBackgroundResource(R.drawable.ev_rounded_border)
            }
            ButtonType.SIGN_OUT -> {
                evButton.text = Utils.getString(R.string.label_logout)
                evButton.setTextColor(defaultTextColors)
                evButtonContainer.background = defaultBackground
            }
            else -> {}
        }
        // Replaced on each bind, so only the latest callback receives clicks.
        evButtonContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                clickListener.onButtonClicked()
            }
        })
    }

    /**
     * Takes no arguments, so the receiver must know which button it handed in.
     */
    interface OnButtonClickListener {
        fun onButtonClicked()
    }
}
