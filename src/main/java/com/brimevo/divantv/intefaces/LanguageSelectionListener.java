/*
 * Callback receiving the chosen language as a String.
 */
package com.brimevo.divantv.intefaces;

public interface LanguageSelectionListener {
    public void onLanguageSelected(String language);

}
