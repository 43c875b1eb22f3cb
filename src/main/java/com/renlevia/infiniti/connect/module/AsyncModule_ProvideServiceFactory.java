/*
 * Lets the graph fetch the module's AsyncService on demand. get and the static provideService both
 * call the module method and throw a NullPointerException if it returns null, because the binding
 * is not marked @Nullable.
 */
package com.renlevia.infiniti.connect.module;

import com.renlevia.infiniti.connect.service.async.AsyncService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AsyncModule_ProvideServiceFactory implements Factory<AsyncService> {
  private final AsyncModule module;

  public AsyncModule_ProvideServiceFactory(AsyncModule module) {
    this.module = module;
  }

  @Override
  public AsyncService get() {
    return provideService(module);
  }

  public static AsyncModule_ProvideServiceFactory create(AsyncModule module) {
    return new AsyncModule_ProvideServiceFactory(module);
  }

  /**
   * The static form lets callers use the module without creating a factory object.
   */
  public static AsyncService provideService(AsyncModule instance) {
    return Preconditions.checkNotNull(instance.provideService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
