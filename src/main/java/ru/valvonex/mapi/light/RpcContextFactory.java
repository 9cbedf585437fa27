/*
 * Builds the request contexts used by the light API calls. The basic RpcContext takes its device
 * model and stored uid from the device and preferences. The ad variant copies an existing
 * RpcContext and adds ad history read from the ad database, keyed by that context's watchid.
 */
package ru.valvonex.mapi.light;

import ru.valvonex.logging.L;
import ru.valvonex.models.IAdvDatabase;
import ru.valvonex.models.rpc.RpcAdvContext;
import ru.valvonex.models.rpc.RpcContext;
import ru.valvonex.models.user.User;
import ru.valvonex.tools.PreferencesManager;
import ru.valvonex.utils.Assert;
import ru.valvonex.utils.DeviceUtils;

public class RpcContextFactory {

    public static RpcContext create(int baseAppVersion, int castAppVersion, int castSubsiteId, long iviUid, String session, int contentid) {
        RpcContext rcc = new RpcContext();
        rcc.device = DeviceUtils.getDeviceModel();
        rcc.baseAppVersion = baseAppVersion;
        rcc.castAppVersion = castAppVersion;
        rcc.castSubsiteId = castSubsiteId;
        rcc.uid = PreferencesManager.getUid();
        // A zero id means no user and leaves iviuid null; for example 12345 becomes "12345".
        rcc.iviuid = iviUid == 0 ? null : String.valueOf(iviUid);
        rcc.session = session;
        rcc.contentid = contentid;
        return rcc;
    }

    public static RpcContext create(int baseAppVersion, int castAppVersion, int castSubsiteId, User user, int contentid) {
        // A null user is passed on as id 0 and a null session, so iviuid ends up null.
        return create(baseAppVersion, castAppVersion, castSubsiteId, user != null ? user.id : 0, user != null ? user.getSession() : null, contentid);
    }

    public static RpcAdvContext create(RpcContext rpcContext, int advVideoId, IAdvDatabase advDatabase, String advDeviceId) {
        Assert.assertNotNull("rpcContext == null : 40281A81542A640701542A6407170000", rpcContext);
        Assert.assertNotNull("advDatabase == null : 40281A81542A640701542A65F3060001", advDatabase);

        // Fields not assigned below keep RpcAdvContext's own defaults.
        final RpcAdvContext rpcAdvContext = new RpcAdvContext();

        rpcAdvContext.device = rpcContext.device;
        rpcAdvContext.baseAppVersion = rpcContext.baseAppVersion;
        rpcAdvContext.castAppVersion = rpcContext.castAppVersion;
        rpcAdvContext.actualAppVersion = rpcContext.actualAppVersion;
        rpcAdvContext.castSubsiteId = rpcContext.castSubsiteId;
        rpcAdvContext.actualSubsiteId = rpcContext.actualSubsiteId;
        rpcAdvContext.uid = rpcContext.uid;
        rpcAdvContext.session = rpcContext.session;
        rpcAdvContext.watchid = rpcContext.watchid;
        rpcAdvContext.advVideoId = advVideoId;
        rpcAdvContext.advDeviceId = advDeviceId;
        // These lookups use the watchid last stored in rpcContext, for example by getContentInfo,
        // and their exceptions are not caught here.
        rpcAdvContext.campaignIds = advDatabase.getIds(rpcContext.watchid, "campaign_id");
        rpcAdvContext.orderIds = advDatabase.getIds(rpcContext.watchid, "order_id");
        rpcAdvContext.videoIds = advDatabase.getIds(rpcContext.watchid, "id");
        // A failure in any previous-value lookup is logged and the context is still returned, with
        // that lookup and the ones after it left unset.
        try {
            rpcAdvContext.prevSites = advDatabase.getPrevious("site");
            rpcAdvContext.prevCampaigns = advDatabase.getPrevious("campaign_id");
            rpcAdvContext.prevOrders = advDatabase.getPrevious("order_id");
            rpcAdvContext.prevVideos = advDatabase.getPrevious("id");
        } catch (Exception e) {
            L.e(e);
        }

        return rpcAdvContext;
    }

}
