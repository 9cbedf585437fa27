package ru.valvonex.tools;

import android.text.TextUtils;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URL;
import java.util.List;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.cookie.Cookie;

/**
 * Процессор для работы с кукой вида name=value
 * Позволяет применить установленное значение к другим запросам.
 * - call loadCookies() to load Cookie value from PreferencesManager
 * - call applyCookie() to set [Cookie] header value to the HTTP request
 * - call processCookies() after Cookies saved to CookieStore or HTTP redirects processed
 */
public class CookieProcessor {

    public static final String PREF_ADFOX_COOKIE = "adfox_cookie";

    public static final String PREF_CID_COOKIE = "cid_cookie";

    public static final String PARAM_COOKIE = "Cookie";


    /**
     * Binds the base processor to ad.adriver.ru, stores the value under PREF_CID_COOKIE and keeps
     * only the cookie named "cid".
     */
    public static class AdriverCookieProcessor extends CookieProcessor {

        private static final String HOSTNAME_AD_ADRIVER_RU = "ad.adriver.ru";

        private static final String COOKIE_NAME_CID = "cid";

        private static final String[] HOSTNAMES_AD_ADRIVER_RU = {
                HOSTNAME_AD_ADRIVER_RU,
                "http://" + HOSTNAME_AD_ADRIVER_RU,
                "https://" + HOSTNAME_AD_ADRIVER_RU,
        };

        public static boolean isAdriver(final String url) {
            return hostMatches(url, HOSTNAMES_AD_ADRIVER_RU);
        }

        public AdriverCookieProcessor() {
            super(HOSTNAME_AD_ADRIVER_RU, PREF_CID_COOKIE, COOKIE_NAME_CID);
        }
    }

    public static class AdfoxCookieProcessor extends CookieProcessor {

        private static final String HOSTNAME_ADS_ADFOX_RU = "ads.adfox.ru";
        private static final String COOKIE_NAME_LUID = "luid1";

        public AdfoxCookieProcessor() {
            super(HOSTNAME_ADS_ADFOX_RU, PREF_ADFOX_COOKIE, COOKIE_NAME_LUID);
        }
    }


    private static boolean hostMatches(URI uri, String host) {
        if (uri != null && host != null) {
            return host.equalsIgnoreCase(uri.getHost());
        }
        return false;
    }

    private static boolean hostMatches(URL url, String host) {
        if (url != null && host != null) {
            return host.equalsIgnoreCase(url.getHost());
        }
        return false;
    }

    /**
     * Prefix match on the raw string, not on a parsed URI. A host followed by anything other than
     * end of string or '/' is rejected, which keeps "ad.adriver.ru2" from matching. Empty or null
     * url gives false.
     */
    private static boolean hostMatches(String url, String[] hosts) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        final String urlLower = url.trim().toLowerCase();
        for (String host : hosts) {
            if (urlLower.startsWith(host)) {
                if (urlLower.length() == host.length()) {
                    // url equals host
                    return true;
                }
                char c = urlLower.charAt(host.length());
                if (c == '/') {
                    // url starts with host + '/'
                    return true;
                }
            }
        }

        return false;
    }


    private final String mHostname;
    private final String mPreferencesKey;

    /**
     * "Cookie:" header value (for example: "cid=<value>")
     */
    private String mCookieString;

    /**
     * Cookie name (for example: "cid")
     */
    private final String mCookieName;


    protected CookieProcessor(String hostname, String preferencesKey, String cookieName) {
        mHostname = hostname;
        mPreferencesKey = preferencesKey;
        mCookieName = cookieName;
    }


    /**
     * Call loadCookies() at the beginning
     */
    public void loadCookies(CookieStore cookieStore) {
        // mCookieString holds a full "name=value" pair, the same form acceptCookie saves. Null is
        // read back when nothing has been saved yet.
        mCookieString = PreferencesManager.getInst().get(mPreferencesKey, (String) null);

        if (!TextUtils.isEmpty(mCookieString)) {
            try {
                // mHostname is a bare host with no scheme, so this URI has only a path component.
                // The cookie domain and path are set explicitly so the store still matches it to
                // that host.
                URI uri = new URI(mHostname);

                List<HttpCookie> list = HttpCookie.parse(mCookieString);
                for(HttpCookie cookie : list) {
                    cookie.setDomain(mHostname);
                    cookie.setPath("/");
                    cookie.setVersion(0);
                    cookieStore.add(uri, cookie);
                }
            } catch(Exception e) {
                // malformed cookie string or URI
            }
        }
    }


    /**
     * Call applyCookie() if you are not set [Cookie] header correctly (for example if you reuse headers)
     * No "Cookie" header will be set, if hostname (url.getHost()) and mHostname don't match
     * @param request
     */
    public void applyCookie(HttpUriRequest request) {
        // The header is replaced rather than added, so any Cookie header already on the request is
        // overwritten. When the host matches but nothing has been loaded or accepted,
        // mCookieString may be null.
        if (hostMatches(request.getURI(), mHostname)) {
            request.setHeader(PARAM_COOKIE, mCookieString);
        }
    }


    /**
     * Call processCookies() after Cookies saved to CookieStore or HTTP redirects processed
     * @param url
     * @param cookieStore
     */
    public void processCookies(URL url, org.apache.http.client.CookieStore cookieStore) {
        if (hostMatches(url, mHostname)) {
            List<Cookie> list = cookieStore.getCookies();
            for (Cookie cookie : list) {
                // Stops at the first cookie whose name matches, so only one value per call is
                // taken from the store.
                if (acceptCookie(cookie.getName(), cookie.getValue())) break;
            }
        }
    }


    /**
     * Call processCookies() after Cookies saved to CookieStore or HTTP redirects processed
     * @param url
     * @param cookieStore
     */
    public void processCookies(URL url, CookieStore cookieStore) {
        if (hostMatches(url, mHostname)) {
            List<HttpCookie> list = cookieStore.getCookies();
            for (HttpCookie cookie : list) {
                if (acceptCookie(cookie.getName(), cookie.getValue())) break;
            }
        }
    }


    /**
     * Ignores empty values and the literal "0", so a cleared or reset cookie never overwrites the
     * saved one. The name is compared case-insensitively. Returns true on a name match even when
     * nothing changed, which ends the caller's loop.
     */
    private boolean acceptCookie(final String name, final String value) {
        if (!TextUtils.isEmpty(value) && !"0".equalsIgnoreCase(value)) {
            if (mCookieName.equalsIgnoreCase(name)) {
                final String cookieString = name + "=" + value;
                // Writes to preferences only when the value actually differs, which avoids
                // repeated writes on every response.
                if (!cookieString.equals(mCookieString)) {
                    PreferencesManager.getInst().put(mPreferencesKey, cookieString);
                    mCookieString = cookieString;
                }
                return true;
            }
        }

        return false;
    }
}
