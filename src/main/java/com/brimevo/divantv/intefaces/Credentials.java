/*
 * invoke takes a LoginFragment and returns Credentials, so calls like invoke(f).getUsername()
 * chain; getMyResult is a boxed Boolean, so it can be null.
 */
package com.brimevo.divantv.intefaces;

import com.brimevo.divantv.fragments.LoginFragment;

public interface Credentials {

    Credentials invoke(LoginFragment params);

    String getUsername();

    String getPass();

    Boolean getMyResult();

}
