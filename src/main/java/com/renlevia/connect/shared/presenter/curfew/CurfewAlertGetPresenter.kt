/*
 * Fetches the vehicle's curfew alerts and keeps the view's loading indicator, alert-limit flag and
 * create-button text in step with the lists held on SXMAccount's current vehicle. A fetch shows
 * loading, and the callbacks hide it before passing the result or the error to the view.
 * validateAlertList picks a list by request-type code and counts the alerts as the larger of the
 * server copy and the local list when both are non-empty. It then compares that count with
 * MAX_CURFEW_ALERTS_LIMIT. updateCreateButtonText derives the request-type code from the first
 * local alert instead. Every view call goes through a weak reference, so calls made after the view
 * is collected do nothing.
 */
package com.renlevia.connect.shared.presenter.curfew

import com.renlevia.connect.shared.commons.entities.response.curfew.CurfewAlert
import com.renlevia.connect.shared.commons.util.CollectionUtil
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMConnectedVehicle
import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.connect.shared.model.internal.service.curfew.CurfewAlertGetServiceImpl
import com.renlevia.connect.shared.model.service.curfew.CurfewAlertGetService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.SXMPresenter
import com.renlevia.connect.shared.presenter.mvpviews.CurfewAlertServiceContract

import java.lang.ref.WeakReference

class CurfewAlertGetPresenter(
    val view: CurfewAlertServiceContract.AlertsView
) : SXMPresenter,
    CurfewAlertGetService.CurfewAlertsCallback,
    CurfewAlertServiceContract.GetCurfewUserActionListener {
    private val wrView = WeakReference(view)
    private val curfewAlertsGetService = CurfewAlertGetServiceImpl()

    override fun executeCurfewAlertGetService() {
        wrView.get()?.showLoading(true)
        curfewAlertsGetService.getCurfewAlerts(this)
    }

    /**
     * Runs validateAlertList(3), which reads the local curfewList, and then passes the received
     * list to the view unchanged.
     */
    override fun onCurfewAlertsSuccess(responseEntity: List<CurfewAlert>) {
        wrView.get()?.showLoading(false)
        var serverCurfewList: List<CurfewAlert> = responseEntity
        if (responseEntity.size > SXMConnectedVehicle.MAX_CURFEW_ALERTS_LIMIT) {
            serverCurfewList = SXMAccount.getInstance()!!.currentVehicle!!.curfewList
        }
        // Code 3 falls into the branch that reads the vehicle's local curfewList.
        validateAlertList(3)
        wrView.get()?.onCurfewAlertsGetSuccess(responseEntity)
    }

    /**
     * A null error is forwarded to the view as is.
     */
    override fun onCurfewAlertsFailure(sxmTelematicsError: SXMTelematicsError?) {
        wrView.get()?.let {
            it.showLoading(false)
            it.onCurfewAlertGetFailure(sxmTelematicsError)
        }
    }

    /**
     * Updates the create button and the alert limit state from the larger of the server and
     * local curfew lists.
     */
    override fun validateAlertList(parentalRequestType: Int) {
        // Stays null if the view is collected before getCreateButtonText is called, and null is
        // then what gets passed on.
        var createButtonText: String? = null
        val responseList: List<CurfewAlert>?
        val conflictingCurfewList: List<CurfewAlert>? = SXMAccount.getInstance()?.currentVehicle?.curfewAlertsServerCopy
        val localCopyCurfewList: List<CurfewAlert>? = SXMAccount.getInstance()?.currentVehicle?.curfewList
        // Codes 0, 2 and 3 read the local list, code 1 reads the server copy, and any other code
        // yields null, which ends in the no-alerts error below.
        responseList = when (parentalRequestType) {
            0, 2, 3 -> SXMAccount.getInstance()?.currentVehicle?.curfewList
            1 -> SXMAccount.getInstance()?.currentVehicle?.curfewAlertsServerCopy
            else -> null
        }
        // A null or empty list shows the no-alerts error and returns, leaving the limit flag and
        // the button text unchanged.
        if (CollectionUtil.isEmpty(responseList)) {
            wrView.get()?.showNoAlertsFoundError()
            return
        }
        // The chosen list's size is only a default; for example, a server copy of 4 and a local
        // list of 2 give a count of 4 below, whatever list was chosen.
        var conflictAmbiguityCount = (responseList?.size ?: 0)
        if (CollectionUtil.isNotEmpty(conflictingCurfewList) && CollectionUtil.isNotEmpty(
                localCopyCurfewList
            )
        ) {
            val conflictListSize = conflictingCurfewList?.size ?: 0
            val curfewListSize = localCopyCurfewList?.size ?: 0
            conflictAmbiguityCount = if (conflictListSize > curfewListSize) conflictListSize else curfewListSize
        }
        // The comparison is strict, so a count equal to the limit is reported as not within the
        // limit.
        if (conflictAmbiguityCount < SXMConnectedVehicle.MAX_CURFEW_ALERTS_LIMIT) {
            wrView.get()?.isAlertsWithinLimit(true)
            wrView.get()?.let {
                createButtonText = it.getCreateButtonText(true, parentalRequestType)
            }
            wrView.get()?.updateCreateButtonText(createButtonText, conflictAmbiguityCount)
        } else {
            wrView.get()?.isAlertsWithinLimit(false)
            wrView.get()?.let {
                createButtonText = it.getCreateButtonText(false, parentalRequestType)
            }
            wrView.get()?.updateCreateButtonText(createButtonText, conflictAmbiguityCount)
        }
    }

    /**
     * Sets the limit flag and the button text from the local curfew list alone, using its plain
     * size rather than the larger count used by validateAlertList.
     */
    override fun updateCreateButtonText() {
        val alertResponseList = SXMAccount.getInstance()!!.currentVehicle!!.curfewList
        var curfewAlertDetail: CurfewAlert? = null
        var isUpdateRequest = false
        val parentalRequestType: Int
        // A null or empty list updates nothing.
        if (alertResponseList != null && !alertResponseList.isEmpty()) {
            val iterator = alertResponseList.iterator()
            // Only the first alert is inspected; if it is already marked as succeeded or failed,
            // the method returns without updating the view.
            if (iterator.hasNext()) {
                val alertResponse = iterator.next()
                if (Utils.isSuccess(alertResponse) || Utils.isFailed(alertResponse)) {
                    return
                }
                curfewAlertDetail = alertResponse
                isUpdateRequest = Utils.isUpdateRequest(curfewAlertDetail)
            }
            // An update request maps to code 2, a cancel request to 1, and anything else to 0;
            // these are the same codes validateAlertList accepts.
            if (isUpdateRequest) {
                parentalRequestType = 2
            } else if (Utils.isCancelRequest(curfewAlertDetail)) {
                parentalRequestType = 1
            } else {
                parentalRequestType = 0
            }
            // With a limit of L, a list of exactly L alerts takes the else branch and is reported
            // as not within the limit.
            if (alertResponseList.size < SXMConnectedVehicle.MAX_CURFEW_ALERTS_LIMIT) {
                wrView.get()?.isAlertsWithinLimit(true)
                wrView.get()?.updateCreateButtonText(
                    wrView.get()
                        ?.getCreateButtonText(true, parentalRequestType), alertResponseList.size
                )
            } else {
                wrView.get()?.isAlertsWithinLimit(false)
                wrView.get()?.updateCreateButtonText(
                    wrView.get()
                        ?.getCreateButtonText(false, parentalRequestType), alertResponseList.size
                )
            }
        }
    }

    override fun start() {
    }

    override fun stop() {
    }
}
