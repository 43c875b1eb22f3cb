/*
 * Dagger member injector that fills the two injectable fields of a BaseWearableActivity. It takes
 * one provider per field and resolves both on each injectMembers call. The fields are assigned
 * directly, so they must stay package-visible for the injector to reach them.
 */
package com.renlevia.infiniti.connect.ui.base;

import com.renlevia.infiniti.connect.service.async.AsyncService;
import com.renlevia.infiniti.connect.util.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseWearableActivity_MembersInjector implements MembersInjector<BaseWearableActivity> {
  private final Provider<AsyncService> mAsyncServiceProvider;

  private final Provider<Preferences> mPreferencesProvider;

  public BaseWearableActivity_MembersInjector(Provider<AsyncService> mAsyncServiceProvider,
      Provider<Preferences> mPreferencesProvider) {
    this.mAsyncServiceProvider = mAsyncServiceProvider;
    this.mPreferencesProvider = mPreferencesProvider;
  }

  /**
   * Static factory that is equivalent to calling the constructor.
   */
  public static MembersInjector<BaseWearableActivity> create(
      Provider<AsyncService> mAsyncServiceProvider, Provider<Preferences> mPreferencesProvider) {
    return new BaseWearableActivity_MembersInjector(mAsyncServiceProvider, mPreferencesProvider);
  }

  @Override
  public void injectMembers(BaseWearableActivity instance) {
    // Each call asks the providers again, so whether instances are shared depends on how the
    // providers are scoped.
    injectMAsyncService(instance, mAsyncServiceProvider.get());
    injectMPreferences(instance, mPreferencesProvider.get());
  }

  /**
   * The static setters let a single field be injected without building a full injector.
   */
  public static void injectMAsyncService(BaseWearableActivity instance,
      AsyncService mAsyncService) {
    instance.mAsyncService = mAsyncService;
  }

  public static void injectMPreferences(BaseWearableActivity instance, Preferences mPreferences) {
    instance.mPreferences = mPreferences;
  }
}
