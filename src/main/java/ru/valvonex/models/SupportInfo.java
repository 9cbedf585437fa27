/*
 * Mapped model with nothing beyond the inherited copyIndex.
 */
package ru.valvonex.models;

public final class SupportInfo extends BaseValue {
}
