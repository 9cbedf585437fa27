package ru.valvonex.tools.view.interfaces;

/**
 * Implemented by screens that can consume a back press; returns true when handled.
 */
public interface BackPressHandler {
    /*
    true if back press handled
     */
    boolean handleBackPressed();
}
