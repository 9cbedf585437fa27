/*
 * Carries three user flags mapped from JSON keys: personalizable, buyer and trial available. Each
 * starts as false before any mapping assigns it.
 */
package ru.valvonex.models.user;

import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;

public final class Properties extends BaseValue{
    final private static String PERSONALIZABLE = "is_personalizable";
    @Value(jsonKey = PERSONALIZABLE)
    public boolean is_personalizable = false;

    final private static String IS_BUYER = "is_buyer";
    @Value(jsonKey = IS_BUYER)
    public boolean is_buyer = false;

    final private static String IS_TRIAL_AVAILABLE = "is_trial_available";
    @Value(jsonKey = IS_TRIAL_AVAILABLE)
    public boolean is_trial_available = false;
}
