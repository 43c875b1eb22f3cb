/*
 * Produces a Preferences object by taking a SharedPreferences from the supplied provider and
 * passing it to the module's method. On its own, each get() builds a new Preferences;
 * DaggerApplicationComponent wraps this factory in DoubleCheck, so a component builds only one.
 */
package com.renlevia.infiniti.connect.module;

import android.content.SharedPreferences;

import com.renlevia.infiniti.connect.util.Preferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferencesModule_ProvidesPreferencesFactory implements Factory<Preferences> {
  private final PreferencesModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public PreferencesModule_ProvidesPreferencesFactory(
      PreferencesModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public Preferences get() {
    // Calls sharedPreferencesProvider.get() on every call, so caching depends on how that provider
    // is wrapped.
    return providesPreferences(module, sharedPreferencesProvider.get());
  }

  public static PreferencesModule_ProvidesPreferencesFactory create(
      PreferencesModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new PreferencesModule_ProvidesPreferencesFactory(
        module, sharedPreferencesProvider);
  }

  public static Preferences providesPreferences(
      PreferencesModule instance, SharedPreferences sharedPreferences) {
    // Throws NullPointerException with the given message if the module method returns null.
    return Preconditions.checkNotNull(
        instance.providesPreferences(sharedPreferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
