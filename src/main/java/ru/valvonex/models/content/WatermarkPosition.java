/*
 * Declares WatermarkPosition, an enum with no constants, so only null fits it.
 */
package ru.valvonex.models.content;

public enum WatermarkPosition {
}
