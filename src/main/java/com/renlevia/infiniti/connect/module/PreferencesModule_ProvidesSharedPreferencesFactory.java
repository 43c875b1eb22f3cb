/*
 * Opens SharedPreferences by pulling a Context from the supplied provider and passing it to the
 * module's method. Caching comes from the DoubleCheck wrapper applied in
 * DaggerApplicationComponent; this factory alone calls the module on every get().
 */
package com.renlevia.infiniti.connect.module;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferencesModule_ProvidesSharedPreferencesFactory
    implements Factory<SharedPreferences> {
  private final PreferencesModule module;

  private final Provider<Context> contextProvider;

  public PreferencesModule_ProvidesSharedPreferencesFactory(
      PreferencesModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // Fetches the Context anew on each call, so the result depends on what that provider returns
    // at that moment.
    return providesSharedPreferences(module, contextProvider.get());
  }

  public static PreferencesModule_ProvidesSharedPreferencesFactory create(
      PreferencesModule module, Provider<Context> contextProvider) {
    return new PreferencesModule_ProvidesSharedPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences providesSharedPreferences(
      PreferencesModule instance, Context context) {
    // A null result from the module method becomes a NullPointerException here rather than an
    // injected null.
    return Preconditions.checkNotNull(
        instance.providesSharedPreferences(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
