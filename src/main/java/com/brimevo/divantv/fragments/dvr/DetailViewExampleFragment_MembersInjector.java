/*
 * Dagger members injector that copies a PlansMapper from the given provider into the fragment's
 * plansMapper field.
 */
package com.brimevo.divantv.fragments.dvr;

import com.brimevo.divantv.api.retrofit.mappers.PlansMapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DetailViewExampleFragment_MembersInjector
    implements MembersInjector<DetailViewExampleFragment> {
  /**
   * Asked for a mapper on every injection.
   */
  private final Provider<PlansMapper> plansMapperProvider;

  public DetailViewExampleFragment_MembersInjector(Provider<PlansMapper> plansMapperProvider) {
    this.plansMapperProvider = plansMapperProvider;
  }

  public static MembersInjector<DetailViewExampleFragment> create(
      Provider<PlansMapper> plansMapperProvider) {
    return new DetailViewExampleFragment_MembersInjector(plansMapperProvider);
  }

  @Override
  public void injectMembers(DetailViewExampleFragment instance) {
    // A null fragment is rejected before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.plansMapper = plansMapperProvider.get();
  }

  /**
   * Static form that sets only the mapper field, with no null check on the instance.
   */
  public static void injectPlansMapper(
      DetailViewExampleFragment instance, Provider<PlansMapper> plansMapperProvider) {
    instance.plansMapper = plansMapperProvider.get();
  }
}
