/*
 * Persistable task that passes its stored mData string to Requester.loadUrl;
 * BaseStatSendAction.execute() decides the result when that throws.
 */
package ru.valvonex.statistics.tasks;

import ru.valvonex.logging.L;
import ru.valvonex.mapi.Requester;
import ru.valvonex.processor.Value;

public class TnsEventAction extends BaseStatSendAction {

    @Value
    public String mData;

    public TnsEventAction() {
    }

    public TnsEventAction(String data) {
        mData = data;
    }

    @Override
    public void send() throws Exception {
        // Logging happens before the request, so this line appears even when loadUrl fails.
        L.dTag("<statistics>", "sending tns data "+ mData);
        Requester.loadUrl(mData);
    }
}
