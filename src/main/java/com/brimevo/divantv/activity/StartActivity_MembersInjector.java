/*
 * Fills StartActivity.rf from a Provider. injectMembers rejects a null activity and then assigns a
 * value from the provider, and the static injectRf does the same assignment without the null
 * check.
 */
package com.brimevo.divantv.activity;

import com.brimevo.divantv.recommendations.RecommendationsFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StartActivity_MembersInjector implements MembersInjector<StartActivity> {
  private final Provider<RecommendationsFactory> rfProvider;

  public StartActivity_MembersInjector(Provider<RecommendationsFactory> rfProvider) {
    this.rfProvider = rfProvider;
  }

  public static MembersInjector<StartActivity> create(Provider<RecommendationsFactory> rfProvider) {
    return new StartActivity_MembersInjector(rfProvider);
  }

  @Override
  public void injectMembers(StartActivity instance) {
    if (instance == null) {
      // A null target fails at once with NullPointerException.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // rf is package-private, so this class in the same package can assign it directly.
    instance.rf = rfProvider.get();
  }

  public static void injectRf(StartActivity instance, Provider<RecommendationsFactory> rfProvider) {
    instance.rf = rfProvider.get();
  }
}
