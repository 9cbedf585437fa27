/*
 * The HLS formats of the HLS_NODRM type in five qualities, from HLS-NODRM-HD1080 down to
 * HLS-NODRM-lo. Each is registered in this class's own set and name map and in ContentFormat's
 * registry.
 */
package ru.valvonex.models.format;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import ru.valvonex.models.format.ContentQuality.QualitySuffix;

public final class Hls extends BaseHls {

    /**
     * Declared before the instances below, because static fields initialize in text order and the
     * constructors add to these collections.
     */
    private static final Set<Hls> mFormats = new HashSet<>();
    private static final Map<String, Hls> mFormatsByName = new HashMap<>();

    public static final Collection<Hls> Values = Collections.unmodifiableSet(mFormats);

    public static final Hls HD_1080 = new Hls(QualitySuffix.HD_1080);
    public static final Hls HD_720 = new Hls(QualitySuffix.HD_720);
    public static final Hls SUPER_HIGH = new Hls(QualitySuffix.SUPER_HIGH);
    public static final Hls HIGH = new Hls(QualitySuffix.HIGH);
    public static final Hls LOW = new Hls(QualitySuffix.LOW);

    private Hls(final String suffix) {
        // Passes false as BaseHls's third argument.
        super(ContentType.HLS_NODRM, suffix, false);
        mFormats.add(this);
        mFormatsByName.put(Name, this);
    }

    /**
     * Only finds the five names above; others give null.
     */
    public static Hls fromName(final String name) {
        return mFormatsByName.get(name);
    }

}
