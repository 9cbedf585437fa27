/*
 * Loads subtitles for a SubtitlesFile in the background. On every Ticker tick it looks up the cue
 * at the player's current position and tells the listener only when the shown text changes. start
 * checks the file, format, url and parser, then runs the load on the AsyncTask thread pool, from
 * localPath when set and from the url otherwise. Each start clears the current text by firing the
 * listener with -1 and null, and a load result is kept only if no later start replaced the file.
 */
package ru.valvonex.player.timedtext;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import ru.valvonex.logging.L;
import ru.valvonex.models.files.SubtitlesFile;
import ru.valvonex.models.format.Subtitles;
import ru.valvonex.player.adapter.MediaPositionProvider;
import ru.valvonex.tools.Ticker;
import ru.valvonex.utils.Assert;

public class TimedTextController implements Ticker.OnTickListener {

    private final MediaPositionProvider mPositionProvider;

    public interface OnTimedTextListener {
        void onTimedText(long videoPosition, CharSequence timedText);
    }

    private final Context mContext;

    /**
     * Volatile so writes from start and onPostExecute are seen by onTick without locking.
     */
    private volatile SubtitlesFile mSubtitlesFile = null;
    private volatile OnTimedTextListener mListener;

    private volatile TimedText mTimedText = null;
    private volatile CharSequence mPrevText = null;

    public TimedTextController(final Context context,
                               final MediaPositionProvider positionProvider,
                               final OnTimedTextListener listener) {
        Assert.assertNotNull(positionProvider);
        mContext = context;
        mPositionProvider = positionProvider;
        mListener = listener;
    }

    private void fireListener(long videoPosition, CharSequence timedText) {
        // Copied to a local so that a destroy between the null check and the call cannot pass a
        // null listener.
        OnTimedTextListener listener = mListener;
        if (listener != null) {
            listener.onTimedText(videoPosition, timedText);
        }
    }

    public void start(final SubtitlesFile subtitlesFile) {
        try {
            // Set before any checks, so a null or rejected file also keeps an earlier load's
            // result from being installed.
            mSubtitlesFile = subtitlesFile;
            mTimedText = null;

            if (mPrevText != null) {
                mPrevText = null;
            }

            if (subtitlesFile == null) {
                L.d("Subtitles are absent");
                return;
            }

            Subtitles format = Subtitles.fromName(subtitlesFile.content_format);
            if (format == null) {
                L.e("Unknown subtitles format \"", subtitlesFile.content_format, "\"!");
                return;
            }

            if (TextUtils.isEmpty(subtitlesFile.url)) {
                L.e("Url for subtitles format \"", subtitlesFile.content_format, "\" is empty!");
                return;
            }

            final TimedTextParser parser = TimedTextParserFactory.getParser(format);

            if (parser == null) {
                L.e("Parser for subtitles format \"", subtitlesFile.content_format, "\" not found!");
                return;
            }

            new AsyncTask<Void, Void, TimedText>() {
                @Override
                protected TimedText doInBackground(Void... unusedParams) {
                    TimedText timedText;

                    if (subtitlesFile.localPath == null) {
                        timedText = TimedTextLoader.loadFromNetwork(subtitlesFile.url, parser);
                    } else {
                        timedText = TimedTextLoader.loadFromFile(mContext, subtitlesFile.localPath, parser);
                    }

                    return timedText;
                }

                @Override
                protected void onPostExecute(TimedText timedText) {
                    // If start was called again meanwhile, this older result is discarded.
                    if (mSubtitlesFile == subtitlesFile) {
                        mTimedText = timedText;
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } finally {
            // Runs on every path, including early returns, so old subtitles disappear at once.
            fireListener(-1, null);
        }
    }

    @Override
    public void onTick(boolean playStatus, final int tag, boolean dispatchEvents, final boolean shown, int position) {
        // Nothing happens until a load has finished with a non-null result; the position argument
        // is ignored in favour of the provider.
        if (mTimedText == null) return;
        boolean changed = false;
        long videoPosition = -1;
        CharSequence timedText = null;
        try {
            if (mTimedText != null) {
                videoPosition = mPositionProvider.getCurrentPosition();
                timedText = mTimedText.getAt(videoPosition);

                // A position with no cue gives null, so the listener gets null once when a cue
                // ends and then nothing until text appears.
                if (!TextUtils.equals(mPrevText, timedText)) {
                    changed = true;
                    mPrevText = timedText;
                }
            } else {
                changed = true;
                mPrevText = null;
                timedText = null;
            }
        } finally {
            if (changed) {
                fireListener(videoPosition, timedText);
            }
        }
    }

    /**
     * Only drops the listener; a running load still finishes and ticks still look up text, but no
     * one is told.
     */
    public void destroy() {
        mListener = null;
    }
}
