/*
 * On each broadcast, checks for a network connection and, only when one exists, posts the same
 * event code to both the view side and the model side of EventBus; losing the connection sends
 * nothing.
 */
package ru.valvonex.tools.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ru.valvonex.tools.EventBus;
import ru.valvonex.utils.NetworkUtils;

public class ConnectionChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(NetworkUtils.isNetworkConnected(context)){
            // 1152 - событие о появлении сети
            EventBus.getInst().sendViewMessage(1152, context);
            EventBus.getInst().sendModelMessage(1152, context);
        }
    }

}
