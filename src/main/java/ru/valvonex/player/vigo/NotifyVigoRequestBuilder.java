/*
 * Builds the notify request URL for one playback event. The session id is sent unencoded, while
 * content details (duration, quality, bitrate) and event details (type, sequence, time, position,
 * buffer level, bytes, buffering stats) are each joined into a comma-separated string and passed
 * to the params encoder. Every value, including the timestamp, timezone offset and received-byte
 * count, is captured in the constructor, so build() reports the moment the builder was created,
 * not when the URL is built. The shorter constructors default to not buffering and to no buffering
 * counters.
 */
package ru.valvonex.player.vigo;

import android.net.TrafficStats;

import java.util.TimeZone;

import ru.valvonex.models.vigo.VigoEventType;
import ru.valvonex.models.vigo.VigoQuality;

public class NotifyVigoRequestBuilder extends BaseVigoRequestBuilder {

    private static final String NOTIFY_URL = API_URL + "notify";

    private static final String PARAM_WID = "wid";

    private static final String PARAM_CONTENT_DURATION = "duration";
    private static final String PARAM_CONTENT_QUALITY = "quality";
    private static final String PARAM_CONTENT_BITRATE = "bitrate";

    private static final String PARAM_EVENT_TYPE = "type";
    private static final String PARAM_EVENT_SEQ = "seq";
    private static final String PARAM_EVENT_TS = "ts";
    private static final String PARAM_EVENT_TZ = "tz";
    private static final String PARAM_EVENT_POS = "pos";
    private static final String PARAM_EVENT_BUFFER = "buffer";
    private static final String PARAM_EVENT_BYTES = "bytes";
    private static final String PARAM_EVENT_LOAD_STATE = "load_state";
    private static final String PARAM_EVENT_BUF_NUM = "buf_num";
    private static final String PARAM_EVENT_BUF_TIME = "buf_time";

    private static final String LOAD_STATE_BUFFERING = "buffering";

    private final int mSessionId;

    private final int mSequence;

    private final VigoQuality mQuality;
    private final Integer mBitrate;
    private final long mTimestamp;
    private final int mTimezoneBias;
    private final float mDuration;
    private final float mPosition;
    private final VigoEventType mEventType;
    private final int mBufferPercentage;
    private final long mBytes;

    private final boolean mIsBuffering;

    private final Integer mBufferingCount;
    private final Long mLastBufferingTime;

    public NotifyVigoRequestBuilder(final VigoParamsEncoder paramsEncoder, final int sessionId, final int sequence,
                                    final VigoQuality quality, final Integer bitrate, final float duration, final float position,
                                    final VigoEventType eventType, final int bufferPercentage) {
        this(paramsEncoder, sessionId, sequence, quality, bitrate, duration, position, eventType, bufferPercentage, false, null, null);
    }

    public NotifyVigoRequestBuilder(final VigoParamsEncoder paramsEncoder, final int sessionId, final int sequence,
                                    final VigoQuality quality, final Integer bitrate, final float duration, final float position,
                                    final VigoEventType eventType, final int bufferPercentage, final boolean isBuffering) {
        this(paramsEncoder, sessionId, sequence, quality, bitrate, duration, position, eventType, bufferPercentage, isBuffering, null, null);
    }

    public NotifyVigoRequestBuilder(final VigoParamsEncoder paramsEncoder, final int sessionId, final int sequence,
                                    final VigoQuality quality, final Integer bitrate, final float duration, final float position,
                                    final VigoEventType eventType, final int bufferPercentage, final boolean isBuffering,
                                    final Integer bufferingCount, final Long lastBufferingTime) {
        super(paramsEncoder);

        mSessionId = sessionId;

        mSequence = sequence;

        mQuality = quality;
        mBitrate = bitrate;
        // ts is milliseconds since the epoch, taken once here; the timezone offset below uses the
        // same instant, so both describe the same moment.
        mTimestamp = System.currentTimeMillis();

        // timezone offset in seconds
        final TimeZone tz = TimeZone.getDefault();
        // getOffset includes daylight saving at that instant; for example UTC+3 gives 10800000 ms
        // / 1000 = 10800, and zones west of UTC give negative values.
        mTimezoneBias = (tz != null) ? tz.getOffset(mTimestamp) / 1000 : 0;

        mDuration = duration;
        mPosition = position;

        mEventType = eventType;

        mBufferPercentage = bufferPercentage;
        mBytes = TrafficStats.getTotalRxBytes();

        mIsBuffering = isBuffering;

        mBufferingCount = bufferingCount;
        mLastBufferingTime = lastBufferingTime;
    }

    /**
     * wid goes first and is not encoded; the two encoded groups are then appended whole through
     * the three-argument addParam, each with "&" before it.
     */
    @Override
    protected void prepareCustomParams(final StringBuilder sb) throws Exception {
        addParam(sb, PARAM_WID, mSessionId, "&");

        addParam(sb, mParamsEncoder.encodeContentParams(buildContentParams()), "&");
        addParam(sb, mParamsEncoder.encodeEventParams(buildEventParams()), "&");
    }

    private String buildContentParams() {
        final StringBuilder sb = new StringBuilder();

        // A duration of zero or below is left out rather than sent, for example when the length is
        // not known; quality and bitrate are left out when null, so the encoder may receive "".
        if (mDuration > 0) {
            addParam(sb, PARAM_CONTENT_DURATION, mDuration, ",");
        }
        addParam(sb, PARAM_CONTENT_QUALITY, mQuality, ",");
        addParam(sb, PARAM_CONTENT_BITRATE, mBitrate, ",");

        return sb.toString();
    }

    /**
     * Primitive fields box to non-null values, so seq, ts, tz, pos, buffer and bytes are always
     * present, and type is present unless null; for example
     * "type=...,seq=4,ts=...,tz=10800,pos=12.5,buffer=80,bytes=...".
     */
    private String buildEventParams() {
        final StringBuilder sb = new StringBuilder();
        addParam(sb, PARAM_EVENT_TYPE, mEventType, ",");
        addParam(sb, PARAM_EVENT_SEQ, mSequence, ",");
        addParam(sb, PARAM_EVENT_TS, mTimestamp, ",");
        addParam(sb, PARAM_EVENT_TZ, mTimezoneBias, ",");
        addParam(sb, PARAM_EVENT_POS, mPosition, ",");
        addParam(sb, PARAM_EVENT_BUFFER, mBufferPercentage, ",");
        addParam(sb, PARAM_EVENT_BYTES, mBytes, ",");
        // load_state appears only while buffering; buf_num and buf_time are left out when null,
        // which is what the shorter constructors pass.
        if (mIsBuffering) {
            addParam(sb, PARAM_EVENT_LOAD_STATE, LOAD_STATE_BUFFERING, ",");
        }
        addParam(sb, PARAM_EVENT_BUF_NUM, mBufferingCount, ",");
        addParam(sb, PARAM_EVENT_BUF_TIME, mLastBufferingTime, ",");

        return sb.toString();
    }

    @Override
    protected String getRequestUrl() {
        return NOTIFY_URL;
    }
}
