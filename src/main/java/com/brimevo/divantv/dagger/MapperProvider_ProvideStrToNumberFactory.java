/*
 * Supplies StrToNumberMapper instances straight from the module's provideStrToNumber, which takes
 * no dependencies, so this factory only needs the module itself.
 */
package com.brimevo.divantv.dagger;

import com.brimevo.divantv.api.retrofit.mappers.StrToNumberMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MapperProvider_ProvideStrToNumberFactory implements Factory<StrToNumberMapper> {
    private final MapperProvider module;

    public MapperProvider_ProvideStrToNumberFactory(MapperProvider module) {
        this.module = module;
    }

    public StrToNumberMapper get() {
        // Null is rejected with a NullPointerException; the proxy method below returns the
        // module's value unchecked.
        return Preconditions.checkNotNull(this.module.provideStrToNumber(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<StrToNumberMapper> create(MapperProvider module) {
        return new MapperProvider_ProvideStrToNumberFactory(module);
    }

    public static StrToNumberMapper proxyProvideStrToNumber(MapperProvider instance) {
        return instance.provideStrToNumber();
    }
}
