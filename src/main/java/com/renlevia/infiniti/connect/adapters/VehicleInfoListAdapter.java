/*
 * Builds a fixed list of option labels for the current vehicle once, at construction, and shows
 * each as a row with a caret. Clicks go to one registered callback with the label and position.
 * showProgress and hideProgress flip a flag that disables every row and swaps the caret for a
 * spinner on the VHR row, redrawing all rows.
 */
package com.renlevia.infiniti.connect.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.viewholders.MonitorServicesViewHolder;

import java.util.ArrayList;
import java.util.List;

public class VehicleInfoListAdapter extends RecyclerView.Adapter<MonitorServicesViewHolder> {
    private final Context context;
    private final List<String> infoList = new ArrayList<>();
    private OnVehicleInfoItemClick onVehicleInfoItemClick;
    private boolean showProgressbar;

    public VehicleInfoListAdapter(Context context) {
        this.context = context;
        // The order of additions sets the positions passed to the callback. For example, an
        // active-VHR vehicle that is not AVK gives vhr at 0 and delete at 1.
        if (!SXMAccount.getInstance().getCurrentVehicle().isPZ1A() && checkVHRAvailability()) {
            infoList.add(context.getString(R.string.vhr));
        }

        if (SXMAccount.getInstance().getCurrentVehicle().isAVKVehicle())
            infoList.add(context.getString(R.string.data_reset_option));
        // Last, the entry that deletes the vehicle from the account (VehicleInfoFragment asks first).
        infoList.add(context.getString(R.string.label_delete_vin));
    }

    /**
     * True only when a current vehicle exists, has VHR active and is not PZ1A.
     */
    private boolean checkVHRAvailability() {
        boolean isVHRAvailable = false;
        if (null != SXMAccount.getInstance().getCurrentVehicle()
                && SXMAccount.getInstance().getCurrentVehicle().isVHRActive() && !SXMAccount.getInstance().getCurrentVehicle().isPZ1A()) {
            isVHRAvailable = true;
        }

        return isVHRAvailable;
    }

    @NonNull
    @Override
    public MonitorServicesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_data_list_option, parent, false);
        return new MonitorServicesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MonitorServicesViewHolder holder, int position) {
        holder.getTvControlName().setText(infoList.get(position));
        // Rows stay disabled while the progress flag is set, so no option can be clicked during
        // the operation.
        holder.getLlComponentLayout().setEnabled(!showProgressbar);
        holder.getLlComponentLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onVehicleInfoItemClick != null) {
                    // Uses the position captured at bind time. Nothing is registered until
                    // setOnVehicleInfoItemClick is called, so earlier clicks are ignored.
                    onVehicleInfoItemClick.onVehicleInfoClick(infoList.get(position), position);
                }
            }
        });
        // Finds the VHR row by comparing labels without regard to case, so only that row shows the
        // spinner.
        if (infoList.get(position).equalsIgnoreCase(context.getString(R.string.vhr)) && showProgressbar) {
            holder.getIvRightCaret().setVisibility(View.GONE);
            holder.getProgressBar().setVisibility(View.VISIBLE);
        } else {
            holder.getProgressBar().setVisibility(View.GONE);
            holder.getIvRightCaret().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return infoList.size();
    }

    public void setOnVehicleInfoItemClick(OnVehicleInfoItemClick onVehicleInfoItemClick) {
        this.onVehicleInfoItemClick = onVehicleInfoItemClick;
    }

    public void showProgress() {
        showProgressbar = true;
        notifyDataSetChanged();
    }

    public void hideProgress() {
        showProgressbar = false;
        notifyDataSetChanged();
    }

    public interface OnVehicleInfoItemClick {
        void onVehicleInfoClick(String title, int position);
    }
}
