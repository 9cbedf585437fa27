/*
 * Loads everything the player needs for one video on a background thread and reports the result
 * through the event bus. handleMessage receives a load request and posts the work to the handler
 * created in init. On that thread, loadOutputData validates the client IP, gets or caches version
 * info per actual app version, fills the request's RpcContext with version, subsite, user and
 * content ids, fetches the full video or trailer, and bundles everything into VideoOutputData.
 * Each kind of failure becomes its own view message instead of being thrown to the caller.
 */
package ru.valvonex.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;
import android.util.SparseArray;

import java.io.IOException;

import org.alexd.jsonrpc.JSONRPCException;
import org.json.JSONException;
import org.json.JSONObject;

import ru.valvonex.db.Database;
import ru.valvonex.db.PersistCache;
import ru.valvonex.logging.L;
import ru.valvonex.mapi.IpValidator;
import ru.valvonex.mapi.RequestRetrier;
import ru.valvonex.mapi.Requester;
import ru.valvonex.mapi.light.BaseIviJsonRpc;
import ru.valvonex.mapi.light.IviJsonRpc;
import ru.valvonex.mapping.Jsoner;
import ru.valvonex.models.AdditionalData;
import ru.valvonex.models.IAdvDatabase;
import ru.valvonex.models.VersionContext;
import ru.valvonex.models.VersionInfo;
import ru.valvonex.models.WhoAmI;
import ru.valvonex.models.content.IContent;
import ru.valvonex.models.content.Video;
import ru.valvonex.models.content.VideoFull;
import ru.valvonex.models.rpc.RpcContext;
import ru.valvonex.models.user.VerimatrixUser;
import ru.valvonex.player.model.VideoInputData;
import ru.valvonex.player.model.VideoOutputData;
import ru.valvonex.tools.EventBus;
import ru.valvonex.tools.PreferencesManager;
import ru.valvonex.tools.RequestSignatureKeysHolder;
import ru.valvonex.utils.Assert;
import ru.valvonex.utils.DeviceUtils;

public class IviPlayerModel implements EventBus.ModelLayerInterface {
    /**
     * Signals that no trailer data is available; handleMessage reports it to the view as message
     * 3004 rather than the generic failure 3003.
     */
    private static class NoTrailersException extends Exception {
        final public int ContentId;

        public NoTrailersException(int contentId) {
            ContentId = contentId;
        }
    }

    /**
     * Background handler bound to the thread started in init. It stays null until init runs, so
     * handleMessage must not receive a load request before init.
     */
    private Handler mHandler;

    /**
     * Version data cached per actual app version for the life of this model, so repeat loads skip
     * the version request. In the shown code it is read and written only from work posted to
     * mHandler, whose single thread keeps those accesses in order.
     */
    private final SparseArray<VersionContext> mVersions = new SparseArray<>();

    /**
     * Makes blocking network calls, so it is only invoked from the handler thread. The exception
     * type it throws decides which view message handleMessage sends.
     */
    @SuppressWarnings("unchecked")
    private VideoOutputData loadOutputData(VideoInputData videoInputData) throws Exception {
        Pair<WhoAmI, RequestRetrier.MapiErrorContainer> pair =
                IpValidator.validateSync(videoInputData.RpcContext.baseAppVersion, IviSdk.getVendorId());
        // A missing WhoAmI means validation failed. Unknown and server-response errors become a
        // RuntimeException, which is reported as a general failure. Every other case, including
        // having no error container at all, is treated as an invalid IP.
        if (pair.first == null) {
            if (pair.second != null && pair.second.hasError()) {
                switch (pair.second.getErrorCode()) {
                    case ERROR_UNKNOWN:
                    case SERVER_RESPONSE_ERROR:
                        throw new RuntimeException(pair.second.getMessage());
                    default: break;
                }
            }
            throw new IpValidator.InvalidIpException();
        }
        // The cache key is the server-reported app version, not the requested base version. A
        // context may exist without VersionInfo; in that case it is refilled below rather than
        // replaced.
        VersionContext versionContext = mVersions.get(pair.first.actual_app_version);
        VersionInfo versionInfo = versionContext == null ? null : versionContext.VersionInfo;
        if (versionInfo == null) {
            versionInfo = IviPlayerRequester.getIviVersionInfo(pair.first.actual_app_version,
                    DeviceUtils.getDeviceModel(), PreferencesManager.getUid());
            if (versionInfo == null) {
                throw new Exception("Getting versionInfo failed!");
            }
            // Only a brand-new context is registered, and it keeps the WhoAmI from the first load
            // for that version.
            if (versionContext == null) {
                versionContext = new VersionContext();
                versionContext.WhoAmI = pair.first;

                mVersions.put(pair.first.actual_app_version, versionContext);
            }
            versionContext.VersionInfo = versionInfo;
            videoInputData.RpcContext.versionInfo = versionInfo;
        }
        Assert.assertNotNull("versionContext == null : 4028818A542F5FA30154333D06870003", versionContext);
        Assert.assertNotNull("versionInfo == null : 4028818A542F5FA30154333DB7020004", versionInfo);
        Assert.assertEquals("versionContext.VersionInfo != versionInfo : 4028818A542F5FA30154333DC0E40005",
                versionContext.VersionInfo, versionInfo);

        // Later calls take their version from getAppVersion, so these fields are set before
        // purchase options, user info and the video are fetched.
        videoInputData.RpcContext.actualAppVersion = pair.first.actual_app_version;
        videoInputData.RpcContext.actualSubsiteId = versionInfo.subsite_id;
        videoInputData.Content.setProductOptions(IviPlayerRequester.getContentPurchaseOptions(videoInputData.RpcContext.getAppVersion(),
                videoInputData.RpcContext.session, videoInputData.Content.getId()));

        // Stores the user id as text, or null when the user-info request returns no user.
        videoInputData.RpcContext.iviuid = getUserInfo(videoInputData.RpcContext.getAppVersion(), videoInputData.RpcContext.session);

        Video prevVideoForPlayer = (Video) videoInputData.Content;

        L.dTag(getClass().getName(), "prevVideoForPlayer: " + Jsoner.toString(prevVideoForPlayer));
        L.e("Failed attempt to reload contentInfo: " + Jsoner.toString(videoInputData.Content));

        IContent videoInfo = videoInputData.Content;
        videoInfo.setProductOptions(Requester.getContentPurchaseOptions(videoInputData.RpcContext.getAppVersion(),
                videoInputData.Content.getId(), null, PersistCache.getInstance()));
        videoInputData.RpcContext.contentid = videoInfo.getContentId();

        if (videoInputData.Content == null) {
            throw new Exception("Getting video for player failed (contentInfo: " + Jsoner.toString(videoInputData.Content) + ")");
        }

        final VideoFull videoFull;
        // Trailers are fetched by TrailerId through the additional-data call, and other content by
        // its content id through contentGet. Both calls are signed with the keys for the current
        // app version.
        if (videoInputData.isTrailer()) {
            videoFull = getTrailerVideo(videoInputData.TrailerId, videoInputData.RpcContext, Database.getInstance());
        } else {
            videoFull = BaseIviJsonRpc.getInstance(IviJsonRpc.class).contentGet(videoInputData.RpcContext,
                    Database.getInstance(),
                    videoInputData.Content.getContentId(),
                    false, null,
                    RequestSignatureKeysHolder.getKeys(videoInputData.RpcContext.getAppVersion()));
        }

        // Nulls fill the slots this loader does not supply; prevVideoForPlayer is the same object
        // as Content.
        return new VideoOutputData(videoInputData.RpcContext,
                versionInfo,
                videoInputData.Content,
                prevVideoForPlayer,
                null,
                videoInputData.TrailerId,
                videoFull,
                null,
                videoInputData.ExcludedMediaTypes,
                null);
    }

