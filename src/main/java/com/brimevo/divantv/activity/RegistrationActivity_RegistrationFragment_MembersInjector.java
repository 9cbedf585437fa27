/*
 * Dagger members injector that sets the gso field of RegistrationActivity.RegistrationFragment
 * from its provider. injectMembers throws NullPointerException for a null instance and otherwise
 * calls get on the provider each time. The static injectGso sets the same field from any provider
 * passed in, and create just wraps a provider in a new injector.
 */
package com.brimevo.divantv.activity;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegistrationActivity_RegistrationFragment_MembersInjector
    implements MembersInjector<RegistrationActivity.RegistrationFragment> {
  private final Provider<GoogleSignInOptions> gsoProvider;

  public RegistrationActivity_RegistrationFragment_MembersInjector(
      Provider<GoogleSignInOptions> gsoProvider) {
    this.gsoProvider = gsoProvider;
  }

  public static MembersInjector<RegistrationActivity.RegistrationFragment> create(
      Provider<GoogleSignInOptions> gsoProvider) {
    return new RegistrationActivity_RegistrationFragment_MembersInjector(gsoProvider);
  }

  @Override
  public void injectMembers(RegistrationActivity.RegistrationFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.gso = gsoProvider.get();
  }

  public static void injectGso(
      RegistrationActivity.RegistrationFragment instance, Provider<GoogleSignInOptions> gsoProvider) {
    instance.gso = gsoProvider.get();
  }
}
