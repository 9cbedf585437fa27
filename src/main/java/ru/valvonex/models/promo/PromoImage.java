/*
 * Maps one promo image from JSON: its url and a content_format string. Promo.getImage selects an
 * image by exact, case-sensitive equality of that string.
 */
package ru.valvonex.models.promo;

import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;

public final class PromoImage extends BaseValue {
    private static final String URL = "url";
    private static final String CONTENT_FORMAT = "content_format";

    public static final String MOBILE_PROMO_1024 = "MobilePromo-1024x449";
    public static final String MOBILE_PROMO_640 = "MobilePromo-640x734";
    public static final String MOBILE_PROMO_372 = "MobilePromo-372x163";


    @Value(jsonKey = URL)
    public String url;
    @Value(jsonKey = CONTENT_FORMAT)
    public String contentFormat;
}
