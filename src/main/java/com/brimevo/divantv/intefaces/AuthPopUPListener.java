/*
 * Two no-argument callbacks, one for each button of a yes/no prompt.
 */
package com.brimevo.divantv.intefaces;

public interface AuthPopUPListener {

    public void btnYesClick();

    public void btnNoClick();

}
