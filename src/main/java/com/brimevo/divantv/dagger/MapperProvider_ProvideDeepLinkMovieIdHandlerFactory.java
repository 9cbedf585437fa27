/*
 * Produces the DeepLinkMovieIdHandler by taking the current MovieMapper from its provider and
 * passing it to MapperProvider.provideDeepLinkMovieIdHandler. Each get() calls the module again;
 * single-instance reuse comes from the DoubleCheck wrapper in the injector. A null from the module
 * becomes a NullPointerException carrying the fixed message.
 */
package com.brimevo.divantv.dagger;

import com.brimevo.divantv.api.retrofit.mappers.MovieMapper;
import com.brimevo.divantv.deeplink.DeepLinkMovieIdHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MapperProvider_ProvideDeepLinkMovieIdHandlerFactory
    implements Factory<DeepLinkMovieIdHandler> {
  private final MapperProvider module;

  private final Provider<MovieMapper> movieMapperProvider;

  public MapperProvider_ProvideDeepLinkMovieIdHandlerFactory(
      MapperProvider module, Provider<MovieMapper> movieMapperProvider) {
    this.module = module;
    this.movieMapperProvider = movieMapperProvider;
  }

  @Override
  public DeepLinkMovieIdHandler get() {
    return Preconditions.checkNotNull(
        module.provideDeepLinkMovieIdHandler(movieMapperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Used by initialize. It only stores the module and provider, so no mapper is built here.
   */
  public static Factory<DeepLinkMovieIdHandler> create(
      MapperProvider module, Provider<MovieMapper> movieMapperProvider) {
    return new MapperProvider_ProvideDeepLinkMovieIdHandlerFactory(module, movieMapperProvider);
  }

  /** Proxies {@link MapperProvider#provideDeepLinkMovieIdHandler(MovieMapper)}. */
  public static DeepLinkMovieIdHandler proxyProvideDeepLinkMovieIdHandler(
      MapperProvider instance, MovieMapper movieMapper) {
    return instance.provideDeepLinkMovieIdHandler(movieMapper);
  }
}
