/*
 * Produces a DeepLinkHandler for the injector by asking the two handler providers for their
 * current instances and passing them to MapperProvider.provideDeepLink. get() calls the module
 * method every time, so reusing one handler depends on the DoubleCheck wrapper the injector puts
 * around this factory. A null result from the module is turned into a NullPointerException with a
 * fixed message, so a missing handler fails at this point.
 */
package com.brimevo.divantv.dagger;

import com.brimevo.divantv.deeplink.DeepLinkHandler;
import com.brimevo.divantv.deeplink.DeepLinkMovieIdHandler;
import com.brimevo.divantv.deeplink.DeepLinkRadioIdHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MapperProvider_ProvideDeepLinkFactory
    implements Factory<DeepLinkHandler> {
  private final MapperProvider module;

  private final Provider<DeepLinkRadioIdHandler> radioIdHandlerProvider;

  private final Provider<DeepLinkMovieIdHandler> movieIdHandlerProvider;

  public MapperProvider_ProvideDeepLinkFactory(
      MapperProvider module,
      Provider<DeepLinkRadioIdHandler> radioIdHandlerProvider,
      Provider<DeepLinkMovieIdHandler> movieIdHandlerProvider) {
    this.module = module;
    this.radioIdHandlerProvider = radioIdHandlerProvider;
    this.movieIdHandlerProvider = movieIdHandlerProvider;
  }

  @Override
  public DeepLinkHandler get() {
    // The radio handler is fetched before the movie handler, matching the order of the module
    // method's parameters.
    return Preconditions.checkNotNull(
        module.provideDeepLink(radioIdHandlerProvider.get(), movieIdHandlerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creation point used by the injector's initialize. It stores the providers without
   * calling them, so nothing is built until get().
   */
  public static Factory<DeepLinkHandler> create(
      MapperProvider module,
      Provider<DeepLinkRadioIdHandler> radioIdHandlerProvider,
      Provider<DeepLinkMovieIdHandler> movieIdHandlerProvider) {
    return new MapperProvider_ProvideDeepLinkFactory(module, radioIdHandlerProvider, movieIdHandlerProvider);
  }

  /** Proxies {@link MapperProvider#provideDeepLink(DeepLinkRadioIdHandler, DeepLinkMovieIdHandler)}. */
  public static DeepLinkHandler proxyProvideDeepLink(
      MapperProvider instance,
      DeepLinkRadioIdHandler radioIdHandler,
      DeepLinkMovieIdHandler movieIdHandler) {
    return instance.provideDeepLink(radioIdHandler, movieIdHandler);
  }
}
