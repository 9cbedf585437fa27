/*
 * Links the media stream volume to a 0..1 value on a curve, in both directions. start requests
 * audio focus and registers for changes under the system settings URI. Each onChange reads the
 * STREAM_MUSIC index, maps it through volumeFromProgress, truncates it to two decimals and
 * notifies listeners, but only when the index differs from the last one seen or set.
 * setSystemVolumeLevel goes the other way through progressFromVolume and writes the index only
 * while focus is held; stop undoes start.
 */
package ru.valvonex.tools;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

import java.util.Collection;
import java.util.Collections;
import java.util.WeakHashMap;

import ru.valvonex.utils.ArrayUtils;

public class SystemVolumeChangedObserver extends ContentObserver implements AudioManager.OnAudioFocusChangeListener {
    private static final float VOLUME_MUTE_FUNC_X_ANCHOR_POINT = 0.70f;
    private static final float VOLUME_MUTE_FUNC_Y_ANCHOR_POINT = 0.30f;
    private static final float VOLUME_MUTE_FUNC_COEFF_1 = 0.019f;
    private static final float VOLUME_MUTE_FUNC_COEFF_2 = 4.00f;

    private final AudioManager mAudioManager;
    private final Context mContext;
    private volatile boolean mHasAudioFocus = false;

    private final int mMaxValue;
    /**
     * The set is backed by a WeakHashMap, so registering a listener does not keep it reachable,
     * and unreachable listeners drop out without unregisterListener.
     */
    private final Collection<OnSystemVolumeChangedListener> mListeners = Collections.newSetFromMap(new WeakHashMap<>());
    /**
     * Holds the last index seen by onChange or written by setSystemVolumeLevel; it starts at 0, so
     * a first reading of 0 notifies nobody.
     */
    private int mVolumeStreamValue;

    public SystemVolumeChangedObserver(Context context) {
        super(new Handler());
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mContext = context;
        mAudioManager = audioManager;

        mMaxValue = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public void registerListener(OnSystemVolumeChangedListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    public void unregisterListener(OnSystemVolumeChangedListener listener) {
        mListeners.remove(listener);
    }

    public void start() {
        mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        ContentResolver contentResolver = mContext.getContentResolver();
        contentResolver.registerContentObserver(Settings.System.CONTENT_URI, true, this);
        mHasAudioFocus = true;
    }

    public void stop() {
        ContentResolver contentResolver = mContext.getContentResolver();
        contentResolver.unregisterContentObserver(this);
        mAudioManager.abandonAudioFocus(this);
        mHasAudioFocus = false;
    }

    private void notifySystemVolumeChanged(float value) {
        final OnSystemVolumeChangedListener[] listeners = ArrayUtils.toArray(mListeners, OnSystemVolumeChangedListener.class);
        for (OnSystemVolumeChangedListener listener : listeners) {
            if (listener != null) {
                listener.onSystemVolumeChanged(value);
            }
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Only full loss and full gain change the flag; other focus codes leave it as it was.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            mHasAudioFocus = false;
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            mHasAudioFocus = true;
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        final int volumeStreamValue = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (volumeStreamValue != mVolumeStreamValue) {
            mVolumeStreamValue = volumeStreamValue;
            // Example with a maximum index of 15: index 5 gives progress 0.333, the linear branch
            // gives 0.333 * 0.3 / 0.7 = 0.1428, and truncation to two decimals reports 0.14.
            float progress = ((float) volumeStreamValue / (float) mMaxValue);
            float volumeValue = volumeFromProgress(progress);
            volumeValue = ((int) (volumeValue * 100)) / 100f;
            notifySystemVolumeChanged(volumeValue);
        }
    }

    /**
     * Below progress 0.7 the curve is linear up to 0.3; above it volume is 0.019 * (e^(4p) - 1),
     * so p = 0.9 gives about 0.68.
     */
    private float volumeFromProgress(float progressValue) {
        if (progressValue <= 0f) {
            return 0f;
        }
        if (progressValue >= 1f) {
            return 1f;
        }
        if (progressValue < VOLUME_MUTE_FUNC_X_ANCHOR_POINT) {
            return progressValue * VOLUME_MUTE_FUNC_Y_ANCHOR_POINT / VOLUME_MUTE_FUNC_X_ANCHOR_POINT;
        }
        return (float) ((Math.exp(progressValue * VOLUME_MUTE_FUNC_COEFF_2) - 1.0) * VOLUME_MUTE_FUNC_COEFF_1);
    }

    /**
     * Inverts volumeFromProgress: linear below volume 0.3, else p = ln(v / 0.019 + 1) / 4.
     */
    private float progressFromVolume(float volumeValue) {
        if (volumeValue <= 0f) {
            return 0f;
        }
        if (volumeValue >= 1f) {
            return 1f;
        }
        if (volumeValue < VOLUME_MUTE_FUNC_Y_ANCHOR_POINT) {
            return volumeValue * VOLUME_MUTE_FUNC_X_ANCHOR_POINT / VOLUME_MUTE_FUNC_Y_ANCHOR_POINT;
        }
        return (float) (Math.log(volumeValue / VOLUME_MUTE_FUNC_COEFF_1 + 1f) / VOLUME_MUTE_FUNC_COEFF_2);
    }

    public interface OnSystemVolumeChangedListener {
        void onSystemVolumeChanged(float value);
    }

    public void setSystemVolumeLevel(float value) {
        if (mHasAudioFocus) {
            final float progress = progressFromVolume(value);
            // The cast truncates: volume 0.15 maps to progress 0.35, and with a maximum of 15 the
            // index is (int) 5.25 = 5. Storing the index first means the settings change this
            // write causes will not notify listeners when the read-back index matches.
            final int volumeStreamValue = (int) (mMaxValue * progress);
            if (volumeStreamValue != mVolumeStreamValue) {
                mVolumeStreamValue = volumeStreamValue;
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mVolumeStreamValue, 0);
            }
        }
    }

}
