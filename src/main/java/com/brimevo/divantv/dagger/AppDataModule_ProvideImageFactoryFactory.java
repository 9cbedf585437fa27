/*
 * Adapts AppDataModule.provideImageFactory to a Factory. get() asks the module for a new
 * NonCacheImages-backed instance on every call and fails if null comes back. create() and the
 * static proxy give construction and direct invocation.
 */
package com.brimevo.divantv.dagger;

import com.brimevo.divantv.recommendations.ImageFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("all")
public final class AppDataModule_ProvideImageFactoryFactory
    implements Factory<ImageFactory> {
  private final AppDataModule module;

  public AppDataModule_ProvideImageFactoryFactory(AppDataModule module) {
    this.module = module;
  }

  @Override
  public ImageFactory get() {
    // This class keeps no cached value, so any sharing must happen outside it.
    return Preconditions.checkNotNull(
        module.provideImageFactory(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ImageFactory> create(AppDataModule module) {
    return new AppDataModule_ProvideImageFactoryFactory(module);
  }

  /** Proxies {@link AppDataModule#provideImageFactory()}. */
  public static ImageFactory proxyProvideImageFactory(AppDataModule instance) {
    return instance.provideImageFactory();
  }
}
