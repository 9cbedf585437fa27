/*
 * Sets MoviesFragment's sitemap field from a Provider of Root, taking one value from get() on each
 * call.
 */
package com.brimevo.divantv.fragments.movies;

import com.brimevo.divantv.api.retrofit.model.Root;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MoviesFragment_MembersInjector implements MembersInjector<MoviesFragment> {
  private final Provider<Root> sitemapProvider;

  public MoviesFragment_MembersInjector(Provider<Root> sitemapProvider) {
    this.sitemapProvider = sitemapProvider;
  }

  public static MembersInjector<MoviesFragment> create(Provider<Root> sitemapProvider) {
    return new MoviesFragment_MembersInjector(sitemapProvider);
  }

  @Override
  public void injectMembers(MoviesFragment instance) {
    // Rejects a null fragment with NullPointerException; injectSitemap makes the same assignment
    // without this check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.sitemap = sitemapProvider.get();
  }

  public static void injectSitemap(MoviesFragment instance, Provider<Root> sitemapProvider) {
    instance.sitemap = sitemapProvider.get();
  }
}
