/*
 * Builds an RpcAdvContext from an RpcContext and a preferred video bitrate.
 */
package ru.valvonex.player.adv;

import ru.valvonex.models.rpc.RpcAdvContext;
import ru.valvonex.models.rpc.RpcContext;

public interface RpcAdvContextFactory {
    RpcAdvContext create(RpcContext rpcContext, int videoPreferredBitrate);
}
