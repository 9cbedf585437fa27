/*
 * Dagger member injector that fills MainActivity's package-visible dph field from a provider;
 * injectMembers rejects a null activity, while the static injectDph makes the same assignment
 * without that check.
 */
package com.brimevo.divantv.activity;

import com.brimevo.divantv.deeplink.DeepLinkHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<DeepLinkHandler> dphProvider;

  public MainActivity_MembersInjector(Provider<DeepLinkHandler> dphProvider) {  
    this.dphProvider = dphProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<DeepLinkHandler> dphProvider) {  
      return new MainActivity_MembersInjector(dphProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call takes a fresh get from the provider, whose scope decides whether the instance is
    // shared.
    instance.dph = dphProvider.get();
  }

  public static void injectDph(MainActivity instance, Provider<DeepLinkHandler> dphProvider) {  
    instance.dph = dphProvider.get();
  }
}
