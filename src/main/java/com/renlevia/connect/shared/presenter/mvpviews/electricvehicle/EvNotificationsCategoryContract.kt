/*
 * Pairs a presenter that loads the notification list with a view that receives category names
 * split into a remote list and a monitoring list, or an error text.
 */
package com.renlevia.connect.shared.presenter.mvpviews.electricvehicle

import com.renlevia.connect.shared.presenter.SXMPresenter
import com.renlevia.connect.shared.presenter.mvpviews.SXMMVPView

interface EvNotificationsCategoryContract {

    interface EvNotificationView : SXMMVPView {

        fun processCategoryItems(remoteCategoryItems: List<String>, monitoringCategoryItems: List<String>)

        fun printErrorMessage(message: String)
    }

    interface EvNotificationPresenter : SXMPresenter {

        fun getNotificationList()
    }
}
