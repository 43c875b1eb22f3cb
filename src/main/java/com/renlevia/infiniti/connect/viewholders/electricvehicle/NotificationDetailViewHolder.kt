/*
 * Binds one notification-preference row: the item's service type picks the header string, and each
 * of the push, text and email channels either shows its switch set to the item's value, with a
 * listener that reports toggles along with the service and channel, or hides its switch and label
 * when the item has no value for it. Battery heating outside demo mode gets its push and email
 * switches disabled. Each divider is shown only when the switches on both sides of it are shown.
 * Every visibility and enabled flag is set on each call, so nothing from an earlier bind of the
 * same views remains.
 */
package com.renlevia.infiniti.connect.viewholders.electricvehicle

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView

import com.google.android.material.switchmaterial.SwitchMaterial
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication
import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.NotificationDetailItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvPreferenceCategoryType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvPreferenceServiceType
import com.renlevia.infiniti.connect.R

class NotificationDetailViewHolder(itemView: View) : ElectricVehicleViewHolder(itemView) {
    private val detailHeader = itemView.findViewById<TextView>(R.id.detail_header)
    private val pushStatus = itemView.findViewById<SwitchMaterial>(R.id.push_switch)
    private val textStatus = itemView.findViewById<SwitchMaterial>(R.id.text_switch)
    private val emailStatus = itemView.findViewById<SwitchMaterial>(R.id.email_switch)
    private val pushLabel = itemView.findViewById<TextView>(R.id.push_text)
    private val textLabel = itemView.findViewById<TextView>(R.id.text_text)
    private val emailLabel = itemView.findViewById<TextView>(R.id.email_text)
    /**
     * The push/text divider sits between the push and text rows, and the text/email divider sits
     * between the text and email rows; inflateLayout sets their visibility from which statuses are
     * non-null.
     */
    private val textEmailDivider = itemView.findViewById<View>(R.id.text_email_divider)
    private val pushTextDivider = itemView.findViewById<View>(R.id.push_text_divider)

    fun inflateLayout(item: NotificationDetailItem, listener: OnNotificationSettingChanged) {
        // Any service type not listed here falls to else and leaves the header text empty.
        val header: CharSequence? = when (item.header) {
            EvPreferenceServiceType.EV_ROUTE_PLAN -> Utils.getString(R.string.ev_notifications_irp)
            EvPreferenceServiceType.BATTERY_HEATING -> Utils.getString(R.string.ev_notifications_battery_heating)
            EvPreferenceServiceType.PLUGIN_REMINDER -> Utils.getString(R.string.ev_notifications_charge_reminder)
            EvPreferenceServiceType.REMOTE_HVAC -> Utils.getString(R.string.ev_notifications_remote_hvac)
            EvPreferenceServiceType.VEHICLE_CHARGE -> Utils.getString(R.string.ev_notifications_remote_charge)
            EvPreferenceServiceType.VEHICLE_DIAGNOSTIC -> Utils.getString(R.string.vhr)
            EvPreferenceServiceType.ALARM_NOTIFICATION -> Utils.getString(R.string.alarms)
            EvPreferenceServiceType.STOLEN_VEHICLE_LOCATOR -> Utils.getString(R.string.svl)
            EvPreferenceServiceType.SPEED_ALERT -> Utils.getString(R.string.speed_alert_title)
            EvPreferenceServiceType.CURFEW_ALERT -> Utils.getString(R.string.curfew)
            EvPreferenceServiceType.GEOFENCE -> Utils.getString(R.string.geofencing)
            EvPreferenceServiceType.REMOTE_START -> Utils.getString(R.string.service_remote_engine_start_stop)
            EvPreferenceServiceType.REMOTE_DOOR_LOCK -> Utils.getString(R.string.service_remote_door_lock)
            EvPreferenceServiceType.REMOTE_DOOR_UNLOCK -> Utils.getString(R.string.service_remote_door_unlock)
            EvPreferenceServiceType.REMOTE_HORNBLOW_LIGHTFLASH -> Utils.getString(R.string.service_remote_horns_lights_lights_only)
            EvPreferenceServiceType.VEHICLE_LOCATOR -> Utils.getString(R.string.parked_car_finder)
            else -> ""
        }
        detailHeader.text = header

        // Outside demo mode the battery heating push and email settings are read-only
        if(item.header == EvPreferenceServiceType.BATTERY_HEATING && !SXMTelematicsApplication.isApplicationInDemoMode()) {
            pushStatus.isEnabled = false
            emailStatus.isEnabled = false
        } else {
            // This branch re-enables both switches, because the same views may have been disabled
            // by an earlier battery heating bind.
            pushStatus.isEnabled = true
            emailStatus.isEnabled = true
        }

        item.pushStatus?.let { status ->
            pushStatus.visibility = View.VISIBLE
            pushLabel.visibility = View.VISIBLE
            // Clearing the listener before setting isChecked keeps a listener from an earlier bind
            // from firing on this programmatic change and reporting a toggle the user never made;
            // the new listener is attached only afterwards.
            pushStatus.setOnCheckedChangeListener(null)
            pushStatus.isChecked = status
            pushStatus.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
                override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
                    // The callback captures this item, so a toggle reports this item's header
                    // together with the PUSH channel.
                    listener.onSettingChange(checked, item.header, EvPreferenceCategoryType.PUSH)
                }
            })
        } ?: run {
            pushStatus.visibility = View.GONE
            pushLabel.visibility = View.GONE
        }

        item.textStatus?.let { status ->
            textStatus.visibility = View.VISIBLE
            textLabel.visibility = View.VISIBLE
            // This follows the same clear, set and reattach order as the push switch, here
            // reporting the TEXT channel.
            textStatus.setOnCheckedChangeListener(null)
            textStatus.isChecked = status
            textStatus.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
                override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
                    listener.onSettingChange(checked, item.header, EvPreferenceCategoryType.TEXT)
                }
            })
            // Shown only when both push and text statuses are non-null; for example, push null and
            // text true hides it.
            pushTextDivider.visibility = if (item.pushStatus != null) View.VISIBLE else View.GONE
        } ?: run {
            textStatus.visibility = View.GONE
            textLabel.visibility = View.GONE
            pushTextDivider.visibility = View.GONE
        }

        item.emailStatus?.let { status ->
            emailStatus.visibility = View.VISIBLE
            emailLabel.visibility = View.VISIBLE
            emailStatus.setOnCheckedChangeListener(null)
            emailStatus.isChecked = status
            emailStatus.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
                override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
                    listener.onSettingChange(checked, item.header, EvPreferenceCategoryType.EMAIL)
                }
            })
            // Shown when email is present and either text or push is, so push true, text null and
            // email false still shows it between the push and email rows, while email alone hides
            // it.
            textEmailDivider.visibility = if (item.textStatus == null && item.pushStatus == null) View.GONE else View.VISIBLE
        } ?: run {
            emailStatus.visibility = View.GONE
            emailLabel.visibility = View.GONE
            // With no email row this divider is always hidden, whatever push and text hold.
            textEmailDivider.visibility = View.GONE
        }
    }

}
