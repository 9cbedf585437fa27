/*
 * onClickRegister passes the entered mail and password; onClickOK takes no arguments.
 */
package com.brimevo.divantv.intefaces;

public interface RegisterClickListener {
    void onClickRegister(String mail, String pass);

    void onClickOK();
}
