/*
 * Builds a cast track under an event name chosen by the caller: the name and track ids go to the
 * parent, and the receiver is added only when it has text.
 */
package ru.valvonex.models.groot.cast;

import android.text.TextUtils;

import ru.valvonex.models.groot.BaseGrootTrackData;

/**
 * Tracks for cast.
 */
public final class GrootCastData extends BaseGrootTrackData {

    public GrootCastData(final String eventName,
                         final int trackContentId, final int trackCompilationId,
                         final String receiver) {
        super(eventName, trackContentId, trackCompilationId);

        // TextUtils.isEmpty is true for both null and "", so neither value adds a receiver key.
        if (!TextUtils.isEmpty(receiver)) {
            putPropsParam("receiver", receiver);
        }
    }
}
