/*
 * Starts a new thread for each getSize call and opens the URL through
 * NetworkUtils.handleConnection. It passes the connection's declared content length to the
 * listener on that background thread; HttpURLConnection reports -1 when the length is unknown.
 */
package ru.valvonex.tools;

import java.net.HttpURLConnection;

import ru.valvonex.utils.NetworkUtils;

public class UrlDataSizeGetter {
    public interface OnSizeListener {
        void onSize(int size);
    }

    public static void getSize(final String url, final OnSizeListener listener) {
        new Thread("url_data_size_getter") {
            @Override
            public void run() {
                NetworkUtils.handleConnection(url, new NetworkUtils.ConnectionHandler<Integer>() {
                    @Override
                    public Integer handleConnection(HttpURLConnection connection) {
                        int size = connection.getContentLength();
                        listener.onSize(size);
                        return size;
                    }
                });
            }
        }.start();
    }
}
