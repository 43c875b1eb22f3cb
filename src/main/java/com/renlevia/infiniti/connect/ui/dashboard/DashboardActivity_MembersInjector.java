package com.renlevia.infiniti.connect.ui.dashboard;

import com.renlevia.infiniti.connect.service.async.AsyncService;
import com.renlevia.infiniti.connect.util.Preferences;

/**
 * Sets DashboardActivity's own injected fields, which hide the base class fields; the base ones
 * are set through BaseWearableActivity_MembersInjector.
 */
public final class DashboardActivity_MembersInjector {

  public static void injectMAsyncService(DashboardActivity instance, AsyncService mAsyncService) {
    instance.mAsyncService = mAsyncService;
  }

  public static void injectMPreferences(DashboardActivity instance, Preferences mPreferences) {
    instance.mPreferences = mPreferences;
  }
}
