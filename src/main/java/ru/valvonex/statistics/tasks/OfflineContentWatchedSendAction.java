/*
 * Persistable task that reports offline-watched content by calling contentWatched on the
 * IviJsonRpc instance with a stored ContentStatisticsBlock. It does not extend BaseStatSendAction:
 * execute() must run twice, because the first run only flags the block, and any failure returns
 * false without a network check. onAddedToDatabase posts a view message through EventBus.
 */
package ru.valvonex.statistics.tasks;

import org.json.JSONObject;

import ru.valvonex.logging.L;
import ru.valvonex.mapi.light.BaseIviJsonRpc;
import ru.valvonex.mapi.light.IviJsonRpc;
import ru.valvonex.models.ContentStatisticsBlock;
import ru.valvonex.processor.Value;
import ru.valvonex.tools.EventBus;
import ru.valvonex.tools.RequestSignatureKeysHolder;
import ru.valvonex.tools.persisttask.PersistTask;

public class OfflineContentWatchedSendAction implements PersistTask {

    @Value
    public String mKey;
    @Value
    public ContentStatisticsBlock mStatisticsBlock;

    public OfflineContentWatchedSendAction() {
        mKey = String.valueOf(System.currentTimeMillis());
    }

    public OfflineContentWatchedSendAction(ContentStatisticsBlock statisticsBlock) {
        this();
        mStatisticsBlock = statisticsBlock;
    }

    @Override
    public boolean execute() {
        // A null mStatisticsBlock throws right here; the catch below logs it, and execute()
        // returns false.
        try {
            // при первом запуске только помечаем блок для отправки, задача остаётся в базе
            if (!mStatisticsBlock.NeedSend){
                mStatisticsBlock.NeedSend = true;
                return false;
            }

            send();

            return true;
        } catch (Exception err) {
            L.e(err);
        }
        return false;
    }

    @Override
    public String getKey() {
        return mKey;
    }

    private void send() throws Exception {
        // JsonContext is parsed into a new JSONObject on every send, so malformed JSON throws and
        // execute() returns false. The signature keys are chosen from the block's
        // RpcContext.baseAppVersion.
        BaseIviJsonRpc.getInstance(IviJsonRpc.class).contentWatched(mStatisticsBlock.RpcContext, new JSONObject(mStatisticsBlock.JsonContext), mStatisticsBlock.ContentId, mStatisticsBlock.IsRemote,
                RequestSignatureKeysHolder.getKeys(mStatisticsBlock.RpcContext.baseAppVersion));
        L.dTag("<statistics>", "sending content.watched");
    }

    @Override
    public void onAddedToDatabase() {
        // Runs when the task is stored and only posts view message 1160 through the EventBus
        // singleton.
        EventBus.getInst().sendViewMessage(1160);
    }
}
