/*
 * Describes a payment system by its title and two logo variants read from JSON.
 */
package ru.valvonex.models;

import ru.valvonex.processor.Value;

public class PaymentSystemType extends BaseValue {
    @Value(jsonKey = LOGO_DARK)
    public String logo_dark;
    @Value(jsonKey = LOGO_LIGHT)
    public String logo_light;
    @Value(jsonKey = TITLE)
    public String title;

    /**
     * colorType must equal logo_dark or logo_light exactly to get a logo, and other values give
     * null; a null colorType throws NullPointerException from the String switch.
     */
    public String getLogo(String colorType) {
        switch (colorType) {
            case LOGO_DARK:
                return logo_dark;
            case LOGO_LIGHT:
                return logo_light;
            default:
                return null;
        }
    }

    private static final String LOGO_DARK = "logo_dark";
    private static final String LOGO_LIGHT = "logo_light";
    private static final String TITLE = "title";
}
