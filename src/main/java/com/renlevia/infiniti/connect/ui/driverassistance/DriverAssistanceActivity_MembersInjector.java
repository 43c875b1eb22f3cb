/*
 * Fills a DriverAssistanceActivity's injected fields from three providers. The base class's
 * AsyncService and Preferences fields are set first through BaseWearableActivity_MembersInjector,
 * then the activity's own mAsyncService. Each field has its own provider, and each provider's get
 * is called once per injection.
 */
package com.renlevia.infiniti.connect.ui.driverassistance;

import com.renlevia.infiniti.connect.service.async.AsyncService;
import com.renlevia.infiniti.connect.ui.base.BaseWearableActivity_MembersInjector;
import com.renlevia.infiniti.connect.util.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DriverAssistanceActivity_MembersInjector implements MembersInjector<DriverAssistanceActivity> {
  /**
   * Supplies the AsyncService field declared on the base class.
   */
  private final Provider<AsyncService> mAsyncServiceProvider;

  private final Provider<Preferences> mPreferencesProvider;

  /**
   * Supplies the mAsyncService field declared on DriverAssistanceActivity itself.
   */
  private final Provider<AsyncService> mAsyncServiceProvider2;

  public DriverAssistanceActivity_MembersInjector(Provider<AsyncService> mAsyncServiceProvider,
      Provider<Preferences> mPreferencesProvider, Provider<AsyncService> mAsyncServiceProvider2) {
    this.mAsyncServiceProvider = mAsyncServiceProvider;
    this.mPreferencesProvider = mPreferencesProvider;
    this.mAsyncServiceProvider2 = mAsyncServiceProvider2;
  }

  public static MembersInjector<DriverAssistanceActivity> create(
      Provider<AsyncService> mAsyncServiceProvider,
      Provider<Preferences> mPreferencesProvider,
      Provider<AsyncService> mAsyncServiceProvider2) {
    return new DriverAssistanceActivity_MembersInjector(
        mAsyncServiceProvider, mPreferencesProvider, mAsyncServiceProvider2);
  }

  @Override
  public void injectMembers(DriverAssistanceActivity instance) {
    BaseWearableActivity_MembersInjector.injectMAsyncService(
        instance, mAsyncServiceProvider.get());
    BaseWearableActivity_MembersInjector.injectMPreferences(
        instance, mPreferencesProvider.get());
    injectMAsyncService(instance, mAsyncServiceProvider2.get());
  }

  /**
   * Writes the package-visible field directly, so mAsyncService must not become private.
   */
  public static void injectMAsyncService(
      DriverAssistanceActivity instance, AsyncService mAsyncService) {
    instance.mAsyncService = mAsyncService;
  }
}
