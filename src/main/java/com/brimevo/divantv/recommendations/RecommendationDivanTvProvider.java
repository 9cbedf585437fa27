/*
 * Maps a notification identifier to its cached image file name; for example m42 becomes
 * tmpm42.png.
 */
package com.brimevo.divantv.recommendations;

import androidx.annotation.NonNull;

public class RecommendationDivanTvProvider {


    @NonNull
    public static String generateFileName(String identifier) {
        return "tmp" + identifier + ".png";
    }
}
