/*
 * Hands the Context from AppModule's providesApplication to the Dagger graph, asking the module
 * again on each get().
 */
package com.brimevo.divantv.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for the graph's Context binding.
 */
@SuppressWarnings("all")
public final class AppModule_ProvidesApplicationFactory implements Factory<Context> {
  private final AppModule module;

  public AppModule_ProvidesApplicationFactory(AppModule module) {
    this.module = module;
  }

  /**
   * A null from the module fails here with a NullPointerException carrying this message.
   */
  @Override
  public Context get() {
    return Preconditions.checkNotNull(
        module.providesApplication(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(AppModule module) {
    return new AppModule_ProvidesApplicationFactory(module);
  }

  /** Proxies {@link AppModule#providesApplication()}. */
  public static Context proxyProvidesApplication(AppModule instance) {
    // The proxy returns the module's value without the null check.
    return instance.providesApplication();
  }
}
