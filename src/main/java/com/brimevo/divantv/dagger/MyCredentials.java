/*
 * Gives fixed login details taken from build configuration values; invoke ignores the fragment and
 * returns the same object, and getMyResult always reports false.
 */
package com.brimevo.divantv.dagger;

import com.brimevo.divantv.BuildConfig;
import com.brimevo.divantv.fragments.LoginFragment;
import com.brimevo.divantv.intefaces.Credentials;

class MyCredentials implements Credentials {
    @Override
    public Credentials invoke(LoginFragment fragment) {
        return this;
    }

    @Override
    public Boolean getMyResult() {
        return false;
    }

    @Override
    public String getUsername() {
        return BuildConfig.LOGIN_NAME;
    }

    @Override
    public String getPass() {
        return BuildConfig.LOGIN_PASS;
    }
}
