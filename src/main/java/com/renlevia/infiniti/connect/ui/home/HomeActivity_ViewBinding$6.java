package com.renlevia.infiniti.connect.ui.home;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Sends clicks on btn_call_agent to callAgent(). DebouncingOnClickListener filters rapid repeat
 * clicks first.
 */
class HomeActivity_ViewBinding$6 extends DebouncingOnClickListener {
  final HomeActivity_ViewBinding binding;

  final HomeActivity target;

  HomeActivity_ViewBinding$6(final HomeActivity_ViewBinding binding, HomeActivity target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.callAgent();
  }
}
