/*
 * Looks up the views of a HomeActivity layout by resource id, stores them in the activity's fields
 * and wires click handlers, then undoes all of it in unbind. The constructor searches a source
 * view, which by default is the window's decor view, and casts each match to the expected widget
 * type. For six clickable views it installs a debouncing listener that forwards to a method on the
 * activity. The binding keeps the target and each clickable view so that unbind can null the
 * fields and detach the listeners. unbind may run only once.
 */
package com.renlevia.infiniti.connect.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlevia.infiniti.connect.R;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind clears it and treats null as already unbound.
   */
  private HomeActivity target;

  /**
   * These view fields exist only so unbind can remove the listeners. Views that only fill an
   * activity field are not kept here.
   */
  private View messageLayoutView;

  private View dashboardButtonView;

  private View vehicleLocatorView;

  private View parentalControlsButtonView;

  private View callCenterButtonView;

  /**
   * The call-agent button has no field on the activity, so this reference is the only handle the
   * binding keeps to it.
   */
  private View callAgentView;

  public HomeActivity_ViewBinding(HomeActivity target) {
    // Searches the whole window, so the activity's content view must already be set. Otherwise
    // every required lookup below throws.
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws instead of returning null when the id is absent. The description
    // string names the field and the method in that error message.
    view = Utils.findRequiredView(source, R.id.message_layout, "field 'messageLayout' and method 'clickMessageLayout'");
    // castView throws if the found view is not a LinearLayout. The error message uses the
    // field-only description.
    target.messageLayout = Utils.castView(view, R.id.message_layout, "field 'messageLayout'", LinearLayout.class);
    messageLayoutView = view;
    view.setOnClickListener(new ClickMessageLayoutClickListener(this, target));
    // Views without a click handler are found and cast in one call.
    target.messageTv = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'messageTv'", TextView.class);
    target.vehicleName = Utils.findRequiredViewAsType(source, R.id.vehicle_name, "field 'vehicleName'", TextView.class);
    target.svlOverlay = Utils.findRequiredViewAsType(source, R.id.svl_overlay, "field 'svlOverlay'", LinearLayout.class);
    target.tvVersionCode = Utils.findRequiredViewAsType(source, R.id.tv_version_code, "field 'tvVersionCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dashboard_button, "field 'dashboardButton' and method 'goToDashboard'");
    target.dashboardButton = Utils.castView(view, R.id.dashboard_button, "field 'dashboardButton'", ImageView.class);
    dashboardButtonView = view;
    view.setOnClickListener(new GoToDashboardClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.vehicle_locator, "field 'vehicleLocator' and method 'goToVehicleLocator'");
    target.vehicleLocator = Utils.castView(view, R.id.vehicle_locator, "field 'vehicleLocator'", ImageView.class);
    vehicleLocatorView = view;
    view.setOnClickListener(new GoToVehicleLocatorClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.parental_controls_button, "field 'parentalControlsButton' and method 'goToParentalControls'");
    target.parentalControlsButton = Utils.castView(view, R.id.parental_controls_button, "field 'parentalControlsButton'", ImageView.class);
    parentalControlsButtonView = view;
    view.setOnClickListener(new GoToParentalControlsClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.call_center_button, "field 'callCenterButton' and method 'goToCallCenter'");
    target.callCenterButton = Utils.castView(view, R.id.call_center_button, "field 'callCenterButton'", ImageView.class);
    callCenterButtonView = view;
    view.setOnClickListener(new GoToCallCenterClickListener(this, target));
    target.noServiceLayout = Utils.findRequiredViewAsType(source, R.id.ll_no_service, "field 'noServiceLayout'", LinearLayout.class);
    target.noServiceLocatorLayout = Utils.findRequiredViewAsType(source, R.id.ll_no_service_locator, "field 'noServiceLocatorLayout'", LinearLayout.class);
    target.serviceLocatorMsg = Utils.findRequiredViewAsType(source, R.id.service_locator_msg, "field 'serviceLocatorMsg'", TextView.class);
    target.mainButtons = Utils.findRequiredViewAsType(source, R.id.main_buttons, "field 'mainButtons'", Group.class);
    // Only a listener is attached here. No activity field is set, matching the "method"
    // description.
    view = Utils.findRequiredView(source, R.id.btn_call_agent, "method 'callAgent'");
    callAgentView = view;
    view.setOnClickListener(new CallAgentClickListener(this, target));
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind call throws instead of nulling the fields again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first, so a later unbind call reaches the guard above.
    this.target = null;

    // All thirteen bound activity fields are nulled, so activity code that reads them after unbind
    // sees null.
    target.messageLayout = null;
    target.messageTv = null;
    target.vehicleName = null;
    target.svlOverlay = null;
    target.tvVersionCode = null;
    target.dashboardButton = null;
    target.vehicleLocator = null;
    target.parentalControlsButton = null;
    target.callCenterButton = null;
    target.noServiceLayout = null;
    target.noServiceLocatorLayout = null;
    target.serviceLocatorMsg = null;
    target.mainButtons = null;

    // Removing each listener breaks the chain from the view to the listener to the activity. The
    // six views cleared here are exactly the ones given listeners in the constructor.
    messageLayoutView.setOnClickListener(null);
    messageLayoutView = null;
    dashboardButtonView.setOnClickListener(null);
    dashboardButtonView = null;
    vehicleLocatorView.setOnClickListener(null);
    vehicleLocatorView = null;
    parentalControlsButtonView.setOnClickListener(null);
    parentalControlsButtonView = null;
    callCenterButtonView.setOnClickListener(null);
    callCenterButtonView = null;
    callAgentView.setOnClickListener(null);
    callAgentView = null;
  }

  /**
   * Each listener class holds the binding and the activity. Its doClick forwards one click to a
   * single activity method, and the base class decides which clicks reach doClick.
   */
  static class ClickMessageLayoutClickListener extends DebouncingOnClickListener {
    final HomeActivity_ViewBinding binding;

    final HomeActivity target;

    ClickMessageLayoutClickListener(final HomeActivity_ViewBinding binding, HomeActivity target) {
      this.binding = binding;
      this.target = target;
    }

    @Override
    public void doClick(View v) {
      // Calls the activity's handler with no arguments, so the clicked view is not passed on.
      target.clickMessageLayout();
    }
  }

  /**
   * Forwards dashboard button clicks to goToDashboard.
   */
  static class GoToDashboardClickListener extends DebouncingOnClickListener {
    final HomeActivity_ViewBinding binding;

    final HomeActivity target;

    GoToDashboardClickListener(final HomeActivity_ViewBinding binding, HomeActivity target) {
      this.binding = binding;
      this.target = target;
    }

    @Override
    public void doClick(View v) {
      target.goToDashboard();
    }
  }

  /**
   * Forwards vehicle locator clicks to goToVehicleLocator.
   */
  static class GoToVehicleLocatorClickListener extends DebouncingOnClickListener {
    final HomeActivity_ViewBinding binding;

    final HomeActivity target;

    GoToVehicleLocatorClickListener(final HomeActivity_ViewBinding binding, HomeActivity target) {
      this.binding = binding;
      this.target = target;
    }

    @Override
    public void doClick(View v) {
      target.goToVehicleLocator();
    }
  }

  /**
   * Forwards parental controls button clicks to goToParentalControls.
   */
  static class GoToParentalControlsClickListener extends DebouncingOnClickListener {
    final HomeActivity_ViewBinding binding;

    final HomeActivity target;

    GoToParentalControlsClickListener(final HomeActivity_ViewBinding binding, HomeActivity target) {
      this.binding = binding;
      this.target = target;
    }

    @Override
    public void doClick(View v) {
      target.goToParentalControls();
    }
  }

  /**
   * Forwards call center button clicks to goToCallCenter.
   */
  static class GoToCallCenterClickListener extends DebouncingOnClickListener {
    final HomeActivity_ViewBinding binding;

    final HomeActivity target;

    GoToCallCenterClickListener(final HomeActivity_ViewBinding binding, HomeActivity target) {
      this.binding = binding;
      this.target = target;
    }

    @Override
    public void doClick(View v) {
      target.goToCallCenter();
    }
  }

  /**
   * Forwards clicks on the call-agent button, which has no field, to callAgent.
   */
  static class CallAgentClickListener extends DebouncingOnClickListener {
    final HomeActivity_ViewBinding binding;

    final HomeActivity target;

    CallAgentClickListener(final HomeActivity_ViewBinding binding, HomeActivity target) {
      this.binding = binding;
      this.target = target;
    }

    @Override
    public void doClick(View v) {
      target.callAgent();
    }
  }
}
