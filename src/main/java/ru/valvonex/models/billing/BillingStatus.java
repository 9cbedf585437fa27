/*
 * Carries two enum fields, a purchase status and a bonus status, each tagged with @Value as an
 * enum under its JSON key.
 */
package ru.valvonex.models.billing;

import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;

/**
 * ответ на запрос биллинга
 */
public class BillingStatus extends BaseValue {

    private static final String STATUS = "status";
    private static final String BONUS = "bonus";

    @Value(jsonKey = STATUS, fieldIsEnum = true) public BillingObjectStatus status;
    @Value(jsonKey = BONUS, fieldIsEnum = true) public BillingBonusStatus bonus;
}
