/*
 * Packs the HVAC, door and battery results handed to this view into a Wear DataMap and passes it
 * to the background service to send. The contract calls sendHvacChargeInfo, which builds the map
 * with the private converter and forwards it at once through sendEvHvacStatusCharge. No state is
 * kept between calls, so each call produces a fresh, complete map.
 */
package com.renlevia.infiniti.connect.wear.backgroundview.remoteevservices

import com.google.android.gms.wearable.DataMap
import com.renlevia.connect.shared.commons.constants.BatteryStatesEnum
import com.renlevia.connect.shared.model.entities.response.chargevehicle.BatteryObject
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.hvacchargewearable.HvacChargeContract
import com.renlevia.infiniti.connect.wear.service.MobileBackgroundService

class BackgroundEvHvacChargeView(val mMobileBackgroundService: MobileBackgroundService) : HvacChargeContract.VehicleLocationHomeView {

    /**
     * Only the service passed at construction is used, so every result goes out through that one
     * service instance.
     */
    override fun sendHvacChargeInfo(hvacState: String, doorState: String, batterySuccess: Boolean, batteryStatusResponse: BatteryObject?, vin: String) {

        val hvacBatteryStatusMap = convertHvacBatteryStatusToDataMap(hvacState, doorState, batterySuccess, batteryStatusResponse, vin)
        mMobileBackgroundService.sendEvHvacStatusCharge(hvacBatteryStatusMap)
    }

    /**
     * Every key is written on every call, whether or not battery data was fetched. The receiver
     * can therefore read all eight entries without checking that they exist.
     */
    private fun convertHvacBatteryStatusToDataMap(hvacStatus: String, doorStatus: String, isBatteryDataFetch: Boolean,
                                                  batteryObject: BatteryObject?, vin: String): DataMap {
        val dataMap = DataMap()

        // "- -" is the placeholder for battery text and NOT_IN_CHARGE is the default plug state.
        // They remain when the fetch failed or a field is missing.
        var batteryLevelValue = "- -"
        var batteryPluggedInStatus = BatteryStatesEnum.NOT_IN_CHARGE
        var batteryIsCharging = "- -"
        var batteryRemainingMilesValue = "- -"

        // The battery object's fields are read only when the fetch flag is true. If the flag is
        // true but the object or a field is null, the placeholder stays, so a true flag can still
        // carry "- -" values.
        if (isBatteryDataFetch) {
            batteryLevelValue = batteryObject?.levelLabel ?: "- -"
            batteryPluggedInStatus = batteryObject?.batteryChargingState ?: BatteryStatesEnum.NOT_IN_CHARGE
            batteryIsCharging = batteryObject?.UoM ?: "- -"
            batteryRemainingMilesValue = batteryObject?.remainingMileageValue ?: "- -"
        }

        // The receiving side must use these key strings exactly as written, since DataMap lookups
        // match the exact string.
        dataMap.putString("vin", vin)
        dataMap.putString("wearable_hvac_state", hvacStatus)
        dataMap.putString("wearable_door_state", doorStatus)
        dataMap.putBoolean("wearble_batttery_success", isBatteryDataFetch)
        // The enum is stored as its toString text because the value is put as a string.
        dataMap.putString("wearable_plug_status", batteryPluggedInStatus.toString())
        dataMap.putString("wearable_battery_level", batteryLevelValue)
        dataMap.putString("wearable_is_charging", batteryIsCharging)
        dataMap.putString("wearable_remaining_mileage", batteryRemainingMilesValue)

        return dataMap
    }

}
