/*
 * Dagger members injector that fills RecommendationActivity's rf and movieMapper fields from the
 * two providers. injectMembers rejects a null instance and calls get on each provider every time
 * it runs. The static helpers each set one field from the provider they are given.
 */
package com.brimevo.divantv.activity;

import com.brimevo.divantv.api.retrofit.mappers.MovieMapper;
import com.brimevo.divantv.recommendations.RecommendationsFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecommendationActivity_MembersInjector implements MembersInjector<RecommendationActivity> {
  private final Provider<RecommendationsFactory> rfProvider;

  private final Provider<MovieMapper> movieMapperProvider;

  public RecommendationActivity_MembersInjector(
      Provider<RecommendationsFactory> rfProvider, Provider<MovieMapper> movieMapperProvider) {
    this.rfProvider = rfProvider;
    this.movieMapperProvider = movieMapperProvider;
  }

  public static MembersInjector<RecommendationActivity> create(
      Provider<RecommendationsFactory> rfProvider, Provider<MovieMapper> movieMapperProvider) {
    return new RecommendationActivity_MembersInjector(rfProvider, movieMapperProvider);
  }

  @Override
  public void injectMembers(RecommendationActivity instance) {
    if (instance == null) {
      // The null check runs first, so neither field is touched when there is no instance.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.rf = rfProvider.get();
    instance.movieMapper = movieMapperProvider.get();
  }

  public static void injectRf(
      RecommendationActivity instance, Provider<RecommendationsFactory> rfProvider) {
    instance.rf = rfProvider.get();
  }

  public static void injectMovieMapper(
      RecommendationActivity instance, Provider<MovieMapper> movieMapperProvider) {
    instance.movieMapper = movieMapperProvider.get();
  }
}
