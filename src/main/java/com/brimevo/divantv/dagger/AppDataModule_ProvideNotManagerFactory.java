/*
 * Adapts AppDataModule.provideNotManager to a Factory. get() looks up the system notification
 * service through the module's context each time and fails if that lookup returns null. create()
 * and the static proxy give construction and direct invocation.
 */
package com.brimevo.divantv.dagger;

import android.app.NotificationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("all")
public final class AppDataModule_ProvideNotManagerFactory
    implements Factory<NotificationManager> {
  private final AppDataModule module;

  public AppDataModule_ProvideNotManagerFactory(AppDataModule module) {
    this.module = module;
  }

  @Override
  public NotificationManager get() {
    // A null system service lookup surfaces here as an exception rather than being passed on.
    return Preconditions.checkNotNull(
        module.provideNotManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NotificationManager> create(AppDataModule module) {
    return new AppDataModule_ProvideNotManagerFactory(module);
  }

  /** Proxies {@link AppDataModule#provideNotManager()}. */
  public static NotificationManager proxyProvideNotManager(AppDataModule instance) {
    return instance.provideNotManager();
  }
}
