/*
 * Dagger members injector for VideoDetailsFragment: it keeps one provider for Root and one for
 * PlansMapper. injectMembers takes a value from each provider and assigns it to the fragment's
 * sitemap and plansMapper fields. The static helpers each set just one field from the provider
 * they are given.
 */
package com.brimevo.divantv.fragments.movies;

import com.brimevo.divantv.api.retrofit.mappers.PlansMapper;
import com.brimevo.divantv.api.retrofit.model.Root;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoDetailsFragment_MembersInjector implements MembersInjector<VideoDetailsFragment> {
  private final Provider<Root> sitemapProvider;
  private final Provider<PlansMapper> plansMapperProvider;

  public VideoDetailsFragment_MembersInjector(Provider<Root> sitemapProvider, Provider<PlansMapper> plansMapperProvider) {
    this.sitemapProvider = sitemapProvider;
    this.plansMapperProvider = plansMapperProvider;
  }

  public static MembersInjector<VideoDetailsFragment> create(Provider<Root> sitemapProvider, Provider<PlansMapper> plansMapperProvider) {
    return new VideoDetailsFragment_MembersInjector(sitemapProvider, plansMapperProvider);
  }

  @Override
  public void injectMembers(VideoDetailsFragment instance) {
    // A null instance is rejected before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.sitemap = sitemapProvider.get();
    instance.plansMapper = plansMapperProvider.get();
  }

  public static void injectSitemap(VideoDetailsFragment instance, Provider<Root> sitemapProvider) {
    instance.sitemap = sitemapProvider.get();
  }

  public static void injectPlansMapper(VideoDetailsFragment instance, Provider<PlansMapper> plansMapperProvider) {
    instance.plansMapper = plansMapperProvider.get();
  }
}
