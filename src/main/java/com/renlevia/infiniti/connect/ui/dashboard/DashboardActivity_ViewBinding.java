/*
 * Connects the dashboard activity's layout to its fields and click handlers, and later disconnects
 * them, under the Butter Knife Unbinder contract. The constructor looks up each required view by
 * ID under a root view and stores it in a field of the activity. For each clickable view it also
 * attaches a listener that forwards to one activity method. The binding keeps its own reference to
 * each clickable view, because unbind() must reach those views to remove their listeners after the
 * activity's fields are nulled. Binding happens once per instance, and unbind() may be called only
 * once after it.
 */
package com.renlevia.infiniti.connect.ui.dashboard;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.ui.customviews.ChargeComponentButton;
import com.renlevia.infiniti.connect.ui.customviews.DoorComponentButton;
import com.renlevia.infiniti.connect.ui.customviews.HvacComponentButton;

public class DashboardActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared as the first step of unbind(). Null therefore marks an
   * instance whose bindings are already released, and a second unbind() call throws.
   */
  private DashboardActivity target;

  // Views carrying click listeners; their listeners are removed in unbind().
  private View yourCarTextView;

  /**
   * Each of these fields pairs with one listener set in the constructor. Each must be non-null
   * when unbind() runs, since unbind() calls setOnClickListener on each one without a null check.
   */
  private View viewContainerView;

  private View engineButtonView;

  private View unlockButtonExtraView;

  private View lockButtonExtraView;

  private View hornLightsButtonView;

  private View lightsButtonView;

  private View unlockButtonView;

  private View lockButtonView;

  private View hvacButtonView;

  private View batteryButtonView;

  private View doorStateButtonView;

  private View okButtonView;

  /**
   * Binds against the activity window's decor view, so every looked-up ID must already be in the
   * window's view tree. The content view therefore has to be set before this constructor runs, or
   * the first lookup throws.
   */
  public DashboardActivity_ViewBinding(DashboardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in source order and stop at the first failure. findRequiredView throws when an ID
   * is absent under source, and castView throws when the found view is not the requested type; the
   * quoted description names the field or method in the error. For example, if R.id.lock_button
   * were missing, every field assigned above that lookup would already be set on the activity,
   * while the lock listener and all later fields stay unset.
   */
  public DashboardActivity_ViewBinding(final DashboardActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a typed activity field and a click listener. The same
    // instance goes to the activity field and to this binding's own field, and then receives the
    // listener.
    View view;
    // Views without click handlers are fetched with findRequiredViewAsType, which does the lookup
    // and the type check in one call.
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.llLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'llLoadingLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.your_car_text, "field 'tvDashboardCarTitleView' and method 'goBackToCar'");
    target.tvDashboardCarTitleView = Utils.castView(view, R.id.your_car_text, "field 'tvDashboardCarTitleView'", TextView.class);
    yourCarTextView = view;
    view.setOnClickListener(new GoBackToCarClickListener(this, target));
    target.tvErrorMessage = Utils.findRequiredViewAsType(source, R.id.lbl_error_msg, "field 'tvErrorMessage'", TextView.class);
    // countdownClickView is declared as a plain View, so no cast step is needed. The stop-engine
    // handler is attached to this container, while the engine button gets the start handler a few
    // lines below.
    view = Utils.findRequiredView(source, R.id.view_container, "field 'countdownClickView' and method 'sendStopEngineToMobile'");
    target.countdownClickView = view;
    viewContainerView = view;
    view.setOnClickListener(new SendStopEngineToMobileClickListener(this, target));
    target.dpCountdownProgressBar = Utils.findRequiredViewAsType(source, R.id.countdown_progress, "field 'dpCountdownProgressBar'", DonutProgress.class);
    target.engineCountDownButton = Utils.findRequiredViewAsType(source, R.id.engine_countdown_button, "field 'engineCountDownButton'", FrameLayout.class);
    target.tvCountdownText = Utils.findRequiredViewAsType(source, R.id.tv_time_left_value, "field 'tvCountdownText'", TextView.class);
    // castView checks this view against FrameLayout, so the element at R.id.engine_button must be
    // a FrameLayout or one of its subclasses.
    view = Utils.findRequiredView(source, R.id.engine_button, "field 'ivEngineButton' and method 'sendStartEngineToMobile'");
    target.ivEngineButton = Utils.castView(view, R.id.engine_button, "field 'ivEngineButton'", FrameLayout.class);
    engineButtonView = view;
    view.setOnClickListener(new SendStartEngineToMobileClickListener(this, target));
    target.ivConnectionImage = Utils.findRequiredViewAsType(source, R.id.connection_image, "field 'ivConnectionImage'", ImageView.class);
    target.tvLoadingText = Utils.findRequiredViewAsType(source, R.id.loading_text, "field 'tvLoadingText'", TextView.class);
    target.cpvProgressBar = Utils.findRequiredViewAsType(source, R.id.circular_progress, "field 'cpvProgressBar'", CircularProgressView.class);
    target.tvLoadingVehicleName = Utils.findRequiredViewAsType(source, R.id.loading_layout_car_text, "field 'tvLoadingVehicleName'", TextView.class);
    // The extra unlock and lock buttons call different activity methods from the main unlock and
    // lock buttons bound further down. Both pairs are live at once, and changing one pair's
    // handler leaves the other untouched.
    view = Utils.findRequiredView(source, R.id.unlock_button_extra, "field 'ivUnlockExtra' and method 'sendOnlyUnlockToMobile'");
    target.ivUnlockExtra = Utils.castView(view, R.id.unlock_button_extra, "field 'ivUnlockExtra'", ImageView.class);
    unlockButtonExtraView = view;
    view.setOnClickListener(new SendOnlyUnlockToMobileClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.lock_button_extra, "field 'ivLockExtra' and method 'sendOnlyLockToMobile'");
    target.ivLockExtra = Utils.castView(view, R.id.lock_button_extra, "field 'ivLockExtra'", ImageView.class);
    lockButtonExtraView = view;
    view.setOnClickListener(new SendOnlyLockToMobileClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.horn_lights_button, "field 'ivHornLight' and method 'sendHornLightsToMobile'");
    target.ivHornLight = Utils.castView(view, R.id.horn_lights_button, "field 'ivHornLight'", ImageView.class);
    hornLightsButtonView = view;
    view.setOnClickListener(new SendHornLightsToMobileClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.lights_button, "field 'ivLights' and method 'sendLightsToMobile'");
    target.ivLights = Utils.castView(view, R.id.lights_button, "field 'ivLights'", ImageView.class);
    lightsButtonView = view;
    view.setOnClickListener(new SendLightsToMobileClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.unlock_button, "field 'ivUnlock' and method 'sendUnlockToMobile'");
    target.ivUnlock = Utils.castView(view, R.id.unlock_button, "field 'ivUnlock'", ImageView.class);
    unlockButtonView = view;
    view.setOnClickListener(new SendUnlockToMobileClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.lock_button, "field 'ivLock' and method 'sendLockToMobile'");
    target.ivLock = Utils.castView(view, R.id.lock_button, "field 'ivLock'", ImageView.class);
    lockButtonView = view;
    view.setOnClickListener(new SendLockToMobileClickListener(this, target));
    target.startLimitContainer = Utils.findRequiredViewAsType(source, R.id.sv_limit_reach_msg, "field 'startLimitContainer'", ScrollView.class);
    target.startLongErrorMessage = Utils.findRequiredViewAsType(source, R.id.long_error_message_text, "field 'startLongErrorMessage'", TextView.class);
    // The three component buttons are cast to their own custom classes. A plain View, or a
    // different custom class, at any of these IDs makes castView throw here.
    view = Utils.findRequiredView(source, R.id.hvac_button, "field 'hvacComponentButton' and method 'sendHvacToggleToMobile'");
    target.hvacComponentButton = Utils.castView(view, R.id.hvac_button, "field 'hvacComponentButton'", HvacComponentButton.class);
    hvacButtonView = view;
    view.setOnClickListener(new SendHvacToggleToMobileClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.battery_button, "field 'batteryComponentButton' and method 'sendBatteryToggleToMobile'");
    target.batteryComponentButton = Utils.castView(view, R.id.battery_button, "field 'batteryComponentButton'", ChargeComponentButton.class);
    batteryButtonView = view;
    view.setOnClickListener(new SendBatteryToggleToMobileClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.door_state_button, "field 'doorComponentButton' and method 'sendDoorToggleToMobile'");
    target.doorComponentButton = Utils.castView(view, R.id.door_state_button, "field 'doorComponentButton'", DoorComponentButton.class);
    doorStateButtonView = view;
    view.setOnClickListener(new SendDoorToggleToMobileClickListener(this, target));
    target.tvLabelStart = Utils.findRequiredViewAsType(source, R.id.tv_label_start, "field 'tvLabelStart'", TextView.class);
    target.tvLabelStop = Utils.findRequiredViewAsType(source, R.id.tv_label_stop, "field 'tvLabelStop'", TextView.class);
    target.tvLabelEngine = Utils.findRequiredViewAsType(source, R.id.tv_label_engine, "field 'tvLabelEngine'", TextView.class);
    // This view has a click handler but no field on the activity. okButtonView is the only
    // reference kept, and unbind() needs it to clear the listener.
    view = Utils.findRequiredView(source, R.id.button_ok, "method 'onOkButtonClick'");
    okButtonView = view;
    view.setOnClickListener(new OkButtonClickListener(this, target));
  }

  /**
   * Order matters here. The target is cleared before any other work, so a repeated call fails fast
   * with IllegalStateException instead of running twice. Activity fields are nulled first, and
   * then each stored clickable view loses its listener. Every listener holds a strong reference to
   * the activity, so a view that outlives the activity would otherwise keep it reachable.
   */
  @Override
  public void unbind() {
    DashboardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMessage = null;
    target.llLoadingLayout = null;
    target.tvDashboardCarTitleView = null;
    target.tvErrorMessage = null;
    target.countdownClickView = null;
    target.dpCountdownProgressBar = null;
    target.engineCountDownButton = null;
    target.tvCountdownText = null;
    target.ivEngineButton = null;
    target.ivConnectionImage = null;
    target.tvLoadingText = null;
    target.cpvProgressBar = null;
    target.tvLoadingVehicleName = null;
    target.ivUnlockExtra = null;
    target.ivLockExtra = null;
    target.ivHornLight = null;
    target.ivLights = null;
    target.ivUnlock = null;
    target.ivLock = null;
    target.startLimitContainer = null;
    target.startLongErrorMessage = null;
    target.hvacComponentButton = null;
    target.batteryComponentButton = null;
    target.doorComponentButton = null;
    target.tvLabelStart = null;
    target.tvLabelStop = null;
    target.tvLabelEngine = null;

    // These views are reached through this binding's own fields, because the activity's fields
    // were nulled just above. okButtonView in particular never had an activity field.
    yourCarTextView.setOnClickListener(null);
    yourCarTextView = null;
    viewContainerView.setOnClickListener(null);
    viewContainerView = null;
    engineButtonView.setOnClickListener(null);
    engineButtonView = null;
    unlockButtonExtraView.setOnClickListener(null);
    unlockButtonExtraView = null;
    lockButtonExtraView.setOnClickListener(null);
    lockButtonExtraView = null;
    hornLightsButtonView.setOnClickListener(null);
    hornLightsButtonView = null;
    lightsButtonView.setOnClickListener(null);
    lightsButtonView = null;
    unlockButtonView.setOnClickListener(null);
    unlockButtonView = null;
    lockButtonView.setOnClickListener(null);
    lockButtonView = null;
    hvacButtonView.setOnClickListener(null);
    hvacButtonView = null;
    batteryButtonView.setOnClickListener(null);
    batteryButtonView = null;
    doorStateButtonView.setOnClickListener(null);
    doorStateButtonView = null;
    okButtonView.setOnClickListener(null);
    okButtonView = null;
  }

  /**
   * Each listener class below keeps the activity and forwards a click to exactly one of its
   * methods. The debouncing base class disables all such listeners, runs doClick, and posts a
   * re-enable to the view. Any click delivered before that posted task runs is ignored, even one
   * on a different button.
   */
  static class GoBackToCarClickListener extends DebouncingOnClickListener {
    final DashboardActivity_ViewBinding binding;

    final DashboardActivity target;

    GoBackToCarClickListener(DashboardActivity_ViewBinding binding,
        DashboardActivity target) {
      this.binding = binding;
      this.target = target;
    }

    /**
     * Runs on the main thread during the view's click dispatch, so the activity method runs there
     * too.
     */
    public void doClick(View v) {
      target.goBackToCar();
    }
  }

  /**
   * Bound to R.id.view_container, the countdown area. Tapping that area, not the engine button,
   * triggers sendStopEngineToMobile.
   */
  static class SendStopEngineToMobileClickListener extends DebouncingOnClickListener {
    final DashboardActivity_ViewBinding binding;

    final DashboardActivity target;

    SendStopEngineToMobileClickListener(DashboardActivity_ViewBinding binding,
        DashboardActivity target) {
      this.binding = binding;
      this.target = target;
    }

    public void doClick(View v) {
      target.sendStopEngineToMobile();
    }
  }

  /**
   * Bound to R.id.engine_button, the FrameLayout stored in ivEngineButton.
   */
  static class SendStartEngineToMobileClickListener extends DebouncingOnClickListener {
    final DashboardActivity_ViewBinding binding;

    final DashboardActivity target;

    SendStartEngineToMobileClickListener(DashboardActivity_ViewBinding binding,
        DashboardActivity target) {
      this.binding = binding;
      this.target = target;
    }

    public void doClick(View v) {
      target.sendStartEngineToMobile();
    }
  }

  /**
   * Bound to R.id.unlock_button_extra. It is separate from SendUnlockToMobileClickListener, which
   * serves R.id.unlock_button.
   */
  static class SendOnlyUnlockToMobileClickListener extends DebouncingOnClickListener {
    final DashboardActivity_ViewBinding binding;

    final DashboardActivity target;

    SendOnlyUnlockToMobileClickListener(DashboardActivity_ViewBinding binding,
        DashboardActivity target) {
      this.binding = binding;
      this.target = target;
    }

    public void doClick(View v) {
      target.sendOnlyUnlockToMobile();
    }
  }

  /**
   * Bound to R.id.lock_button_extra. It is separate from SendLockToMobileClickListener, which
   * serves R.id.lock_button.
   */
  static class SendOnlyLockToMobileClickListener extends DebouncingOnClickListener {
    final DashboardActivity_ViewBinding binding;

    final DashboardActivity target;

    SendOnlyLockToMobileClickListener(DashboardActivity_ViewBinding binding,
        DashboardActivity target) {
      this.binding = binding;
      this.target = target;
    }

    public void doClick(View v) {
      target.sendOnlyLockToMobile();
    }
  }

  /**
   * Bound to R.id.horn_lights_button. R.id.lights_button uses the next class, so the two buttons
   * reach two different activity methods.
   */
  static class SendHornLightsToMobileClickListener extends DebouncingOnClickListener {
    final DashboardActivity_ViewBinding binding;

    final DashboardActivity target;

    SendHornLightsToMobileClickListener(DashboardActivity_ViewBinding binding,
        DashboardActivity target) {
      this.binding = binding;
      this.target = target;
    }

    public void doClick(View v) {
      target.sendHornLightsToMobile();
    }
  }

  static class SendLightsToMobileClickListener extends DebouncingOnClickListener {
    final DashboardActivity_ViewBinding binding;

    final DashboardActivity target;

    SendLightsToMobileClickListener(DashboardActivity_ViewBinding binding,
        DashboardActivity target) {
      this.binding = binding;
      this.target = target;
    }

    public void doClick(View v) {
      target.sendLightsToMobile();
    }
  }

  /**
   * Bound to R.id.unlock_button and stored as ivUnlock on the activity.
   */
  static class SendUnlockToMobileClickListener extends DebouncingOnClickListener {
    final DashboardActivity_ViewBinding binding;

    final DashboardActivity target;

    SendUnlockToMobileClickListener(DashboardActivity_ViewBinding binding,
        DashboardActivity target) {
      this.binding = binding;
      this.target = target;
    }

    public void doClick(View v) {
      target.sendUnlockToMobile();
    }
  }

  /**
   * Bound to R.id.lock_button and stored as ivLock on the activity.
   */
  static class SendLockToMobileClickListener extends DebouncingOnClickListener {
    final DashboardActivity_ViewBinding binding;

    final DashboardActivity target;

    SendLockToMobileClickListener(DashboardActivity_ViewBinding binding,
        DashboardActivity target) {
      this.binding = binding;
      this.target = target;
    }

    public void doClick(View v) {
      target.sendLockToMobile();
    }
  }

  /**
   * The HVAC, battery and door listeners call toggle methods that take no argument. The clicked
   * view v is ignored, so any state a toggle needs must come from the activity itself.
   */
  static class SendHvacToggleToMobileClickListener extends DebouncingOnClickListener {
    final DashboardActivity_ViewBinding binding;

    final DashboardActivity target;

    SendHvacToggleToMobileClickListener(DashboardActivity_ViewBinding binding,
        DashboardActivity target) {
      this.binding = binding;
      this.target = target;
    }

    /**
     * Fires for clicks on R.id.hvac_button, the view cast to HvacComponentButton in the
     * constructor.
     */
    public void doClick(View v) {
      target.sendHvacToggleToMobile();
    }
  }

  static class SendBatteryToggleToMobileClickListener extends DebouncingOnClickListener {
    final DashboardActivity_ViewBinding binding;

    final DashboardActivity target;

    SendBatteryToggleToMobileClickListener(DashboardActivity_ViewBinding binding,
        DashboardActivity target) {
      this.binding = binding;
      this.target = target;
    }

    /**
     * Fires for clicks on R.id.battery_button, the view cast to ChargeComponentButton in the
     * constructor.
     */
    public void doClick(View v) {
      target.sendBatteryToggleToMobile();
    }
  }

  static class SendDoorToggleToMobileClickListener extends DebouncingOnClickListener {
    final DashboardActivity_ViewBinding binding;

    final DashboardActivity target;

    SendDoorToggleToMobileClickListener(DashboardActivity_ViewBinding binding,
        DashboardActivity target) {
      this.binding = binding;
      this.target = target;
    }

    /**
     * Fires for clicks on R.id.door_state_button, the view cast to DoorComponentButton in the
     * constructor.
     */
    public void doClick(View v) {
      target.sendDoorToggleToMobile();
    }
  }

  /**
   * Bound to R.id.button_ok, the final lookup in the constructor. If that ID is absent from the
   * layout, the constructor throws only after every other field and listener is already bound.
   */
  static class OkButtonClickListener extends DebouncingOnClickListener {
    final DashboardActivity_ViewBinding binding;

    final DashboardActivity target;

    OkButtonClickListener(DashboardActivity_ViewBinding binding,
        DashboardActivity target) {
      this.binding = binding;
      this.target = target;
    }

    /**
     * Delegates to onOkButtonClick, which the activity must declare under that exact name for this
     * call to compile.
     */
    public void doClick(View v) {
      target.onOkButtonClick();
    }
  }
}
