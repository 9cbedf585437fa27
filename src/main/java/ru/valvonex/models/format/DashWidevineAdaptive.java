/*
 * The adaptive DASH-MDRM formats in three qualities, named with the VODDASH-MDRM-ABR prefix, such
 * as VODDASH-MDRM-ABRHD720. Each is registered in this class's own set and name map and in
 * ContentFormat's registry.
 */
package ru.valvonex.models.format;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import ru.valvonex.models.format.ContentQuality.QualitySuffix;

public final class DashWidevineAdaptive extends BaseDash {

    /**
     * Declared before the instances below, because static fields initialize in text order and the
     * constructors add to these collections.
     */
    private final static Set<DashWidevineAdaptive> mFormats = new HashSet<>();
    private final static Map<String, DashWidevineAdaptive> mFormatsByName = new HashMap<>();

    public final static Collection<DashWidevineAdaptive> Values = Collections.unmodifiableSet(mFormats);


    public final static DashWidevineAdaptive HD_1080 = new DashWidevineAdaptive(QualitySuffix.HD_1080);
    public final static DashWidevineAdaptive HD_720 = new DashWidevineAdaptive(QualitySuffix.HD_720);
    public final static DashWidevineAdaptive SUPER_HIGH = new DashWidevineAdaptive(QualitySuffix.SUPER_HIGH);

    private DashWidevineAdaptive(final String suffix) {
        // Passes true as BaseDash's third argument, where DashAdaptive passes false.
        super(ContentType.ADAPTIVE_WIDEVINE, suffix, true);
        mFormats.add(this);
        mFormatsByName.put(Name, this);
    }

    /**
     * Only finds the three names above; others give null.
     */
    public static DashWidevineAdaptive fromName(final String name) {
        return mFormatsByName.get(name);
    }
}
