/*
 * Declares the app-wide Dagger object graph built from the context, preferences and async modules.
 * Each inject method fills the @Inject members of one activity or service type. The @Singleton
 * scope ties the single-instance bindings, such as the shared Context and AsyncService, to one
 * component instance, so classes share them only when injected by the same component.
 */
package com.renlevia.infiniti.connect.module;

import com.renlevia.infiniti.connect.service.countdown.CountdownTimerService;
import com.renlevia.infiniti.connect.service.wear.WearableBackgroundService;
import com.renlevia.infiniti.connect.ui.dashboard.DashboardActivity;
import com.renlevia.infiniti.connect.ui.driverassistance.DriverAssistanceActivity;
import com.renlevia.infiniti.connect.ui.home.HomeActivity;
import com.renlevia.infiniti.connect.ui.parentalcontrols.ParentalControlsActivity;
import com.renlevia.infiniti.connect.ui.parentalcontrols.alertlist.CurfewAlertListActivity;
import com.renlevia.infiniti.connect.ui.parentalcontrols.alertlist.GeoFenceListActivity;
import com.renlevia.infiniti.connect.ui.parentalcontrols.alertlist.SpeedAlertListActivity;
import com.renlevia.infiniti.connect.ui.pin.PinActivity;
import com.renlevia.infiniti.connect.ui.locator.VehicleLocatorActivity;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {
        ContextModule.class, PreferencesModule.class, AsyncModule.class
})
public interface ApplicationComponent {

    // Dagger injects by the declared parameter type, so a subclass passed to one of these methods
    // gets only that type's members filled; each concrete class needs its own method.
    void inject(DashboardActivity dashboardActivity);

    void inject(HomeActivity homeActivity);

    void inject(DriverAssistanceActivity driverAssistanceActivity);

    void inject(ParentalControlsActivity parentalControlsActivity);

    void inject(SpeedAlertListActivity speedAlertListActivity);

    void inject(CurfewAlertListActivity curfewAlertListActivity);

    void inject(GeoFenceListActivity geoFenceListActivity);

    void inject(WearableBackgroundService wearableBackgroundService);

    void inject(CountdownTimerService countdownTimerService);

    void inject(PinActivity pinActivity);

    void inject(VehicleLocatorActivity vehicleLocatorActivity);

}
