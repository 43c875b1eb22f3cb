/*
 * Fills PinActivity's injected fields from three providers. injectMembers first sets the base
 * activity's AsyncService and Preferences through BaseWearableActivity_MembersInjector, then sets
 * PinActivity's own mAsyncService from the second AsyncService provider. get() is called once per
 * provider on each injection, so whether both AsyncService fields hold one instance depends on the
 * providers' scope.
 */
package com.renlevia.infiniti.connect.ui.pin;

import com.renlevia.infiniti.connect.service.async.AsyncService;
import com.renlevia.infiniti.connect.ui.base.BaseWearableActivity_MembersInjector;
import com.renlevia.infiniti.connect.util.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PinActivity_MembersInjector implements MembersInjector<PinActivity> {
  private final Provider<AsyncService> mAsyncServiceProvider;

  private final Provider<Preferences> mPreferencesProvider;

  /**
   * A separate provider for the subclass field, which has the same type as the base activity's
   * field.
   */
  private final Provider<AsyncService> mAsyncServiceProvider2;

  public PinActivity_MembersInjector(
      Provider<AsyncService> mAsyncServiceProvider,
      Provider<Preferences> mPreferencesProvider,
      Provider<AsyncService> mAsyncServiceProvider2) {
    this.mAsyncServiceProvider = mAsyncServiceProvider;
    this.mPreferencesProvider = mPreferencesProvider;
    this.mAsyncServiceProvider2 = mAsyncServiceProvider2;
  }

  public static MembersInjector<PinActivity> create(
      Provider<AsyncService> mAsyncServiceProvider,
      Provider<Preferences> mPreferencesProvider,
      Provider<AsyncService> mAsyncServiceProvider2) {
    return new PinActivity_MembersInjector(
        mAsyncServiceProvider, mPreferencesProvider, mAsyncServiceProvider2);
  }

  @Override
  public void injectMembers(PinActivity instance) {
    BaseWearableActivity_MembersInjector.injectMAsyncService(
        instance, mAsyncServiceProvider.get());
    BaseWearableActivity_MembersInjector.injectMPreferences(
        instance, mPreferencesProvider.get());
    // Runs after the base fields are set and writes PinActivity's field through the static method
    // below.
    injectMAsyncService(instance, mAsyncServiceProvider2.get());
  }

  /**
   * Assigns the field directly, which works only because mAsyncService in PinActivity has package
   * access and this class is in the same package.
   */
  public static void injectMAsyncService(PinActivity instance, AsyncService mAsyncService) {
    instance.mAsyncService = mAsyncService;
  }
}
