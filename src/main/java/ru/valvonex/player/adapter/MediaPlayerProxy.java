/*
 * Declares the control surface a media adapter offers: init with content and a position, playback
 * commands and video size queries. It also has one setter per listener, through which an adapter
 * reports tracker, seek, buffering, preparation, completion, size and error events. Most callbacks
 * carry the adapter and a stream id, so one listener can serve several adapters.
 */
package ru.valvonex.player.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

import ru.valvonex.player.adapter.adaptermodel.PlayerContentData;
import ru.valvonex.player.error.PlayerError;
import ru.valvonex.player.session.PlaybackSessionController;

public interface MediaPlayerProxy extends MediaPositionProvider {

    void init(final PlayerContentData data, int position);

    void destroy();

    void start();

    void start(int position);

    void seekTo(int position);

    void pause();

    void stop();

    void startBuffering();

    int getVideoWidth();

    int getVideoHeight();

    // ======================================================
    //             Play tracker events
    // ======================================================

    void setPlaybackListener(final PlaybackListener listener);

    /**
     * Tracker events with the position and stream id. onPlay also carries ivipLogStreamId, and
     * onStop carries the playing flag.
     */
    interface PlaybackListener {
        void onPlay(@NonNull MediaPlayerProxy player, int position, int streamId, int ivipLogStreamId);
        void onResume(@NonNull MediaPlayerProxy player, int position, int streamId);
        void onPause(@NonNull MediaPlayerProxy player, int playerPosition, int streamId);
        void onStop(@NonNull MediaPlayerProxy player, int position, int streamId, boolean playing);
    }

    void setSeekListener(final SeekListener listener);

    /**
     * Reports the position when a seek starts and again when it completes.
     */
    interface SeekListener {
        void onSeekStart(@NonNull MediaPlayerProxy player, int position, int streamId);
        void onSeekComplete(@NonNull MediaPlayerProxy player, int position, int streamId);
    }

    void setBufferingListener(final BufferingListener listener);

    interface BufferingListener {
        void onBufferingStart(@NonNull MediaPlayerProxy player, int position);
        void onBufferingEnd(@NonNull MediaPlayerProxy player, int position);
    }

    // ======================================================
    //             Movie Control Listener events
    // ======================================================

    /**
     * Передается при старте подготовки медиаресурса.
     */
    void setOnStartPreparingListener(OnStartPreparingListener listener);

    interface OnStartPreparingListener {
        void onStartPreparing(@NonNull MediaPlayerProxy player, int position);
    }

    /**
     * Передается при подготовке медиаресурса - когда уже знаем
     * информацию о длительности и прочем.
     */
    void setOnPreparedListener(OnPreparedListener listener);

    interface OnPreparedListener {
        void onPrepared(@NonNull MediaPlayerProxy player, int position);
    }

    /**
     * Сообщает об окончании воспроизведения.
     */
    void setOnCompletionListener(OnCompletionListener listener);

    interface OnCompletionListener {
        void onCompletion(@NonNull MediaPlayerProxy player, int streamId);
    }

    /**
     * При ошибке воспроизведения необходимо принять решение: является
     * ли она фатальной.
     */
    void setOnErrorListener(OnErrorListener listener);

    /**
     * player is nullable, so an error can be reported without an adapter instance. The boolean
     * answer carries the listener's decision.
     */
    interface OnErrorListener {
        boolean onError(@Nullable MediaPlayerProxy player, int streamId, @NonNull PlayerError error);
    }

    /**
     * Сообщает об изменении размеров видеоизображения.
     */
    void setOnVideoSizeUpdateListener(OnVideoSizeUpdateListener listener);

    interface OnVideoSizeUpdateListener {
        void onVideoSizeUpdate(int videoWidth, int videoHeight);
    }

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    interface OnBufferingUpdateListener {
        /**
         * Carries the session stage and a remote flag along with the buffered percentage.
         */
        void onBufferingUpdate(int percent, int streamId, PlaybackSessionController.SessionStage stage, boolean isRemote);
    }

    void setOnEventErrorListener(OnEventErrorListener listener);

    interface OnEventErrorListener {
        /**
         * Both extras are optional. MediaPlayerAdapter's init failure, for example, sends null
         * parameters with a message that includes the file path.
         */
        void onEventError(@NonNull PlayerError error, @Nullable Map<String, String> customParameters, @Nullable String errorDescription);
    }
}
