/*
 * Produces the I18nMapper by fetching a Context from its provider and passing it to
 * MapperProvider.provideInternationalizationMapper, which reads the language setting through it.
 * Each get() repeats that call. In the injector this factory is wrapped in DoubleCheck, so the
 * setting is read only once per injector. A null result is turned into a NullPointerException.
 */
package com.brimevo.divantv.dagger;

import android.content.Context;

import com.brimevo.divantv.api.retrofit.mappers.I18nMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MapperProvider_ProvideInternationalizationMapperFactory
    implements Factory<I18nMapper> {
  private final MapperProvider module;

  private final Provider<Context> contextProvider;

  public MapperProvider_ProvideInternationalizationMapperFactory(
      MapperProvider module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public I18nMapper get() {
    return Preconditions.checkNotNull(
        module.provideInternationalizationMapper(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<I18nMapper> create(
      MapperProvider module, Provider<Context> contextProvider) {
    return new MapperProvider_ProvideInternationalizationMapperFactory(module, contextProvider);
  }

  /** Proxies {@link MapperProvider#provideInternationalizationMapper(Context)}. */
  public static I18nMapper proxyProvideInternationalizationMapper(
      MapperProvider instance, Context context) {
    return instance.provideInternationalizationMapper(context);
  }
}
