/*
 * Holds one lazily created ApplicationComponent built from the context, preferences and async
 * modules. getInstance stores its context argument on every call, but the constructor reads it
 * only once, so the component keeps the context from the first call. setApplicationComponent swaps
 * the shared component for all later getApplicationComponent callers.
 */
package com.renlevia.infiniti.connect.util;

import android.content.Context;

import com.renlevia.infiniti.connect.module.ApplicationComponent;
import com.renlevia.infiniti.connect.module.AsyncModule;
import com.renlevia.infiniti.connect.module.ContextModule;
import com.renlevia.infiniti.connect.module.DaggerApplicationComponent;
import com.renlevia.infiniti.connect.module.PreferencesModule;
import com.renlevia.infiniti.connect.service.async.AsyncService;

public class DaggerUtil {
    private static DaggerUtil sInstance;
    private static Context sContext;
    private ApplicationComponent mApplicationComponent;

    private DaggerUtil() {
        if (mApplicationComponent == null) {
            mApplicationComponent = DaggerApplicationComponent.builder()
                    .contextModule(new ContextModule(sContext))
                    .preferencesModule(new PreferencesModule())
                    .asyncModule(new AsyncModule(new AsyncService()))
                    .build();
        }
    }

    public ApplicationComponent getApplicationComponent() {
        return mApplicationComponent;
    }

    public void setApplicationComponent(ApplicationComponent applicationComponent) {
        mApplicationComponent = applicationComponent;
    }

    public static DaggerUtil getInstance(Context context) {
        // Overwritten on each call even when the instance already exists; later values never reach
        // the built component.
        sContext = context;
        if (sInstance == null) {
            sInstance = new DaggerUtil();
        }
        return sInstance;
    }
}
