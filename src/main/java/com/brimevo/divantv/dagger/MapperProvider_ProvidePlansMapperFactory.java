/*
 * Builds PlansMapper objects for injection: get pulls a PlanPriceMapper and an I18nMapper from
 * their providers and hands them to the module's providePlansMapper. Dependencies are resolved at
 * call time rather than when the factory is made, so the providers only need to be ready by the
 * first get. The static create and proxy methods let the graph build this factory or call the
 * module without it.
 */
package com.brimevo.divantv.dagger;

import com.brimevo.divantv.api.retrofit.mappers.I18nMapper;
import com.brimevo.divantv.api.retrofit.mappers.PlanPriceMapper;
import com.brimevo.divantv.api.retrofit.mappers.PlansMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MapperProvider_ProvidePlansMapperFactory implements Factory<PlansMapper> {
    private final MapperProvider module;
    private final Provider<PlanPriceMapper> ppmProvider;
    private final Provider<I18nMapper> i18nProvider;

    public MapperProvider_ProvidePlansMapperFactory(MapperProvider module, Provider<PlanPriceMapper> ppmProvider, Provider<I18nMapper> i18nProvider) {
        this.module = module;
        this.ppmProvider = ppmProvider;
        this.i18nProvider = i18nProvider;
    }

    public PlansMapper get() {
        // A null from the module ends in a NullPointerException carrying this message instead of
        // reaching the caller; each call asks both providers again.
        return Preconditions.checkNotNull(this.module.providePlansMapper(this.ppmProvider.get(), this.i18nProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PlansMapper> create(MapperProvider module, Provider<PlanPriceMapper> ppmProvider, Provider<I18nMapper> i18nProvider) {
        return new MapperProvider_ProvidePlansMapperFactory(module, ppmProvider, i18nProvider);
    }

    public static PlansMapper proxyProvidePlansMapper(MapperProvider instance, PlanPriceMapper ppm, I18nMapper i18nMapper) {
        return instance.providePlansMapper(ppm, i18nMapper);
    }
}
