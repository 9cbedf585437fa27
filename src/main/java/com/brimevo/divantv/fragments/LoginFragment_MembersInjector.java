/*
 * Dagger members injector that fills LoginFragment's credentials and gso fields from two
 * providers. injectMembers sets both fields at once, while injectC and injectGso each set one.
 */
package com.brimevo.divantv.fragments;

import com.brimevo.divantv.intefaces.Credentials;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  private final Provider<Credentials> cProvider;

  private final Provider<GoogleSignInOptions> gsoProvider;

  public LoginFragment_MembersInjector(
      Provider<Credentials> cProvider, Provider<GoogleSignInOptions> gsoProvider) {
    this.cProvider = cProvider;
    this.gsoProvider = gsoProvider;
  }

  public static MembersInjector<LoginFragment> create(
      Provider<Credentials> cProvider, Provider<GoogleSignInOptions> gsoProvider) {
    return new LoginFragment_MembersInjector(cProvider, gsoProvider);
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    // A null target is refused before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call gets fresh values from the providers; whether they are shared depends on the
    // bindings' scope.
    instance.credentials = cProvider.get();
    instance.gso = gsoProvider.get();
  }

  public static void injectC(LoginFragment instance, Provider<Credentials> cProvider) {
    instance.credentials = cProvider.get();
  }

  public static void injectGso(LoginFragment instance, Provider<GoogleSignInOptions> gsoProvider) {
    instance.gso = gsoProvider.get();
  }
}
