/*
 * Adapts AppDataModule.provideNotificationsStorage to a Factory that needs SharedPreferences.
 * get() takes preferences from the injected provider and hands them to the module, which wraps
 * them in a session-backed storage object. A null result fails.
 */
package com.brimevo.divantv.dagger;

import android.content.SharedPreferences;

import com.brimevo.divantv.recommendations.NotificationStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class AppDataModule_ProvideNotificationsStorageFactory
    implements Factory<NotificationStorage> {
  private final AppDataModule module;
  /**
   * The preferences source the storage is built on.
   */
  private final Provider<SharedPreferences> spProvider;

  public AppDataModule_ProvideNotificationsStorageFactory(
      AppDataModule module, Provider<SharedPreferences> spProvider) {
    this.module = module;
    this.spProvider = spProvider;
  }

  @Override
  public NotificationStorage get() {
    // Preferences are fetched fresh from the provider on each call, and so is the storage built
    // from them.
    return Preconditions.checkNotNull(
        module.provideNotificationsStorage(spProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NotificationStorage> create(
      AppDataModule module, Provider<SharedPreferences> spProvider) {
    return new AppDataModule_ProvideNotificationsStorageFactory(module, spProvider);
  }

  /** Proxies {@link AppDataModule#provideNotificationsStorage(SharedPreferences)}. */
  public static NotificationStorage proxyProvideNotificationsStorage(
      AppDataModule instance, SharedPreferences sp) {
    return instance.provideNotificationsStorage(sp);
  }
}
