/*
 * Binds a LightHornServicesItem into two cards, one for flashing the lights and one for lights
 * with horn. For each card it sets the label, an icon that depends on whether the buttons are
 * enabled, and an overlay that shows either a spinner, the idle icon group, or a success or error
 * mark. Enabled cards forward the card's remote action to a RemoteClickListener when clicked. A
 * success or error state rewrites the item back to its idle states and enables it, then redraws
 * the overlays 5 seconds later through a Handler.
 */
package com.renlevia.infiniti.connect.viewholders.electricvehicle

import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks
import com.renlevia.connect.shared.commons.constants.RemoteLightsEnum
import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.LightHornServicesItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvRemoteServiceType
import com.renlevia.infiniti.connect.R

/**
 *
 * [ElectricVehicleViewHolder] Class is to handle the Flash Lights and Lights+Horn remote services
 *
 **/
class LightsHornServiceViewHolder(itemView: View) : ElectricVehicleViewHolder(itemView) {

    /**
     * Views are looked up and cast once, when the holder is built, and reused on every bind. If an
     * id is missing from the layout or has a different view type, construction fails here.
     */
    private val remoteServiceMessage1 = itemView.findViewById(R.id.txt_remote_service_1) as TextView
    private val remoteServiceMessage2 = itemView.findViewById(R.id.txt_remote_service_2) as TextView
    private val remoteServiceIcon1 = itemView.findViewById(R.id.remote_service_1_icon) as ImageView
    private val remoteServiceIcon2 = itemView.findViewById(R.id.remote_service_2_icon) as ImageView
    private val remoteServiceCard1 = itemView.findViewById(R.id.cv_remote_service_1) as CardView
    private val remoteServiceCard2 = itemView.findViewById(R.id.cv_remote_service_2) as CardView
    private val remoteService1Spinner = itemView.findViewById(R.id.flash_spinner) as ProgressBar
    private val remoteService2Spinner = itemView.findViewById(R.id.flash_horn_spinner) as ProgressBar
    /**
     * The success and error markers are used only through their visibility, so the plain View type
     * is enough.
     */
    private val remoteService1Success = itemView.findViewById(R.id.lights_success) as View
    private val remoteService1Error = itemView.findViewById(R.id.lights_error) as View
    private val remoteService2Success = itemView.findViewById(R.id.horn_flash_success) as View
    private val remoteService2Error = itemView.findViewById(R.id.horn_lights_error) as View

    /**
     * This method will inflate the Cards based on enable/disable and LOADING, SUCCESS and ERROR state
     *
     * @param lightHornServicesItem is the data object of [LightHornServicesItem] which contains whether the buttons are enabled or not
     * and what is the current state of the remote service command
     *
     * @param listener receives the remote service selected by a card click
     *
     * **/
    fun inflateLayout(lightHornServicesItem: LightHornServicesItem, listener: RemoteClickListener) {
        // The overlay status is set before the icons and the enabled check on purpose.
        // displayCardStatus can set areButtonsEnable to true through resetButtons. For example, if
        // an item arrives with remoteAction1State COMMAND_SUCCESS and the buttons disabled, this
        // same pass ends with enabled icons and clickable cards.
        remoteServiceMessage1.text = getRemoteServiceMessage(lightHornServicesItem.remoteAction1)
        remoteServiceMessage2.text = getRemoteServiceMessage(lightHornServicesItem.remoteAction2)
        displayCardStatus(lightHornServicesItem)
        remoteServiceIcon1.setImageResource(
            getRemoteServiceIcon(
                lightHornServicesItem.remoteAction1,
                lightHornServicesItem.areButtonsEnable
            )
        )
        remoteServiceIcon2.setImageResource(
            getRemoteServiceIcon(
                lightHornServicesItem.remoteAction2,
                lightHornServicesItem.areButtonsEnable
            )
        )

        if (lightHornServicesItem.areButtonsEnable) {
            enableCards(lightHornServicesItem, listener)
        } else {
            disableCards()
        }
    }

    /**
     * Maps each of the two service types to its localized label through Utils.getString.
     */
    private fun getRemoteServiceMessage(remoteServiceType: EvRemoteServiceType): String {
        var message: String = ""
        when (remoteServiceType) {
            EvRemoteServiceType.FLASH_LIGHTS -> message = Utils.getString(R.string.ev_flash_lights)
            EvRemoteServiceType.HONK_FLASH_LIGHTS -> message = Utils.getString(R.string.ev_honk_flash_lights)
        }

        return message
    }

    /**
     * This when is an expression, so it must cover every EvRemoteServiceType value. Adding a new
     * service type will not compile until it has an icon pair here.
     */
    private fun getRemoteServiceIcon(remoteServiceType: EvRemoteServiceType, status: Boolean): Int {
        return when (remoteServiceType) {
            EvRemoteServiceType.FLASH_LIGHTS ->
                if (status) R.drawable.ev_lights_icon else R.drawable.ev_lights_icon_disable
            EvRemoteServiceType.HONK_FLASH_LIGHTS ->
                if (status) R.drawable.ev_lights_and_horn_icon else R.drawable.ev_lights_and_horn_icon_disable
        }
    }

