/*
 * onClickNext and onClickDone also receive the caller's WaitDialog; onClickOK takes no arguments.
 */
package com.brimevo.divantv.intefaces;

import com.brimevo.divantv.etc.WaitDialog;

public interface RestorePassClickListener {
    void onClickNext(String mail, WaitDialog waitDialog);

    void onClickDone(String mail, String pass, WaitDialog waitDialog);

    void onClickOK();
}
