/*
 * Mapped model carrying only the inherited copyIndex.
 */
package ru.valvonex.models;

public final class PhoneCode extends BaseValue {
}
