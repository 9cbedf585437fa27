/*
 * Holds what the app keeps about one downloaded video: its media, subtitle and localization files,
 * download progress and error state, playback position, catalogue metadata and purchase options.
 * The two copying constructors build a record from a fetched VideoFull and mark each of its media
 * files as local. The default constructor leaves the @Value fields to be filled in afterwards.
 * getKey turns id, compilation, season and episode into an identifying string, and the category
 * and purchase helpers answer questions from the stored arrays and the first purchase.
 */
package ru.valvonex.models;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;

import ru.valvonex.models.billing.IviPurchase;
import ru.valvonex.models.billing.ProductOptions;
import ru.valvonex.models.content.Content;
import ru.valvonex.models.content.ContentPaidType;
import ru.valvonex.models.content.Video;
import ru.valvonex.models.content.VideoFull;
import ru.valvonex.models.files.Localization;
import ru.valvonex.models.files.MediaFile;
import ru.valvonex.models.files.SubtitlesFile;
import ru.valvonex.models.format.ContentQuality;
import ru.valvonex.models.rpc.RpcContext;
import ru.valvonex.processor.Value;
import ru.valvonex.utils.ArrayUtils;

public final class OfflineFile extends BaseValue {

    @Value
    public MediaFile[] files;
    @Value
    public SubtitlesFile[] subtitles;
    @Value
    public Localization[] localizations;
    @Value
    public RpcContext localRpcContext;
    @Value
    public boolean isPaused;           // Если true, значит скачивание файла прервано пользователем.
    @Value
    public int downloadProgress;
    @Value
    public long downloadResumeTime;
    @Value
    public long downloadDurationTime;
    @Value
    public long downloadStartTime;
    @Value
    public boolean isDownloaded;    // Если true, скачивание файла завершено полностью.
    /**
     * Какая из версий - SD, FullHd и тд
     */
    @Value(fieldIsEnum = true)
    public ContentQuality quality;

    @Value
    public boolean isError;

    /**
     * Starts as DownloadErrorType.NONE here and again in every constructor, so a fresh record
     * never carries an error type.
     */
    @Value(fieldIsEnum = true)

    public DownloadErrorType lastExceptionType = DownloadErrorType.NONE;

    @Value
    public boolean isVideo;

    @Value
    public long userId;

    private String mRestrictText;
    @Value
    public String url;
    @Value
    public String posterOriginal;
    @Value
    public String thumbOriginal;

    @Value
    public int id;
    @Value
    public String title;
    @Value
    public String titleString;
    @Value
    public String compilationTitle;
    @Value
    public int compilation;
    @Value
    public int season;
    @Value
    public int last_episode;

    @Value
    public int episode;
    @Value
    public int lastPlayedSec;
    @Value
    public int duration;
    @Value
    public int duration_minutes;
    @Value
    public long finishTime;
    @Value
    public int[] categories;
    @Value
    public long firstPlayTime;
    @Value
    public int[] genres;
    @Value
    public boolean isExpired;
    @Value
    public boolean isVerimatrixUser;
    @Value
    public Property[] properties;
    @Value(fieldIsEnum = true)
    public ContentPaidType[] content_paid_types;
    @Value
    public ProductOptions productOptions;
    @Value
    public long bytes;

    public ArrayList<OfflineFile> Episodes;

    @Value
    public String description;
    @Value
    public float kp_rating;
    @Value
    public float ivi_rating_10;
    @Value
    public float imdb_rating;
    @Value
    public boolean isOnSdCard;
    @Value
    public int year;
    @Value
    public int kind;
    @Value
    public int country;
    @Value
    public int restrict;

    /**
     * Zeroes the byte count and progress and clears the downloaded and paused flags; every other
     * field keeps its Java default until filled in.
     */
    public OfflineFile() {
        bytes = 0;
        downloadProgress = 0;
        isDownloaded = false;

        isPaused = false;

        lastExceptionType = DownloadErrorType.NONE;
        Episodes = new ArrayList<>();
    }

    /**
     * Playback data (title, duration, subtitles, files) comes from video and catalogue data (id,
     * season, episode, genres, posters and the rest) from videoToCopy. Only the one chosen
     * localization is kept, or none when it is null.
     */
    public OfflineFile(final VideoFull video, final Video videoToCopy,
                       final RpcContext context, final ContentQuality quality, final Localization localization) {
        downloadProgress = 0;
        lastExceptionType = DownloadErrorType.NONE;
        Episodes = new ArrayList<>();

        // The new copyIndex is one above the source's; a source with copyIndex 0 gives 1.
        copyIndex = videoToCopy.copyIndex + 1;
        title = video.title;
        compilationTitle = videoToCopy.compilation_title;
        localizations = (localization == null ? null : new Localization[]{localization});
        subtitles = video.subtitles;
        // The array and its MediaFile objects are shared with video, so the loop also sets isLocal
        // on video's own files; video.files must be non-null because the loop reads its length.
        files = video.files;
        for (int i = 0; i < files.length; i++) {
            files[i].isLocal = true;
        }

        localRpcContext = context;
        duration = video.duration;
        id = videoToCopy.id;
        // True only when the source is not part of a compilation.
        isVideo = !videoToCopy.isVideoFromCompilation();
        year = videoToCopy.year;
        kind = videoToCopy.kind;
        country = videoToCopy.country;
        // genres and categories are copied so later changes to the source arrays do not reach this
        // record; content_paid_types and productOptions below are shared references.
        genres = copy(videoToCopy.genres);
        categories = copy(videoToCopy.categories);
        restrict = videoToCopy.restrict;
        posterOriginal = videoToCopy.getPosterUrl(null);
        thumbOriginal = videoToCopy.getThumbUrl(null);
        compilation = videoToCopy.compilation;
        season = videoToCopy.season;
        episode = videoToCopy.episode;
        duration_minutes = videoToCopy.duration_minutes;
        content_paid_types = videoToCopy.content_paid_types;
        productOptions = videoToCopy.productOptions;
        this.quality = quality;

    }