    /**
     * Fetches the user record for the session and returns its id as a string, or null if none came
     * back. IO and JSON errors propagate to the generic failure path.
     */
    private String getUserInfo(final int application_version,
                               final String session) throws IOException, JSONException {
        final VerimatrixUser result = IviPlayerRequester.getUserInfo(application_version, session, VerimatrixUser.class);
        if (result != null) {
            return String.valueOf(result.id);
        }
        return null;
    }

    /**
     * Builds a minimal VideoFull from the trailer's additional data. Only files, duration and
     * title are copied; every other field keeps its default.
     */
    private VideoFull getTrailerVideo(final int trailer_id,
                                      final RpcContext rpcContext,
                                      final IAdvDatabase database) throws Exception {
        final IviPlayerJsonRpc jsonRpc = BaseIviJsonRpc.getInstance(IviPlayerJsonRpc.class);
        final AdditionalData data = jsonRpc.getAdditionalData(rpcContext, database, trailer_id,
                RequestSignatureKeysHolder.getKeys(rpcContext.getAppVersion()));
        final VideoFull result = new VideoFull();
        result.files = data.files;
        result.duration = data.duration;
        result.title = data.title;
        return result;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only request 3001 is handled, and the return value is always false.
        switch (msg.what) {
            // load video info request
            case 3001: {
                // arg1 identifies the requester and is echoed in every reply. arg2 is the start
                // position, which is passed back only with success message 3002.
                final int senderId = msg.arg1;
                final VideoInputData videoInputData = (VideoInputData) msg.obj;
                final int startPosition = msg.arg2;
                // The work is posted rather than run here because loadOutputData blocks on network
                // calls.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        final VideoOutputData videoOutputData;
                        // Specific exceptions are caught ahead of the generic one so each maps to
                        // its own message: invalid IP gives 1097, no trailers gives 3004, and an
                        // RPC error or anything else gives 3003.
                        try {
                            videoOutputData = loadOutputData(videoInputData);
                        } catch (IpValidator.InvalidIpException e) {
                            EventBus.getInst().sendViewMessage(1097, senderId, 0, null);
                            return;
                        } catch (NoTrailersException e) {
                            EventBus.getInst().sendViewMessage(3004, senderId, 0, null);
                            return;
                        } catch (JSONRPCException e) {
                            L.e(e);
                            // The RPC error text is sent as a JSONObject when it parses as JSON,
                            // otherwise as the raw string, which may be null.
                            final String error = e.getMessage();
                            JSONObject json = null;
                            try {
                                json = new JSONObject(error);
                            } catch (JSONException ignored) { }
                            final Object object = json != null ? json : error;
                            EventBus.getInst().sendViewMessage(3003, senderId, 0, object);
                            return;
                        } catch (Exception e) {
                            L.e(e);
                            EventBus.getInst().sendViewMessage(3003, senderId, 0, null);
                            return;
                        }
                        EventBus.getInst().sendViewMessage(3002, senderId, startPosition, videoOutputData);
                    }
                });
                break;
            }
            default:
                break;
        }
        return false;
    }

    @Override
    public void init(Context context) {
        // A dedicated thread named after the class. It gets the main thread's priority so loads
        // are not scheduled below the UI thread.
        HandlerThread handlerThread = new HandlerThread(getClass().getSimpleName());
        final Looper mainLooper = Looper.getMainLooper();
        handlerThread.setPriority(mainLooper.getThread().getPriority());
        handlerThread.start();

        mHandler = new Handler(handlerThread.getLooper());
    }
}
