/*
 * Fills DeepLinkHandler's injectable fields rm and dph from providers after the object exists,
 * overwriting whatever the constructor stored in them. injectMembers rejects a null target and
 * then sets both fields, while the static injectDph and injectRm each set one field on their own.
 * Each provider is asked once for each injection.
 */
package com.brimevo.divantv.deeplink;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeepLinkHandler_MembersInjector implements MembersInjector<DeepLinkHandler> {
    private final Provider<DeepLinkRadioIdHandler> dphProvider;
    private final Provider<RegexMatcher> rmProvider;

    public DeepLinkHandler_MembersInjector(Provider<DeepLinkRadioIdHandler> dphProvider, Provider<RegexMatcher> rmProvider) {
        this.dphProvider = dphProvider;
        this.rmProvider = rmProvider;
    }

    public static MembersInjector<DeepLinkHandler> create(Provider<DeepLinkRadioIdHandler> dphProvider, Provider<RegexMatcher> rmProvider) {
        return new DeepLinkHandler_MembersInjector(dphProvider, rmProvider);
    }

    public void injectMembers(DeepLinkHandler instance) {
        if (instance == null) {
            // Fails fast with a clear message instead of hitting a NullPointerException later,
            // part way through assigning the fields.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.dph = this.dphProvider.get();
        instance.rm = this.rmProvider.get();
    }

    public static void injectDph(DeepLinkHandler deepLinkHandler, Provider<DeepLinkRadioIdHandler> dphProvider) {
        deepLinkHandler.dph = dphProvider.get();
    }

    public static void injectRm(DeepLinkHandler deepLinkHandler, Provider<RegexMatcher> rmProvider) {
        deepLinkHandler.rm = rmProvider.get();
    }
}
