/*
 * Supplies PlanPriceMapper instances to the dependency graph by taking a Context and a
 * StrToNumberMapper from their providers and passing both to the module's providePlanPrice method.
 * The static create method builds the factory from the module and the two providers.
 * proxyProvidePlanPrice calls the module method directly and skips the null check that get
 * applies.
 */
package com.brimevo.divantv.dagger;

import android.content.Context;

import com.brimevo.divantv.api.retrofit.mappers.PlanPriceMapper;
import com.brimevo.divantv.api.retrofit.mappers.StrToNumberMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MapperProvider_ProvidePlanPriceFactory implements Factory<PlanPriceMapper> {
    private final MapperProvider module;
    private final Provider<Context> cProvider;
    private final Provider<StrToNumberMapper> strToNumberMapperProvider;

    public MapperProvider_ProvidePlanPriceFactory(MapperProvider module, Provider<Context> cProvider, Provider<StrToNumberMapper> strToNumberMapperProvider) {
        this.module = module;
        this.cProvider = cProvider;
        this.strToNumberMapperProvider = strToNumberMapperProvider;
    }

    public PlanPriceMapper get() {
        // Both providers are read on every call and nothing is cached here, so each get returns
        // whatever the module builds then; a null result makes checkNotNull throw a
        // NullPointerException with this message.
        return Preconditions.checkNotNull(this.module.providePlanPrice(this.cProvider.get(), this.strToNumberMapperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PlanPriceMapper> create(MapperProvider module, Provider<Context> cProvider, Provider<StrToNumberMapper> strToNumberMapperProvider) {
        return new MapperProvider_ProvidePlanPriceFactory(module, cProvider, strToNumberMapperProvider);
    }

    public static PlanPriceMapper proxyProvidePlanPrice(MapperProvider instance, Context c, StrToNumberMapper strToNumberMapper) {
        return instance.providePlanPrice(c, strToNumberMapper);
    }
}
