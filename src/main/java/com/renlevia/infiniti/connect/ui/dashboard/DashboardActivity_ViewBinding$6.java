package com.renlevia.infiniti.connect.ui.dashboard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Sends a click to target.sendHornLightsToMobile(); the debouncing base class drops rapid repeat
 * clicks.
 */
class DashboardActivity_ViewBinding$6 extends DebouncingOnClickListener {
  final DashboardActivity_ViewBinding binding;

  final DashboardActivity target;

  DashboardActivity_ViewBinding$6(DashboardActivity_ViewBinding binding,
      DashboardActivity target) {
    this.binding = binding;
    this.target = target;
  }

  public void doClick(View v) {
    target.sendHornLightsToMobile();
  }
}
