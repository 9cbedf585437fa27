/*
 * A statistics task that holds one ContentStatisticsBlock and, when run, sends it as a
 * content.watched JSON-RPC call.
 */
package ru.valvonex.statistics.tasks;

import org.json.JSONObject;

import ru.valvonex.logging.L;
import ru.valvonex.mapi.light.BaseIviJsonRpc;
import ru.valvonex.mapi.light.IviJsonRpc;
import ru.valvonex.models.ContentStatisticsBlock;
import ru.valvonex.processor.Value;
import ru.valvonex.tools.RequestSignatureKeysHolder;

/**
 * Persisted task that sends content.watched for online viewing.
 */
public class ContentWatchedSendAction extends BaseStatSendAction {

    @Value
    public ContentStatisticsBlock mStatisticsBlock;

    public ContentWatchedSendAction() {
    }

    public ContentWatchedSendAction(ContentStatisticsBlock statisticsBlock) {
        mStatisticsBlock = statisticsBlock;
    }

    @Override
    protected void send() throws Exception {
        // Everything comes from the block: the JSON context string is parsed afresh on each send,
        // and the signing keys are chosen by the app version RpcContext reports for IsRemote. A
        // null block or malformed JSON makes send() throw before the log line.
        BaseIviJsonRpc.getInstance(IviJsonRpc.class).contentWatched(mStatisticsBlock.RpcContext, new JSONObject(mStatisticsBlock.JsonContext), mStatisticsBlock.ContentId, mStatisticsBlock.IsRemote,
                RequestSignatureKeysHolder.getKeys(mStatisticsBlock.RpcContext.getAppVersion(mStatisticsBlock.IsRemote)));
        L.dTag("<statistics>", "sending content.watched");
    }
}
