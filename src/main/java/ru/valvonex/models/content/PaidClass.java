/*
 * ALL carries every ContentPaidType, so hasPaidType on ALL is true for any non-null type and false
 * for null; the check is a linear identity scan over the array.
 */
package ru.valvonex.models.content;

/**
 * Set of paid types a request asks for.
 */
public enum PaidClass {
    ALL(ContentPaidType.values());

    public final ContentPaidType[] ContentPaidTypes;

    PaidClass(final ContentPaidType[] contentPaidTypes) {
        ContentPaidTypes = contentPaidTypes;
    }

    public boolean hasPaidType(final ContentPaidType paidType) {
        for (final ContentPaidType type : ContentPaidTypes) {
            if (type == paidType) {
                return true;
            }
        }
        return false;
    }
}
