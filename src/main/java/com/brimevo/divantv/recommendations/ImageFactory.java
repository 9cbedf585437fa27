/*
 * Contract for turning a Data item into a notification image and for discarding whatever that
 * image left behind, keyed by identifier.
 */
package com.brimevo.divantv.recommendations;

import android.content.Context;

public interface ImageFactory {
    BitmapResult getBitMap(Context mContext, Data d);

    void removeUrl(Context mContext, String identifier);
}
