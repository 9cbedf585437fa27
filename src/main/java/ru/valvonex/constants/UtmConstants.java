/*
 * A fixed, read-only list of the ten campaign parameter keys in their utm_ and g_ forms; trying to
 * change PARAMS at run time throws UnsupportedOperationException.
 */
package ru.valvonex.constants;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public final class UtmConstants {

    /**
     * Keys of the app start parameters.
     */
    public static final Collection<String> PARAMS = Collections.unmodifiableList(Arrays.asList(
            "utm_campaign", "utm_source", "utm_term", "utm_medium", "utm_content",
            "g_campaign", "g_source", "g_term", "g_medium", "g_content"));
}
