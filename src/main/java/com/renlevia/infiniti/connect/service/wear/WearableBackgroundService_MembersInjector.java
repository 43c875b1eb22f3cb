/*
 * Dagger members injector for WearableBackgroundService. It holds a Provider of Preferences, and
 * injectMembers fetches an instance from it and writes it into the service's package-private
 * mPreferences field. The static injectMPreferences sets the same field directly, without an
 * injector instance.
 */
package com.renlevia.infiniti.connect.service.wear;

import com.renlevia.infiniti.connect.util.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WearableBackgroundService_MembersInjector implements MembersInjector<WearableBackgroundService> {
  private final Provider<Preferences> mPreferencesProvider;

  public WearableBackgroundService_MembersInjector(Provider<Preferences> mPreferencesProvider) {
    this.mPreferencesProvider = mPreferencesProvider;
  }

  public static MembersInjector<WearableBackgroundService> create(
      Provider<Preferences> mPreferencesProvider) {
    return new WearableBackgroundService_MembersInjector(mPreferencesProvider);
  }

  @Override
  public void injectMembers(WearableBackgroundService instance) {
    // A new get() is made on each injection, so whether services share one Preferences depends on
    // how the provider is scoped.
    injectMPreferences(instance, mPreferencesProvider.get());
  }

  public static void injectMPreferences(
      WearableBackgroundService instance, Preferences mPreferences) {
    instance.mPreferences = mPreferences;
  }
}
