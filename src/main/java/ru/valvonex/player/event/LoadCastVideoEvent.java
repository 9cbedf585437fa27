/*
 * Carries the data for loading a video for casting: the full video, an id, an advertising database
 * and an RPC context, all as public mutable fields.
 */
package ru.valvonex.player.event;

import ru.valvonex.models.IAdvDatabase;
import ru.valvonex.models.content.VideoFull;
import ru.valvonex.models.rpc.RpcContext;

public class LoadCastVideoEvent {
    public VideoFull videoFull;
    public int id;
    public IAdvDatabase database;

    public RpcContext rpcContext;
}
