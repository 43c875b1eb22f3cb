package com.renlevia.infiniti.connect.ui.home;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Sends clicks on dashboard_button to goToDashboard(), after DebouncingOnClickListener drops rapid
 * repeat clicks.
 */
class HomeActivity_ViewBinding$2 extends DebouncingOnClickListener {
  final HomeActivity_ViewBinding binding;

  final HomeActivity target;

  HomeActivity_ViewBinding$2(final HomeActivity_ViewBinding binding, HomeActivity target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.goToDashboard();
  }
}
