// Stand-in for the video SDK's servers, reached through GeneralConstants.DevelopOptions.applyUrlReplacement:
// its REST API (mobileapi/..., {"result": ...} or {"error": ...}), its JSON-RPC server (light/, signed calls)
// and its statistics loggers (logger/...). Serves the data.json movies of aggregator 91 by external_id.
package stubs.server;

import static stubs.server.Backend.i18n;
import static stubs.server.Backend.m;
import static stubs.server.Backend.n;
import static stubs.server.Backend.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bouncycastle.crypto.macs.CMac;
import org.bouncycastle.crypto.engines.BlowfishEngine;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Hex;

import stubs.server.StubServer.Call;
import stubs.server.StubServer.Handler;
import stubs.server.StubServer.Reply;

/**
 * REST paths answer through result(), which wraps data as {"result":...} and refuses any
 * app_version other than 0 or the one in data.json. Errors go out as {"error":...}, always with
 * HTTP 200. The light path reads a JSON-RPC body, and every method but da.timestamp.get must first
 * pass checkSign. da.content.get refuses a movie the session's user may not watch. Statistics
 * bodies are added to the shared records list.
 */
class VideoSdk {

    private static final long AGGREGATOR = 91;
    // a timestamp from da.timestamp.get signs calls this long (the SDK reuses one for 8 minutes)
    private static final long TS_LIFETIME = 10 * 60;

    private final Backend backend;
    private final JsonObject conf;
    private final List<String> records;

    VideoSdk(Backend backend, JsonObject conf, List<String> records) {
        this.backend = backend;
        this.conf = conf;
        this.records = records;
    }

