/*
 * Adapts AppDataModule.provideNotificationsBuilder to a Factory that needs a NotificationManager.
 * get() first pulls a manager from the injected provider, then passes it to the module, which may
 * register a notification channel before returning the builder. create() and the static proxy give
 * construction and direct invocation.
 */
package com.brimevo.divantv.dagger;

import android.app.NotificationManager;
import androidx.core.app.NotificationCompat;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class AppDataModule_ProvideNotificationsBuilderFactory
    implements Factory<NotificationCompat.Builder> {
  private final AppDataModule module;
  /**
   * Supplies the manager the module method needs for channel registration.
   */
  private final Provider<NotificationManager> nmProvider;

  public AppDataModule_ProvideNotificationsBuilderFactory(
      AppDataModule module, Provider<NotificationManager> nmProvider) {
    this.module = module;
    this.nmProvider = nmProvider;
  }

  @Override
  public NotificationCompat.Builder get() {
    // The manager is fetched before the module runs. On API 26 and above, each call here registers
    // the channel again.
    return Preconditions.checkNotNull(
        module.provideNotificationsBuilder(nmProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NotificationCompat.Builder> create(
      AppDataModule module, Provider<NotificationManager> nmProvider) {
    return new AppDataModule_ProvideNotificationsBuilderFactory(module, nmProvider);
  }

  /** Proxies {@link AppDataModule#provideNotificationsBuilder(NotificationManager)}. */
  public static NotificationCompat.Builder proxyProvideNotificationsBuilder(
      AppDataModule instance, NotificationManager manager) {
    return instance.provideNotificationsBuilder(manager);
  }
}
