/*
 * Dagger members injector for the recommendations job: it holds a provider and, through
 * injectMembers or the static injectRf, assigns the provider's RecommendationsFactory to the job's
 * rf field. Each call asks the provider again, so whether the job gets a shared or a new instance
 * depends on the provider's binding.
 */
package com.brimevo.divantv.recommendations;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpdateRecommendationsService_MembersInjector
    implements MembersInjector<UpdateRecommendationsService> {
  private final Provider<RecommendationsFactory> recommendationsFactoryProvider;

  public UpdateRecommendationsService_MembersInjector(
      Provider<RecommendationsFactory> recommendationsFactoryProvider) {
    this.recommendationsFactoryProvider = recommendationsFactoryProvider;
  }

  public static MembersInjector<UpdateRecommendationsService> create(
      Provider<RecommendationsFactory> recommendationsFactoryProvider) {
    return new UpdateRecommendationsService_MembersInjector(recommendationsFactoryProvider);
  }

  @Override
  public void injectMembers(UpdateRecommendationsService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.rf = recommendationsFactoryProvider.get();
  }

  /**
   * Unlike injectMembers, there is no null check here, so a null instance fails on the field
   * write.
   */
  public static void injectRf(UpdateRecommendationsService instance,
      Provider<RecommendationsFactory> recommendationsFactoryProvider) {
    instance.rf = recommendationsFactoryProvider.get();
  }
}
