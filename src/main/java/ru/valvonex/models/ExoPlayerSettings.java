/*
 * Mapped model with no fields of its own beyond copyIndex.
 */
package ru.valvonex.models;

public final class ExoPlayerSettings extends BaseValue {
}
