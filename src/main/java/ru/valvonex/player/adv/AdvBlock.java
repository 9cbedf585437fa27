/*
 * Runs one advertising block inside the player: it requests ads over the event bus, collects those
 * that arrive, and plays them in order, either as video through the media adapter or as MRAID
 * through a separate player. start(listener, time) registers this block as the adapter's
 * buffering, completion and error listener, then either requests a load (playing once the loaded
 * message arrives) or plays at once. Completion, user close, MRAID finish and most errors lead to
 * playNext, which moves mCurrentAdvIndex forward and plays again with the remaining time budget.
 * When the index runs past the list or the budget reaches zero, fireOnFinishBlock saves the block
 * time and notifies the listener. The main paths hold the caller-supplied lock.
 */
package ru.valvonex.player.adv;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.valvonex.logging.L;
import ru.valvonex.models.IAdvDatabase;
import ru.valvonex.models.VersionInfo;
import ru.valvonex.models.adv.Adv;
import ru.valvonex.models.adv.AdvBlockType;
import ru.valvonex.models.adv.AdvList;
import ru.valvonex.models.adv.AdvProblemContext;
import ru.valvonex.models.adv.AdvTimeoutParams;
import ru.valvonex.models.content.VideoFull;
import ru.valvonex.models.files.VideoUrl;
import ru.valvonex.models.rpc.RpcContext;
import ru.valvonex.player.adapter.MediaAdapterController;
import ru.valvonex.player.adapter.MediaPlayerProxy;
import ru.valvonex.player.cast.RemoteDeviceController;
import ru.valvonex.player.error.PlayerError;
import ru.valvonex.player.event.adv.EventAdvLoad;
import ru.valvonex.player.model.AppData;
import ru.valvonex.player.session.PlaybackSessionController;
import ru.valvonex.player.session.PlaybackWatcher;
import ru.valvonex.player.settings.ContentSettingsController;
import ru.valvonex.statistics.VideoStatistics;
import ru.valvonex.tools.EventBus;
import ru.valvonex.tools.MraidAdvTicker;
import ru.valvonex.tools.UrlDataSizeGetter;
import ru.valvonex.utils.ArrayUtils;
import ru.valvonex.utils.Assert;
import ru.valvonex.utils.NetworkUtils;

/**
 * Acts as the media adapter's buffering, completion and error listener while the block plays, and
 * as a message callback for ad-load results.
 */
