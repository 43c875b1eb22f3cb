/*
 * Offers the Context given to its constructor as a singleton binding, so all injected classes
 * share that one Context.
 */
package com.renlevia.infiniti.connect.module;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class ContextModule {
    private final Context mContext;

    public ContextModule(Context context) {
        mContext = context;
    }

    @Provides
    @Singleton
    Context provideContext() {
        return mContext;
    }
}
