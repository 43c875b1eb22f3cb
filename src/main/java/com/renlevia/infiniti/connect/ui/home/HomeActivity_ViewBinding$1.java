package com.renlevia.infiniti.connect.ui.home;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Sends clicks on message_layout to clickMessageLayout(). DebouncingOnClickListener filters rapid
 * repeat clicks before doClick runs.
 */
class HomeActivity_ViewBinding$1 extends DebouncingOnClickListener {
  final HomeActivity_ViewBinding binding;

  final HomeActivity target;

  HomeActivity_ViewBinding$1(final HomeActivity_ViewBinding binding, HomeActivity target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.clickMessageLayout();
  }
}
