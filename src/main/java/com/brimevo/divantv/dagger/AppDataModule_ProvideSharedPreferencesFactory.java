/*
 * Hands the SharedPreferences from AppDataModule to the Dagger graph, asking the module again on
 * every get().
 */
package com.brimevo.divantv.dagger;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for the app's default SharedPreferences.
 */
@SuppressWarnings("all")
public final class AppDataModule_ProvideSharedPreferencesFactory
    implements Factory<SharedPreferences> {
  private final AppDataModule module;

  public AppDataModule_ProvideSharedPreferencesFactory(AppDataModule module) {
    this.module = module;
  }

  /**
   * A null from the module becomes a NullPointerException with this message rather than a null
   * injection.
   */
  @Override
  public SharedPreferences get() {
    return Preconditions.checkNotNull(
        module.provideSharedPreferences(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * create only wraps the module; the factory holds no instance of its own.
   */
  public static Factory<SharedPreferences> create(AppDataModule module) {
    return new AppDataModule_ProvideSharedPreferencesFactory(module);
  }

  /** Proxies {@link AppDataModule#provideSharedPreferences()}. */
  public static SharedPreferences proxyProvideSharedPreferences(AppDataModule instance) {
    // Unlike get(), this path passes a null through unchecked.
    return instance.provideSharedPreferences();
  }
}
