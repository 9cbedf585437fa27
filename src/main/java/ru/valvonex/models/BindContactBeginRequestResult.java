/*
 * Mapped model with no fields beyond the inherited copyIndex.
 */
package ru.valvonex.models;

public final class BindContactBeginRequestResult extends BaseValue {
}
