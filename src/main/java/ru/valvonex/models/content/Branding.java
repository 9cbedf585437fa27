/*
 * Maps a branding block from JSON: image files, a link and audit pixel URLs. Once reading
 * finishes, afterRead replaces the %25RANDOM%25 placeholder in the link and in each audit URL with
 * a random number. getImageUrl picks an image URL by the type that BrandingImage derives from its
 * content format.
 */
package ru.valvonex.models.content;

import androidx.annotation.Nullable;

import ru.valvonex.mapping.CustomAfterRead;
import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;

public final class Branding extends BaseValue implements CustomAfterRead {
    private static final boolean DEBUG_ALL_CONTENT_FORMATS = false;

    private static final String FILES = "files";
    private static final String LINK = "link";
    private static final String PX_AUDIT = "px_audit";
    private static final String PARAMETER_RANDOM = "%25RANDOM%25";
    private static final int RANDOM_MULTIPLIER = 1000000;

    @Value(jsonKey = FILES)
	public BrandingImage[] files;

    @Value(jsonKey = LINK)
    public String link;

    @Value(jsonKey = PX_AUDIT)
    public String[] px_audit = null;

    /**
     * Returns the URL of the first file whose type matches, or null when files is null or no file
     * matches.
     */
    @Nullable
    public String getImageUrl(int type) {
        if (files != null) {
            for (BrandingImage file : files) {
                if (file.type == type) {
                    return file.url;
                }
            }
        }
        return null;
    }

    @Override
    public void afterRead() {
        if (px_audit != null) {
            for (int i = 0; i < px_audit.length; i++) {
                // getRandomId is called once per string, so each audit URL and the link can get a
                // different number, while repeats inside one string all get the same one.
                px_audit[i] = px_audit[i].replace(PARAMETER_RANDOM, getRandomId());
            }
        }
        if (link != null) {
            link = link.replace(PARAMETER_RANDOM, getRandomId());
        }
    }

    private static String getRandomId() {
        // Math.random lies in [0, 1), so this gives an integer from 0 to 999999; for example
        // 0.4273 becomes "427300".
        return String.valueOf((int)(Math.random() * RANDOM_MULTIPLIER));
    }
}
