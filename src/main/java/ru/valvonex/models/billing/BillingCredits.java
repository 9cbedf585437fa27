/*
 * Declares BillingCredits, a final BaseValue subclass adding no fields of its own.
 */
package ru.valvonex.models.billing;

import ru.valvonex.models.BaseValue;

public final class BillingCredits extends BaseValue {
}
