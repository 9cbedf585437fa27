/*
 * Mapped model with no fields beyond copyIndex.
 */
package ru.valvonex.models;

public final class PaymentSystem extends BaseValue {
}
