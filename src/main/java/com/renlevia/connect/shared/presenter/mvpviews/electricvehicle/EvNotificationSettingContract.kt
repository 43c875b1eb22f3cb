/*
 * Pairs a view that shows notification settings as ElectricVehicleItem rows, or an error text,
 * with a presenter that loads the list and writes single preference changes.
 */
package com.renlevia.connect.shared.presenter.mvpviews.electricvehicle

import com.renlevia.connect.shared.presenter.SXMPresenter
import com.renlevia.connect.shared.presenter.mvpviews.SXMMVPView
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ElectricVehicleItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvPreferenceCategoryType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvPreferenceServiceType

interface EvNotificationSettingContract {

    interface EvNotificationView : SXMMVPView {

        fun inflateAdapter(items: List<ElectricVehicleItem>)

        fun printErrorMessage(message: String)
    }

    interface EvNotificationPresenter : SXMPresenter {

        fun getNotificationList()

        /**
         * A change is one Boolean for one category; the service type is nullable, so a change need
         * not name a service.
         */
        fun updateNotificationPreference(value: Boolean, service: EvPreferenceServiceType?, category: EvPreferenceCategoryType)
    }
}