    void register(Map<String, Handler> r) {
        r.put("mobileapi/geocheck/whoami/v6", c -> result(c, m("actual_app_version", n(conf, "app_version"),
                "country_code", s(conf, "country_code"), "country_name", s(conf, "country_name"),
                "timestamp", String.valueOf(Backend.now()))));
        r.put("mobileapi/appversioninfo/v5", c -> result(c, m("version", n(conf, "app_version"),
                "subsite_id", n(conf, "subsite_id"), "PlayerSettings", m("IsExoplayerEnabled", true,
                        "mEnabledFormats", conf.getAsJsonArray("formats")))));
        r.put("mobileapi/videoinfo/v5", c -> {
            JsonObject mv = movie(c.num("id", 0));
            return mv == null ? error(1220, "No content " + c.str("id")) : result(c, m("id", n(mv, "external_id"),
                    "kind", 1, "title", title(mv), "year", n(mv, "year"), "description", s(mv, "description"),
                    "duration_minutes", n(mv, "minutes"), "content_paid_types",
                    List.of(Backend.ids(mv, "plans").isEmpty() ? "AVOD" : "SVOD")));
        });
        r.put("mobileapi/billing/v1/purchase/content/options", this::options);
        r.put("mobileapi/user/info/v5", c -> {
            Backend.User u = backend.sessionUser(c.str("session"));
            return u == null ? error(118, "Session is not valid") : result(c, m("id", Long.parseLong(u.profile.get("id"))));
        });
        r.put("light", this::rpc);
        r.put("logger", c -> {
            records.add(c.path + " " + c.body);
            return new Reply(200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
        });
    }

    private Reply options(Call c) {
        JsonObject mv = movie(c.num("id", 0));
        if (mv == null) {
            return error(1220, "No content " + c.str("id"));
        }
        Backend.User u = backend.sessionUser(c.str("session"));
        // content of a plan counts as bought while the session's user has the plan
        boolean bought = !Backend.ids(mv, "plans").isEmpty() && !backend.locked(mv, u);
        return result(c, m("purchase_options", List.of(), "purchases", bought ? List.of(m("id", n(mv, "id"),
                "object_id", n(mv, "external_id"), "user_id", Long.parseLong(u.profile.get("id")))) : List.of()));
    }

    private Map<String, Object> videoFull(long id, String session) {
        JsonObject mv = movie(id);
        if (mv == null) {
            throw new SdkError(1220, "No content " + id);
        }
        if (backend.locked(mv, backend.sessionUser(session))) {
            throw new SdkError(4500, "Content " + id + " is not bought");
        }
        List<Object> files = new ArrayList<>();
        for (JsonElement format : conf.getAsJsonArray("formats")) {
            // File ids count from 1 in the order of the formats list, so two formats give ids 1
            // and 2.
            files.add(m("id", files.size() + 1, "content_format", format.getAsString(),
                    "url", "{host}/files/sdk-" + id + "-" + format.getAsString() + ".wav"));
        }
        return m("title", title(mv), "duration", n(mv, "minutes") * 60, "watchid", id + "_" + UUID.randomUUID(), "files", files);
    }

    private static String title(JsonObject mv) {
        return String.valueOf(i18n(mv.get("title")).get("EN"));
    }

    private JsonObject movie(long externalId) {
        return backend.aggregatorMovie(AGGREGATOR, externalId);
    }

    // JSON-RPC 2.0; every method but da.timestamp.get carries ?app_version=&ts=&sign= where sign is the
    // hex Blowfish CMAC, under the key the host passes to IviPlayer.start, over ts + the request body
    private Reply rpc(Call c) {
        JsonObject req = JsonParser.parseString(c.body).getAsJsonObject();
        String method = s(req, "method");
        JsonArray params = req.has("params") ? req.getAsJsonArray("params") : new JsonArray();
        Object result;
        try {
            if (method.equals("da.timestamp.get")) {
                result = String.valueOf(Backend.now());
            } else {
                checkSign(c);
                if (method.equals("da.content.get")) {
                    records.add(c.path + " " + c.body);
                    result = videoFull(params.get(0).getAsLong(), s(params.get(1).getAsJsonObject(), "session"));
                } else if (method.equals("da.content.watched")) {
                    records.add(c.path + " " + c.body);
                    result = m();
                } else {
                    throw new SdkError(-32601, "Method not found: " + method);
                }
            }
        } catch (SdkError e) {
            return Reply.json(200, m("jsonrpc", "2.0", "id", req.get("id"), "error", m("code", e.code, "message", e.getMessage())));
        }
        return Reply.json(200, m("jsonrpc", "2.0", "id", req.get("id"), "result", result));
    }

    private void checkSign(Call c) {
        if (c.num("app_version", -1) != n(conf, "app_version")) {
            throw new SdkError(400, "Unknown app_version " + c.str("app_version"));
        }
        long ts = c.num("ts", 0);
        // A ts passes only within TS_LIFETIME of Backend.now() in either direction. A missing or
        // non-numeric ts reads as 0, so it fails.
        if (Math.abs(Backend.now() - ts) > TS_LIFETIME) {
            throw new SdkError(400, "Timestamp is out of date");
        }
        CMac mac = new CMac(new BlowfishEngine());
        mac.init(new KeyParameter(s(conf, "key").getBytes(StandardCharsets.UTF_8)));
        byte[] text = (c.str("ts") + c.body).getBytes(StandardCharsets.UTF_8);
        mac.update(text, 0, text.length);
        byte[] out = new byte[mac.getMacSize()];
        mac.doFinal(out, 0);
        if (!Hex.toHexString(out).equalsIgnoreCase(c.str("sign"))) {
            throw new SdkError(400, "Wrong sign");
        }
    }

    // app_version 0 asks for the actual version (whoami answers it); any other must be that one
    private Reply result(Call c, Object result) {
        long version = c.num("app_version", 0);
        if (version != 0 && version != n(conf, "app_version")) {
            return error(400, "Unknown app_version " + version);
        }
        return Reply.json(200, m("result", result));
    }

    private static Reply error(int code, String message) {
        return Reply.json(200, m("error", m("code", code, "message", message)));
    }

    private static class SdkError extends RuntimeException {
        final int code;

        SdkError(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
