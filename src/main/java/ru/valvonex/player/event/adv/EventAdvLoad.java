/*
 * Groups what an advertising load needs as public mutable fields: video id, block type, remote and
 * MRAID flags, trailer id, timeout settings, RPC context and factory, a database factory, the ad
 * itself, an error listener and pixel audits.
 */
package ru.valvonex.player.event.adv;

import ru.valvonex.models.IAdvDatabase;
import ru.valvonex.models.adv.Adv;
import ru.valvonex.models.adv.AdvBlockType;
import ru.valvonex.models.adv.AdvProblemContext;
import ru.valvonex.models.adv.AdvTimeoutParams;
import ru.valvonex.models.content.PixelAudit;
import ru.valvonex.models.rpc.RpcContext;
import ru.valvonex.player.adv.RpcAdvContextFactory;

public class EventAdvLoad {
    public int videoId;
    public AdvBlockType type;
    public boolean isRemote;
    public String trailerId;
    public AdvTimeoutParams advTimeoutParams;
    /**
     * advLoader and sender are typed as Object, so readers must cast them before use.
     */
    public Object advLoader;
    public Object sender;
    public boolean isMraidEnabled;

    public RpcAdvContextFactory rpcAdvContextFactory;
    public RpcContext rpcContext;

    public IAdvDatabase.Factory databaseFactory;
    public Adv adv;
    public AdvProblemContext.AdvErrorListener advErrorListener;
    public PixelAudit[] pixelAudits;
}
