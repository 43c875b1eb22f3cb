/*
 * Offers the AsyncService given to its constructor as a singleton binding, so every injected class
 * receives that same object.
 */
package com.renlevia.infiniti.connect.module;

import com.renlevia.infiniti.connect.service.async.AsyncService;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AsyncModule {
    private final AsyncService mAsyncService;

    public AsyncModule(AsyncService asyncService) {
        mAsyncService = asyncService;
    }

    @Provides
    @Singleton
    AsyncService provideService() {
        return mAsyncService;
    }
}
