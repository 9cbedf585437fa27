/*
 * Mapped model carrying only the inherited copyIndex field.
 */
package ru.valvonex.models;

public final class ContentRatingData extends BaseValue {
}
