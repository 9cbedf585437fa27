/*
 * Dagger member injector that fills RadioPlayerWithExoFragment.siteData from a Provider<Root>.
 * injectMembers rejects a null fragment with NullPointerException.
 */
package com.brimevo.divantv.fragments.radio;

import com.brimevo.divantv.api.retrofit.model.Root;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RadioPlayerWithExoFragment_MembersInjector implements MembersInjector<RadioPlayerWithExoFragment> {
  private final Provider<Root> siteDataProvider;

  public RadioPlayerWithExoFragment_MembersInjector(Provider<Root> siteDataProvider) {
    this.siteDataProvider = siteDataProvider;
  }

  public static MembersInjector<RadioPlayerWithExoFragment> create(Provider<Root> siteDataProvider) {
    return new RadioPlayerWithExoFragment_MembersInjector(siteDataProvider);
  }

  @Override
  public void injectMembers(RadioPlayerWithExoFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.siteData = siteDataProvider.get();
  }

  /**
   * Static variant that assigns siteData directly, without the null check, calling get on the
   * provider each time.
   */
  public static void injectSiteData(RadioPlayerWithExoFragment instance, Provider<Root> siteDataProvider) {
    instance.siteData = siteDataProvider.get();
  }
}
