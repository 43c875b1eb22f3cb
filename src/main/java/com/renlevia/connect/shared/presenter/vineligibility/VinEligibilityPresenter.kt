package com.renlevia.connect.shared.presenter.vineligibility

import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.connect.shared.model.entities.response.vineligibility.VinEligibilityResponse
import com.renlevia.connect.shared.model.internal.service.vineligibility.VinEligibilityServiceImpl
import com.renlevia.connect.shared.model.service.vineligibility.VinEligibilityService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.mvpviews.vineligibility.VinEligibilityContract
import com.renlevia.connect.shared.presenter.mvpviews.vineligibility.VinEligibilityContract.VinEligibilityView
import java.lang.ref.WeakReference

/**
 *
 * This class is the presenter to communicate the Service and the View of
 * [VinEligibilityContract] vinEligibility.
 *
 *
 * @see VinEligibilityContract: Vin Eligibility interface to identify the contract of vehicle
 * validation
 * @see VinEligibilityView: Vin Eligibility view to manage the UI changes
 * @see VinEligibilityService: Service that validates the vin
 */
class VinEligibilityPresenter(val view: VinEligibilityView) : VinEligibilityContract.VinEligibilityPresenter, VinEligibilityService.VinEligibilityCallback {

    /**
     * The service is built here rather than passed in, and the presenter itself is its callback.
     */
    private val service: VinEligibilityService = VinEligibilityServiceImpl()

    /**
     * Every view call goes through this reference with ?., so it does nothing once cleared or
     * collected.
     */
    private val wrView: WeakReference<VinEligibilityView?> = WeakReference(view)

    /**
     * Sends a vin for validation in order to check whether the vin is able to
     * get a subscription.
     * @param vin: vin to validate
     */
    override fun startVinEligibilityProcess(vin: String) {
        // Loading shows before the request, and both service callbacks hide it.
        wrView.get()?.showLoading(true)
        // A fresh conversation id is generated for every request.
        service.sendVinForValidation(vin, Utils.generateConversationId(), this)
    }

    override fun start() {
        // nothing
    }

    override fun stop() {
        // After clearing, late service callbacks reach no view.
        wrView.clear()
    }

    override fun onVinEligibilitySuccess(vinEligibilityResponse: VinEligibilityResponse, conversationId: String?) {
        // A null enrollmentEligible counts as not eligible.
        val isEligible = vinEligibilityResponse.enrollmentEligible ?: false
        wrView.get()?.showLoading(false)
        if (isEligible) {
            wrView.get()?.onVinEligibilitySuccess()
        } else {
            // Code "4087" flags the 2G/3G case. A null code gives false.
            val is2g3gError = vinEligibilityResponse.code.equals("4087")
            wrView.get()?.onVinEligibilityFailure(is2g3gError)
        }
    }

    /**
     * The error detail is not passed on, and the view only gets a generic error.
     */
    override fun onVinEligibilityFailure(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        wrView.get()?.showLoading(false)
        wrView.get()?.onVinEligibilityGenericError()
    }
}
