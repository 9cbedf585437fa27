/*
 * Describes one pricing period: a day count as text, current and old prices as string-to-string
 * maps, and a free comment, each with a setter and getter.
 */
package com.brimevo.divantv.api.retrofit.model;

import java.util.Map;

public class PricePeriod {

    private String days;
    /**
     * The maps are stored and returned as given, so either may be null, and looking up an absent
     * key yields null.
     */
    private Map<String, String> price;
    private Map<String, String> oldPrice;
    private String comment;

    public void setDays(String days) {
        this.days = days;
    }

    public void setPrice(Map<String, String> price) {
        this.price = price;
    }

    public void setOldPrice(Map<String, String> oldPrice) {
        this.oldPrice = oldPrice;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDays() {
        return days;
    }

    public Map<String, String> getPrice() {
        return price;
    }

    public Map<String, String> getOldPrice() {
        return oldPrice;
    }

    public String getComment() {
        return comment;
    }

}
