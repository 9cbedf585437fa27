/*
 * Callback through which a connection problem is reported, with one boolean flag.
 */
package ru.valvonex.tools.view.interfaces;

public interface ConnectionProblemHandler {
    void handleConnectionProblem(boolean fullImmutable);
}
