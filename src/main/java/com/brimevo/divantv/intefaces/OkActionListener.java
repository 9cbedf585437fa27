/*
 * Single no-argument callback for an Ok button press.
 */
package com.brimevo.divantv.intefaces;

public interface OkActionListener {

    public void btnOkClick();

}
