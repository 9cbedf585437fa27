/*
 * Adapts one ExoPlayer instance to the BaseSurfacedMediaAdapter lifecycle so that it can play a
 * VideoUrl: a local file, which may be encrypted, or a remote HLS, DASH or progressive stream.
 * initPlayer builds the DRM session manager, both renderers, the load control and the player.
 * prepare then picks a data source factory and hands a format-specific media source to the player:
 * decrypting file reads for local content, or a disk cache in front of the network for remote
 * content. Playback calls go straight to the player, while a single-thread scheduled watcher polls
 * the buffered percentage under mLock. Nested MediaDrmCallback classes send Widevine and PlayReady
 * license and provisioning requests through NetworkUtils, and doneInner nulls the player fields
 * before releasing the objects they held.
 */
package ru.valvonex.player.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceView;

import com.crashlytics.android.Crashlytics;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlayerMessage;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.audio.AudioCapabilities;
import com.google.android.exoplayer2.audio.MediaCodecAudioRenderer;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSinkFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.MediaCodecVideoRenderer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import ru.valvonex.constants.GeneralConstants;
import ru.valvonex.framework.media.exoplayer.LimitedBandwidthMeter;
import ru.valvonex.logging.L;
import ru.valvonex.models.files.VideoUrl;
import ru.valvonex.models.format.BaseDash;
import ru.valvonex.models.format.ContentFormat;
import ru.valvonex.models.format.Hls;
import ru.valvonex.models.format.HlsAes;
import ru.valvonex.models.format.MediaFormat;
import ru.valvonex.player.adapter.drm.DrmInitializer;
import ru.valvonex.player.error.CommonDrmError;
import ru.valvonex.player.error.PlayerError;
import ru.valvonex.tools.NamedThreadFactory;
import ru.valvonex.tools.secure.CryptTools;
import ru.valvonex.utils.ArrayUtils;
import ru.valvonex.utils.Assert;
import ru.valvonex.utils.IoUtils;
import ru.valvonex.utils.NetworkUtils;
import ru.valvonex.utils.ThreadUtils;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ExoPlayerAdapter extends BaseSurfacedMediaAdapter {
    public static final String TAG = ExoPlayerAdapter.class.getSimpleName();
    public static final String DRM_MESSAGE_SESSION_MANAGER_ERROR = "session manager error";
    private static final String DRM_MESSAGE_BUILD_DRM_SESSION_FAILED = "build drm session failed";
    private static final String PLAYER_CACHE_SUBDIR_NAME = "/player";
    private static final String SIGNED_REQUEST_PARAM = "&signedRequest=";
    /**
     * Shared by the adaptive track selection factory, the player builder and the remote
     * DefaultDataSourceFactory, so one meter sees all network reads.
     */
    private final LimitedBandwidthMeter mBandwidthMeter;
    private static final String LANGUAGE_DEFAULT = "default";
    public static final String USER_AGENT_MOVIE_ANDROID = "MovieAndroid";

    /** Принудительное обновление прогресса загрузки */
    private static final long BUFFERING_WATCH_DELAY = 500; // milliseconds

    /**
     * Body of every provisioning POST; the provisioning payload travels in the URL query instead.
     */
    private static final byte[] EMPTY_REQUEST_DATA = new byte[0];
    /**
     * 200 * 1024 * 1024 = 209,715,200 bytes, used both as the LRU eviction limit and as the cache
     * sink's limit; it is read into the evictor only when the shared cache is first created, so
     * later changes do not resize an existing cache.
     */
    public static int CACHE_SIZE_MAX_BYTES = 200 * 1024 * 1024;
    /**
     * Created by the first constructor and shared by every adapter in the process; a SimpleCache
     * locks its directory, so one static instance avoids opening the same folder twice.
     */
    private static SimpleCache sFileCache = null;
    /**
     * Remote content waits for 5000 ms of buffered media before resuming after a rebuffer, but
     * only 1000 ms (BUFFER_FOR_PLAYBACK_MS) before first playback.
     */
    private static final int BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS = 5000;
    private static final int BUFFER_FOR_PLAYBACK_MS = 1000;
    /**
     * Passed to the video renderer as the dropped-frame count after which its listener is
     * notified.
     */
    private static final int MAX_DROPPED_VIDEO_FRAME_COUNT_TO_NOTIFY = 50;

    /**
     * Volatile because the buffering watcher thread reads it; null before initPlayer and after
     * doneInner, which is exactly what isReleased reports.
     */
    public volatile ExoPlayer mPlayer;
    /**
     * Included in error event params; this class never assigns these two names itself.
     */
    public String mVideoDecoderName;
    public String mAudioDecoderName;
    private ExoPlayerInnerListener mListener;

    public Renderer mVideoRenderer;
    public Renderer mAudioRenderer;

    private DefaultDrmSessionManager mDrmSessionManager;
    public boolean mIsVideoEnabled;
    public boolean mIsAudioEnabled;
    /**
     * Handed to the Widevine callback, which appends each entry with a non-empty value to the
     * license URL query.
     */
    private final Map<String,String> mDrmQueryParameters;
    /**
     * Last surface sent to the video renderer; applySurface compares by reference and skips
     * sending when nothing changed.
     */
    private volatile Surface mLastSurface;
    /**
     * Runs on the watcher thread for remote content and on the caller's thread for local content;
     * holding mLock and rechecking released, prepared and non-null player keeps it from touching a
     * player that doneInner has cleared. Local files always report 100 percent, remote ones report
     * the player's buffered percentage.
     */
    private final Runnable mUpdateBufferingRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (mLock) {
                if (!isReleased() && mIsPrepared && mPlayer != null) {
                    final VideoUrl videoUrl = getVideoUrl();
                    if (videoUrl != null) {
                        processBufferingUpdate(videoUrl.isLocal() ? 100 : mPlayer.getBufferedPercentage());
                    }
                }
            }
        }
    };
    /**
     * Null when no polling is active; replaced on each start and shut down on start or release.
     */
    private ScheduledExecutorService mBufferingWatcher = null;

    /**
     * The cache lives in the "player" folder under the app cache dir; java.io.File resolves the
     * leading slash in the child name relative to the parent, not the filesystem root.
     */
    public ExoPlayerAdapter(Context context, Map<String, String> drmUriQueryParams, LimitedBandwidthMeter bandwidthMeter) {
        super(context);
        L.l6();
        mDrmQueryParameters = drmUriQueryParams;
        if (sFileCache == null) {
            final File file = new File(context.getCacheDir(), PLAYER_CACHE_SUBDIR_NAME);
            sFileCache = new SimpleCache(file, new LeastRecentlyUsedCacheEvictor(CACHE_SIZE_MAX_BYTES));
        }
        mBandwidthMeter = bandwidthMeter;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    /**
     * Builds the media source for the parsed URI. manifestId is the content id, lower-cased format
     * name and language joined, e.g. id 42, format "DASH", no language gives "42dashdefault"; with
     * an id of 0 or less it falls back to the raw URL. Only the progressive branch uses it.
     */
    private MediaSource buildMediaSource(@NonNull VideoUrl videoUrl, Uri uri, ExoPlayerListener listener, DataSource.Factory dataSourceFactory) {
        final ContentFormat format = ContentFormat.fromName(videoUrl.contentFormat);
        final String formatName = videoUrl.contentFormat.toLowerCase();
        final String language = videoUrl.contentLanguage == null ? LANGUAGE_DEFAULT : videoUrl.contentLanguage;
        final int contentId = getContentId();
        final String manifestId = contentId > 0 ? contentId + formatName + language : videoUrl.url;
        L.l6(format, language, videoUrl, dataSourceFactory);

        // HLS sources get no DRM session manager here; only media source events reach the
        // listener.
        if ((format instanceof Hls) || (format instanceof HlsAes)) {
            final MediaSource source = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
            source.addEventListener(mMessageHandler, listener);
            return source;
        } else if ((format instanceof BaseDash)) {
            // For remote content the DASH manifest is loaded through a plain HTTP factory that
            // bypasses the file cache. Segments still go through the caching factory. The minimum
            // loadable retry count (3) and the live presentation delay are ExoPlayer's defaults.
            final DataSource.Factory dashDataSource = videoUrl.isLocal() ? dataSourceFactory : new DefaultHttpDataSourceFactory(USER_AGENT_MOVIE_ANDROID);
            // Segments are read through the factory chosen in prepare, so remote DASH segments use
            // the disk cache; mDrmSessionManager is null for formats that need no DRM.
            final MediaSource source = new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(dataSourceFactory), dashDataSource)
                    .setDrmSessionManager(mDrmSessionManager).createMediaSource(MediaItem.fromUri(uri));
            source.addEventListener(mMessageHandler, listener);
            // Registered in addition to media events so that key load and DRM session errors also
            // reach the listener.
            source.addDrmEventListener(mMessageHandler, listener);
            return source;
        } else {
                // A custom cache key lets the cached bytes be found by content, format and
                // language even when the URL differs between sessions.
                final MediaSource source = new ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory())
                        .setCustomCacheKey(manifestId).createMediaSource(MediaItem.fromUri(uri));
                // Only load errors are forwarded, and the listener receives just the IOException,
                // not the load details.
                source.addEventListener(mMessageHandler, new MediaSourceEventListener() {
                    @Override
                    public void onLoadError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
                        listener.onLoadError(error);
                    }
                });
                return source;
        }
    }

    @Override
    protected void doneInner() {
        L.l6(mPlayer);
        // Local copies keep the objects reachable for release after the fields are cleared below.
        final ExoPlayer player = mPlayer;
        final ExoPlayerInnerListener listener = mListener;
        final ExecutorService bufferingWatcher = mBufferingWatcher;

        // Сначала обнуляем поля, затем освобождаем сохранённые ссылки
        mPlayer = null;
        mListener = null;
        mVideoRenderer = null;
        mAudioRenderer = null;
        mDrmSessionManager = null;
        mBufferingWatcher = null;
        mLastSurface = null;

        if (bufferingWatcher != null) {
            // shutdownNow interrupts a pending or running poll; the runnable also sees the null
            // player and does nothing.
            bufferingWatcher.shutdownNow();
        }
        if (player != null) {
            applySurface(null);
            // The listener is detached before release so the player does not call back into an
            // adapter that is being torn down.
            player.removeListener(listener);
            player.release();
        }
        if (listener != null) {
            listener.release();
        }
    }

    @Override
    protected void destroyInner() {
        // Player resources are released before the base class tears down its own state.
        doneInner();
        super.destroyInner();
    }

    @Override
    public boolean isReleased() {
        return (mPlayer == null);
    }

    @Override
    protected boolean initPlayer(Context context) {
        L.l6();
        if (!super.initPlayer(context)) return false;
        mListener = new ExoPlayerInnerListener(this);
        final VideoUrl videoUrl = getVideoUrl();
        final boolean isLocal = videoUrl.isLocal();
        try {
            mDrmSessionManager = buildDrmSessionManager(videoUrl.contentFormat, mDrmQueryParameters);
        } catch (UnsupportedDrmException e) {
            L.e(e);
            try {
                Crashlytics.log(L.getStackTrace(e));
            } catch (Throwable ignored) {
            }
            // The error report carries the "drm" marker in addition to the decoder and player
            // state gathered by createErrorEventCustomParams.
            final Map<String, String> customParams = createErrorEventCustomParams();
            customParams.put("drm", DRM_MESSAGE_BUILD_DRM_SESSION_FAILED);
            notifyError(new CommonDrmError(CommonDrmError.TYPE_INIT_FAILED), customParams);
            return false;
        }
        // For downloaded content a stored offline key set, saved under the content id in the
        // "drmkeys" prefs, switches the session manager to playback mode so no license request is
        // needed; without stored bytes or a manager nothing changes.
        if (isLocal) {
            final byte[] keyBytes = CryptTools.readPrefBytes(CryptTools.getSharedPreferences(context, "drmkeys"), String.valueOf(getContentId()));
            if (!ArrayUtils.isEmpty(keyBytes) && mDrmSessionManager != null) {
                mDrmSessionManager.setMode(DefaultDrmSessionManager.MODE_PLAYBACK, keyBytes);
            }
        }

        // 5000 ms is the renderer's allowed joining time.
        mVideoRenderer = new MediaCodecVideoRenderer(context, MediaCodecSelector.DEFAULT,
                5000L, mMessageHandler, mListener, MAX_DROPPED_VIDEO_FRAME_COUNT_TO_NOTIFY);
        mAudioRenderer = new MediaCodecAudioRenderer(context, MediaCodecSelector.DEFAULT,
                mMessageHandler, mListener, AudioCapabilities.getCapabilities(context));
        final IviTrackSelectionHolder holder = new IviTrackSelectionHolder();
        final IviAdaptiveTrackSelectionFactory adaptiveTrackSelectionFactory = new IviAdaptiveTrackSelectionFactory(holder, mBandwidthMeter);
        // Local playback uses a fixed load control that keeps 1 to 3 s buffered and needs 1 s to
        // start or resume; remote playback uses MemoryDependsLoadControl with 1 s and 5 s
        // thresholds. Only the remote allocator trims its memory on reset.
        final LoadControl mLoadControl = getVideoUrl().isLocal()
                ? new DefaultLoadControl.Builder().setAllocator(new DefaultAllocator(false,
                C.DEFAULT_BUFFER_SEGMENT_SIZE)).setBufferDurationsMs(1000,
                3000, BUFFER_FOR_PLAYBACK_MS, BUFFER_FOR_PLAYBACK_MS).build()
                : new MemoryDependsLoadControl(new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE), BUFFER_FOR_PLAYBACK_MS, BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS);
        final IviTrackSelector trackSelector = new IviTrackSelector(adaptiveTrackSelectionFactory);
        // The player is built with exactly these two renderers, which are also the ones
        // applySurface targets.
        mPlayer = new ExoPlayer.Builder(context, mVideoRenderer, mAudioRenderer).setTrackSelector(trackSelector)
                .setLoadControl(mLoadControl).setBandwidthMeter(mBandwidthMeter).build();
        return true;
    }


    @Override
    protected PlayerError prepare(Context context, int seekTo) throws Exception {
        final VideoUrl videoUrl = getVideoUrl();

        L.l6(videoUrl);
        Assert.assertNotNull(videoUrl);
        Assert.assertNotNull(mPlayer);

        mPlayer.addListener(mListener);

        // Reapplies the current surface view; since applySurface skips unchanged surfaces this is
        // cheap when already attached.
        updateSurface(mSurfaceView);
        DataSource.Factory dataSourceFactory;
        if (videoUrl.isLocal()) {
            dataSourceFactory = getLocalSourceFactory(context, videoUrl);
        } else {
            DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(context,
                    Util.getUserAgent(context, USER_AGENT_MOVIE_ANDROID), mBandwidthMeter);
            // Remote reads go through the shared cache: cache hits are read from disk by a file
            // factory, misses come from the network via the bandwidth-metered factory and are
            // written through a sink bounded by CACHE_SIZE_MAX_BYTES; flags are 0 and no cache
            // event listener is set.
            dataSourceFactory = new CacheDataSourceFactory(sFileCache, defaultDataSourceFactory, new FileDataSourceFactory(), new CacheDataSinkFactory(sFileCache, CACHE_SIZE_MAX_BYTES), 0, null);
        }

        // A position of 0 or less is not sought; a positive one is set before prepare so loading
        // begins at that offset.
        if (seekTo > 0) {
            mPlayer.seekTo(seekTo);
        }
        final String url = GeneralConstants.DevelopOptions.applyUrlReplacement(videoUrl.url);
        mPlayer.prepare(buildMediaSource(videoUrl, Uri.parse(url), mListener, dataSourceFactory));
        return null;
    }

    @NonNull
    private static DataSource.Factory getLocalSourceFactory(Context context, VideoUrl videoUrl) throws UnsupportedEncodingException {
        byte[] keyBytes;
        byte[] ivBytes;
        final SharedPreferences prefs = CryptTools.getSharedPreferences(context, "drmkeys");
        keyBytes = CryptTools.readPrefBytes(prefs, "CRYPTO_SECRET_KEY");
        if (videoUrl.ivBytes == null){
            ivBytes = CryptTools.readPrefBytes(prefs, "CRYPTO_IV");
        } else {
            ivBytes = videoUrl.ivBytes;
        }
        if (ArrayUtils.isEmpty(keyBytes) || ArrayUtils.isEmpty(ivBytes)){
            L.l7("empty keys");
            return new FileDataSourceFactory();
        } else {
            return new EncryptedSourceFactory(keyBytes, ivBytes);
        }
    }

    /**
     * Every data source it creates shares the same key and IV arrays, which are kept by reference.
     */
    private static class EncryptedSourceFactory implements DataSource.Factory {
        private final byte[] mSecretKey;
        private final byte[] mIvBytes;

        private EncryptedSourceFactory(byte[] secret, byte[] iv) {
            mSecretKey = secret;
            mIvBytes = iv;
        }

        @Override
        public DataSource createDataSource() {
            return new EncryptedFileDataSource(mSecretKey, mIvBytes, null);
        }
    }

    /**
     * Returns null for any format that is neither Widevine nor PlayReady DASH; only the Widevine
     * callback receives the extra query parameters.
     */
    private DefaultDrmSessionManager buildDrmSessionManager(String contentFormat, Map<String, String> drmUriQueryParams) throws UnsupportedDrmException {
        if (MediaFormat.isDashWidevine(contentFormat)) {
            return newDrmSessionManager(C.WIDEVINE_UUID, new DashWidevineDrmCallback(drmUriQueryParams));
        } else if (MediaFormat.isDashPlayready(contentFormat)) {
            return newDrmSessionManager(C.PLAYREADY_UUID, new DashPlayreadyDrmCallback());
        }
        return null;
    }

    /**
     * A scheme the device does not support fails here, before playback, as the ExoPlayer 2.7
     * factory methods did; DRM events reach the listener through the media source.
     */
    private static DefaultDrmSessionManager newDrmSessionManager(UUID uuid, MediaDrmCallback callback) throws UnsupportedDrmException {
        // Checked up front so that initPlayer can report an unsupported scheme before any media is
        // loaded.
        if (!FrameworkMediaDrm.isCryptoSchemeSupported(uuid)) {
            throw new UnsupportedDrmException(UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME);
        }
        return new DefaultDrmSessionManager.Builder().setUuidAndExoMediaDrmProvider(uuid, FrameworkMediaDrm.DEFAULT_PROVIDER).build(callback);
    }

    /**
     * Wraps a license failure in the exception type MediaDrmCallback requires; a null URL becomes
     * an empty Uri, with no headers and zero bytes loaded.
     */
    private static MediaDrmCallbackException newDrmCallbackException(String url, Exception cause) {
        final Uri uri = Uri.parse(url == null ? "" : url);
        return new MediaDrmCallbackException(new DataSpec(uri), uri, Collections.emptyMap(), 0, cause);
    }

    @Override
    protected void afterPrepare() {
        L.l6(mPlayer);
        Assert.assertNotNull(mPlayer);
        mDuration = (int) mPlayer.getDuration();
        super.afterPrepare();
    }

    @Override
    protected boolean isPlayingInner() {
        Assert.assertNotNull(mPlayer);
        return mPlayer.getPlayWhenReady();
    }

    @Override
    protected int getCurrentPositionInner() {
        Assert.assertNotNull(mPlayer);
        return (int) mPlayer.getCurrentPosition();
    }

    @Override
    protected void startInner() {
        L.l6();
        startInner(-1);
    }

    @Override
    protected void startBufferingInnerInner() {
        initBufferingWatcher();
    }

    @Override
    protected void startInnerInner() {
        L.l6(mPlayer);
        Assert.assertNotNull(mPlayer);
        mPlayer.setPlayWhenReady(true);
        if (mBufferingWatcher != null) {
            mBufferingWatcher.shutdown();
            mBufferingWatcher = null;
        }
        if (getVideoUrl().isLocal()) {
            mUpdateBufferingRunnable.run();
        } else {
            initBufferingWatcher();
        }
    }

    /**
     * Polls immediately, then 500 ms after each poll ends, on a single named thread.
     */
    private void initBufferingWatcher() {
        mBufferingWatcher = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("exoPlayer buffering watcher"));
        mBufferingWatcher.scheduleWithFixedDelay(mUpdateBufferingRunnable, 0, BUFFERING_WATCH_DELAY, TimeUnit.MILLISECONDS);
    }

    @Override
    protected void pauseInnerInner() {
        L.l6(mPlayer);
        Assert.assertNotNull(mPlayer);
        mPlayer.setPlayWhenReady(false);
    }

    @Override
    protected boolean seekToInner(int ms) {
        super.seekToInner(ms);
        processSeekComplete();
        return true;
    }

    @Override
    protected void seekToInnerInner(int ms) {
        L.l6(ms);
        Assert.assertNotNull(mPlayer);
        mPlayer.seekTo(ms);
    }

    @Override
    protected void stopInner() {
        L.l6();
        Assert.assertNotNull(mPlayer);
        mPlayer.stop();
    }

    @Override
    protected void updateSurface(SurfaceView surfaceView) {
        L.l6(surfaceView);
        applySurface(surfaceView == null ? null : surfaceView.getHolder().getSurface());
    }

    /**
     * Установить Surface напрямую
     */
    private void applySurface(Surface surface) {
        L.l7(mLastSurface, surface);
        if (mLastSurface != surface) {
            mLastSurface = surface;
            final Renderer videoRenderer = mVideoRenderer;
            final ExoPlayer player = mPlayer;
            if (player != null && videoRenderer != null) {
                final PlayerMessage message =
                        player.createMessage(videoRenderer).setType(C.MSG_SET_SURFACE).setPayload(surface);
                if (surface == null) {
                    ThreadUtils.tryRunWithDeadline(() -> message.send().blockUntilDelivered());
                } else {
                    message.send();
                }

                if (surface != null) {
                    long currentPosition = mPlayer.getCurrentPosition();
                    if (currentPosition > 0) {
                        mPlayer.seekTo(currentPosition - 1);
                    }
                }
            }
        }
    }


    @Override
    protected void setPlayerAwaitSurface() {
        L.l6();
        applySurface(null);
    }

    @Override
    @NonNull
    protected Map<String, String> createErrorEventCustomParams() {
        final Map<String, String> customParams = super.createErrorEventCustomParams();
        customParams.put("mVideoDecoderName", mVideoDecoderName);
        customParams.put("mAudioDecoderName", mAudioDecoderName);
        customParams.put("mIsVideoEnabled", String.valueOf(mIsVideoEnabled));
        customParams.put("mIsAudioEnabled", String.valueOf(mIsAudioEnabled));

        //Фиксируем состояние player
        if(mPlayer != null) {
            customParams.put("player_state", String.valueOf(mPlayer.getPlaybackState()));
            customParams.put("player_position", String.valueOf(mPlayer.getCurrentPosition()));
            customParams.put("player_buffered_percent", String.valueOf(mPlayer.getBufferedPercentage()));
        }

        return customParams;
    }

    @Override
    protected DrmInitializer getDrmInitializer(Context context) {
        return null;
    }

    /**
     * License callback for Widevine DASH; the query parameters map is read on every key request,
     * so it must not be null.
     */
    public static class DashWidevineDrmCallback implements MediaDrmCallback {

        private final Map<String, String> mUriQueryParameters;

        public DashWidevineDrmCallback(Map<String, String> uriQueryParameters) {
            mUriQueryParameters = uriQueryParameters;
        }

        @Override
        public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws MediaDrmCallbackException {
            return NetworkUtils.handleConnection(
                    request.getDefaultUrl() + SIGNED_REQUEST_PARAM + new String(request.getData()),
                    "POST", null, stream -> EMPTY_REQUEST_DATA, new ProvisionRequestInputHandler(), null);
        }

        @Override
        public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws MediaDrmCallbackException {
            String url = request.getLicenseServerUrl();
            String result;
            if (TextUtils.isEmpty(url)) {
                url = "https://drm-proxy.example/proxy/";
            }
            Uri parsed = Uri.parse(GeneralConstants.DevelopOptions.applyUrlReplacement(url));
            Uri.Builder uriBuilder = new Uri.Builder()
                    .scheme(parsed.getScheme())
                    .authority(parsed.getAuthority())
                    .path(parsed.getPath())
                    .encodedQuery(parsed.getEncodedQuery());

            for (Map.Entry<String, String> e : mUriQueryParameters.entrySet()) {
                final String value = e.getValue();
                if (!TextUtils.isEmpty(value)) {
                    uriBuilder.appendQueryParameter(e.getKey(), value);
                }
            }
            result = uriBuilder.build().toString();
            L.d("Load license key url: " + result);
            // Single-element arrays let the response handler, a separate object, hand the status
            // code and any exception back to this method.
            final int[] responseCode = {0};
            final Exception[] exception = {(Exception) null};
            byte[] keys_data = NetworkUtils.handleConnection(result, "POST", "application/octet-stream",
                    new KeyRequestOutputHandler(request),
                    new ByteArrInputHandler(),
                    new KeyRequestResponseHandler(responseCode, exception));
            if (exception[0] != null) {
                throw newDrmCallbackException(result, new UnsupportedDrmException(2, exception[0]));
            }
            if (ArrayUtils.isEmpty(keys_data)) {
                throw newDrmCallbackException(result, new UnsupportedDrmException(2));
            }
            if (keys_data != null) {
                L.d("Load license success!");
                L.l6("drm info loaded");
            }

            return keys_data;
        }

        /**
         * Stores only the last response code and exception it is given into the caller's arrays.
         */
        private static class KeyRequestResponseHandler implements NetworkUtils.ResponseHandler {
            private final int[] mResponseCodes;
            private final Exception[] mExceptions;

            private KeyRequestResponseHandler(int[] responseCodes, Exception[] exceptions) {
                mResponseCodes = responseCodes;
                mExceptions = exceptions;
            }

            @Override
            public void handleResponseCode(int responseCode) {
                mResponseCodes[0] = responseCode;
            }

            @Override
            public void handleException(Exception e) {
                mExceptions[0] = e;
            }
        }

        /**
         * Reads the whole response stream into memory as the license bytes.
         */
        private static class ByteArrInputHandler implements NetworkUtils.InputHandler<byte[]> {
            @Override
            public byte[] handleInput(InputStream in) throws IOException {
                return IoUtils.readBytes(in, false);
            }
        }
    }

    /**
     * Shared by both DRM callbacks to read the whole provisioning response into memory.
     */
    private static class ProvisionRequestInputHandler implements NetworkUtils.InputHandler<byte[]> {
        @Override
        public byte[] handleInput(InputStream in) throws IOException {
            return IoUtils.readBytes(in, false);
        }
    }

    /**
     * Supplies the key request payload as the POST body; the stream argument is not used here.
     */
    private static class KeyRequestOutputHandler implements NetworkUtils.OutputHandler {

        private final ExoMediaDrm.KeyRequest mRequest;

        private KeyRequestOutputHandler(ExoMediaDrm.KeyRequest request) {
            mRequest = request;
        }

        @Override
        public byte[] getOutputBytes(OutputStream out) throws IOException {
            return mRequest.getData();
        }
    }

    /**
     * PlayReady callback: provisioning matches the Widevine one, but a key request with an empty
     * license URL fails at once instead of falling back, and no extra query parameters are added.
     */
    static class DashPlayreadyDrmCallback implements MediaDrmCallback {

        private DashPlayreadyDrmCallback() {
        }

        @Override
        public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws MediaDrmCallbackException {
            return NetworkUtils.handleConnection(
                    request.getDefaultUrl() + SIGNED_REQUEST_PARAM + new String(request.getData()),
                    "POST", null,
                    stream -> EMPTY_REQUEST_DATA, new ProvisionRequestInputHandler(), null);
        }

        @Override
        public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws MediaDrmCallbackException {
            String url = request.getLicenseServerUrl();
            String result;
            if (TextUtils.isEmpty(url)) {
                throw newDrmCallbackException(url, new UnsupportedDrmException(2));
            } else {
                result = url;
            }

            // Uses the two-argument NetworkUtils overload and casts its result to the license
            // bytes.
            return (byte[]) NetworkUtils.handleConnection(result, new KeyRequestOutputHandler(request));
        }
    }

    /**
     * Plain public data holder for an adaptive playback error report; this class does not read or
     * fill it.
     */
    public static class AdaptiveError {
        public String Type;
        public int ErrorId;
        public String ErrorMessage;
        public String ContentFormat;
        public int CurrentAudioBitrate;
        public int CurrentVideoBitrate;
        public String Url;
        public String AudioSegmentUrl;
        public String VideoSegmentUrl;
        public long ErrorTimeSec;
    }

    /**
     * Plain public data holder describing one adaptive segment; this class does not read or fill
     * it.
     */
    public static class AdaptiveSegment {
        public Uri Uri;
        public String ContentFormat;
        public int ContentId;
        public int CurrentAudioBitrate;
        public int CurrentVideoBitrate;
        public long SegmentBeginTimeSec;
        public String SegmentVideoQuality;
        public String SegmentAudioQuality;
        public long BufferSize;
        public int BandwidthSpeed;
    }
}
