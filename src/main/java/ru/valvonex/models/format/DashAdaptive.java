/*
 * The adaptive DASH formats in three qualities. Each is named the ADAPTIVE prefix plus a quality
 * suffix, such as VODDASH-ABRHD1080, and is registered both in this class's own set and name map
 * and in ContentFormat's registry.
 */
package ru.valvonex.models.format;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import ru.valvonex.models.format.ContentQuality.QualitySuffix;

public final class DashAdaptive extends BaseDash {

    /**
     * Declared before the instances below, because static fields initialize in text order and the
     * constructors add to these collections.
     */
    private final static Set<DashAdaptive> mFormats = new HashSet<>();
    private final static Map<String, DashAdaptive> mFormatsByName = new HashMap<>();

    public final static Collection<DashAdaptive> Values = Collections.unmodifiableSet(mFormats);


    public final static DashAdaptive HD_1080 = new DashAdaptive(QualitySuffix.HD_1080);
    public final static DashAdaptive HD_720 = new DashAdaptive(QualitySuffix.HD_720);
    public final static DashAdaptive SUPER_HIGH = new DashAdaptive(QualitySuffix.SUPER_HIGH);

    private DashAdaptive(final String suffix) {
        super(ContentType.ADAPTIVE, suffix, false);
        mFormats.add(this);
        mFormatsByName.put(Name, this);
    }

    /**
     * Only finds the three names above; any other name gives null.
     */
    public static DashAdaptive fromName(final String name) {
        return mFormatsByName.get(name);
    }

}
