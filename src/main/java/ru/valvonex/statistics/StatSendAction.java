/*
 * Holds a URL and a finished form body in @Value fields. When the base action calls send, it posts
 * them synchronously through ExtStatisticMethods.requestServers and lets any IOException
 * propagate.
 */
package ru.valvonex.statistics;

import ru.valvonex.processor.Value;
import ru.valvonex.statistics.tasks.BaseStatSendAction;

public class StatSendAction extends BaseStatSendAction {
    @Value
    public String mUrl;
    @Value
    public String mParams;

    public StatSendAction(String url, String params) {
        mUrl = url;
        mParams = params;
    }

    @Override
    protected void send() throws Exception {
        ExtStatisticMethods.requestServers(mUrl, mParams);
    }
}
