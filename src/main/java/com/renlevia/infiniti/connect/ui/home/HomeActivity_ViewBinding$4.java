package com.renlevia.infiniti.connect.ui.home;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Sends clicks on parental_controls_button to goToParentalControls(). DebouncingOnClickListener
 * filters rapid repeats before doClick runs.
 */
class HomeActivity_ViewBinding$4 extends DebouncingOnClickListener {
  final HomeActivity_ViewBinding binding;

  final HomeActivity target;

  HomeActivity_ViewBinding$4(final HomeActivity_ViewBinding binding, HomeActivity target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.goToParentalControls();
  }
}
