/*
 * Links the six view fields of WearAlertListActivity to the views with matching ids under a source
 * view, and sets them back to null on unbind. The one-argument constructor searches the window's
 * decor view, so it only finds the views after the layout has been set. A missing view, or one of
 * another type, makes the lookup throw.
 */
package com.renlevia.infiniti.connect.ui.parentalcontrols.alertlist;

import android.support.wearable.view.WearableRecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlevia.infiniti.connect.R;

public class WearAlertListActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks this binding as used up.
     */
    private WearAlertListActivity target;

    public WearAlertListActivity_ViewBinding(WearAlertListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public WearAlertListActivity_ViewBinding(WearAlertListActivity target, View source) {
        this.target = target;

        target.mParentalControlsListContainer = Utils.findRequiredViewAsType(source, R.id.parental_controls_list_container, "field 'mParentalControlsListContainer'", RelativeLayout.class);
        target.mParentalControlsList = Utils.findRequiredViewAsType(source, R.id.parental_controls_list, "field 'mParentalControlsList'", WearableRecyclerView.class);
        target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress_text, "field 'mProgressView'", TextView.class);
        target.mProgressSpinner = Utils.findRequiredViewAsType(source, R.id.loading_progress_spinner, "field 'mProgressSpinner'", ProgressBar.class);
        target.mCurfewError = Utils.findRequiredViewAsType(source, R.id.curfew_error_layout, "field 'mCurfewError'", LinearLayout.class);
        target.mParentalControlTop = Utils.findRequiredViewAsType(source, R.id.parental_control_top, "field 'mParentalControlTop'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        WearAlertListActivity target = this.target;
        // A second unbind call throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so any later call hits the check
        // above.
        this.target = null;

        target.mParentalControlsListContainer = null;
        target.mParentalControlsList = null;
        target.mProgressView = null;
        target.mProgressSpinner = null;
        target.mCurfewError = null;
        target.mParentalControlTop = null;
    }
}
