/*
 * Registry of named content formats. Each subclass instance builds its Name from a ContentType
 * prefix plus an optional suffix. Its constructor adds it to a global set, a name map and its
 * type's own collection. initContentFormats forces every listed subclass class to load, so their
 * static instances exist before fromName or Values is used. Both this class and ContentType run it
 * from their static initializers.
 */
package ru.valvonex.models.format;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import ru.valvonex.utils.Assert;

public abstract class ContentFormat implements ContentFormatBased, Serializable{
    //формат имеет свой тип в виде префикса названия формата
    //формат имеет суффикс значение которого отражает битрейт контента для данного формата
    public enum ContentType {
        ADAPTIVE("VODDASH-ABR"),
        ADAPTIVE_WIDEVINE("VODDASH-MDRM-ABR"),
        MP4("MP4-"),
        HLS_NODRM("HLS-NODRM-"),
        HLS_AES("HLS-AES-"),
        HLS_VCAS("HLS-VCAS-"),
        WIDEVINE("WIDEVINE-"),
        DASH_HEVC("DASH-HEVC-"),
        DASH_WIDEVINE("DASH-MDRM-"),
        DASH_PLAYREADY("DASH-PR-"),
        SRT("SRT"),
        WEBVTT("WEBVTT"),
        UNKNOWN;

        protected final String Prefix;

        /**
         * Filled by the ContentFormat constructor with each format of this type.
         */
        public final Collection<ContentFormat> ContentFormats = new HashSet<>();

        // make sure all format classes are loaded and registered
        static {
            ContentFormat.initContentFormats();
        }

        ContentType(String prefix) {
            Prefix = prefix;
        }

        ContentType() {
            this(null);
        }
    }

    /**
     * Shared by all subclasses. If two formats had the same Name, the map would keep only the
     * later one, while the identity-based set would keep both.
     */
    private final static Set<ContentFormat> mFormats = new HashSet<>();
    private final static Map<String, ContentFormat> mFormatsByName = new HashMap<>();

    public final static Collection<ContentFormat> Values = Collections.unmodifiableSet(mFormats);

    static {
        initContentFormats();
    }

    public final String Name;

    protected ContentFormat(final ContentType type, final String suffix) {
        Assert.assertNotNull(type);
        // Prefix HLS-NODRM- with suffix HD720 gives HLS-NODRM-HD720. A null suffix adds nothing,
        // so SRT stays SRT.
        Name = type.Prefix + (suffix == null ? "" : suffix);
        mFormats.add(this);
        mFormatsByName.put(Name, this);
        type.ContentFormats.add(this);
    }

    @Override
    public String toString() {
        return Name;
    }

    @Override
    public String getContentFormatName() {
        return Name;
    }

    @Override
    public ContentFormat getContentFormat() {
        return this;
    }

    /**
     * Returns null for an unknown or null name.
     */
    public static ContentFormat fromName(final String name) {
        return mFormatsByName.get(name);
    }

    public static Collection<ContentFormat> getFormats() {
        return Values;
    }

    /**
     * Class.forName initializes each class, which runs its static fields and so constructs and
     * registers its format instances.
     */
    private static void initContentFormats() {
        try {
            Class.forName(DashAdaptive.class.getName()).getName();
            Class.forName(DashWidevineAdaptive.class.getName()).getName();
            Class.forName(Mp4.class.getName()).getName();
            Class.forName(Hls.class.getName()).getName();
            Class.forName(HlsAes.class.getName()).getName();
            Class.forName(HlsVcas.class.getName()).getName();
            Class.forName(Widevine.class.getName()).getName();
            Class.forName(WidevineAdaptive.class.getName()).getName();
            Class.forName(DashHevc.class.getName()).getName();
            Class.forName(DashWidevine.class.getName()).getName();
            Class.forName(DashPlayready.class.getName()).getName();
            Class.forName(Subtitles.class.getName()).getName();
        } catch (final ClassNotFoundException e) {
            // A missing class becomes an unchecked exception, which fails the static initializer
            // that called this.
            throw new RuntimeException(e);
        }
    }
}
