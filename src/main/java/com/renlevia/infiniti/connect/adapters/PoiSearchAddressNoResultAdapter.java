package com.renlevia.infiniti.connect.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.viewholders.PoiAddressNoResultViewHolder;

/**
 * @description Adapter class for the no result row of the poi search address list
 */
public class PoiSearchAddressNoResultAdapter extends RecyclerView.Adapter<PoiAddressNoResultViewHolder> {

	/**
	 * Every row uses the same static layout, so viewType is ignored.
	 */
	@Override
	public PoiAddressNoResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_poi_address_no_result, parent, false);
		return new PoiAddressNoResultViewHolder(view);
	}

	@Override
	public void onBindViewHolder(PoiAddressNoResultViewHolder holder, int position) {
		// Nothing to bind, the row layout is static
	}

	/**
	 * The count is fixed at one whatever the search held, so this adapter never shows an empty
	 * list.
	 */
	@Override
	public int getItemCount() {
		// Always a single no result row
		return 1;
	}


}
