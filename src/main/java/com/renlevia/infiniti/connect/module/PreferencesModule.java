/*
 * Supplies one SharedPreferences file, opened from the injected Context, and one Preferences
 * object wrapping it. Including ContextModule supplies that Context binding; marking both methods
 * @Singleton lets the component cache one of each.
 */
package com.renlevia.infiniti.connect.module;

import android.content.Context;
import android.content.SharedPreferences;

import com.renlevia.infiniti.connect.util.Preferences;

import dagger.Provides;

import javax.inject.Singleton;

// Dagger module providing the app's SharedPreferences and the Preferences wrapper around them.
@dagger.Module(includes = ContextModule.class)
public class PreferencesModule {

  private static final String PREFS_NAME = "prefs";

  @Provides
  @Singleton
  SharedPreferences providesSharedPreferences(Context context) {
    // MODE_PRIVATE limits access to this file to the app itself.
    return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
  }

  @Provides
  @Singleton
  Preferences providesPreferences(SharedPreferences sharedPreferences) {
    return new Preferences(sharedPreferences);
  }
}
