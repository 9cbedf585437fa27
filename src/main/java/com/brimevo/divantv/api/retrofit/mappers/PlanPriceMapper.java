/*
 * Builds a PlanPrice from a PricePeriod whose price maps are keyed by strings. The "UNIT" entry
 * gives units, and the entry under the configured currency gives price and old price. Values are
 * parsed by the StrToNumberMapper supplied at construction.
 */
package com.brimevo.divantv.api.retrofit.mappers;

import com.brimevo.divantv.api.retrofit.model.PricePeriod;
import com.brimevo.divantv.models.PlanPrice;

public class PlanPriceMapper {
    private String currency;
    private StrToNumberMapper strToNumber;

    public PlanPriceMapper() {

    }

    public PlanPriceMapper(String currency, StrToNumberMapper strToNumber) {
        this.currency = currency;
        this.strToNumber = strToNumber;
    }

    public PlanPrice toPlanPrice(PricePeriod pp) {
        PlanPrice planPrice = new PlanPrice();
        if (pp.getPrice() != null) {
            // Example: with currency "USD", a price of {"UNIT":"1","USD":"4.99"} and days "30"
            // give units 1.0, price 4.99 and period 30; a missing entry parses as 0.0. pp itself
            // must be non-null.
            planPrice.setUnits(strToNumber.toDouble(pp.getPrice().get("UNIT")));
            planPrice.setPrice(strToNumber.toDouble(pp.getPrice().get(currency)));
        }
        // A null oldPrice map leaves oldPrice unset on the new PlanPrice.
        if (pp.getOldPrice() != null) {
            planPrice.setOldPrice(strToNumber.toDouble(pp.getOldPrice().get(currency)));
        }
        planPrice.setPeriod(strToNumber.toInt(pp.getDays()));
        return planPrice;
    }
}
