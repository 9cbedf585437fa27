/*
 * Holds download storage settings as an eager singleton. It picks a downloads directory on
 * external storage (when available, otherwise internal storage) and optionally on an SD card,
 * builds file paths inside them, and deletes downloaded files together with their temporary files
 * and offline database records. It also maps FileDownloader exceptions to DownloadErrorType and
 * byte counts to a percent. init, which runs updateStorage, must come before generatePath or
 * deleteFile, because those dereference the directory fields it sets. mTargetStorage and the SD
 * directory are shared state: setTargetStorage writes them, and the path methods reread them on
 * every call.
 */
package ru.valvonex.sdk;

import android.content.Context;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.exception.FileDownloadGiveUpRetryException;
import com.liulishuo.filedownloader.exception.FileDownloadHttpException;
import com.liulishuo.filedownloader.exception.FileDownloadNetworkPolicyException;
import com.liulishuo.filedownloader.exception.FileDownloadOutOfSpaceException;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;
import com.liulishuo.filedownloader.stream.FileDownloadRandomAccessFile;
import com.liulishuo.filedownloader.util.FileDownloadLog;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.UnknownHostException;

import org.xmlpull.v1.XmlPullParserException;

import ru.valvonex.db.Database;
import ru.valvonex.models.DownloadErrorType;
import ru.valvonex.models.OfflineFile;
import ru.valvonex.models.format.ContentQuality;
import ru.valvonex.utils.StorageUtils;

final class DownloadManager {

    private static final String TAG = DownloadManager.class.getName();
    private static final DownloadManager sInstance = new DownloadManager();

    /**
     * Codes mapped by getContentQuality. 50 gives SUPER_HIGH, 51 gives HD_720, and any other
     * value, for example 7, falls back to DEFAULT_QUALITY.
     */
    private static final int VIDEO_QUALITY_SHQ = 50;
    private static final int VIDEO_QUALITY_HD = 51;

    private static final ContentQuality DEFAULT_QUALITY = ContentQuality.SUPER_HIGH;

    private static final int TAG_KEY = 100;
    private static final String DOWNLOAD_DIR = "/.ivi_sdk_downloads";

    private static final int MAX_AUTO_RETRY_TIMES = 3;
    private static final boolean DEFAULT_CONNECT_TYPE_WIFI = false;

    private static final boolean DEBUG = false;
    private static final boolean CRYPTO_FILES = true;

    private DownloadMgrInitialParams.InitCustomMaker mCustomMaker;

    private boolean mConnectTypeWiFI = DEFAULT_CONNECT_TYPE_WIFI;

    private File mInternalDownloadsDir;
    private File mSdCardDownloadsDir;

    private static final int TARGET_STORAGE_INTERNAL_EXTERNAL = 1;
    private static final int TARGET_STORAGE_SD_CARD = 2;
    /**
     * Defaults to internal or external storage. updateStorage forces it back to this value
     * whenever no SD card path is found.
     */
    private int mTargetStorage = TARGET_STORAGE_INTERNAL_EXTERNAL;
    private boolean mIsOnForeground = false;

    private DownloadManager() {

    }

    private static DownloadManager getInstance() {
        return sInstance;
    }

    /**
     * Ids come from String.hashCode, so two different keys can map to the same id.
     */
    private static int getIdForKey(@NonNull String key) {
        return key.hashCode();
    }

    /**
     * The checks run in order and the first match wins. HTTP failures and unknown hosts both map
     * to NETWORK_ERROR. A null throwable fails every instanceof test and maps to UNKNOWN.
     */
    private static DownloadErrorType getDownloadErrorType(Throwable e) {
        if (e instanceof FileDownloadHttpException || e instanceof UnknownHostException) {
            return DownloadErrorType.NETWORK_ERROR;
        } else if (e instanceof FileDownloadOutOfSpaceException) {
            return DownloadErrorType.OUT_OF_FREE_SPACE_ERROR;
        } else if (e instanceof FileDownloadGiveUpRetryException) {
            return DownloadErrorType.GIVE_UP_RETRY_ERROR;
        } else if (e instanceof FileDownloadNetworkPolicyException) {
            return DownloadErrorType.WIFI_ONLY_ERROR;
        } else if (e instanceof FileNotFoundException) {
            return DownloadErrorType.DESTINATION_FILE_NOT_FOUND;
        } else if (e instanceof XmlPullParserException) {
            return DownloadErrorType.MANIFEST_PARSING_ERROR;
        } else {
            return DownloadErrorType.UNKNOWN;
        }
    }

    /**
     * soFar is clamped to at least 0 and total to at least 1, which prevents a division by zero.
     * The result is truncated and capped at 100. Examples: 50 of 200 gives 25, 1 of 3 gives 33,
     * and 10 with total 0 becomes 10 of 1, which gives 1000, capped to 100.
     */
    private static int getDownloadProgressPercent(final long aSoFar, final long aTotal) {
        final long soFar = Math.max(aSoFar, 0);
        final long total = Math.max(aTotal, 1);
        return Math.min((int) (100. * ((double) soFar / total)), (100));
    }

    private static ContentQuality getContentQuality(int videoQuality) {
        switch (videoQuality) {
            case VIDEO_QUALITY_SHQ:
                return ContentQuality.SUPER_HIGH;
            case VIDEO_QUALITY_HD:
                return ContentQuality.HD_720;
            default:
                return DEFAULT_QUALITY;
        }
    }

