/*
 * Paired callbacks: each setting has an open click and, for three of the four, an Ok confirm
 * click.
 */
package com.brimevo.divantv.intefaces;

public interface SettingsClickListener {
    void onClickMobilePhone();

    void onClickParent();

    void onClickParentOk();

    void onClickPassword();

    void onClickPassOk();

    void onClickQuality();

    void onClickQualityOk();
}
