/*
 * Dagger members injector that assigns the fragment's sitemap field from a Provider, taking a
 * fresh get() on each injection.
 */
package com.brimevo.divantv.fragments.dvr;

import com.brimevo.divantv.api.retrofit.model.Root;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DvrFragmentWithGrid_MembersInjector
  implements MembersInjector<DvrFragmentWithGrid> {
  private final Provider<Root> sitemapProvider;

  public DvrFragmentWithGrid_MembersInjector(Provider<Root> sitemapProvider) {
    this.sitemapProvider = sitemapProvider;
  }

  public static MembersInjector<DvrFragmentWithGrid> create(Provider<Root> sitemapProvider) {
    return new DvrFragmentWithGrid_MembersInjector(sitemapProvider);
  }

  @Override
  public void injectMembers(DvrFragmentWithGrid instance) {
    // Injecting into null fails at once with NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.sitemap = sitemapProvider.get();
  }

  /**
   * Same assignment as injectMembers, but without the null check.
   */
  public static void injectSitemap(DvrFragmentWithGrid instance,
      Provider<Root> sitemapProvider) {
    instance.sitemap = sitemapProvider.get();
  }
}
