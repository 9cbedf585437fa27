/*
 * The two HEVC DASH formats, named DASH-HEVC-UHD and DASH-HEVC-DD-UHD. Each is kept in this
 * class's own set and name map besides ContentFormat's registry.
 */
package ru.valvonex.models.format;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import ru.valvonex.models.format.ContentQuality.QualitySuffix;

public final class DashHevc extends BaseDash {

    /**
     * Must come before the instances below, because their constructors add to these collections
     * during static initialization.
     */
    private static final Set<DashHevc> mFormats = new HashSet<>();
    private static final Map<String, DashHevc> mFormatsByName = new HashMap<>();

    public static final Collection<DashHevc> Values = Collections.unmodifiableSet(mFormats);


    public static final DashHevc ULTRA_HD_4K = new DashHevc(QualitySuffix.ULTRA_HD_4K);
    public static final DashHevc ULTRA_HD_4K_DD = new DashHevc(QualitySuffix.ULTRA_HD_4K_DD);

    private DashHevc(final String suffix) {
        super(ContentType.DASH_HEVC, suffix, false);
        mFormats.add(this);
        mFormatsByName.put(Name, this);
    }

    /**
     * Only finds the two names above; others give null.
     */
    public static DashHevc fromName(final String name) {
        return mFormatsByName.get(name);
    }
}
