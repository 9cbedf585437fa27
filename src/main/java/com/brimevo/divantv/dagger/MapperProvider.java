/*
 * Declares how the mapper objects and deep link handlers are built. Each method's parameters are
 * filled by the injector from other providers, so for example PlansMapper is built from
 * PlanPriceMapper and I18nMapper. Selma builds the MovieMapper, RadioMapper and PlansMapper
 * implementations, and withCustom registers the given objects as custom mappers that
 * implementation may call. The language and currency settings are read through Context only when
 * I18nMapper and PlanPriceMapper are first created. In the injector these objects are wrapped in
 * DoubleCheck, so a later settings change does not reach the existing instances.
 */
package com.brimevo.divantv.dagger;

import android.content.Context;

import com.brimevo.divantv.api.retrofit.mappers.I18nMapper;
import com.brimevo.divantv.api.retrofit.mappers.MovieMapper;
import com.brimevo.divantv.api.retrofit.mappers.PlanPriceMapper;
import com.brimevo.divantv.api.retrofit.mappers.PlansMapper;
import com.brimevo.divantv.api.retrofit.mappers.RadioMapper;
import com.brimevo.divantv.api.retrofit.mappers.StrToNumberMapper;
import com.brimevo.divantv.deeplink.DeepLinkHandler;
import com.brimevo.divantv.deeplink.DeepLinkMovieIdHandler;
import com.brimevo.divantv.deeplink.DeepLinkRadioIdHandler;
import com.brimevo.divantv.etc.Setting;

import dagger.Provides;

import fr.xebia.extras.selma.Selma;

import javax.inject.Singleton;

/**
 * Class provides injections for mappers
 */
@dagger.Module
public class MapperProvider {
    @Provides
    @Singleton
    MovieMapper provideMapper() {
        // Needs no custom mappers, unlike RadioMapper and PlansMapper.
        return Selma.builder(MovieMapper.class).build();
    }

    @Provides
    @Singleton
    RadioMapper provideRadioMapper(I18nMapper i18nMapper) {
        // The I18nMapper is registered as a custom mapper so radio mapping can apply the selected
        // language.
        return Selma.builder(RadioMapper.class).withCustom(i18nMapper).build();
    }

    @Provides @Singleton
    I18nMapper provideInternationalizationMapper(Context context) {
        // The stored language is upper-cased before use. For example, a stored value of en becomes
        // EN when passed to I18nMapper.
        String language = Setting.getLanguage(context).toUpperCase();
        return new I18nMapper(language);
    }

    @Provides @Singleton
    StrToNumberMapper provideStrToNumber() {
        return new StrToNumberMapper();
    }

    @Provides @Singleton
    PlanPriceMapper providePlanPrice(Context context, StrToNumberMapper strToNumberMapper) {
        // The currency is read once, here. PlanPriceMapper also gets StrToNumberMapper to turn
        // price strings into numbers.
        return new PlanPriceMapper(Setting.getCurrency(context), strToNumberMapper);
    }

    @Provides @Singleton
    PlansMapper providePlansMapper(PlanPriceMapper planPriceMapper, I18nMapper i18nMapper) {
        // Both the language mapper and the price mapper are registered, so plan mapping can
        // localise text and convert prices.
        return Selma.builder(PlansMapper.class).withCustom(i18nMapper, planPriceMapper).build();
    }

    @Provides
    @Singleton
    DeepLinkRadioIdHandler provideDeepLinkRadioIdHandler(RadioMapper radioMapper) {
        return new DeepLinkRadioIdHandler(radioMapper);
    }

    @Provides
    @Singleton
    DeepLinkMovieIdHandler provideDeepLinkMovieIdHandler(MovieMapper movieMapper) {
        return new DeepLinkMovieIdHandler(movieMapper);
    }

    @Provides
    @Singleton
    DeepLinkHandler provideDeepLink(DeepLinkRadioIdHandler radioIdHandler,
                                    DeepLinkMovieIdHandler movieIdHandler) {
        // Combines the radio and movie id handlers into the one handler that MainActivity
        // receives.
        return new DeepLinkHandler(radioIdHandler, movieIdHandler);
    }
}
