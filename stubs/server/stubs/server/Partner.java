// Stand-in for the partner player API (api/partnersPlayer/..., reached through the system property
// com.brimevo.divantv.partnerAddress) and its statistics host (viewing|rewinding|viewed|paused). Serves the
// data.json movies of aggregator 92 by external_id, for tokens the backend's movies/amediatoken made.
package stubs.server;

import static stubs.server.Backend.m;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import stubs.server.StubServer.Call;
import stubs.server.StubServer.Handler;
import stubs.server.StubServer.Reply;

/**
 * Issues a random session id on init, accepts a media token only when it splits as
 * stub-<number>-<known session> with a nonzero number naming an aggregator 92 movie, then hands
 * out a uniqid whose statistics events are logged until a viewed event removes it.
 */
class Partner {

    private static final long AGGREGATOR = 92;
    private static final int INTERVAL = 30;

    private final StubServer server;
    private final Backend backend;
    private final List<String> records;
    private final Set<String> sessions = new HashSet<>();
    private final Map<String, Long> views = new HashMap<>();

    Partner(StubServer server, Backend backend, List<String> records) {
        this.server = server;
        this.backend = backend;
        this.records = records;
    }

    void register(Map<String, Handler> r) {
        r.put("api/partnersPlayer/init", c -> {
            String session = UUID.randomUUID().toString();
            sessions.add(session);
            return m("session_id", session);
        });
        r.put("api/partnersPlayer/media", this::media);
        for (String event : new String[]{"viewing", "rewinding", "viewed", "paused"}) {
            r.put(event, this::stat);
        }
    }

    // token = "stub-<item_id>-<session_id>" (Backend's movies/amediatoken)
    private Object media(Call c) {
        String[] token = c.str("token").split("-", 3);
        long item = token.length == 3 && token[0].equals("stub") && token[1].matches("\\d+") ? Long.parseLong(token[1]) : 0;
        if (item == 0 || !sessions.contains(token[2]) || backend.aggregatorMovie(AGGREGATOR, item) == null) {
            return Reply.json(403, m("error_code", "ERROR_UNKNOWN_TOKEN"));
        }
        String uniqid = UUID.randomUUID().toString();
        views.put(uniqid, item);
        return m("media_url", "{host}/files/partner-" + item + ".wav",
                "stat", m("host", server.host().replaceFirst("^https?://", ""), "uniqid", uniqid, "interval", INTERVAL));
    }

    private Reply stat(Call c) {
        Long item = views.get(c.str("uniqid"));
        if (item == null) {
            return Reply.json(200, m("error_code", "ERROR_UNKNOWN_TOKEN"));
        }
        records.add(c.path + " item=" + item + " uniqid=" + c.str("uniqid") + " position=" + c.str("position"));
        if (c.path.equals("viewed")) {
            views.remove(c.str("uniqid"));
        }
        return Reply.json(200, m());
    }
}
