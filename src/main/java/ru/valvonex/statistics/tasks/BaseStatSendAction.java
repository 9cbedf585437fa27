/*
 * Shared base for statistics tasks. It turns a subclass's send() into the boolean that
 * PersistTask.execute() returns. It also gives each task a key made from its creation time in
 * milliseconds.
 */
package ru.valvonex.statistics.tasks;

import ru.valvonex.logging.L;
import ru.valvonex.processor.Value;
import ru.valvonex.tools.EventBus;
import ru.valvonex.tools.persisttask.PersistTask;
import ru.valvonex.utils.NetworkUtils;

public abstract class BaseStatSendAction implements PersistTask {

    @Value
    public String mKey;

    public BaseStatSendAction() {
        mKey = String.valueOf(System.currentTimeMillis());
    }

    @Override
    public boolean execute() {
        // Returns true when send() finishes. After any exception it returns whether the network is
        // connected, so the result depends on connectivity rather than on the kind of error.
        try {
            send();
            return true;
        } catch (Exception err) {
            L.e(err);
            return NetworkUtils.isNetworkConnected(EventBus.getInst().getApplicationContext());
        }
    }

    protected abstract void send() throws Exception;

    @Override
    public String getKey() {
        return mKey;
    }

    @Override
    public void onAddedToDatabase() {
    }
}
