/*
 * Deletes the account's current vehicle and then either switches to another vehicle or leaves the
 * account. deleteVehicle sends the current VIN with a new conversation id and shows the loader,
 * and the service reports back through this presenter's callbacks. On success the vehicle is
 * removed from the shared SXMAccount list. If no vehicles remain, the view logs out; otherwise the
 * first remaining vehicle becomes current and the list is refreshed. On failure the loader is
 * hidden and an error is shown.
 */
package com.renlevia.connect.shared.presenter.deletvechicle

import com.renlevia.connect.shared.commons.entities.response.deletevehicle.DeleteVehicleResponse
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.connect.shared.model.internal.service.deletevehicle.DeleteVehicleServiceImpl
import com.renlevia.connect.shared.model.service.deletevehicle.DeleteVehicleService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.mvpviews.deletevehicle.DeleteVehicleContract

class DeleteVehiclePresenter(val view: DeleteVehicleContract.DeleteVehicleView) : DeleteVehicleContract.DeleteVehiclePresenter, DeleteVehicleService.DeleteVehicleCallback {

	private val deleteVehicleService: DeleteVehicleService = DeleteVehicleServiceImpl()

	override fun start() {
	}

	override fun stop() {
	}

	override fun deleteVehicle() {
		deleteVehicleService.deleteVehicle(SXMAccount.getInstance().currentVehicle.vin, Utils.generateConversationId(), this)
		this.view.showLoading(true)
	}

	override fun onDeleteVehicleSuccess(accountInfoResponse: DeleteVehicleResponse?, conversationId: String?) {
		// Find the position of the current vehicle in the account's vehicle list
		var index = 0
		// Stops at the first vehicle whose VIN equals the current one. For example, with vehicles
		// [A, B, C] and B current, index ends at 1 and B is removed.
		for(vehicle in SXMAccount.getInstance().sxmVehicles){
			if(SXMAccount.getInstance().currentVehicle.vin == vehicle.vin){
				break
			}
			index++
		}
		SXMAccount.getInstance().sxmVehicles.removeAt(index)
		if(SXMAccount.getInstance().sxmVehicles.size == 0){
			view.logout()
		}else{
			SXMAccount.getInstance().currentVehicle = SXMAccount.getInstance().sxmVehicles[0]
			view.refreshVehicles()
		}
		this.view.showLoading(false)
	}

	override fun onDeleteVehicleFailure(sxmTelematicsError: SXMTelematicsError?, conversationId: String?) {
		this.view.showLoading(false)
		this.view.showError()
	}

}