    /**
     * Keeps all of video's localizations but sets no catalogue fields, so id, compilation, season
     * and episode stay 0 and getKey yields key_0_0_0_0 until they are assigned.
     */
    public OfflineFile(final VideoFull video, final RpcContext context, final ContentQuality quality) {
        downloadProgress = 0;
        lastExceptionType = DownloadErrorType.NONE;
        Episodes = new ArrayList<>();

        title = video.title;

        localizations = video.localizations;
        subtitles = video.subtitles;
        // As in the other constructor, the files array is shared with video and each entry is
        // flagged local.
        files = video.files;
        for (int i = 0; i < files.length; i++) {
            files[i].isLocal = true;
        }

        localRpcContext = context;

        duration = video.duration;

        this.quality = quality;
    }

    public static int[] copy(final int[] ar) {
        return ar != null ? Arrays.copyOf(ar, ar.length) : null;
    }

    public String getKey() {
        return getKey(this);
    }

    public static String getKey(OfflineFile offlineFile) {
        return getKey(offlineFile.id, offlineFile.compilation, offlineFile.season, offlineFile.episode);
    }

    /**
     * Joins the four numbers after a key_ prefix with underscores; id 512, compilation 0, season
     * 1, episode 3 gives key_512_0_1_3. The Video overload builds the same form from its getters,
     * so a record and its source video map to the same key.
     */
    public static String getKey(int id, int compilation, int season, int episode) {
        final StringBuilder key = new StringBuilder();
        key.append("key_");
        key.append(id);
        key.append("_");
        key.append(compilation);
        key.append("_");
        key.append(season);
        key.append("_");
        key.append(episode);
        return key.toString();
    }

    public static String getKey(@NonNull Video video) {
        return getKey(video.getId(), video.getCompilation(), video.getSeason(), video.getEpisode());
    }

    public boolean isCartoon() {
        return hasCategory(17);
    }

    public boolean isSerial() {
        return hasCategory(15);
    }

    public boolean isMovie() {
        return hasCategory(14);
    }

    /**
     * Linear scan for an exact value, false when ArrayUtils reports the array empty; isCartoon,
     * isSerial and isMovie each test one fixed value.
     */
    private boolean hasCategory(int category) {
        if (!ArrayUtils.isEmpty(categories)) {
            for (int v : categories) {
                if (v == category) return true;
            }
        }
        return false;
    }

    /**
     * @return object type derived from the first purchase
     */
    public String getObjectType() {
        // Only the first purchase counts: SVOD gives subscription, EST gives eternal, anything
        // else temporal. With no purchase at all the result is also subscription, so
        // hasSubscriptionType is true for unpurchased records.
        if (isPurchased()) {
            final IviPurchase purchase = productOptions.purchases[0];
            if (purchase.isSvod()) {
                return OBJECT_TYPE_SUBSCRIPTION;
            } else if (purchase.isEst()) {
                return OBJECT_TYPE_CONTENT_ETERNAL;
            } else {
                return OBJECT_TYPE_CONTENT_TEMPORAL;
            }
        } else {
            return OBJECT_TYPE_SUBSCRIPTION;
        }

    }

    /**
     * The decimal text of id; 512 becomes "512".
     */
    public String getDrmKeyId() {
        return String.valueOf(id);
    }

    public String getRestrictText() {
        // Built once from restrict and cached, so a later change to restrict does not alter the
        // returned text.
        if (mRestrictText == null) {
            mRestrictText = Content.createRestrictText(restrict);
        }
        return mRestrictText;
    }

    /**
     * Guards getObjectType's read of purchases[0] by requiring productOptions and at least one
     * purchase.
     */
    public boolean isPurchased() {
        return productOptions != null && !ArrayUtils.isEmpty(productOptions.purchases);
    }

    public boolean hasSubscriptionType() {
        return OBJECT_TYPE_SUBSCRIPTION.equals(getObjectType());
    }

    public boolean hasTemporalType() {
        return OBJECT_TYPE_CONTENT_TEMPORAL.equals(getObjectType());
    }

    public boolean hasEternalType() {
        return OBJECT_TYPE_CONTENT_ETERNAL.equals(getObjectType());
    }

    public static final String OBJECT_TYPE_SUBSCRIPTION = "object_type_subscription";
    public static final String OBJECT_TYPE_CONTENT_TEMPORAL = "object_type_content_temporal";
    public static final String OBJECT_TYPE_CONTENT_ETERNAL = "object_type_content_eternal";
}
