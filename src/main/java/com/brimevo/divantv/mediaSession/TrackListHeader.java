/*
 * Subclass of the Leanback Row that adds no state or behaviour; only its distinct type sets it
 * apart.
 */
package com.brimevo.divantv.mediaSession;

import androidx.leanback.widget.Row;

public class TrackListHeader extends Row {
    public TrackListHeader(){
        super();
    }
}
