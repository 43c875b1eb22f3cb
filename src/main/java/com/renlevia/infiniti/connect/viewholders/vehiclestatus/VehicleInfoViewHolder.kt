/*
 * Binds a VehicleInfoItem to an expandable card that shows the nickname, year, model, a masked VIN
 * and a car image. In demo mode the image comes from a bundled drawable; otherwise Glide loads it
 * from a URL. The expanded or collapsed state is stored on the item, so inflateLayout restores it
 * on each bind, and the arrow's click handler flips it and updates the same two views.
 */
package com.renlevia.infiniti.connect.viewholders.vehiclestatus

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.VehicleInfoItem
import com.renlevia.infiniti.connect.R

/**
 * Vehicle Info card.
 */
class VehicleInfoViewHolder(vehicleInfo: View) : BaseViewHolder(vehicleInfo) {
	private val nicknameText: TextView = vehicleInfo.findViewById(R.id.sv_info_nickname)
	private val yearText: TextView = vehicleInfo.findViewById(R.id.tv_year_detail)
	private val modelText: TextView = vehicleInfo.findViewById(R.id.tv_model_detail)
	private val vinText: TextView = vehicleInfo.findViewById(R.id.tv_vin_detail)
	private val carImage: ImageView = vehicleInfo.findViewById(R.id.iv_selected_car)
	private val expandGroup: Group = vehicleInfo.findViewById(R.id.sv_info_group)
	private val arrowImage: ImageView = vehicleInfo.findViewById(R.id.sv_info_arrow)
	private val asterisk = "*"

	companion object {
		const val NISSAN = "NISSAN"
	}

	fun inflateLayout(item: VehicleInfoItem) {
		nicknameText.text = item.nickName
		yearText.text = item.year
		modelText.text = item.model

		// Mask all but the last six characters of the VIN
		if (item.vin.length > 6) {
			// For a 17-character VIN this gives 11 asterisks followed by the last 6 characters,
			// while a VIN of 6 or fewer characters is shown unmasked.
			vinText.text = asterisk.repeat(item.vin.length - 6) + item.vin.substring(item.vin.length - 6)
		} else {
			vinText.text = item.vin
		}

		expandGroup.visibility = if (item.isCollapsed) View.GONE else View.VISIBLE
		arrowImage.setImageResource(if (item.isCollapsed) R.drawable.ic_sv_expand_all else R.drawable.ic_sv_collapse_all)

		if (SXMTelematicsApplication.isApplicationInDemoMode()) {
			// In demo mode urlImageInfo is read as a drawable name in this app's package: a null
			// name throws Resources.NotFoundException, and an unknown name resolves to 0.
			carImage.setImageResource(carImage.context.resIdByName(item.urlImageInfo, "drawable"))
		} else {
			// hero_default is shown while the image loads and also if the load fails.
			val options = RequestOptions()
					.fitCenter()
					.placeholder(R.drawable.hero_default)
					.error(R.drawable.hero_default)
			Glide.with(carImage)
					.load(item.urlImageInfo)
					.apply(options)
					.into(carImage)
		}

		// The listener is replaced on every bind, so it acts on the item bound last.
		arrowImage.setOnClickListener { expandCollapseGroup(item) }
	}

	/**
	 * The toggled state is written back to the item before the views are redrawn, so a later
	 * rebind shows the same state.
	 */
	private fun expandCollapseGroup(item: VehicleInfoItem) {
		item.isCollapsed = !item.isCollapsed
		arrowImage.setImageResource(if (item.isCollapsed) R.drawable.ic_sv_expand_all else R.drawable.ic_sv_collapse_all)
		expandGroup.visibility = if (item.isCollapsed) View.GONE else View.VISIBLE
	}

	@Throws(Resources.NotFoundException::class)
	fun Context.resIdByName(resIdName: String?, resType: String): Int {
		resIdName?.let {
			return resources.getIdentifier(it, resType, packageName)
		}
		throw Resources.NotFoundException()
	}
}
