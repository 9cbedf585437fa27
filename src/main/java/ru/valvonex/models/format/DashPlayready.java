/*
 * The DASH-PR formats in five qualities, from DASH-PR-HD1080 down to DASH-PR-lo. Each is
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

public final class DashPlayready extends BaseDash {

    /**
     * Declared before the instances below, because static fields initialize in text order and the
     * constructors add to these collections.
     */
    private static final Set<DashPlayready> mFormats = new HashSet<>();
    private static final Map<String, DashPlayready> mFormatsByName = new HashMap<>();

    public static final Collection<DashPlayready> Values = Collections.unmodifiableSet(mFormats);

    public static final DashPlayready HD_1080 = new DashPlayready(QualitySuffix.HD_1080);
    public static final DashPlayready HD_720 = new DashPlayready(QualitySuffix.HD_720);
    public static final DashPlayready SUPER_HIGH = new DashPlayready(QualitySuffix.SUPER_HIGH);
    public static final DashPlayready HIGH = new DashPlayready(QualitySuffix.HIGH);
    public static final DashPlayready LOW = new DashPlayready(QualitySuffix.LOW);

    private DashPlayready(final String suffix) {
        // Passes true as BaseDash's third argument, as DashWidevine does, whereas DashAdaptive and
        // DashHevc pass false.
        super(ContentType.DASH_PLAYREADY, suffix, true);
        mFormats.add(this);
        mFormatsByName.put(Name, this);
    }

    /**
     * Only finds the five names above; others give null.
     */
    public static DashPlayready fromName(final String name) {
        return mFormatsByName.get(name);
    }
}
