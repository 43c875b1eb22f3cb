/*
 * Shows POI search results as rows with a name, a street-and-city line and a distance. The list is
 * given at construction and kept by reference. A caller changes an item in place and then calls
 * refreshPoiAddress to rebind just that row. Tapping a row reports the address and its bind-time
 * position through OnPoiAddressClick.
 */
package com.renlevia.infiniti.connect.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.renlevia.connect.shared.model.entities.response.poi.POIAddress;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.util.ApplicationUtil;
import com.renlevia.infiniti.connect.viewholders.PoiAddressViewHolder;

import java.util.List;

/**
 * @description Adapter class for poi search address list
 */
public class PoiSearchAddressAdapter extends RecyclerView.Adapter<PoiAddressViewHolder> {
	/**
	 * This is the caller's list, not a copy; refreshPoiAddress looks items up in this same
	 * instance.
	 */
	private final List<POIAddress> poiAddresses;
	private final boolean showSendToCar;
	private OnPoiAddressClick onPoiAddressClick;

	public PoiSearchAddressAdapter(List<POIAddress> poiAddresses) {
		this.poiAddresses = poiAddresses;
		showSendToCar = true;
	}

	public PoiSearchAddressAdapter(List<POIAddress> poiAddresses, boolean showSendToCar) {
		this.poiAddresses = poiAddresses;
		this.showSendToCar = showSendToCar;
	}

	@Override
	public PoiAddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_poi_address, parent, false);
		return new PoiAddressViewHolder(view);
	}

	@Override
	public void onBindViewHolder(PoiAddressViewHolder holder, int position) {
		final POIAddress poiAddress = poiAddresses.get(position);

		if (poiAddress == null)
			return;

		String name = poiAddress.getName();
		// An empty name clears the name view.
		if (!TextUtils.isEmpty(name)) {
			holder.getTvName().setText(name);
		} else {
			holder.getTvName().setText("");
		}

		// getGeoAddress must not be null. A missing Address gives an empty street and city.
		// Examples: "Main St" and "Lyon" give "Main St, Lyon"; an empty street gives "Lyon"; an
		// empty city gives "Main St".
		String street = poiAddress.getGeoAddress().getAddress() != null ? poiAddress.getGeoAddress().getAddress().getStreet() : "";
		String city = poiAddress.getGeoAddress().getAddress() != null ? poiAddress.getGeoAddress().getAddress().getCity() : "";
		// A null street becomes an empty string so the concatenation below never contains "null".
		street = TextUtils.isEmpty(street) ? "" : street;
		String secondaryAddress = TextUtils.isEmpty(city) ? street : street + (TextUtils.isEmpty(street) ? "" : ", ") + city;
		holder.getTvAddress().setText(secondaryAddress);

		// Convert into KPH km/h
		if (poiAddress.getDistance() != null && poiAddress.getDistance().getValue() != null) {
			// Distance is shown only when both the distance and its value are present; otherwise
			// the view is cleared.
			holder.getTvDistance().setText(ApplicationUtil.convertDoubleToKPHForPOI(poiAddress.getDistance().getValue(), true));
		} else {
			holder.getTvDistance().setText("");
		}
		// The callback is read at tap time, so a listener set after binding still receives taps.
		InstrumentationCallbacks.setOnClickListenerCalled(holder.getParent(), view -> {
			if (onPoiAddressClick != null) {
				onPoiAddressClick.onPoiAddressClick(poiAddress, position);
			}
		});
	}

	// Row state 2 shows the progress bar, row state 3 shows the sent icon
	private void setRowState(PoiAddressViewHolder holder, int rowState) {
		holder.getProgressBar().setVisibility(rowState == 2 ? View.VISIBLE : View.GONE);
		holder.getDetailIcon().setVisibility(rowState == 2 ? View.GONE : View.VISIBLE);
		holder.getDetailIcon().setImageDrawable(rowState == 3 ?
				ContextCompat.getDrawable(holder.getDetailIcon().getContext(), R.drawable.ic_poi_sent) :
				ContextCompat.getDrawable(holder.getDetailIcon().getContext(), R.drawable.ic_arrow));
	}

	@Override
	public int getItemCount() {
		return poiAddresses == null ? 0 : poiAddresses.size();
	}

	/**
	 * Uses POIAddress equality through contains and indexOf and rebinds only the first matching
	 * index. A null or absent address is ignored.
	 */
	public void refreshPoiAddress(POIAddress poiAddress) {
		if (poiAddress != null && poiAddresses.contains(poiAddress)) {
			int index = poiAddresses.indexOf(poiAddress);
			notifyItemChanged(index);
		}
	}

	public void setOnPoiAddressClick(OnPoiAddressClick onPoiAddressClick) {
		this.onPoiAddressClick = onPoiAddressClick;
	}

	public interface OnPoiAddressClick {
		void onPoiAddressClick(POIAddress poiAddress, int position);
	}
}
