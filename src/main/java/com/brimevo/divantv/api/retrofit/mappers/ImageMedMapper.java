/*
 * Returns an Image's med value, or null when the image itself is null.
 */
package com.brimevo.divantv.api.retrofit.mappers;

import com.brimevo.divantv.models.Image;

public class ImageMedMapper {
    public ImageMedMapper() {
    }

    public String mapI18n(Image image) {
        return image == null ? null : image.getMed();
    }
}
