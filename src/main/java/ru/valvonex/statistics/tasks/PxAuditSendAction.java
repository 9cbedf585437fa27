/*
 * Persistable task that requests a pixel audit URL and can notify a listener once the request has
 * gone out. send() may schedule a delayed fallback notification, then calls loadUrl. loadUrl first
 * tries handleAdriverUrl, a cookie-aware HttpClient path, and otherwise opens a plain
 * HttpURLConnection. firePxAuditWasSent clears the listener before calling it, so whichever path
 * fires first takes it and later calls find none.
 */
package ru.valvonex.statistics.tasks;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import ru.valvonex.constants.GeneralConstants;
import ru.valvonex.logging.L;
import ru.valvonex.processor.Value;
import ru.valvonex.tools.CookieProcessor;
import ru.valvonex.tools.SingleCookieStore;
import ru.valvonex.utils.IoUtils;

public class PxAuditSendAction extends BaseStatSendAction {

    /**
     * Milliseconds used by send() for both the connect and read timeouts in loadUrl.
     */
    public static final int PX_AUDIT_SEND_TIMEOUT = 10000;

    /**
     * Fixed browser-like user agent sent on the cookie path. Build.VERSION.RELEASE is spliced in
     * when the class is initialised.
     */
    public final static String USER_AGENT_FOR_ADV = "Mozilla/5.0 (Linux; " + Build.VERSION.RELEASE
            + "; Nexus 7 Build/JOP40D) AppleWebKit/535.19 (KHTML, like Gecko) Chrome/18.0.1025.166  Safari/535.19";

    @Value
    public String mTag;
    @Value
    public String mAuditUrl;

    private int mFireListenerTimeout;
    /**
     * Read and cleared by firePxAuditWasSent, which can run both from the delayed Handler callback
     * and from the request path.
     */
    private volatile PxAuditSenderListener mSenderListener;

    /**
     * Created at construction with no explicit Looper, so it binds to the constructing thread's
     * Looper, and constructing on a thread without one throws.
     */
    private final Handler mHandler = new Handler();

    public PxAuditSendAction() {
    }

    public PxAuditSendAction(String tag, String auditUrl) {
        this(tag, auditUrl, null, 0);
    }

    /**
     * Turns a null tag into an empty string so log labels never print "null".
     */
    private String getPixelTag() {
        return mTag == null ? "" : mTag;
    }

    public PxAuditSendAction(String tag, String auditUrl, PxAuditSenderListener listener, int fireListenerTimeout) {
        super();
        // Only this constructor, and the two-argument one that delegates here, rewrites the URL
        // through applyUrlReplacement; the empty constructor leaves mAuditUrl unset.
        auditUrl = GeneralConstants.DevelopOptions.applyUrlReplacement(auditUrl);

        mAuditUrl = auditUrl;

        mSenderListener = listener;
        mFireListenerTimeout = fireListenerTimeout;
        mTag = tag;
    }

    /**
     * A null or empty url does nothing. Otherwise the listener fires as soon as any status code
     * arrives, not only 200, and a 200 body is then consumed through IoUtils.readFake. A timeout
     * of 0 or less keeps the connection defaults. Connection errors throw IOException before any
     * notification.
     */
    public void loadUrl(String url, int timeout) throws IOException {
        if (!TextUtils.isEmpty(url) && !handleAdriverUrl(url)) {
            L.d("px audit url(" + getPixelTag() + ")", url);
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            if (timeout > 0) {
                conn.setConnectTimeout(timeout);
                conn.setReadTimeout(timeout);
            }
            int statusCode = conn.getResponseCode();
            if (statusCode == 200) {
                firePxAuditWasSent();
                IoUtils.readFake(conn.getInputStream(), true);
            } else {
                firePxAuditWasSent();
                L.d("loadUrl failed: responseCode=", statusCode);
            }
        }
    }

    @Override
    public void send() throws Exception {

        // обеспечим вызов метода firePxAuditWasSent
        if (mFireListenerTimeout > 0) {
            // Fallback so the listener fires even if the request hangs or throws. For example,
            // with 3000 it fires three seconds after send() starts, unless a response already
            // cleared the listener.
            mHandler.postDelayed(() -> {
                firePxAuditWasSent();
            }, mFireListenerTimeout);
        }
        loadUrl(mAuditUrl, PX_AUDIT_SEND_TIMEOUT);
        L.dTag("<statistics>: " + getPixelTag(), "sending px audit ", mAuditUrl);
    }

    /**
     * Оповестить подписчика, что URL пикселя срабатывания был отправлен.
     */
    final void firePxAuditWasSent() {
        // A local copy keeps the null check and the call on the same reference even if the field
        // is cleared in between.
        PxAuditSenderListener listener = mSenderListener;
        if (listener != null) {
            mSenderListener = null;
            listener.onPxAuditWasSent();
        }
    }

    /**
     * @return true, если это был adriver-пиксель, который обработали и не надо
     *         его дальше обрабатывать.
     */
    private boolean handleAdriverUrl(String url) {
        // Any exception here is logged and returns false, so loadUrl then retries the same URL
        // through the plain connection.
        try {
            if (CookieProcessor.AdriverCookieProcessor.isAdriver(url)) {
                DefaultHttpClient httpclient = new DefaultHttpClient();
                HttpGet request = new HttpGet(url);
                request.setHeader("Referer", "http://media.example/");
                request.setHeader("User-Agent", USER_AGENT_FOR_ADV);
                // Stored cookies are applied before execute, and the response's cookies are saved
                // back afterwards; this order lets the request carry the current cookie state.
                SingleCookieStore store = SingleCookieStore.getInstance();
                store.applyCookies(request);
                httpclient.execute(request);
                store.processCookies(request.getURI().toURL(), httpclient);

                // The listener is notified whatever status the response had.
                firePxAuditWasSent();

                return true;
            }
        } catch (Exception ex) {
            L.e(ex);
        }
        return false;
    }

    /**
     * Интерфейс для слушателей, который нужно уведомить, когда URL пикселя
     * срабатывания был отправлен.
     */
    public static interface PxAuditSenderListener {
        /**
         * Когда URL пикселя срабатывания был отправлен.
         */
        public void onPxAuditWasSent();
    }
}
