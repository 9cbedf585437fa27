/*
 * Adapts AppDataModule.provideCredentials to a Factory so the component can obtain Credentials on
 * demand. get() calls the module on every call and rejects a null result. create() builds the
 * factory, and the static proxy calls the module method directly.
 */
package com.brimevo.divantv.dagger;

import com.brimevo.divantv.intefaces.Credentials;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("all")
public final class AppDataModule_ProvideCredentialsFactory
    implements Factory<Credentials> {
  private final AppDataModule module;

  public AppDataModule_ProvideCredentialsFactory(AppDataModule module) {
    this.module = module;
  }

  @Override
  public Credentials get() {
    // Throws with this message if the module returns null.
    return Preconditions.checkNotNull(
        module.provideCredentials(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Credentials> create(AppDataModule module) {
    return new AppDataModule_ProvideCredentialsFactory(module);
  }

  /** Proxies {@link AppDataModule#provideCredentials()}. */
  public static Credentials proxyProvideCredentials(AppDataModule instance) {
    return instance.provideCredentials();
  }
}