    /**
     * Logging of the shared FileDownloader follows the DEBUG constant. The downloader is
     * initialised with a maker whose output streams are FileDownloadRandomAccessFile instances.
     */
    private void initContext(Context context, @NonNull byte[] key, @NonNull byte[] iv) {
        if (DEBUG) {
            FileDownloadLog.NEED_LOG = true;
        } else {
            FileDownloadLog.NEED_LOG = false;
        }

        mCustomMaker = new DownloadMgrInitialParams.InitCustomMaker()
                .outputStreamCreator(new FileDownloadRandomAccessFile.Creator());
        FileDownloader.init(context, mCustomMaker);
    }

    private void init(@NonNull Context context) {
        updateStorage(context);
    }

    /**
     * mkdir creates only the last directory level, so the base directory must already exist. When
     * no SD card path is found, the SD directory is cleared and the target is reset to internal,
     * so path generation cannot dereference a missing SD directory.
     */
    private void updateStorage(Context context) {
        final File internalDir = StorageUtils.isExternalStorageAvailable(context)
                ? StorageUtils.getExternalStoragePath(context)
                : StorageUtils.getInternalStorageDirPath(context);
        mInternalDownloadsDir = new File(internalDir, DOWNLOAD_DIR);
        if (!mInternalDownloadsDir.exists()) {
            mInternalDownloadsDir.mkdir();
        }

        final File sdCard = StorageUtils.getSDCardStoragePath(context);
        if (sdCard != null) {
            mSdCardDownloadsDir = new File(sdCard, DOWNLOAD_DIR);
            if (!mSdCardDownloadsDir.exists()) {
                mSdCardDownloadsDir.mkdir();
            }
        } else {
            mTargetStorage = TARGET_STORAGE_INTERNAL_EXTERNAL;
            mSdCardDownloadsDir = null;
        }
    }

    /**
     * Choosing the SD card rereads storage. If no card is present, updateStorage resets the target
     * to internal, so the SD choice does not stick.
     */
    private void setTargetStorage(@IntRange(from = TARGET_STORAGE_INTERNAL_EXTERNAL, to = TARGET_STORAGE_SD_CARD) int targetStorage, Context context) {
        mTargetStorage = targetStorage;
        if (mTargetStorage == TARGET_STORAGE_SD_CARD) {
            updateStorage(context);
        }
    }

    private void setConnectTypeWiFi(boolean isWifi) {
        mConnectTypeWiFI = isWifi;
    }

    private void deleteFile(final String path) {
        // The SD directory is chosen whenever it is set, regardless of mTargetStorage.
        final String filePath = generatePath(path, mSdCardDownloadsDir == null ? TARGET_STORAGE_INTERNAL_EXTERNAL : TARGET_STORAGE_SD_CARD);
        StorageUtils.deleteFileAsync(filePath);
        // Removes both the finished file and FileDownloader's temporary file for the same path,
        // asynchronously.
        StorageUtils.deleteFileAsync(FileDownloadUtils.getTempPath(filePath));
        for (OfflineFile offlineFile : Database.getOfflineInstance().getAllOfflineFiles()) {
            // path must be a decimal integer string, or parseInt throws NumberFormatException.
            // Every offline record with that id is removed.
            if (Integer.parseInt(path) == offlineFile.id) {
                Database.getOfflineInstance().removeOfflineFile(offlineFile.getKey());
            }
        }
    }

    /**
     * The method determines storage for generating path to file.
     *
     * <p>
     * If user set SD card storage, this method will check that SD card storage with current state (available, permissions) to store files.
     * If SD card storage is not available for writing, files will generate path to internal storage.
     * </p>
     *
     * @param path file name with extension.
     * @return generated path to file based on one of available storages.
     */
    @NonNull
    private String generatePath(@NonNull String path) {
        // if user set sd card storage, check current state of sd card, in case of its available for writing sdCardPath must exists
        if (mTargetStorage == TARGET_STORAGE_SD_CARD && mSdCardDownloadsDir != null && mSdCardDownloadsDir.exists() && mSdCardDownloadsDir.canWrite()) {
            return generatePath(path, TARGET_STORAGE_SD_CARD);
        } else {
            return generatePath(path, TARGET_STORAGE_INTERNAL_EXTERNAL);
        }
    }

    /**
     * @return {@code true} when currently using for storing files SD card, {@code false} for using internal storage.
     */
    private boolean isGeneratedPathOnSdCard() {
        // This checks that the SD directory is readable, while generatePath checks that it is
        // writable.
        return mTargetStorage == TARGET_STORAGE_SD_CARD && mSdCardDownloadsDir != null && mSdCardDownloadsDir.exists() && mSdCardDownloadsDir.canRead();
    }

    private String generatePath(@NonNull String path, int target) {
        final String newFileName = FileDownloadUtils.generateFileName(path);
        // A target of SD card dereferences mSdCardDownloadsDir, so callers pass that target only
        // when the field is non-null.
        return FileDownloadUtils.generateFilePath(target == TARGET_STORAGE_SD_CARD ? mSdCardDownloadsDir.getAbsolutePath() : mInternalDownloadsDir.getAbsolutePath(), newFileName);
    }
}
