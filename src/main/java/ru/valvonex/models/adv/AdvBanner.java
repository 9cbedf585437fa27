/*
 * Declares AdvBanner, a final class with no fields or methods.
 */
package ru.valvonex.models.adv;

public final class AdvBanner {
}
