/*
 * Holds a width and height pair in public mutable int fields.
 */
package ru.valvonex.player.event;

public class SetSizeEvent {
    public int width;
    public int height;
}
