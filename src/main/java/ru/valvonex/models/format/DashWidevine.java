/*
 * The DASH-MDRM formats in five qualities, from DASH-MDRM-HD1080 down to DASH-MDRM-lo. Each is
 * registered in this class's own set and name map and in ContentFormat's registry.
 */
package ru.valvonex.models.format;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import ru.valvonex.models.format.ContentQuality.QualitySuffix;

public final class DashWidevine extends BaseDash {

    /**
     * Declared before the instances below, because static fields initialize in text order and the
     * constructors add to these collections.
     */
    private static final Set<DashWidevine> mFormats = new HashSet<>();
    private static final Map<String, DashWidevine> mFormatsByName = new HashMap<>();

    public static final Collection<DashWidevine> Values = Collections.unmodifiableSet(mFormats);

    public static final DashWidevine HD_1080 = new DashWidevine(QualitySuffix.HD_1080);
    public static final DashWidevine HD_720 = new DashWidevine(QualitySuffix.HD_720);
    public static final DashWidevine SUPER_HIGH = new DashWidevine(QualitySuffix.SUPER_HIGH);
    public static final DashWidevine HIGH = new DashWidevine(QualitySuffix.HIGH);
    public static final DashWidevine LOW = new DashWidevine(QualitySuffix.LOW);

    private DashWidevine(final String suffix) {
        // Passes true as BaseDash's third argument, like DashPlayready and DashWidevineAdaptive.
        super(ContentType.DASH_WIDEVINE, suffix, true);
        mFormats.add(this);
        mFormatsByName.put(Name, this);
    }

    /**
     * Only finds the five names above; others give null.
     */
    public static DashWidevine fromName(final String name) {
        return mFormatsByName.get(name);
    }

}
