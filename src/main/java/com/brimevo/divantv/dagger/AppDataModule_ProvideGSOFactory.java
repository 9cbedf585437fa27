/*
 * Adapts AppDataModule.provideGSO to a Factory. Each get() asks the module to build new sign-in
 * options and fails on null. create() and the static proxy give construction and direct
 * invocation.
 */
package com.brimevo.divantv.dagger;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("all")
public final class AppDataModule_ProvideGSOFactory
    implements Factory<GoogleSignInOptions> {
  private final AppDataModule module;

  public AppDataModule_ProvideGSOFactory(AppDataModule module) {
    this.module = module;
  }

  @Override
  public GoogleSignInOptions get() {
    // Repeated get() calls reach the module again, because this class keeps no cached value.
    return Preconditions.checkNotNull(
        module.provideGSO(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GoogleSignInOptions> create(AppDataModule module) {
    return new AppDataModule_ProvideGSOFactory(module);
  }

  /** Proxies {@link AppDataModule#provideGSO()}. */
  public static GoogleSignInOptions proxyProvideGSO(AppDataModule instance) {
    return instance.provideGSO();
  }
}