public class AdvBlock implements MediaPlayerProxy.OnBufferingUpdateListener,
        MediaPlayerProxy.OnCompletionListener, MediaPlayerProxy.OnErrorListener,
        Handler.Callback {

    /**
     * Limit in seconds for the ticker-reported MRAID playing time. Once it is passed, the player
     * is closed, but only after a JS error has been reported.
     */
    private final static int MRAID_ADV_TIMEOUT = 30;

    private static final String ERROR_MESSAGE_FAILED_TO_CHECK_MRAID_URL = "failed_to_check_mraid_url";
    private static final String ERROR_MESSAGE_SERVER_RETURN_ERROR = "server return error: ";

    /**
     * Last non-zero second passed to tick, plus one more for each MRAID tick. getCurrentTime
     * returns it.
     */
    private int mCurrentSec = 0;
    private volatile AdvList mAdvList;
    /**
     * Ads accumulated from loaded messages in arrival order. updateAdvList rebuilds mAdvList.advs
     * from this list each time an ad arrives.
     */
    private volatile List<Adv> mReceivedAdv;

    /**
     * Index into mAdvList.advs. Only playNext increments it, and getCurrentAdv returns null once
     * it reaches the array length, which ends the block.
     */
    private volatile int mCurrentAdvIndex = 0;
    /**
     * Gate for play(). fireOnFinishBlock clears it through stop(), so any later play() call does
     * nothing.
     */
    private final AtomicBoolean mIsWork = new AtomicBoolean(false);
    /**
     * Bound to the looper of the constructing thread. It is used only to post the delayed finish
     * while a load is pending.
     */
    private final Handler mHandler = new Handler(Looper.myLooper());
    /**
     * Kept as a single instance so removeCallbacks can cancel exactly the runnable that play()
     * posted.
     */
    private final Runnable mFireOnFinishRunnable = this::fireOnFinishBlock;

    private volatile boolean mIsStarted = false;
    private volatile boolean mIsLoading = false;
    /**
     * Set when playback must start as soon as a pending load resolves. loadAdv ORs it in, so a
     * plain load request never clears an earlier play request.
     */
    private volatile boolean mPlayAfterLoad = false;

    private MraidAdvTicker mMraidAdvTicker;
    /**
     * Size reported for the first video ad's media URL. The kbs calculation in onBufferingUpdate
     * is skipped while this is still 0.
     */
    private int mCurrentSize = 0;
    /**
     * Start offset in seconds stored by start(listener, time). It is reused when playback starts
     * from the loaded message.
     */
    private int mTime = 0;
    /**
     * Start of the speed-measuring window. It is set when a video or MRAID ad finishes preparing,
     * and 0 disables the measurement.
     */
    private long mBufferingStartTime = 0;
    /**
     * Set only once, when buffering first reaches 100. Later updates skip the kbs calculation
     * while it is non-zero.
     */
    private long mBufferingEndTime = 0;
    private int mCurrentMraidAdvPlayingTime = 0;
    /**
     * Set by the MRAID player's JS error callback and reset at each MRAID start. It arms the
     * timeout close in the ticker.
     */
    private boolean mIsReceivedJsError = false;

    //суммарное время подготовки рекламы в секундах, вычитается из общего таймаута
    private int mTotalPrepareTime = 0;

    /**
     * Receives start, end and block-finish callbacks. It is replaced by start(listener, time) and
     * cleared by destroy.
     */
    private AdvBlockListener mListener = null;
    public interface AdvBlockListener {
        void onFinishBlock(AdvBlockType type, AdvBlock block);
        void onEndAdv(Adv adv, AdvBlock block);
        void onStartAdv(AdvBlockType blockType, Adv adv);
    }

    /**
     * Last ad handed to a player. fireOnFinishBlock saves the block time for it, and the
     * additional-load message is accepted only for this exact instance.
     */
    private volatile Adv mLastPlayedAdv;

    private volatile PlaybackSessionController.MediaPlayerErrorListener mMediaPlayerErrorListener = null;
    private MediaAdapterController mMediaPlayer;
    private PlaybackWatcher mPlaybackWatcher;

    private volatile MraidPlayer mMraidPlayer;

    /**
     * Makes the size lookup and prepare-time reset happen only for the first video ad of the
     * block.
     */
    private boolean mIsFirstVideoAd = true;
    /**
     * URL of the video ad being played, reported with player errors in onError.
     */
    private String mCurrentVideoAdvUrl;

    private AdvBlockType mType;

    private final RemoteDeviceController mRemoteDeviceController;
    private final ContentSettingsController mContentSettingsController;
    private final VideoFull       mVideoFull;
    private final int             mVideoId;
    private final int             mTrailerId;
    private final RpcContext      mRpcContext;
    private final RpcAdvContextFactory  mRpcAdvContextFactory;
    private final IAdvDatabase.Factory mDatabaseFactory;
    private final String mTitle;
    private final String mPosterUrl;
    private final String mThumbUrl;

    //чтобы отправлять статистики
    private VideoStatistics  mStatistics;

    private AdvProblemContext.AdvErrorListener mAdvErrorListener;
    private Object mAdvLoader;
    private Context mContext;
    private final AppData mAppData;
    /**
     * Lock shared with the caller. tick, start, play, finishAdv and onCompletionUser synchronize
     * on it so they see a consistent ad and index.
     */
    private final Object mLock;

    public AdvBlock(final Context context, final AppData appData, final Object lock,
                    final ContentSettingsController contentSettingsController,
                    final RemoteDeviceController remoteDeviceController,
                    final MediaAdapterController mediaPlayer,
                    final VideoFull videoFull,
                    final int videoId,
                    final int trailerId,
                    final AdvBlockType type,
                    final RpcContext rpcContext,
                    final VideoStatistics statistics,
                    final RpcAdvContextFactory rpcAdvContextFactory,
                    final IAdvDatabase.Factory advDatabaseFactory,
                    final AdvProblemContext.AdvErrorListener advErrorListener,
                    final String title, final String posterUrl, final String thumbUrl) {
        mContext = context;

        mAppData = appData;
        mLock = lock;

        mContentSettingsController = contentSettingsController;
        mRemoteDeviceController = remoteDeviceController;

        mMediaPlayer = mediaPlayer;

        mVideoFull = videoFull;

        mVideoId = videoId;
        mTrailerId = trailerId;

        mType = type;

        mRpcContext = rpcContext;
        mStatistics = statistics;

        mRpcAdvContextFactory = rpcAdvContextFactory;
        mDatabaseFactory = advDatabaseFactory;

        mAdvErrorListener = advErrorListener;

        mTitle = title;
        mPosterUrl = posterUrl;
        mThumbUrl = thumbUrl;
    }

    public AdvBlockType getType() {
        return mType;
    }

    public void setType(final AdvBlockType type) {
        mType = type;
    }

    public int getCurrentTime() {
        return mCurrentSec;
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    public AdvList getAdvList() {
        return mAdvList;
    }


    public int getCurrentAdvIndex() {
        return mCurrentAdvIndex;
    }


    public boolean isStarted() {
        return mIsStarted;
    }

    /**
     * Reads both volatile fields into locals once, so a concurrent change cannot pass the bounds
     * check and then index a different array. It returns null when nothing is loaded or the index
     * has passed the end.
     */
    public Adv getCurrentAdv() {
        final Adv[] advArray;
        final Adv result;
        final AdvList advList = mAdvList;
        final int currentIndex = mCurrentAdvIndex;

        if (advList != null && currentIndex < advList.advs.length) {
            advArray = advList.advs;
            result = advArray[currentIndex];
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Forwards playback progress to the current ad's statistics, preferring the MRAID player's own
     * position and duration when they are available.
     */
    public void tick(final int value_sec) {
        L.l8(value_sec);

        // A zero tick leaves mCurrentSec unchanged, so a reset tick does not erase the last known
        // second.
        if (value_sec != 0) {
            mCurrentSec = value_sec;
        }

        synchronized (mLock) {
            Adv currentAdv = getCurrentAdv();
            if (currentAdv != null && currentAdv.advStatistics != null) {
                Adv.AdvType advType = currentAdv.getType();
                if (advType != Adv.AdvType.NONE) {
                    // Both calls return -1 when no MRAID player is set. For example, with no
                    // player and value_sec 7 on a 30-second ad, the statistics get playingTime 7,
                    // totalDuration 30 and isVpaid false.
                    long vpaidCurrentTime = getCurrentMraidVpaidPosition();
                    long vpaidTotalduration = getCurrentMraidVpaidDuration();
                    int playingTime;
                    int totalDuration;
                    boolean isVpaid = vpaidCurrentTime >= 0 && vpaidTotalduration > 0;
                    if (vpaidTotalduration > 0) {
                        totalDuration = (int) vpaidTotalduration;
                    } else {
                        totalDuration = currentAdv.duration;
                    }
                    if (vpaidCurrentTime >= 0) {
                        playingTime = (int) vpaidCurrentTime;
                    } else {
                        playingTime = value_sec;
                    }
                    currentAdv.advStatistics.tick(mVideoFull, mVideoId, mType, currentAdv, playingTime, totalDuration, isVpaid);
                    // MRAID ads also advance the block's own second counter by one per tick, on
                    // top of the value stored above.
                    if (advType == Adv.AdvType.MRAID) mCurrentSec++;
                }
            }
        }
    }

    public void setOnFinishListener(final AdvBlockListener listener) {
        mListener = listener;
    }

    /**
     * Entry point for playing the block from offset time (seconds). This sets mIsWork directly
     * without subscribing to the event bus, so a later start() call finds the flag already true
     * and does not subscribe.
     */
    public void start(final AdvBlockListener listener, final int time) {
        L.l4(time, listener);

        synchronized (mLock) {
            mListener = listener;
            mTime = time;

            mIsStarted = true;
            mIsWork.set(true);

            if (mMediaPlayer != null) {
                mMediaPlayer.setOnBufferingUpdateListener(this);
                mMediaPlayer.setOnCompletionListener(this);
                mMediaPlayer.setOnErrorListener(this);
                //все что относится к плееру - чистим
                mMediaPlayer.setOnStartPreparingListener(null);
                mMediaPlayer.setOnPreparedListener(null);
                mMediaPlayer.setBufferingListener(null);
                mMediaPlayer.setPlaybackListener(null);
                mMediaPlayer.setSeekListener(null);
            }

            // With no list yet, a load is requested with play-after set, and handleMessage starts
            // playback when it arrives. Otherwise playback starts now with the per-ad timeout.
            if (mAdvList == null) {
                L.dTag("ADV", "Will be loading adv");
                loadAdv(true);
            } else {
                L.dTag("ADV", "Adv already loaded. Will be playing");
                play(getAdvTimeout(), time);
            }
        }
    }

    /**
     * Requests the byte size of the selected media file. mCurrentSize is zeroed first, so the kbs
     * check stays off until the size callback fills it in.
     */
    private void calculateSize(final Adv adv) {
        L.l5(adv);
        final ContentSettingsController.ContentSource contentSource = mContentSettingsController.select(mAppData.versionInfo.PlayerSettings,
                adv.files, null, null, false);

        mCurrentSize = 0;
        if (contentSource != null) {
            Assert.assertNotNull(contentSource.MediaFile);
            UrlDataSizeGetter.getSize(contentSource.MediaFile.url, new UrlDataSizeGetter.OnSizeListener() {
                @Override
                public void onSize(int dataSize) {
                    mCurrentSize = dataSize;
                }
            });
        }
    }

    /**
     * Plays the current ad within timeout seconds, starting time seconds into it. Results: a
     * non-positive timeout finishes the block; a pending load arms a delayed finish; a missing ad
     * or an offset at or past its duration finishes the block.
     */
    private void play(final int timeout, final int time) {
        L.l5(timeout, time);
        synchronized (mLock) {
            if (mIsWork.get()) {
                final Adv adv;
                final int duration = (timeout);
                adv = getCurrentAdv();

                // For example, playNext with a 60-second total wait, 60 seconds of prepare time
                // and a 15-second ad timeout computes min(0, 15) = 0, so the block ends here.
                if (duration <= 0) {
                    fireOnFinishBlock();
                } else if (mIsLoading) {
                    mPlayAfterLoad = true;
                    mHandler.postDelayed(mFireOnFinishRunnable, duration * 1000);
                } else {
                    if (adv != null && time < adv.getDuration()) {
                        mLastPlayedAdv = adv;
                        Adv.AdvType advType = adv.getType();
                        AdvBlockListener listener = mListener;

                        if (listener != null) {
                            listener.onStartAdv(mType, adv);
                        }

                        switch (advType) {
                            case VIDEO:
                                // Only the first video ad of the block starts a size lookup and
                                // zeroes the buffering window and accumulated prepare time.
                                if (mIsFirstVideoAd) {
                                    calculateSize(adv);
                                    mBufferingStartTime = 0;
                                    mTotalPrepareTime = 0;
                                    mIsFirstVideoAd = false;
                                }
                                // The adapter takes the start offset in milliseconds, so a
                                // 3-second offset becomes 3000.
                                playVideoAdv(adv, time * 1000, duration);
                                break;
                            case MRAID:
                                MraidPlayer mraidPlayer = mMraidPlayer;
                                if (mraidPlayer != null) {
                                    // The shared media adapter is reset before MRAID so a previous
                                    // video does not keep playing. With no MRAID player set, the
                                    // ad is skipped.
                                    mMediaPlayer.resetMediaAdapter();
                                    playMraidAdv(mraidPlayer, adv);
                                } else {
                                    playNext();
                                }
                                break;
                            default:
                                break;
                        }
                    } else {
                        fireOnFinishBlock();
                    }
                }
            }
        }
    }

    /**
     * Moves to the next ad with the smaller of the remaining total budget and the per-ad timeout.
     * For example, 60 seconds total, 8 seconds already spent preparing and a 15-second ad timeout
     * gives min(52, 15) = 15.
     */
    private void playNext() {
        L.l5();

        mCurrentAdvIndex++;
        play(Math.min(getTotalTimeout() - mTotalPrepareTime, getAdvTimeout()), 0);
    }

    private void playVideoAdv(final Adv adv, final int time, final int duration) {
        L.l5(time, duration, adv);

        // Uses the same source selection as calculateSize. A null source means no playable file
        // for this ad.
        final ContentSettingsController.ContentSource contentSource = mContentSettingsController
                .select(mAppData.versionInfo.PlayerSettings, adv.files, null, null, false);

        if (contentSource == null) {
            final AdvProblemContext.AdvErrorListener listener = mAdvErrorListener;
            if (listener != null) {
                // Without a playable file the error is reported and finishAdv(false) advances to
                // the next ad without counting a completion.
                listener.onAdvError(AdvProblemContext.AdvErrorType.MRAID_PLAY_ERROR, //используем для всего, MRAID_PLAY_ERROR
                        "no files loaded",
                        adv.third_party_adv_xml_link,
                        adv.order_id,
                        adv.id,
                        adv.adId
                );
            }
            finishAdv(false);
        } else {
            Assert.assertNotNull(contentSource.MediaFile);
            final VideoUrl videoUrl = contentSource.MediaFile.makeVideoUrl(true, null);
            final PlaybackWatcher playbackWatcher = mPlaybackWatcher;
            final MediaAdapterController mediaAdapterController = mMediaPlayer;
            if (mediaAdapterController != null) {
                mediaAdapterController.play(mAppData,
                        0, mRpcContext.session, 0, contentSource.MediaFile, videoUrl, mTitle, mPosterUrl, mThumbUrl, true, adv.duration,
                        time,
                        duration,
                        new MediaAdapterController.OnLoadListener() {
                            // Starts when the listener is created and restarts on onLoadStarted.
                            // The elapsed time up to onLoad is added to the block's prepare time.
                            private long mPrepareStartTime = System.currentTimeMillis();

                            @Override
                            public void onLoadStarted() {
                                mPrepareStartTime = System.currentTimeMillis();
                            }

                            @Override
                            public void onLoad(boolean start) {
                                long bufferingEndTime = System.currentTimeMillis();
                                //запускаем временное окно прихода kbs
                                mBufferingStartTime= System.currentTimeMillis();
                                // Integer division keeps whole seconds only. A 2500 ms preparation
                                // adds 2 seconds, and a 900 ms one adds nothing to the budget.
                                mTotalPrepareTime += (bufferingEndTime - mPrepareStartTime) / 1000;
                            }
                        }, false);
                mCurrentVideoAdvUrl = videoUrl.url;

                if (playbackWatcher != null) {
                    // Tells the watcher about the start offset in milliseconds so its position
                    // matches the adapter's.
                    playbackWatcher.handleSeek(time);
                }
            }
        }
    }

    /**
     * Opens an MRAID ad in the external player. Its callbacks report load, finish, errors and
     * pause state, and finish or failure to check or receive the ad end it through finishAdv.
     */
    private void playMraidAdv(@NonNull final MraidPlayer mraidPlayer, @NonNull final Adv adv) {
        L.l5(mraidPlayer, adv);
        L.dTag("MRAID", "Opening mraid adv");
        final String mraidUrl = adv.mraidUrl;
        final long prepareStartTime = System.currentTimeMillis();
        mIsReceivedJsError = false;
        // The ticker reports playing seconds. It is started on load, stopped and restarted on
        // pause and resume, and destroyed in finishAdv.
        mMraidAdvTicker = new MraidAdvTicker(new MraidAdvTicker.OnMraidAdvTickListener() {
            @Override
            public void onMraidTick(final int sec) {
                mCurrentMraidAdvPlayingTime = sec;
                if (mCurrentMraidAdvPlayingTime > MRAID_ADV_TIMEOUT && mIsReceivedJsError) {
                    L.l1("Closing mraid adv by timeout");
                    mraidPlayer.close();
                }
            }
        });
        mraidPlayer.openMraid(adv, new MraidPlayer.MraidListener() {

            @Override
            public void onLoaded() {
                L.l6();
                //запускаем временное окно прихода kbs
                mBufferingStartTime = System.currentTimeMillis();
                // Adds the whole seconds between the open call and onLoaded to the block's prepare
                // time, which shrinks the budget playNext computes.
                mTotalPrepareTime += (System.currentTimeMillis() - prepareStartTime) / 1000;

                if (adv.advStatistics != null) {
                    adv.advStatistics.sendAdvStart(mType, adv);
                }

                // Marks the ad as loaded in the ad object itself.
                adv.mraidLoaded = true;
                final MraidAdvTicker advTicker = mMraidAdvTicker;
                if (advTicker != null) {
                    advTicker.start();
                }
            }

            @Override
            public void onFinish(final boolean isComplete) {
                L.l6();
                finishAdv(isComplete);
            }

            @Override
            public void onFailedToCheckAdvUrl() {
                L.l6();
                final AdvProblemContext.AdvErrorListener listener = mAdvErrorListener;
                if (listener != null) {
                    listener.onAdvError(AdvProblemContext.AdvErrorType.MRAID_PLAY_ERROR, ERROR_MESSAGE_FAILED_TO_CHECK_MRAID_URL,
                            mraidUrl, 0, 0, null);
                }

                Assert.nonFatal(new Error("on_failed_to_check_adv_url " + mraidUrl));
                final CustomEvent event = new CustomEvent("on_failed_to_check_adv_url");
                event.putCustomAttribute("mraid_url", mraidUrl);
                Answers.getInstance().logCustom(event);

                finishAdv(false);
            }

            @Override
            public void onFailedToReceiveAd(final String reason) {
                L.l6(reason);
                final AdvProblemContext.AdvErrorListener listener = mAdvErrorListener;
                if (listener != null) {
                    listener.onAdvError(AdvProblemContext.AdvErrorType.MRAID_PLAY_ERROR, reason,
                            mraidUrl, 0, 0, null);
                }

                Assert.nonFatal(new Error("on_failed_to_recieve_ad " + mraidUrl));
                final CustomEvent event = new CustomEvent("on_failed_to_recieve_ad");
                event.putCustomAttribute("mraid_url", mraidUrl);
                event.putCustomAttribute("message", reason);
                Answers.getInstance().logCustom(event);

                finishAdv(false);
            }

            // Player and response errors are only reported and logged here. The ad goes on until
            // the player finishes it or the timeout close fires.
            @Override
            public void onPlayerError(final String event) {
                L.l6(event);
                final AdvProblemContext.AdvErrorListener listener = mAdvErrorListener;
                if (listener != null) {
                    listener.onAdvError(AdvProblemContext.AdvErrorType.MRAID_PLAY_ERROR, event,
                            mraidUrl, 0, 0, null);
                }

                Assert.nonFatal(new Error("on_player_error " + mraidUrl));
                final CustomEvent ce = new CustomEvent("on_player_error");
                ce.putCustomAttribute("mraid_url", mraidUrl);
                ce.putCustomAttribute("event", event);
                Answers.getInstance().logCustom(ce);
            }

            @Override
            public void onResponseError(final String code) {
                L.l6(code);
                final AdvProblemContext.AdvErrorListener listener = mAdvErrorListener;
                if (listener != null) {
                    listener.onAdvError(AdvProblemContext.AdvErrorType.MRAID_PLAY_ERROR, ERROR_MESSAGE_SERVER_RETURN_ERROR + code,
                            mraidUrl, 0, 0, null);
                }

                Assert.nonFatal(new Error("on_response_error " + mraidUrl));
                final CustomEvent ce = new CustomEvent("on_response_error");
                ce.putCustomAttribute("mraid_url", mraidUrl);
                ce.putCustomAttribute("response_code", code);
                Answers.getInstance().logCustom(ce);

            }

            @Override
            public void onPause() {
                final MraidAdvTicker advTicker = mMraidAdvTicker;
                if (advTicker != null) {
                    advTicker.stop();
                }
            }

            @Override
            public void onResume() {
                final MraidAdvTicker advTicker = mMraidAdvTicker;
                if (advTicker != null) {
                    advTicker.start();
                }
            }

            @Override
            public void onJsError() {
                mIsReceivedJsError = true;
            }
        }, String.valueOf(adv.order_id), String.valueOf(adv.campaign_id));
    }

    /**
     * Subscribes to the event bus only on the false-to-true change of mIsWork, so repeated calls
     * subscribe once.
     */
    public void start() {
        L.l4(mIsWork.get());
        if (mIsWork.compareAndSet(false, true)) {
            EventBus.getInst().subscribe(this);
        }
    }

    /**
     * Unsubscribes only on the true-to-false change. fireOnFinishBlock calls it, so the block
     * stops receiving load messages once it finishes.
     */
    public void stop() {
        L.l4(mIsWork.get());
        if (mIsWork.compareAndSet(true, false)) {
            EventBus.getInst().unsubscribe(this);
        }
    }

    /**
     * Ends the block: it saves the time for the last played ad, cancels any pending delayed
     * finish, drops the player references, and then notifies the listener with the current type.
     */
    final void fireOnFinishBlock() {
        if (mLastPlayedAdv != null) {
            saveLastAdvBlockTimeToDB(mLastPlayedAdv);
        }
        mHandler.removeCallbacks(mFireOnFinishRunnable);
        mPlaybackWatcher = null;
        mMediaPlayer = null;
        stop();
        final AdvBlockListener listener = mListener;

        L.l5(listener);

        if (listener != null) {
            listener.onFinishBlock(mType, this);
        }
    }

    /**
     * True only while a load is in flight and no ads have been collected yet. It is false once
     * loading ends, even if the list stayed empty.
     */
    public boolean isEmpty() {
        return mIsLoading && (mAdvList == null || ArrayUtils.isEmpty(mAdvList.advs));
    }

    public void loadAdv() {
        L.l4();
        loadAdv(false);
    }

    public void setMraidPlayer(MraidPlayer mraidPlayer) {
        L.l4(mraidPlayer);
        mMraidPlayer = mraidPlayer;
    }

    /**
     * Sends a load request unless one is already pending. The play-after flag is kept either way,
     * so a second call during a load can still request playback.
     */
    private void loadAdv(final boolean playAfter) {
        L.l5(playAfter, mIsLoading);
        mPlayAfterLoad |= playAfter;

        if (!mIsLoading) {
            mIsLoading = true;
            final EventAdvLoad advLoad = new EventAdvLoad();
            advLoad.sender = this;
            advLoad.rpcContext = mRpcContext;
            advLoad.videoId = mVideoId;
            advLoad.type = mType;
            advLoad.pixelAudits = mVideoFull.pixelAudits;
            advLoad.rpcAdvContextFactory = mRpcAdvContextFactory;
            advLoad.databaseFactory = mDatabaseFactory;
            advLoad.advErrorListener = mAdvErrorListener;
            advLoad.isMraidEnabled = MraidUtils.needMraid(mAppData.versionInfo, mRemoteDeviceController);
            advLoad.advTimeoutParams = getAdvTimeoutParams();
            advLoad.isRemote = mRemoteDeviceController.hasConnectedDevice();
            // A non-positive trailer id is sent as null.
            advLoad.trailerId = mTrailerId > 0 ? String.valueOf(mTrailerId) : null;
            //запрос на загрузку рекламы
            EventBus.getInst().sendModelMessage(18400, advLoad);
        }
    }

    /**
     * Measures download speed once per block. On the first buffering report of 100 after the
     * window opened, size divided by elapsed milliseconds is sent as kbs. For example, 2,000,000
     * over 1,000 ms gives 2,000, and results of 0 are not sent.
     */
    public void onBufferingUpdate(final int position, final int progress,
                                  final PlaybackSessionController.SessionStage sessionStage, final boolean playerStopped) {

        L.l5(progress, sessionStage, playerStopped);
        if (progress == 100 && mBufferingStartTime > 0 && mBufferingEndTime == 0) {
            mBufferingEndTime = System.currentTimeMillis();
            //вычисляем скорость загрузки (kbs)
            if (mCurrentSize > 0) {
                int time = (int) (mBufferingEndTime - mBufferingStartTime);
                if (time > 0) {
                    int kbs = mCurrentSize / time;
                    if (kbs > 0) {
                        final VideoStatistics statistics = mStatistics;
                        if (statistics != null) {
                            statistics.sendKbs(mRpcContext, kbs, mRemoteDeviceController.hasConnectedDevice());
                        }
                    }
                }
            }
        }
    }

    /**
     * Natural end of a video ad. It counts as complete, so statistics are sent and the ad is saved
     * to the database.
     */
    public void onCompletion(@NonNull final MediaPlayerProxy mp, final int phantom) {
        L.l4();
        finishAdv(true);
    }

    /**
     * Reports the player error with the current ad's ids, or zeros and null when there is none. It
     * always returns true.
     */
    public boolean onError(@Nullable final MediaPlayerProxy mp, final int phantom, @NonNull final PlayerError playerError) {
        L.l4(playerError);
        L.ee("Error occurred while playing adv, play next add or finish block");
        L.ee("Error: ", playerError);

        Adv adv = getCurrentAdv();
        int order_id = 0;
        int id = 0;
        String adId = null;
        if (adv != null) {
            order_id = adv.order_id;
            id = adv.id;
            adId = adv.adId;
        }

        final AdvProblemContext.AdvErrorListener listener = mAdvErrorListener;
        if (listener != null) {
            listener.onAdvError(AdvProblemContext.AdvErrorType.PLAYER_ERROR, playerError.toString(),
                    mCurrentVideoAdvUrl, order_id, id, adId
            );
        }

        // With no network, the error goes to the session's error listener and the block does not
        // advance. With a network, the next ad is tried.
        if (!NetworkUtils.isNetworkConnected(mContext)) {
            //если мы потеряли соединение с сетью, то нужно не последующую рекламу крутить,
            //а закрыть все и показать большую ошибку.
            final PlaybackSessionController.MediaPlayerErrorListener errorListener = mMediaPlayerErrorListener;
            if (errorListener != null) {
                errorListener.onMediaPlayerError(playerError);
            }
        } else {
            playNext();
        }
        return true;
    }

    /**
     * Common end of one ad: it notifies the listener, records completion and saves the ad only
     * when complete and an RPC context exists, tears down the MRAID ticker, and then plays the
     * next ad.
     */
    private void finishAdv(final boolean isCompleteVideo) {
        L.l5();
        synchronized (mLock) {
            Adv adv = getCurrentAdv();
            if (adv != null){
                AdvBlockListener listener = mListener;
                if(listener != null) {
                    listener.onEndAdv(adv, this);
                }
                if (mRpcContext != null && isCompleteVideo) {
                    if (adv.advStatistics != null) adv.advStatistics.onVideoCompletion(mType, adv);
                    saveAdvToDB(adv);
                }
            }
            MraidAdvTicker advTicker = mMraidAdvTicker;
            if (advTicker != null) {
                advTicker.destroy();
                mMraidAdvTicker = null;
            }
            mCurrentMraidAdvPlayingTime = 0;
            playNext();
        }
    }

    /**
     * User-requested close of the current ad: it closes the MRAID player if needed, sends close
     * statistics, and advances. No completion is recorded.
     */
    public void onCompletionUser() {
        L.l4();
        synchronized (mLock) {
            if (mRpcContext != null) {
                Adv currentAdv = getCurrentAdv();
                if (currentAdv != null) {
                    if (currentAdv.getType() == Adv.AdvType.MRAID) {
                        final MraidPlayer mraidPlayer = mMraidPlayer;
                        if (mraidPlayer != null) {
                            mraidPlayer.close();
                        }
                    }

                    if (currentAdv.advStatistics != null) currentAdv.advStatistics.onVideoClose(currentAdv);
                }
            }
            playNext();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            //ошибка загрузки рекламы
            case 18402:
                if (((EventAdvLoad) msg.obj).sender == this) {
                    L.l4("adv error msg");
                    mIsLoading = false;
                    if (mPlayAfterLoad) {
                        // A load error while playback was pending ends the whole block, since
                        // there is nothing to play.
                        fireOnFinishBlock();
                    }
                }
                break;
            //реклама загружена
            case 18401:
                if (((EventAdvLoad) msg.obj).sender == this) {
                    L.l4("adv loaded msg", mPlayAfterLoad);
                    // Keeps the loader from the result so a later additional-load request can
                    // reuse it.
                    mAdvLoader = ((EventAdvLoad) msg.obj).advLoader;
                    Adv adv = ((EventAdvLoad) msg.obj).adv;
                    if (adv != null) {

                        if (mReceivedAdv == null) {
                            mReceivedAdv = new ArrayList<>();
                        }

                        mReceivedAdv.add(adv);
                        updateAdvList();
                    }
                    mIsLoading = false;

                    // The pending delayed finish from play() is cancelled before playing, so it
                    // cannot end the block during the ad that just arrived.
                    mHandler.removeCallbacks(mFireOnFinishRunnable);
                    if (mPlayAfterLoad) {
                        mPlayAfterLoad = false;
                        // Plays with the stored start offset. mPlayAfterLoad is cleared first, so
                        // a repeated loaded message does not restart playback.
                        play(getAdvTimeout(), mTime);
                    }
                }
                break;
            //запрос дополнительной рекламы после последней показанной
            case 18404:
                final Adv clickedAdv = (Adv) msg.obj;
                // Requests one more ad only when the message concerns the last played ad and no
                // load is pending. It reuses the stored loader instead of building a full request.
                if (mLastPlayedAdv == clickedAdv && !mIsLoading) {
                    mIsLoading = true;
                    EventAdvLoad eventAdvLoad = new EventAdvLoad();
                    eventAdvLoad.advLoader = mAdvLoader;
                    eventAdvLoad.advErrorListener = mAdvErrorListener;
                    eventAdvLoad.sender = this;
                    EventBus.getInst().sendModelMessage(18403, eventAdvLoad);
                }
                break;
        }
        return false;
    }

    /**
     * Creates the list on first use, tagged with the block type at that moment, and then replaces
     * the whole advs array from mReceivedAdv. A null conversion becomes the shared empty array.
     */
    private void updateAdvList() {
        if (mAdvList == null) {
            mAdvList = new AdvList();
            mAdvList.blockType = mType;
        }

        final Adv[] advsArray = ArrayUtils.toArray(mReceivedAdv);
        mAdvList.advs = advsArray != null ? advsArray : AdvList.EMPTY_ADVS;
    }

    /**
     * Метод, получающий настройки обработки рекламных блоков из VersionInfo
     * @return - экземпляр класса AdvTimeoutParams
     */
    @NonNull
    private AdvTimeoutParams getAdvTimeoutParams() {
        return VersionInfo.getAdvTimeoutParams(mAppData.versionInfo);
    }

    /**
     * Метод, возвращающий таймаут (время ожидания плеером рекламного блока) в секундах
     * @return время ожидания плеером рекламного блока в секундах
     */
    private int getTotalTimeout() {
        // For example, an adv_wait_time of 60000 gives 60 and 1500 gives 1, because the division
        // truncates.
        return getAdvTimeoutParams().adv_wait_time / 1000;
    }

    /**
     * Метод, возвращающий таймаут (время отображения рекламы) в секундах
     * @return время отображения рекламы в секундах
     */
    private int getAdvTimeout() {
        // playNext uses this as the cap for each ad and play() uses it on first start. A value
        // below 1000 gives 0, and play() then finishes the block at once.
        return getAdvTimeoutParams().adv_show_wait_time / 1000;
    }

    public void setMediaPlayerErrorListener(final PlaybackSessionController.MediaPlayerErrorListener errorListener) {
        L.l4(errorListener);
        mMediaPlayerErrorListener = errorListener;
    }


    public void setPlaybackWatcher(final PlaybackWatcher playbackWatcher) {
        mPlaybackWatcher = playbackWatcher;
    }

    /**
     * Cancels the pending finish, drops every reference and listener, unsubscribes and clears the
     * state flags. Later callbacks find null listeners and do nothing, and play() is blocked by
     * mIsWork.
     */
    public void destroy() {
        mHandler.removeCallbacks(mFireOnFinishRunnable);
        mPlaybackWatcher = null;
        mMediaPlayer = null;
        mMediaPlayerErrorListener = null;
        mAdvList = null;
        mReceivedAdv = null;
        mMraidPlayer = null;
        mStatistics = null;
        mIsWork.set(false);
        EventBus.getInst().unsubscribe(this);
        mIsStarted = false;
        mIsLoading = false;
        mPlayAfterLoad = false;
        mListener = null;
        mAdvErrorListener = null;
        mAdvLoader = null;
        mContext = null;
    }

    private void saveAdvToDB(final Adv adv) {
        if (adv != null) {
            // The subsite id is stored with an "s" prefix, so id 3 is saved as "s3".
            mDatabaseFactory.create().addAdv(adv, mRpcContext.watchid, "s" + mRpcContext.actualSubsiteId);
        }
    }

    private void saveLastAdvBlockTimeToDB(final Adv adv) {
        if (adv != null) {
            mDatabaseFactory.create().saveLastAdvBlockTime(adv, System.currentTimeMillis());
        }
    }

    /**
     * Returns -1 when no MRAID player is set. tick treats a negative value as no position and uses
     * its own seconds.
     */
    public long  getCurrentMraidVpaidPosition() {
        final MraidPlayer mraidPlayer = mMraidPlayer;
        return mraidPlayer != null ? mraidPlayer.getCurrentPosition() : -1;
    }

    public long getCurrentMraidVpaidDuration() {
        final MraidPlayer mraidPlayer = mMraidPlayer;
        return mraidPlayer != null ? mraidPlayer.getDuration() : -1;
    }
}
