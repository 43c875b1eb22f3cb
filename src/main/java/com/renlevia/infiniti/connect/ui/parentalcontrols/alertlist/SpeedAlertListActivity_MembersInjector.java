/*
 * Dagger members injector for SpeedAlertListActivity that pulls values from three providers.
 * injectMembers sets the base activity's AsyncService and Preferences through the base injector
 * first. It then sets the subclass's own AsyncService from the second AsyncService provider. Each
 * provider's get is called once per injectMembers call.
 */
package com.renlevia.infiniti.connect.ui.parentalcontrols.alertlist;

import com.renlevia.infiniti.connect.service.async.AsyncService;
import com.renlevia.infiniti.connect.ui.base.BaseWearableActivity_MembersInjector;
import com.renlevia.infiniti.connect.util.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SpeedAlertListActivity_MembersInjector implements MembersInjector<SpeedAlertListActivity> {
  /**
   * Supplies the base activity's AsyncService; mAsyncServiceProvider2 supplies the subclass's
   * field.
   */
  private final Provider<AsyncService> mAsyncServiceProvider;

  private final Provider<Preferences> mPreferencesProvider;

  private final Provider<AsyncService> mAsyncServiceProvider2;

  public SpeedAlertListActivity_MembersInjector(Provider<AsyncService> mAsyncServiceProvider,
      Provider<Preferences> mPreferencesProvider, Provider<AsyncService> mAsyncServiceProvider2) {
    this.mAsyncServiceProvider = mAsyncServiceProvider;
    this.mPreferencesProvider = mPreferencesProvider;
    this.mAsyncServiceProvider2 = mAsyncServiceProvider2;
  }

  public static MembersInjector<SpeedAlertListActivity> create(Provider<AsyncService> mAsyncServiceProvider,
      Provider<Preferences> mPreferencesProvider, Provider<AsyncService> mAsyncServiceProvider2) {
    return new SpeedAlertListActivity_MembersInjector(mAsyncServiceProvider, mPreferencesProvider, mAsyncServiceProvider2);
  }

  @Override
  public void injectMembers(SpeedAlertListActivity instance) {
    // Order matters only in that the subclass field is written last; all three fields are set when
    // this returns.
    BaseWearableActivity_MembersInjector.injectMAsyncService(instance, mAsyncServiceProvider.get());
    BaseWearableActivity_MembersInjector.injectMPreferences(instance, mPreferencesProvider.get());
    injectMAsyncService(instance, mAsyncServiceProvider2.get());
  }

  /**
   * Sets the package-private field directly, which is possible because the injector shares the
   * activity's package.
   */
  public static void injectMAsyncService(SpeedAlertListActivity instance, AsyncService mAsyncService) {
    instance.mAsyncService = mAsyncService;
  }
}
