/*
 * Adapts AppDataModule.provideRecommendations to a Factory with four dependencies. get() pulls a
 * value from each provider and passes all four to the module, which builds and initialises the
 * recommendations factory. create() and the static proxy give construction and direct invocation
 * with explicit arguments.
 */
package com.brimevo.divantv.dagger;

import android.app.NotificationManager;
import androidx.core.app.NotificationCompat;

import com.brimevo.divantv.recommendations.ImageFactory;
import com.brimevo.divantv.recommendations.NotificationStorage;
import com.brimevo.divantv.recommendations.RecommendationsFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class AppDataModule_ProvideRecommendationsFactory
    implements Factory<RecommendationsFactory> {
  private final AppDataModule module;
  /**
   * Source of the manager the recommendations factory posts through.
   */
  private final Provider<NotificationManager> nmProvider;
  /**
   * Source of the storage for notification state.
   */
  private final Provider<NotificationStorage> nsProvider;
  /**
   * Source of the notification builder. On API 26 and above, getting one registers the channel.
   */
  private final Provider<NotificationCompat.Builder> bProvider;
  /**
   * Source of the image loader used for recommendation images.
   */
  private final Provider<ImageFactory> imProvider;

  public AppDataModule_ProvideRecommendationsFactory(
      AppDataModule module,
      Provider<NotificationManager> nmProvider,
      Provider<NotificationStorage> nsProvider,
      Provider<NotificationCompat.Builder> bProvider,
      Provider<ImageFactory> imProvider) {
    this.module = module;
    this.nmProvider = nmProvider;
    this.nsProvider = nsProvider;
    this.bProvider = bProvider;
    this.imProvider = imProvider;
  }

  @Override
  public RecommendationsFactory get() {
    // Java evaluates the arguments left to right, so the providers run in the order manager,
    // storage, builder, images. The module then reorders them for the RecommendationsFactory
    // constructor as manager, builder, images, storage.
    return Preconditions.checkNotNull(
        module.provideRecommendations(
            nmProvider.get(), nsProvider.get(), bProvider.get(), imProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RecommendationsFactory> create(
      AppDataModule module,
      Provider<NotificationManager> nmProvider,
      Provider<NotificationStorage> nsProvider,
      Provider<NotificationCompat.Builder> bProvider,
      Provider<ImageFactory> imProvider) {
    // Arguments must match the constructor's order. Swapping two providers of different types
    // fails to compile.
    return new AppDataModule_ProvideRecommendationsFactory(module, nmProvider, nsProvider, bProvider, imProvider);
  }

  /**
   * Proxies {@link AppDataModule#provideRecommendations(
   * NotificationManager, NotificationStorage, NotificationCompat.Builder, ImageFactory)}.
   */
  public static RecommendationsFactory proxyProvideRecommendations(
      AppDataModule instance,
      NotificationManager nm,
      NotificationStorage ns,
      NotificationCompat.Builder b,
      ImageFactory im) {
    return instance.provideRecommendations(nm, ns, b, im);
  }
}
