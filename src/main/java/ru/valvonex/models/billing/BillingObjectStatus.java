/*
 * Two-state billing result where isSuccessful is true only for OK.
 */
package ru.valvonex.models.billing;

/**
 * Status of a billing object (purchase, payment).
 */
public enum BillingObjectStatus {
    OK,
    FAIL;

    public boolean isSuccessful() {
        return this == OK;
    }
}