    /**
     * Clickability and text colour are set together here, so an enabled card always shows the
     * primary colour.
     */
    private fun enableCards(lightHornServicesItem: LightHornServicesItem, listener: RemoteClickListener) {
        remoteServiceCard1.isClickable = true
        remoteServiceCard2.isClickable = true
        // Each lambda captures the item from this bind. A later bind has to call this again for
        // clicks to report that item's actions.
        InstrumentationCallbacks.setOnClickListenerCalled(
            remoteServiceCard1,
            View.OnClickListener {
                listener.onRemoteClickListener(lightHornServicesItem.remoteAction1)
            })

        InstrumentationCallbacks.setOnClickListenerCalled(
            remoteServiceCard2,
            View.OnClickListener {
                listener.onRemoteClickListener(lightHornServicesItem.remoteAction2)
            })

        remoteServiceMessage1.setTextColor(itemView.context.getColor(R.color.ev_color_primary))
        remoteServiceMessage2.setTextColor(itemView.context.getColor(R.color.ev_color_primary))
    }

    /**
     * Listeners set by an earlier enableCards call are not removed. Only isClickable = false stops
     * touches from reaching them.
     */
    private fun disableCards() {
        remoteServiceCard1.isClickable = false
        remoteServiceCard2.isClickable = false
        remoteServiceMessage1.setTextColor(itemView.context.getColor(R.color.card_text_disable_color))
        remoteServiceMessage2.setTextColor(itemView.context.getColor(R.color.card_text_disable_color))
    }

    /**
     * The first card is handled by the first when and the second card by the second. The icon
     * groups are looked up on each call instead of being cached as fields.
     */
    private fun displayCardStatus(lightHornServicesItem: LightHornServicesItem) {
        when (lightHornServicesItem.remoteAction1State) {
            RemoteLightsEnum.COMMAND_LOADING -> {
                remoteService1Spinner.visibility = View.VISIBLE
                remoteService1Error.visibility = View.GONE
                remoteService1Success.visibility = View.GONE
            }
            // ONLY_LIGHT is the idle state of the first card. It shows its icon group with no
            // spinner or marks, and resetButtons switches the first card back to it.
            RemoteLightsEnum.ONLY_LIGHT -> {
                remoteService1Spinner.visibility = View.GONE
                itemView.findViewById<Group>(R.id.flash_icons_group).visibility = View.VISIBLE
                remoteService1Error.visibility = View.GONE
                remoteService1Success.visibility = View.GONE
            }
            RemoteLightsEnum.COMMAND_SUCCESS -> {
                itemView.findViewById<Group>(R.id.flash_icons_group).visibility = View.GONE
                remoteService1Spinner.visibility = View.GONE
                remoteService1Success.visibility = View.VISIBLE
                remoteService1Error.visibility = View.GONE
                // resetButtons changes the bound item itself. Anything that reads the item after
                // this call sees the idle states and areButtonsEnable set to true.
                resetButtons(lightHornServicesItem)
            }
            RemoteLightsEnum.COMMAND_ERROR -> {
                itemView.findViewById<Group>(R.id.flash_icons_group).visibility = View.GONE
                remoteService1Spinner.visibility = View.GONE
                remoteService1Error.visibility = View.VISIBLE
                resetButtons(lightHornServicesItem)
            }
            // Any other state of the first card leaves both cards untouched
            else -> return
        }

        when (lightHornServicesItem.remoteAction2State) {
            RemoteLightsEnum.COMMAND_LOADING -> {
                remoteService2Spinner.visibility = View.VISIBLE
                remoteService2Success.visibility = View.GONE
                remoteService2Error.visibility = View.GONE
            }
            // HORN_LIGHT is the idle state of the second card, and it mirrors ONLY_LIGHT for the
            // first card.
            RemoteLightsEnum.HORN_LIGHT -> {
                remoteService2Spinner.visibility = View.GONE
                itemView.findViewById<Group>(R.id.flash_horn_icons_group).visibility = View.VISIBLE
                remoteService2Error.visibility = View.GONE
                remoteService2Success.visibility = View.GONE
            }
            RemoteLightsEnum.COMMAND_SUCCESS -> {
                itemView.findViewById<Group>(R.id.flash_horn_icons_group).visibility = View.GONE
                remoteService2Spinner.visibility = View.GONE
                remoteService2Success.visibility = View.VISIBLE
                remoteService2Error.visibility = View.GONE
                // This clickability lasts only within the current pass. inflateLayout calls
                // enableCards or disableCards afterwards, and that call sets it again.
                remoteServiceCard2.isClickable = true
                resetButtons(lightHornServicesItem)
            }
            RemoteLightsEnum.COMMAND_ERROR -> {
                itemView.findViewById<Group>(R.id.flash_horn_icons_group).visibility = View.GONE
                remoteService2Spinner.visibility = View.GONE
                remoteService2Success.visibility = View.GONE
                remoteService2Error.visibility = View.VISIBLE
                resetButtons(lightHornServicesItem)
            }
            else -> {
            }
        }
    }

    // Re-enables the buttons and restores the idle state of both cards after 5 seconds
    private fun resetButtons(lightHornServicesItem: LightHornServicesItem) {
        // The states are reset before the delayed redraw is posted. When the redraw runs, it
        // reaches the ONLY_LIGHT and HORN_LIGHT branches and removes the success or error marks.
        lightHornServicesItem.areButtonsEnable = true
        lightHornServicesItem.remoteAction1State = RemoteLightsEnum.ONLY_LIGHT
        lightHornServicesItem.remoteAction2State = RemoteLightsEnum.HORN_LIGHT
        // The no-argument Handler posts to the looper of the calling thread. The callback redraws
        // only the overlays, not the labels, icons or clickability. If both cards finish in the
        // same pass, two redraws are posted.
        Handler().postDelayed(
            {
                displayCardStatus(lightHornServicesItem)
            },
            5000
        )
    }
}
