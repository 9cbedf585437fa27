/*
 * Runs one content download. init fetches the content's download description over JSON-RPC, wraps
 * it in an OfflineFile, and reports through the callback either the qualities of its media files
 * or an error code. start then picks the media file whose format matches the chosen quality and
 * hands its URL to FileDownloader with automatic retries. When the task completes, the OfflineFile
 * is pointed at the local file, saved to the offline database, and the path is reported. The
 * fields set by init are shared with start and the listener, so start does nothing until init has
 * succeeded.
 */
package ru.valvonex.sdk;

import androidx.annotation.UiThread;
import android.text.TextUtils;
import android.util.Log;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.IOException;

import org.alexd.jsonrpc.JSONRPCException;
import org.json.JSONException;

import ru.valvonex.db.Database;
import ru.valvonex.mapi.AbTestsManager;
import ru.valvonex.mapi.light.BaseIviJsonRpc;
import ru.valvonex.mapi.light.IviJsonRpc;
import ru.valvonex.mapi.light.RpcContextFactory;
import ru.valvonex.models.OfflineFile;
import ru.valvonex.models.content.VideoFull;
import ru.valvonex.models.format.ContentQuality;
import ru.valvonex.models.files.MediaFile;
import ru.valvonex.models.rpc.RpcContext;
import ru.valvonex.tools.PreferencesManager;
import ru.valvonex.tools.RequestSignatureKeysHolder;
import ru.valvonex.utils.DeviceUtils;

@UiThread
class DownloadJobImpl implements DownloadJob {

    /**
     * Codes passed to onInitError. Here a JSON-RPC failure gives CONTENT_NOT_DOWNLOADABLE, and a
     * JSON parsing or IO failure gives UNKNOWN_ERROR.
     */
    public final static int CONTENT_NOT_DOWNLOADABLE = 1;       // Контент не скачивается.
    public final static int CONTENT_NOT_AVAILABLE = 2;          // Контент не доступен.
    public final static int NOT_ENOUGH_SPACE = 3;               // Нет места на устройстве.
    public final static int UNKNOWN_ERROR = 4;

    /**
     * Passed to setAutoRetryTimes, so FileDownloader retries a failed task up to 10 times before
     * the listener's error is called.
     */
    private static final int MAX_RETRY_TIMES = 10;

    private DownloadJob.DownloadCallback mDownloadCallback;
    private String mFolder;
    private String mSession;
    private int mContent;
    private int mAppVersion;
    private IviPlayerQuality mQuality;
    /**
     * Overwritten on each getVideoFullForDownload call and then handed to the OfflineFile built in
     * init.
     */
    private RpcContext mRpcContext;

    /**
     * Stays null until a request in init succeeds. start checks it to decide whether to queue a
     * task.
     */
    private VideoFull mSelectedContent;
    private OfflineFile mOfflineFile;

    /**
     * The fields are stored before the request because getVideoFullForDownload reads mAppVersion,
     * mSession and mContent. The OfflineFile is built only after the request because it needs the
     * mRpcContext that the request fills in. The callback is invoked synchronously on the calling
     * thread, before init returns.
     */
    public void init(int appVersion, String session, DownloadJob.DownloadCallback downloadCallback, int content, IviPlayerQuality quality, IviPlayerLocalization localization, final String filesDirPath) {
        mAppVersion = appVersion;
        mSession = session;
        mDownloadCallback = downloadCallback;
        mContent = content;
        mQuality = quality;
        mFolder = filesDirPath;

        try {
            mSelectedContent = getVideoFullForDownload();
            mOfflineFile = new OfflineFile(mSelectedContent,
                    mRpcContext,
                    IviPlayerQualityConverter.fromSdk(mQuality));
            if (mDownloadCallback != null) {
                // Gives one quality per media file, in the same order. For example, three files
                // with formats A, B and C yield three qualities converted from those format names.
                final ContentQuality[] qualities = new ContentQuality[mSelectedContent.files.length];
                for (int i = 0; i < qualities.length; i++) {
                    qualities[i] = ContentQuality.fromFormatName(mSelectedContent.files[i].content_format);
                }
                mDownloadCallback.onInitSuccess(IviPlayerQualityConverter.fromContent(qualities));
            }
        } catch (JSONException e) {
            if (mDownloadCallback != null) {
                mDownloadCallback.onInitError(UNKNOWN_ERROR);
            }
            e.printStackTrace();
        } catch (JSONRPCException e) {
            if (mDownloadCallback != null) {
                mDownloadCallback.onInitError(CONTENT_NOT_DOWNLOADABLE);
            }
            e.printStackTrace();
        } catch (IOException e) {
            if (mDownloadCallback != null) {
                mDownloadCallback.onInitError(UNKNOWN_ERROR);
            }
            e.printStackTrace();
        }

    }

