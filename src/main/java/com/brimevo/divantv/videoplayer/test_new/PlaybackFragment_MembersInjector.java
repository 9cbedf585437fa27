/*
 * Dagger members injector that fills the sitemap and plansMapper fields of a PlaybackFragment from
 * the two providers it holds. create wraps both providers in one injector, and injectMembers asks
 * each provider in turn, sitemap first, whenever a fragment is injected. The static injectSitemap
 * and injectPlansMapper set one field each from a provider passed in on that call, so they need no
 * injector instance.
 */
package com.brimevo.divantv.videoplayer.test_new;

import com.brimevo.divantv.api.retrofit.mappers.PlansMapper;
import com.brimevo.divantv.api.retrofit.model.Root;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets sitemap and plansMapper on a PlaybackFragment, taking a fresh value from each provider on
 * every injectMembers call.
 */
public final class PlaybackFragment_MembersInjector implements MembersInjector<PlaybackFragment> {
  private final Provider<Root> sitemapProvider;
  private final Provider<PlansMapper> plansMapperProvider;

  public PlaybackFragment_MembersInjector(Provider<Root> sitemapProvider, Provider<PlansMapper> plansMapperProvider) {
    this.sitemapProvider = sitemapProvider;
    this.plansMapperProvider = plansMapperProvider;
  }

  public static MembersInjector<PlaybackFragment> create(Provider<Root> sitemapProvider, Provider<PlansMapper> plansMapperProvider) {
    return new PlaybackFragment_MembersInjector(sitemapProvider, plansMapperProvider);
  }

  @Override
  public void injectMembers(PlaybackFragment instance) {
    // A null fragment is rejected before either provider is asked, so no provider value is fetched
    // for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.sitemap = sitemapProvider.get();
    instance.plansMapper = plansMapperProvider.get();
  }

  public static void injectSitemap(PlaybackFragment instance, Provider<Root> sitemapProvider) {
    instance.sitemap = sitemapProvider.get();
  }

  public static void injectPlansMapper(PlaybackFragment instance, Provider<PlansMapper> plansMapperProvider) {
    instance.plansMapper = plansMapperProvider.get();
  }
}
