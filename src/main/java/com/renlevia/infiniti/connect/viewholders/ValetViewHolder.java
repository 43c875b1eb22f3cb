/*
 * Caches the views of one valet row in a RecyclerView list so an adapter can bind data to them
 * through the getters without repeated view lookups. The constructor finds each view once by id
 * and attaches a checked-change listener to the switch. That listener forwards the new switch
 * state to the supplied ClickListener's onValetToggle. Because one holder is reused for different
 * rows, the callback carries only the boolean state, not which item was toggled.
 */
package com.renlevia.infiniti.connect.viewholders;

import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.listeners.ClickListener;

public class ValetViewHolder extends RecyclerView.ViewHolder {

    private final LinearLayout llComponentLayout;

    private final TextView tvControlName;

    private final TextView tvValetRange;

    private final SwitchCompat valetSwitch;

    private final ImageView valetCaret;

    private final ProgressBar progressBar;

    /**
     * Callback captured by the switch listener; it is dereferenced without a null check, so it
     * must be non-null by the time the user presses the switch.
     */
    private final ClickListener toggleListener;

    public ValetViewHolder(final View convertView, final ClickListener valetListener) {
        super(convertView);
        this.toggleListener = valetListener;

        tvControlName = convertView.findViewById(R.id.tv_control_name);

        llComponentLayout = convertView.findViewById(R.id.ll_component_layout);

        tvValetRange = convertView.findViewById(R.id.tv_control_range);

        valetSwitch = convertView.findViewById(R.id.sc_control_status);

        valetCaret = convertView.findViewById(R.id.iv_valet_caret);

        // Registered once here rather than on every bind, so it stays attached as the holder is
        // recycled across rows and always reports to the same toggleListener.
        valetSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.i("ValetViewHolfer", "onCheckedChanged: s isChecked: " + isChecked);
                // Only react to user-initiated changes, not programmatic ones
                if (buttonView.isPressed()) {
                    toggleListener.onValetToggle(isChecked);
                }
                Log.i("ValetViewHolfer", "onCheckedChanged: e isChecked: " + isChecked);
            }
        });
        progressBar = convertView.findViewById(R.id.progress_bar);
    }

    public TextView getTvControlName() {
        return tvControlName;
    }

    public TextView getTvValetRange() {
        return tvValetRange;
    }

    public LinearLayout getLlComponentLayout() {
        return llComponentLayout;
    }

    public SwitchCompat getValetSwitch() {
        return valetSwitch;
    }

    public ImageView getValetCaret() {
        return valetCaret;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }
}
