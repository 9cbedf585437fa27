/*
 * Produces RadioMapper instances by passing an I18nMapper from its provider to the module's
 * provideRadioMapper. create builds the factory, and proxyProvideRadioMapper calls the module
 * directly without checking the result.
 */
package com.brimevo.divantv.dagger;

import com.brimevo.divantv.api.retrofit.mappers.I18nMapper;
import com.brimevo.divantv.api.retrofit.mappers.RadioMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MapperProvider_ProvideRadioMapperFactory implements Factory<RadioMapper> {
    private final MapperProvider module;
    private final Provider<I18nMapper> i18nMapperProvider;

    public MapperProvider_ProvideRadioMapperFactory(MapperProvider module, Provider<I18nMapper> i18nMapperProvider) {
        this.module = module;
        this.i18nMapperProvider = i18nMapperProvider;
    }

    public RadioMapper get() {
        // The I18nMapper is fetched anew on each get, and a null mapper from the module throws a
        // NullPointerException.
        return Preconditions.checkNotNull(this.module.provideRadioMapper(this.i18nMapperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<RadioMapper> create(MapperProvider module, Provider<I18nMapper> i18nMapperProvider) {
        return new MapperProvider_ProvideRadioMapperFactory(module, i18nMapperProvider);
    }

    public static RadioMapper proxyProvideRadioMapper(MapperProvider instance, I18nMapper i18nMapper) {
        return instance.provideRadioMapper(i18nMapper);
    }
}
