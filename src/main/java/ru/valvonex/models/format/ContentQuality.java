/*
 * Quality levels, each with a frame width and height and the name suffixes that identify it at the
 * end of a format name. fromFormatName picks a level by suffix, and getSuffix gives a level's
 * first suffix in lower case.
 */
package ru.valvonex.models.format;

public enum ContentQuality {

    AUTO(QualitySuffix.AUTO),
    ULTRA_HD_4K_DD(3840, 2160, QualitySuffix.ULTRA_HD_4K_DD),
    ULTRA_HD_4K(3840, 2160, QualitySuffix.ULTRA_HD_4K),
    HD_1080(1920, 1080, QualitySuffix.HD_1080),
    HD_720(1280, 720, QualitySuffix.HD_720, QualitySuffix.HD),
    SUPER_HIGH(1024, 576, QualitySuffix.SUPER_HIGH, QualitySuffix.SD),
    HIGH(768, 432, QualitySuffix.HIGH),
    LOW(512, 288, QualitySuffix.LOW);

    public static final class QualitySuffix {
        public static final String AUTO = "auto";

        public static final String HD_1080 = "HD1080";
        public static final String HD_720 = "HD720";

        public static final String SUPER_HIGH = "SHQ";

        public static final String HIGH = "hi";

        public static final String LOW = "lo";

        public static final String HD = "HD";
        public static final String SD = "SD";

        public static final String ULTRA_HD_4K = "UHD";
        public static final String ULTRA_HD_4K_DD = "DD-UHD";

    }

    public final int Width;
    public final int Height;

    private final String[] Suffixes;

    /**
     * Used only by AUTO. Width and height stay 0, so getFrameSize returns 0.
     */
    ContentQuality(final String... suffixes) {
        this.Width = 0;
        this.Height = 0;
        this.Suffixes = suffixes != null ? suffixes : new String[] {};
    }

    ContentQuality(final int width, final int height, final String ... suffixes) {
        this.Width = width;
        this.Height = height;
        this.Suffixes = suffixes != null ? suffixes : new String[] {};
    }

    public boolean isAuto() {
        return this == AUTO;
    }

    public int getFrameSize() {
        return Width * Height;
    }

    /**
     * Tries levels in declaration order and returns the first with any suffix that ends the name.
     * Order matters: DASH-HEVC-DD-UHD ends with both DD-UHD and UHD, and it maps to ULTRA_HD_4K_DD
     * only because that level is checked first. Null, empty or unmatched names give null.
     */
    public static ContentQuality fromFormatName(final String formatName) {
        if (formatName != null && formatName.length() != 0) {
            for (final ContentQuality quality : values()) {
                for (final String suffix : quality.Suffixes) {
                    if (formatName.endsWith(suffix)) {
                        return quality;
                    }
                }
            }
        }
        return null;
    }

    public String getSuffix(){
        // Lower-cases the first suffix, so HD_720 gives hd720 and SUPER_HIGH gives shq.
        return Suffixes.length > 0 ? Suffixes[0].toLowerCase() : null;
    }
}
