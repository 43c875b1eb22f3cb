package com.renlevia.infiniti.connect.ui.home;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Sends clicks on call_center_button to goToCallCenter(). DebouncingOnClickListener filters rapid
 * repeat clicks before doClick runs.
 */
class HomeActivity_ViewBinding$5 extends DebouncingOnClickListener {
  final HomeActivity_ViewBinding binding;

  final HomeActivity target;

  HomeActivity_ViewBinding$5(final HomeActivity_ViewBinding binding, HomeActivity target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.goToCallCenter();
  }
}
