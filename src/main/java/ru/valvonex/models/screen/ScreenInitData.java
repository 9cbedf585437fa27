/*
 * An empty base type with no fields or methods; subclasses add the data a screen starts with.
 */
package ru.valvonex.models.screen;

public class ScreenInitData {
}