    /**
     * A null downloadQuality keeps the quality given to init. Because getVideoUrl reads mQuality,
     * a non-null value changes which file is downloaded.
     */
    public void start(final IviPlayerQuality downloadQuality) {
        if (downloadQuality != null) {
            mQuality = downloadQuality;
        }
        if (mSelectedContent != null) {
            final String url = getVideoUrl();
            // An empty or null URL is reported as a download error and no task is created.
            if (TextUtils.isEmpty(url)) {
                mDownloadCallback.onDownloadError("Не удалось получить ссылку на видео");
                return;
            }
            Database.getOfflineInstance().getAllOfflineFiles();
            // No destination path is set on the task, so the path reported on completion is read
            // back from task.getPath().
            FileDownloader.getImpl().create(url).setAutoRetryTimes(MAX_RETRY_TIMES).setListener(new FileDownloadListener() {
                @Override
                protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    final DownloadJob.DownloadCallback downloadCallback = mDownloadCallback;
                }

                @Override
                protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                }

                @Override
                protected void completed(BaseDownloadTask task) {
                    Log.d("TEST TEST", "Completed");
                    // Every MediaFile of the stored record gets the local path as its url and
                    // isLocal set. The record is then saved, and only after that is the callback
                    // told, so a listener reading the database sees the finished state.
                    mOfflineFile.isDownloaded = true;
                    for (MediaFile file : mOfflineFile.files) {
                        file.url = task.getPath();
                        file.isLocal = true;
                    }
                    Database.getOfflineInstance().putOrUpdateOfflineFile(mOfflineFile);
                    if (mDownloadCallback != null) {
                        mDownloadCallback.onDownloadComplete(task.getPath());
                    }
                }

                @Override
                protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    Log.d("TEST TEST", "Task has been paused!");
                }

                @Override
                protected void error(BaseDownloadTask task, Throwable e) {
                    Log.d("TEST TEST", "Error");
                    if (mDownloadCallback != null) {
                        // The message is String.valueOf of the throwable, which is its toString
                        // text, or "null" if it is null.
                        mDownloadCallback.onDownloadError(String.valueOf(e));
                    }
                }

                @Override
                protected void warn(BaseDownloadTask task) {
                }
            }).start();
        }
    }

    /**
     * pauseAll pauses every FileDownloader task in the process, not only the one this job started.
     * The listener's paused handler only logs.
     */
    public void stop() {
        FileDownloader.getImpl().pauseAll();
    }

    /**
     * Returns the first media file whose content_format contains the quality's suffix, compared
     * case-insensitively. For example, suffix "sd" matches format "MP4-SD-1" because both are
     * upper-cased first. With no match it falls back to the first file, so at least one file is
     * required. It returns null only when init has not succeeded.
     */
    private String getVideoUrl() {
        if (mSelectedContent != null) {
            for (MediaFile mediaFile : mSelectedContent.files) {
                if (mediaFile.content_format.toUpperCase().contains(IviPlayerQualityConverter.fromSdk(mQuality).getSuffix().toUpperCase())) {
                    return mediaFile.makeVideoUrl("ru").url;
                }
            }
            return mSelectedContent.files[0].makeVideoUrl("ru").url;
        }
        return null;
    }

    /**
     * Отправляет запрос контента для скачивания к MAPI, заполняет mRpcContext.
     *
     * @throws JSONRPCException
     * @throws JSONException
     * @throws IOException
     */
    private VideoFull getVideoFullForDownload() throws JSONException, JSONRPCException, IOException {
        // The context carries the app version, the session and the content id, and the request is
        // signed with keys chosen by the context's baseAppVersion. The method returns the parsed
        // VideoFull directly, so it finishes only after the request completes.
        mRpcContext = RpcContextFactory.create(mAppVersion, 0, 0, 0L, mSession, mContent);
        mRpcContext.versionInfo = IviPlayerRequester.getIviVersionInfo(mAppVersion, DeviceUtils.getDeviceModel(), PreferencesManager.getUid());
        return BaseIviJsonRpc.getInstance(IviJsonRpc.class).contentDownload(mRpcContext, Database.getInstance(), mRpcContext.contentid, AbTestsManager.getInstance().getUserAbBucket(),
                RequestSignatureKeysHolder.getKeys(mRpcContext.baseAppVersion));
    }

}
