/*
 * Produces the DeepLinkRadioIdHandler by taking the current RadioMapper from its provider and
 * passing it to MapperProvider.provideDeepLinkRadioIdHandler. Fetching that RadioMapper may in
 * turn build the I18nMapper it depends on. A null from the module becomes a NullPointerException
 * with a fixed message, and reuse of one handler comes from the injector's DoubleCheck wrapper.
 */
package com.brimevo.divantv.dagger;

import com.brimevo.divantv.api.retrofit.mappers.RadioMapper;
import com.brimevo.divantv.deeplink.DeepLinkRadioIdHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MapperProvider_ProvideDeepLinkRadioIdHandlerFactory
    implements Factory<DeepLinkRadioIdHandler> {
  private final MapperProvider module;

  private final Provider<RadioMapper> radioMapperProvider;

  public MapperProvider_ProvideDeepLinkRadioIdHandlerFactory(
      MapperProvider module, Provider<RadioMapper> radioMapperProvider) {
    this.module = module;
    this.radioMapperProvider = radioMapperProvider;
  }

  @Override
  public DeepLinkRadioIdHandler get() {
    return Preconditions.checkNotNull(
        module.provideDeepLinkRadioIdHandler(radioMapperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Used by initialize. It stores the references only, so RadioMapper is not requested until
   * get().
   */
  public static Factory<DeepLinkRadioIdHandler> create(
      MapperProvider module, Provider<RadioMapper> radioMapperProvider) {
    return new MapperProvider_ProvideDeepLinkRadioIdHandlerFactory(module, radioMapperProvider);
  }

  /** Proxies {@link MapperProvider#provideDeepLinkRadioIdHandler(RadioMapper)}. */
  public static DeepLinkRadioIdHandler proxyProvideDeepLinkRadioIdHandler(
      MapperProvider instance, RadioMapper radioMapper) {
    return instance.provideDeepLinkRadioIdHandler(radioMapper);
  }
}
