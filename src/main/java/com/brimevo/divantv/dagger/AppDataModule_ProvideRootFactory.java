/*
 * Adapts AppDataModule.provideRoot to a Factory. get() returns the Root given to the module's
 * constructor and fails if it was null. create() and the static proxy give construction and direct
 * invocation.
 */
package com.brimevo.divantv.dagger;

import com.brimevo.divantv.api.retrofit.model.Root;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("all")
public final class AppDataModule_ProvideRootFactory implements Factory<Root> {
  private final AppDataModule module;

  public AppDataModule_ProvideRootFactory(AppDataModule module) {
    this.module = module;
  }

  @Override
  public Root get() {
    // A null Root passed to the module is reported only here, when the Root is first requested.
    return Preconditions.checkNotNull(
        module.provideRoot(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Root> create(AppDataModule module) {
    return new AppDataModule_ProvideRootFactory(module);
  }

  /** Proxies {@link AppDataModule#provideRoot()}. */
  public static Root proxyProvideRoot(AppDataModule instance) {
    return instance.provideRoot();
  }
}
