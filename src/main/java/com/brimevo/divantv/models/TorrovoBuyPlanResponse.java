/*
 * Read-only holder with getters only, so its fields are set by field-level parsing. The nested Arr
 * carries the amount, currency and description of the charge, next to the order number and the two
 * return addresses.
 */
package com.brimevo.divantv.models;

/**
 * Order data for a card payment: the sum to charge, the order id and the addresses the payment
 * page returns to on success and on error.
 */
public class TorrovoBuyPlanResponse {

    private Arr arr;
    private long order;
    private String url;
    private String error_url;

    public Arr getArr() {
        return arr;
    }

    public long getOrder() {
        return order;
    }

    public String getUrl() {
        return url;
    }

    public String getError_url() {
        return error_url;
    }

    /**
     * All three values are read as they arrived; the amount is a float, not a double as in
     * PlanPrice.
     */
    public static class Arr {
        private float amount;
        private String currency;
        private String description;

        public float getAmount() {
            return amount;
        }

        public String getCurrency() {
            return currency;
        }

        public String getDescription() {
            return description;
        }
    }
}
