/*
 * Mapped content.watched payload. The second constructor turns the JSON context into its text so
 * that it maps as a plain string.
 */
package ru.valvonex.models;

import org.json.JSONObject;

import ru.valvonex.models.rpc.RpcContext;
import ru.valvonex.processor.Value;

/**
 * Stored content.watched payload. The JSON context is kept as text so the block can be persisted
 * with the task that sends it.
 */
public final class ContentStatisticsBlock extends BaseValue {

    @Value
    public RpcContext RpcContext;
    @Value
    public String JsonContext;
    @Value
    public int ContentId;
    @Value
    public boolean IsRemote;
    @Value
    public boolean NeedSend;

    public ContentStatisticsBlock() {
    }

    public ContentStatisticsBlock(final RpcContext rpcContext, final JSONObject jsonContext, final int contentId, final boolean isRemote) {
        RpcContext = rpcContext;
        // A null JSONObject is stored as null, and NeedSend stays false from this constructor.
        JsonContext = jsonContext == null ? null : jsonContext.toString();
        ContentId = contentId;
        IsRemote = isRemote;
    }
}
