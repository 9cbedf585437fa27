/*
 * Declares BillingBonusStatus, an enum with no constants, so only null fits it.
 */
package ru.valvonex.models.billing;

public enum BillingBonusStatus {
}
