/*
 * Supplies a name string for the current page through a single getter.
 */
package ru.valvonex.tools.view.interfaces;

public interface GrootInfoProvider {
    String getCurrentPageGrootName();
}
