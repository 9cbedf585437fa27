/*
 * Three no-argument callbacks, one for each choice: register, login or free.
 */
package com.brimevo.divantv.intefaces;

public interface EnterFragmentClickListener {
    void onClickRegister();

    void onClickLogin();

    void onClickFree();
}
