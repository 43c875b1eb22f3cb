/*
 * Builds one object graph and writes its objects into fields of activities and a background
 * service. Builder collects three modules; build() checks that the context and async modules were
 * set, creates a default preferences module if none was given, and passes all three to the
 * constructor. initialize() wraps each module factory in DoubleCheck, so each provider creates its
 * object on first get() and returns that same object afterwards. The providers form a chain:
 * Context feeds SharedPreferences, which feeds Preferences. Every inject method draws from these
 * cached providers, so all targets injected by one component share a single AsyncService and a
 * single Preferences.
 */
package com.renlevia.infiniti.connect.module;

import android.content.Context;
import android.content.SharedPreferences;

import com.renlevia.infiniti.connect.service.async.AsyncService;
import com.renlevia.infiniti.connect.service.countdown.CountdownTimerService;
import com.renlevia.infiniti.connect.service.wear.WearableBackgroundService;
import com.renlevia.infiniti.connect.service.wear.WearableBackgroundService_MembersInjector;
import com.renlevia.infiniti.connect.ui.base.BaseWearableActivity_MembersInjector;
import com.renlevia.infiniti.connect.ui.dashboard.DashboardActivity;
import com.renlevia.infiniti.connect.ui.dashboard.DashboardActivity_MembersInjector;
import com.renlevia.infiniti.connect.ui.driverassistance.DriverAssistanceActivity;
import com.renlevia.infiniti.connect.ui.driverassistance.DriverAssistanceActivity_MembersInjector;
import com.renlevia.infiniti.connect.ui.home.HomeActivity;
import com.renlevia.infiniti.connect.ui.home.HomeActivity_MembersInjector;
import com.renlevia.infiniti.connect.ui.locator.VehicleLocatorActivity;
import com.renlevia.infiniti.connect.ui.parentalcontrols.ParentalControlsActivity;
import com.renlevia.infiniti.connect.ui.parentalcontrols.ParentalControlsActivity_MembersInjector;
import com.renlevia.infiniti.connect.ui.parentalcontrols.alertlist.CurfewAlertListActivity;
import com.renlevia.infiniti.connect.ui.parentalcontrols.alertlist.CurfewAlertListActivity_MembersInjector;
import com.renlevia.infiniti.connect.ui.parentalcontrols.alertlist.GeoFenceListActivity;
import com.renlevia.infiniti.connect.ui.parentalcontrols.alertlist.GeoFenceListActivity_MembersInjector;
import com.renlevia.infiniti.connect.ui.parentalcontrols.alertlist.SpeedAlertListActivity;
import com.renlevia.infiniti.connect.ui.parentalcontrols.alertlist.SpeedAlertListActivity_MembersInjector;
import com.renlevia.infiniti.connect.ui.pin.PinActivity;
import com.renlevia.infiniti.connect.ui.pin.PinActivity_MembersInjector;
import com.renlevia.infiniti.connect.util.Preferences;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Holds the cached AsyncService provider; it stays null until initialize() runs from the
   * constructor.
   */
  private Provider<AsyncService> provideServiceProvider;

  private Provider<Context> provideContextProvider;

  /**
   * Depends on provideContextProvider, which captures the Context the first time get() is called.
   */
  private Provider<SharedPreferences> providesSharedPreferencesProvider;

  private Provider<Preferences> providesPreferencesProvider;

  /**
   * Only Builder.build() reaches this constructor, so by then the context and async modules are
   * non-null and a preferences module is present.
   */
  private DaggerApplicationComponent(
      ContextModule contextModuleParam,
      PreferencesModule preferencesModuleParam,
      AsyncModule asyncModuleParam) {
    initialize(contextModuleParam, preferencesModuleParam, asyncModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: create() captures the current value of each field it is given. If the
   * SharedPreferences factory were built before provideContextProvider was assigned, it would hold
   * null and fail on its first get(). The same holds for Preferences after SharedPreferences.
   */
  private void initialize(
      final ContextModule contextModuleParam,
      final PreferencesModule preferencesModuleParam,
      final AsyncModule asyncModuleParam) {
    // The async provider depends on no other provider, so its place in the sequence is free.
    this.provideServiceProvider =
        DoubleCheck.provider(AsyncModule_ProvideServiceFactory.create(asyncModuleParam));
    this.provideContextProvider =
        DoubleCheck.provider(ContextModule_ProvideContextFactory.create(contextModuleParam));
    this.providesSharedPreferencesProvider =
        DoubleCheck.provider(
            PreferencesModule_ProvidesSharedPreferencesFactory.create(
                preferencesModuleParam, provideContextProvider));
    // Because both steps are cached, the first get() here opens the SharedPreferences once, builds
    // one Preferences around it, and every later get() returns that same Preferences.
    this.providesPreferencesProvider =
        DoubleCheck.provider(
            PreferencesModule_ProvidesPreferencesFactory.create(
                preferencesModuleParam, providesSharedPreferencesProvider));
  }

  @Override
  public void inject(HomeActivity mainActivity) {
    injectHomeActivity(mainActivity);
  }

  @Override
  public void inject(DashboardActivity mainActivity) {
    injectDashboardActivity(mainActivity);
  }

  @Override
  public void inject(PinActivity pinActivity) {
    injectPinActivity(pinActivity);
  }

  @Override
  public void inject(ParentalControlsActivity parentalControlsActivity) {
    injectParentalControlsActivity(parentalControlsActivity);
  }

  @Override
  public void inject(CurfewAlertListActivity alertListActivity) {
    injectCurfewAlertListActivity(alertListActivity);
  }

  @Override
  public void inject(GeoFenceListActivity alertListActivity) {
    injectGeoFenceListActivity(alertListActivity);
  }

  @Override
  public void inject(SpeedAlertListActivity alertListActivity) {
    injectSpeedAlertListActivity(alertListActivity);
  }

  /**
   * Sets no fields, so calling it leaves the service unchanged.
   */
  @Override
  public void inject(CountdownTimerService countdownTimerService) {}

  @Override
  public void inject(WearableBackgroundService wearableBackgroundService) {
    injectWearableBackgroundService(wearableBackgroundService);
  }

  @Override
  public void inject(DriverAssistanceActivity driverAssistanceListActivity) {
    injectDriverAssistanceActivity(driverAssistanceListActivity);
  }

  /**
   * The locator screen has no fields of its own; only the base class fields are set.
   */
  @Override
  public void inject(VehicleLocatorActivity vehicleLocatorActivity) {
    BaseWearableActivity_MembersInjector.injectMAsyncService(
        vehicleLocatorActivity, provideServiceProvider.get());
    BaseWearableActivity_MembersInjector.injectMPreferences(
        vehicleLocatorActivity, providesPreferencesProvider.get());
  }

  /**
   * Base-class fields are filled first, then HomeActivity's own fields. Both sets get the same
   * AsyncService and Preferences objects, because each provider returns its cached instance.
   */
  private HomeActivity injectHomeActivity(HomeActivity instance) {
    BaseWearableActivity_MembersInjector.injectMAsyncService(
        instance, provideServiceProvider.get());
    BaseWearableActivity_MembersInjector.injectMPreferences(
        instance, providesPreferencesProvider.get());
    // HomeActivity's own preferences field and the base-class field end up pointing at one shared
    // object.
    HomeActivity_MembersInjector.injectMPreferences(instance, providesPreferencesProvider.get());
    HomeActivity_MembersInjector.injectMAsyncService(instance, provideServiceProvider.get());
    return instance;
  }

  /**
   * Follows the same base-then-subclass order as injectHomeActivity; the dashboard sets both of
   * its own fields.
   */
  private DashboardActivity injectDashboardActivity(DashboardActivity instance) {
    BaseWearableActivity_MembersInjector.injectMAsyncService(
        instance, provideServiceProvider.get());
    BaseWearableActivity_MembersInjector.injectMPreferences(
        instance, providesPreferencesProvider.get());
    DashboardActivity_MembersInjector.injectMAsyncService(instance, provideServiceProvider.get());
    DashboardActivity_MembersInjector.injectMPreferences(
        instance, providesPreferencesProvider.get());
    return instance;
  }

  /**
   * PinActivity receives only its own AsyncService field on top of the two base-class fields; no
   * Preferences of its own is set.
   */
  private PinActivity injectPinActivity(PinActivity instance) {
    BaseWearableActivity_MembersInjector.injectMAsyncService(
        instance, provideServiceProvider.get());
    BaseWearableActivity_MembersInjector.injectMPreferences(
        instance, providesPreferencesProvider.get());
    PinActivity_MembersInjector.injectMAsyncService(instance, provideServiceProvider.get());
    return instance;
  }

  /**
   * The parental-control screens and the driver-assistance screen each add one field, their own
   * AsyncService, to the two base-class fields.
   */
  private ParentalControlsActivity injectParentalControlsActivity(
      ParentalControlsActivity instance) {
    BaseWearableActivity_MembersInjector.injectMAsyncService(
        instance, provideServiceProvider.get());
    BaseWearableActivity_MembersInjector.injectMPreferences(
        instance, providesPreferencesProvider.get());
    ParentalControlsActivity_MembersInjector.injectMAsyncService(
        instance, provideServiceProvider.get());
    return instance;
  }

  private CurfewAlertListActivity injectCurfewAlertListActivity(
      CurfewAlertListActivity instance) {
    BaseWearableActivity_MembersInjector.injectMAsyncService(
        instance, provideServiceProvider.get());
    BaseWearableActivity_MembersInjector.injectMPreferences(
        instance, providesPreferencesProvider.get());
    CurfewAlertListActivity_MembersInjector.injectMAsyncService(
        instance, provideServiceProvider.get());
    return instance;
  }

  private GeoFenceListActivity injectGeoFenceListActivity(GeoFenceListActivity instance) {
    BaseWearableActivity_MembersInjector.injectMAsyncService(
        instance, provideServiceProvider.get());
    BaseWearableActivity_MembersInjector.injectMPreferences(
        instance, providesPreferencesProvider.get());
    GeoFenceListActivity_MembersInjector.injectMAsyncService(
        instance, provideServiceProvider.get());
    return instance;
  }

  private SpeedAlertListActivity injectSpeedAlertListActivity(SpeedAlertListActivity instance) {
    BaseWearableActivity_MembersInjector.injectMAsyncService(
        instance, provideServiceProvider.get());
    BaseWearableActivity_MembersInjector.injectMPreferences(
        instance, providesPreferencesProvider.get());
    SpeedAlertListActivity_MembersInjector.injectMAsyncService(
        instance, provideServiceProvider.get());
    return instance;
  }

  /**
   * Does not go through BaseWearableActivity_MembersInjector and sets no AsyncService; only the
   * service's preferences field is written.
   */
  private WearableBackgroundService injectWearableBackgroundService(
      WearableBackgroundService instance) {
    WearableBackgroundService_MembersInjector.injectMPreferences(
        instance, providesPreferencesProvider.get());
    return instance;
  }

  private DriverAssistanceActivity injectDriverAssistanceActivity(
      DriverAssistanceActivity instance) {
    BaseWearableActivity_MembersInjector.injectMAsyncService(
        instance, provideServiceProvider.get());
    BaseWearableActivity_MembersInjector.injectMPreferences(
        instance, providesPreferencesProvider.get());
    DriverAssistanceActivity_MembersInjector.injectMAsyncService(
        instance, provideServiceProvider.get());
    return instance;
  }

  /**
   * Collects the modules before construction; each field stays null until its setter is called.
   */
  public static final class Builder {
    private ContextModule contextModule;

    private PreferencesModule preferencesModule;

    private AsyncModule asyncModule;

    private Builder() {}

    /**
     * checkNotNull throws NullPointerException on a null module, so a null can never be stored and
     * later mistaken for an unset one.
     */
    public Builder contextModule(ContextModule contextModule) {
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }

    public Builder preferencesModule(PreferencesModule preferencesModule) {
      this.preferencesModule = Preconditions.checkNotNull(preferencesModule);
      return this;
    }

    public Builder asyncModule(AsyncModule asyncModule) {
      this.asyncModule = Preconditions.checkNotNull(asyncModule);
      return this;
    }

    /**
     * Each call creates a new component with fresh DoubleCheck providers. Calling build() twice
     * therefore yields two separate AsyncService and Preferences instances, not shared ones.
     */
    public ApplicationComponent build() {
      // Throws IllegalStateException if contextModule() was never called.
      Preconditions.checkBuilderRequirement(contextModule, ContextModule.class);
      // PreferencesModule has a no-arg constructor, so a default is created when none was set
      if (preferencesModule == null) {
        this.preferencesModule = new PreferencesModule();
      }
      // AsyncModule is required in the same way, so build() fails without it.
      Preconditions.checkBuilderRequirement(asyncModule, AsyncModule.class);
      return new DaggerApplicationComponent(contextModule, preferencesModule, asyncModule);
    }
  }
}
