/*
 * Looks up the activity's four views by id and stores them in its bound fields; unbind clears them
 * again. The single-argument constructor searches the window's decor view, so the content view
 * must already be set, as onCreate does before binding. A lookup throws if its view is missing or
 * has another type.
 */
package com.renlevia.infiniti.connect.ui.driverassistance;

import android.support.wearable.view.WearableRecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlevia.infiniti.connect.R;

public class DriverAssistanceActivity_ViewBinding implements Unbinder {
  private DriverAssistanceActivity target;

  public DriverAssistanceActivity_ViewBinding(DriverAssistanceActivity target) {
    // Searches the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  public DriverAssistanceActivity_ViewBinding(DriverAssistanceActivity target, View source) {
    this.target = target;

    target.mDriverAsistanceListContainer = Utils.findRequiredViewAsType(source, R.id.driver_assistance_list_container, "field 'mDriverAsistanceListContainer'", RelativeLayout.class);
    target.mDriverAssistanceList = Utils.findRequiredViewAsType(source, R.id.driver_assistance_list, "field 'mDriverAssistanceList'", WearableRecyclerView.class);
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress_text, "field 'mProgressView'", TextView.class);
    target.mProgressSpinner = Utils.findRequiredViewAsType(source, R.id.loading_progress_spinner, "field 'mProgressSpinner'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    DriverAssistanceActivity target = this.target;
    // A second unbind throws, because target is set to null before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDriverAsistanceListContainer = null;
    target.mDriverAssistanceList = null;
    target.mProgressView = null;
    target.mProgressSpinner = null;
  }
}
