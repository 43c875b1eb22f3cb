/*
 * Fills the injectable fields of a HomeActivity from four Dagger providers. injectMembers first
 * sets the two fields declared on the base wearable activity through that class's static helpers,
 * then sets the activity's own preferences and async service fields. Each provider's get() is
 * called once per injection. The static inject helpers can also be called on their own to set a
 * single field.
 */
package com.renlevia.infiniti.connect.ui.home;

import com.renlevia.infiniti.connect.service.async.AsyncService;
import com.renlevia.infiniti.connect.ui.base.BaseWearableActivity_MembersInjector;
import com.renlevia.infiniti.connect.util.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
  /**
   * The two base-prefixed providers feed the base class's fields, and the other two feed
   * HomeActivity's own fields of the same types, so each field pair gets its own get() result.
   */
  private final Provider<AsyncService> mBaseAsyncServiceProvider;

  private final Provider<Preferences> mBasePreferencesProvider;

  private final Provider<Preferences> mPreferencesProvider;

  private final Provider<AsyncService> mAsyncServiceProvider;

  public HomeActivity_MembersInjector(Provider<AsyncService> mBaseAsyncServiceProvider,
      Provider<Preferences> mBasePreferencesProvider, Provider<Preferences> mPreferencesProvider,
      Provider<AsyncService> mAsyncServiceProvider) {
    this.mBaseAsyncServiceProvider = mBaseAsyncServiceProvider;
    this.mBasePreferencesProvider = mBasePreferencesProvider;
    this.mPreferencesProvider = mPreferencesProvider;
    this.mAsyncServiceProvider = mAsyncServiceProvider;
  }

  public static MembersInjector<HomeActivity> create(
      Provider<AsyncService> mBaseAsyncServiceProvider,
      Provider<Preferences> mBasePreferencesProvider, Provider<Preferences> mPreferencesProvider,
      Provider<AsyncService> mAsyncServiceProvider) {
    return new HomeActivity_MembersInjector(mBaseAsyncServiceProvider, mBasePreferencesProvider, mPreferencesProvider, mAsyncServiceProvider);
  }

  @Override
  public void injectMembers(HomeActivity instance) {
    // Base-class fields are assigned before the subclass fields. Every value comes from a separate
    // provider call rather than being shared between the pair.
    BaseWearableActivity_MembersInjector.injectMAsyncService(instance, mBaseAsyncServiceProvider.get());
    BaseWearableActivity_MembersInjector.injectMPreferences(instance, mBasePreferencesProvider.get());
    injectMPreferences(instance, mPreferencesProvider.get());
    injectMAsyncService(instance, mAsyncServiceProvider.get());
  }

  /**
   * Writes the field directly, so the field must be visible to this package rather than private.
   */
  public static void injectMPreferences(HomeActivity instance, Preferences mPreferences) {
    instance.mPreferences = mPreferences;
  }

  public static void injectMAsyncService(HomeActivity instance, AsyncService mAsyncService) {
    instance.mAsyncService = mAsyncService;
  }
}
