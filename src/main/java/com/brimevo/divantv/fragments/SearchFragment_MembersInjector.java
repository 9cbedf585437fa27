/*
 * Sets SearchFragment's rm field from a held RadioMapper provider. injectMembers does this for one
 * instance, and the static injectRm does the same with a provider passed in.
 */
package com.brimevo.divantv.fragments;

import com.brimevo.divantv.api.retrofit.mappers.RadioMapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchFragment_MembersInjector implements MembersInjector<SearchFragment> {
  private final Provider<RadioMapper> rmProvider;

  public SearchFragment_MembersInjector(Provider<RadioMapper> rmProvider) {  
    this.rmProvider = rmProvider;
  }

  public static MembersInjector<SearchFragment> create(Provider<RadioMapper> rmProvider) {  
      return new SearchFragment_MembersInjector(rmProvider);
  }

  @Override
  public void injectMembers(SearchFragment instance) {  
    // Rejects a null fragment with an exception before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get on each injection, so whether fragments share one mapper depends on the provider.
    instance.rm = rmProvider.get();
  }

  public static void injectRm(SearchFragment instance, Provider<RadioMapper> rmProvider) {
    instance.rm = rmProvider.get();
  }
}
