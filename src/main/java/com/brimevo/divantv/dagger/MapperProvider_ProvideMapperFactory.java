/*
 * Produces the MovieMapper by calling MapperProvider.provideMapper on each get(), and turns a null
 * result into a NullPointerException. It has no provider inputs because that module method takes
 * no arguments.
 */
package com.brimevo.divantv.dagger;

import com.brimevo.divantv.api.retrofit.mappers.MovieMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MapperProvider_ProvideMapperFactory implements Factory<MovieMapper> {
  private final MapperProvider module;

  public MapperProvider_ProvideMapperFactory(MapperProvider module) {
    this.module = module;
  }

  @Override
  public MovieMapper get() {
    return Preconditions.checkNotNull(
        module.provideMapper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MovieMapper> create(MapperProvider module) {
    return new MapperProvider_ProvideMapperFactory(module);
  }

  /** Proxies {@link MapperProvider#provideMapper()}. */
  public static MovieMapper proxyProvideMapper(MapperProvider instance) {
    return instance.provideMapper();
  }
}
