/*
 * Wraps an in-memory CookieStore and mirrors each added cookie as a JSON string in private
 * SharedPreferences, keyed by domain, path and name. The constructor replays those entries into
 * memory. After that, lookups use memory only, while add and remove update both stores.
 */
package ru.valvonex.tools;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

/**
 * Cookie store that outlives the process: every cookie is also kept in preferences and read back
 * when the store is made. Expired cookies are dropped.
 */
public class PersistentCookieStore implements CookieStore {

    private static final String PREFERENCES_NAME = "ru.valvonex.cookies";

    private final CookieStore mStore = new CookieManager().getCookieStore();
    private final SharedPreferences mPreferences;

    public PersistentCookieStore(final Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        final long now = System.currentTimeMillis();
        // Any value that is not a JSON string with name and value, or that HttpCookie or URI
        // rejects, is dropped by the catch below.
        for (Object value : mPreferences.getAll().values()) {
            try {
                final JSONObject json = new JSONObject((String) value);
                final HttpCookie cookie = new HttpCookie(json.getString("name"), json.getString("value"));
                cookie.setDomain(json.optString("domain", null));
                cookie.setPath(json.optString("path", null));
                cookie.setSecure(json.optBoolean("secure"));
                cookie.setVersion(json.optInt("version"));
                // expires is an absolute time in milliseconds, or -1 for a session cookie; one
                // stored 90,500 ms ahead comes back with max age 90 seconds, and a past one is
                // skipped.
                final long expires = json.optLong("expires", -1);
                if (expires >= 0) {
                    if (expires <= now) continue;
                    cookie.setMaxAge((expires - now) / 1000);
                }
                final String uri = json.optString("uri", null);
                // A cookie saved without a URI is added with a null URI.
                mStore.add(uri == null ? null : URI.create(uri), cookie);
            } catch (JSONException | ClassCastException | IllegalArgumentException ignored) {
                // an unreadable entry is skipped
            }
        }
    }

    @Override
    public synchronized void add(final URI uri, final HttpCookie cookie) {
        mStore.add(uri, cookie);
        final String key = getKey(cookie);
        // Max age 0 deletes the cookie, so its saved entry is removed and nothing is written.
        if (cookie.getMaxAge() == 0) {
            mPreferences.edit().remove(key).apply();
            return;
        }
        try {
            final JSONObject json = new JSONObject();
            json.put("uri", uri == null ? null : uri.toString());
            json.put("name", cookie.getName());
            json.put("value", cookie.getValue());
            json.put("domain", cookie.getDomain());
            json.put("path", cookie.getPath());
            json.put("secure", cookie.getSecure());
            json.put("version", cookie.getVersion());
            // A session cookie (max age -1) is kept with no expiry.
            json.put("expires", cookie.getMaxAge() < 0 ? -1 : System.currentTimeMillis() + cookie.getMaxAge() * 1000);
            // apply() updates the preferences in memory at once and writes the file in the
            // background; max age becomes an absolute time, so 3600 seconds saved at time t are
            // stored as t + 3,600,000.
            mPreferences.edit().putString(key, json.toString()).apply();
        } catch (JSONException ignored) {
        }
    }

    @Override
    public List<HttpCookie> get(final URI uri) {
        return mStore.get(uri);
    }

    @Override
    public List<HttpCookie> getCookies() {
        return mStore.getCookies();
    }

    @Override
    public List<URI> getURIs() {
        return mStore.getURIs();
    }

    @Override
    public synchronized boolean remove(final URI uri, final HttpCookie cookie) {
        // The saved entry is removed even when the in-memory store reports no match.
        mPreferences.edit().remove(getKey(cookie)).apply();
        return mStore.remove(uri, cookie);
    }

    @Override
    public synchronized boolean removeAll() {
        mPreferences.edit().clear().apply();
        return mStore.removeAll();
    }

    private static String getKey(final HttpCookie cookie) {
        // Cookies that differ only in value share a key, so a newer one overwrites the saved older
        // one; a null domain or path becomes the text null in the key.
        return cookie.getDomain() + "|" + cookie.getPath() + "|" + cookie.getName();
    }
}
