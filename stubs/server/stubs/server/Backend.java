// Stand-in for the app's backend (the v1/... paths the app posts its forms to): content from
// data.json, users and their state (favourites, watch-later, history, messages, plans) in memory.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

import stubs.server.StubServer.Call;
import stubs.server.StubServer.Fail;
import stubs.server.StubServer.Handler;

class Backend {

    private static final String NEED_USER = "User should be authorized for this action";
    private static final ZoneId ZONE = ZoneId.systemDefault();

    private final JsonObject data;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> keys = new HashMap<>();
    private final Map<String, String> resetCodes = new HashMap<>();
    private final Map<Long, JsonObject> channels, movies, radio, plans, countries, channelCats, groups, movieCats,
            radioCats, planCats, epgCats, genres = new LinkedHashMap<>();
    private final Map<Long, Long> genreParent = new HashMap<>();
    private final Map<Long, Prog> programs = new LinkedHashMap<>();
    private final long started = now();
    private final Random random = new Random();
    private long lastOrder = 1000;

    Backend(JsonObject data) {
        this.data = data;
        channels = index("channels");
        movies = index("movies");
        radio = index("radio");
        plans = index("plans");
        countries = index("countries");
        channelCats = index("channel_categories");
        groups = index("movie_groups");
        movieCats = index("movie_categories");
        radioCats = index("radio_categories");
        planCats = index("plan_categories");
        epgCats = index("epg_categories");
        for (JsonObject cat : epgCats.values()) {
            for (JsonElement sub : cat.getAsJsonArray("sub")) {
                genres.put(n(sub.getAsJsonObject(), "id"), sub.getAsJsonObject());
                genreParent.put(n(sub.getAsJsonObject(), "id"), n(cat, "id"));
            }
        }
        for (JsonElement u : data.getAsJsonArray("users")) {
            JsonObject o = u.getAsJsonObject();
            User user = newUser(s(o, "login"), s(o, "email"), s(o, "password"));
            for (String f : new String[]{"first_name", "last_name", "phone", "lang_code"}) {
                user.profile.put(f, s(o, f));
            }
        }
        // programs over a few days around today, each channel repeating its shows
        long from = LocalDate.now(ZONE).minusDays(3).atStartOfDay(ZONE).toEpochSecond();
        long to = LocalDate.now(ZONE).plusDays(3).atStartOfDay(ZONE).toEpochSecond();
        for (JsonObject ch : channels.values()) {
            JsonArray shows = ch.getAsJsonArray("shows");
            long t = from;
            for (int i = 0; t < to; i++) {
                JsonArray show = shows.get(i % shows.size()).getAsJsonArray();
                Prog p = new Prog(n(ch, "id") * 10000 + i, n(ch, "id"), t, t + show.get(1).getAsLong() * 60, show);
                programs.put(p.id, p);
                t = p.stop;
            }
        }
    }

    void register(Map<String, Handler> r) {
        // accounts
        r.put("v1/authorization", this::authorization);
        r.put("v1/accounts/login", this::login);
        r.put("v1/accounts/google_login", this::googleLogin);
        r.put("v1/accounts/registration", this::registration);
        r.put("v1/accounts/reset_password", this::resetPassword);
        r.put("v1/accounts/reset_password_confirm", this::resetPasswordConfirm);
        r.put("v1/accounts/get_profile", c -> m("data", userJson(need(c))));
        r.put("v1/accounts/set_profile", this::setProfile);
        r.put("v1/accounts/set_access_password", this::setAccessPassword);
        r.put("v1/accounts/change_password", c -> { // the app reads this path's failure from the HTTP status
            try {
                return changePassword(c);
            } catch (Fail f) {
                return f.reply(f.code);
            }
        });
        // channels
        r.put("v1/channels/categories", c -> list(map(channelCats.values(), o -> m("id", n(o, "id"), "is_adult", false,
                "category_name", i18n(o.get("name")))), c));
        r.put("v1/channels/browse", c -> list(channels(user(c), ch -> channelMatches(ch, c)), c));
        r.put("v1/channels/browse_favorites", c -> list(favourites(user(c), "channels", channels, this::channel), c));
        r.put("v1/channels/info", c -> m("data", channelInfo(find(channels, c.num("channel_id", 0), "Channel"), user(c))));
        r.put("v1/channels_favorites/add", c -> mark(c, "channels", "channel_id", channels, true));
        r.put("v1/channels_favorites/remove", c -> mark(c, "channels", "channel_id", channels, false));
        // epg and archive
        r.put("v1/epg/current", this::current);
        r.put("v1/epg/browse", this::epgBrowse);
        r.put("v1/epg/browse_all", c -> list(recorded(user(c), p -> onDate(p, c)), c));
        r.put("v1/epg/by_category", c -> list(recorded(user(c), p -> onDate(p, c) && inGenres(p, c)), c));
        r.put("v1/epg/by_ids", this::epgByIds);
        r.put("v1/epg/info", c -> m("data", program(find(programs, c.num("program_id", 0), "Program"), user(c))));
        r.put("v1/epg/dvr_categories_filter", c -> list(map(epgCats.values(), o -> m("id", n(o, "id"), "alias", s(o, "alias"),
                "category_name", i18n(o.get("name")), "image", img("epg-category-" + n(o, "id")),
                "sub_categories", map(jsonObjects(o.getAsJsonArray("sub")), sub -> m("id", n(sub, "id"),
                        "category_name", i18n(sub.get("name")))))), c));
        r.put("v1/epg_watch_later/browse", c -> list(ids(user(c), "epg"), c));
        r.put("v1/epg_watch_later/add", c -> mark(c, "epg", "epg_id", programs, true));
        r.put("v1/epg_watch_later/remove", c -> mark(c, "epg", "epg_id", programs, false));
        // movies
        r.put("v1/movies/groups", c -> list(map(groups.values(), o -> m("id", n(o, "id"), "image", img("group-" + n(o, "id")),
                "group_name", i18n(o.get("name")))), c));
        r.put("v1/movies/categories", c -> list(map(filter(movieCats.values(), o -> c.num("group_id", 0) <= 0
                || n(o, "group") == c.num("group_id", 0)), o -> m("id", n(o, "id"), "group_id", n(o, "group"),
                "category_name", i18n(o.get("name")))), c));
        r.put("v1/movies/browse", this::moviesBrowse);
        r.put("v1/movies/browse_favorites", c -> list(favourites(user(c), "movies", movies, this::movie), c));
        r.put("v1/movies/by_ids", c -> list(byIds(c.ids("ids"), movies, user(c), this::movie), c));
        r.put("v1/movies/info", c -> m("data", movieInfo(find(movies, c.num("movie_id", 0), "Movie"), user(c))));
        r.put("v1/movies/amediatoken", c -> m("token", "stub-" + c.str("item_id") + "-" + c.str("session_id")));
        r.put("v1/movies_watch_later/browse", c -> list(ids(user(c), "movies"), c));
        r.put("v1/movies_watch_later/add", c -> mark(c, "movies", "movie_id", movies, true));
        r.put("v1/movies_watch_later/remove", c -> mark(c, "movies", "movie_id", movies, false));
        r.put("v1/movies_checkpoint/save_checkpoint", this::saveCheckpoint);
        r.put("v1/movies_checkpoint/load_checkpoints", this::loadCheckpoints);
        // radio
        r.put("v1/radio/categories", c -> list(map(radioCats.values(), o -> m("id", n(o, "id"),
                "category_name", i18n(o.get("name")))), c));
        r.put("v1/radio/browse", c -> list(map(filter(radio.values(), o -> radioMatches(o, c)), o -> radio(o, user(c))), c));
        r.put("v1/radio/browse_favorites", c -> list(favourites(user(c), "radio", radio, this::radio), c));
        r.put("v1/radio/by_ids", c -> list(byIds(c.ids("ids"), radio, user(c), this::radio), c));
        r.put("v1/radio/info", c -> m("data", radio(find(radio, c.num("station_id", 0), "Station"), user(c))));
        r.put("v1/radio_favorites/add", c -> mark(c, "radio", "station_id", radio, true));
        r.put("v1/radio_favorites/remove", c -> mark(c, "radio", "station_id", radio, false));
        // history: tracking adds, *_browse lists newest first, *_clean empties
        r.put("v1/tracking/channel_track", c -> track(c, "channels", "channel_id", channels));
        r.put("v1/tracking/dvr_track", c -> track(c, "epg", "epg_id", programs));
        r.put("v1/tracking/vod_track", c -> track(c, "movies", "movie_id", movies));
        r.put("v1/tracking/radio_track", c -> track(c, "radio", "station_id", radio));
        r.put("v1/tracking/track", c -> m("data", m("tracking_key", UUID.randomUUID().toString())));
        r.put("v1/channels/history_browse", c -> history(c, "channels", channels, this::channel, ch -> channelMatches(ch, c)));
        r.put("v1/movies/history_browse", c -> history(c, "movies", movies, this::movie, mv -> movieMatches(mv, c)));
        r.put("v1/radio/history_browse", c -> history(c, "radio", radio, this::radio, o -> radioMatches(o, c)));
        r.put("v1/epg/history_browse", c -> history(c, "epg", programs, this::program, p -> true));
        for (String kind : new String[]{"channels", "movies", "radio", "epg"}) {
            r.put("v1/" + kind + "/history_clean", c -> {
                need(c).history(kind).clear();
                return m("data", "ok");
            });
        }
        r.put("v1/search/search", this::search);
        // plans and payments
        r.put("v1/plans/categories", c -> list(map(planCats.values(), o -> m("id", n(o, "id"), "title", i18n(o.get("name")))), c));
        r.put("v1/plans/browse", this::plansBrowse);
        r.put("v1/plans/info", c -> m("data", plan(find(plans, c.num("plan_id", 0), "Plan"), user(c))));
        r.put("v1/plans/channels", c -> list(channels(user(c), ch -> ids(ch, "plans").contains(c.num("plan_id", 0))), c));
        r.put("v1/plans/by_channel", c -> list(map(filter(plans.values(), p -> channels.values().stream().anyMatch(ch ->
                c.ids("channel_id").contains(n(ch, "id")) && ids(ch, "plans").contains(n(p, "id")))), p -> plan(p, user(c))), c));
        r.put("v1/payment_system/payment_system_data/browse", c -> list(map(jsonObjects(data.getAsJsonArray("payment_systems")),
                o -> m("id", n(o, "id"), "title", i18n(o.get("title")))), c));
        r.put("v1/payment/buy_plan", this::buyPlan);
        r.put("v1/payment_system/torrovo/request", this::torrovoRequest);
        r.put("v1/promocode/activate", this::promocode);
        // messages
        r.put("v1/private_messages/browse", this::messages);
        r.put("v1/private_messages/mark_as_read", c -> messageState(c, "read", c.ids("message_id")));
        r.put("v1/private_messages/remove", c -> messageState(c, "removed", c.ids("ids")));
        r.put("v1/private_messages/remove_all", c -> messageState(c, "removed", messageIds()));
        r.put("v1/private_messages/action_mark_as_complete", c -> {
            messageState(c, "read", c.ids("message_id"));
            return messageState(c, "completed", c.ids("message_id"));
        });
        // documents, start pictures, banners
        r.put("v1/documents/get", this::document);
        r.put("v1/startup_images/get_list", this::startupImages);
        r.put("v1/banners/browse", this::banners);
    }

    void topUp(String login, double amount) {
        User u = findUser(login);
        if (u == null) {
            throw new IllegalArgumentException("No user " + login);
        }
        u.balance += amount;
    }

    // the session movieInfo gives for the video SDK -> its user, or null
    User sessionUser(String session) {
        for (User u : users.values()) {
            if (("stub-session-" + u.profile.get("id")).equals(session)) {
                return u;
            }
        }
        return null;
    }

    // a movie an aggregator serves under its external_id, or null
    JsonObject aggregatorMovie(long aggregator, long externalId) {
        return movies.values().stream().filter(mv -> n(mv, "aggregator") == aggregator && n(mv, "external_id") == externalId)
                .findFirst().orElse(null);
    }

    String resetCode(String email) {
        for (Map.Entry<String, String> e : resetCodes.entrySet()) {
            if (findUser(email) != null && e.getValue().equals(findUser(email).profile.get("login"))) {
                return e.getKey();
            }
        }
        return null;
    }

    // accounts

    private Object authorization(Call c) {
        String key = UUID.randomUUID().toString().replace("-", "");
        keys.put(key, "");
        return m("authorization_key", key, "currency", "UAH");
    }

    private Object login(Call c) {
        user(c);
        User u = findUser(c.str("login"));
        if (u == null || !u.password.equals(c.str("password"))) {
            throw Fail.field(401, "password", "Incorrect login or password");
        }
        return signIn(c, u);
    }

    private Object signIn(Call c, User u) {
        keys.put(c.str("authorization_key"), u.profile.get("login"));
        u.lastLogin = now();
        return m("data", userJson(u));
    }

    private Object googleLogin(Call c) {
        user(c);
        String token = c.str("id_token");
        String password = c.str("password");
        if (token.isEmpty()) {
            throw new Fail(400, new LinkedHashMap<>(Map.of("fields", Map.of(), "3010", "Invalid Google token")));
        }
        for (User u : users.values()) {
            if (token.equals(u.google)) {
                return signIn(c, u);
            }
        }
        if (password.length() < 8) {
            throw Fail.field(400, "password", "Set a password of at least 8 characters");
        }
        User u = newUser("google-" + (users.size() + 1), "", password);
        u.google = token;
        return signIn(c, u);
    }

    private Object registration(Call c) {
        user(c);
        String email = c.str("email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw Fail.field(400, "email", "Email is not valid.");
        }
        if (findUser(email) != null) {
            throw Fail.field(400, "email", "Email already exists.");
        }
        if (c.str("password").length() < 8) {
            throw Fail.field(400, "password", "Password must be at least 8 characters.");
        }
        User u = newUser(email, email, c.str("password"));
        u.profile.put("lang_code", c.str("lang_code"));
        return m("data", userJson(u));
    }

    private Object resetPassword(Call c) {
        user(c);
        User u = findUser(c.str("email"));
        if (u == null || c.str("email").isEmpty()) {
            throw Fail.field(400, "email", "No account with this email.");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        resetCodes.values().remove(u.profile.get("login"));
        resetCodes.put(code, u.profile.get("login"));
        System.out.println("[stub server] password reset code for " + c.str("email") + ": " + code);
        return m("message", "A code was sent to " + c.str("email"));
    }

    private Object resetPasswordConfirm(Call c) {
        user(c);
        String login = resetCodes.get(c.str("code"));
        if (login == null) {
            throw Fail.field(400, "code", "The code is not valid.");
        }
        if (c.str("password").length() < 8) {
            throw Fail.field(400, "password", "Password must be at least 8 characters.");
        }
        resetCodes.remove(c.str("code"));
        users.get(login).password = c.str("password");
        return m("message", "Password changed");
    }

    private Object setProfile(Call c) {
        User u = need(c);
        User other = findUser(c.str("email"));
        if (!c.str("email").isEmpty() && other != null && other != u) {
            throw Fail.field(400, "email", "Email already exists.");
        }
        for (String f : new String[]{"first_name", "last_name", "email", "phone"}) {
            if (c.params.containsKey(f)) {
                u.profile.put(f, c.str(f));
            }
        }
        return m("data", userJson(u));
    }

    private Object setAccessPassword(Call c) {
        User u = need(c);
        if (!u.accessPassword.isEmpty() && !u.accessPassword.equals(c.str("old_password"))) {
            throw Fail.field(400, "old_password", "Wrong current password");
        }
        if (c.str("new_password").isEmpty()) {
            throw Fail.field(400, "new_password", "Enter a new password");
        }
        u.accessPassword = c.str("new_password");
        return m("message", "Parental password saved successfully");
    }

    private Object changePassword(Call c) {
        User u = need(c);
        if (!u.password.equals(c.str("old_password"))) {
            throw Fail.field(400, "old_password", "Wrong current password");
        }
        if (c.str("new_password").length() < 8) {
            throw Fail.field(400, "new_password", "Password must be at least 8 characters.");
        }
        u.password = c.str("new_password");
        return m("message", "Password changed");
    }

    private User newUser(String login, String email, String password) {
        User u = new User();
        u.profile.put("id", String.valueOf(users.size() + 1));
        u.profile.put("login", login);
        u.profile.put("email", email);
        u.password = password;
        users.put(login, u);
        return u;
    }

    private Map<String, Object> userJson(User u) {
        Map<String, Object> r = m("client_id", u.profile.get("id"), "balance", String.format(Locale.US, "%.2f", u.balance),
                "role", "client", "dealer_id", "", "is_active", true, "is_onhold", false, "is_phone_valid", false,
                "is_debug", false, "is_adult_password_exists", !u.accessPassword.isEmpty(), "last_login_ts", u.lastLogin,
                "last_device_code", "3", "created", Instant.ofEpochSecond(u.created).toString(),
                "modified", Instant.ofEpochSecond(u.created).toString(), "payment_url", "{host}/files/deposit.html",
                "disable_push_notifications", false);
        r.putAll(u.profile);
        return r;
    }

    // the key decides the user: unknown key -> 403, key not bound by a login -> no user
    private User user(Call c) {
        String login = keys.get(c.str("authorization_key"));
        if (login == null) {
            throw Fail.of(403, "403", "Authorization key is not valid");
        }
        return users.get(login);
    }

    private User need(Call c) {
        User u = user(c);
        if (u == null) {
            throw Fail.of(401, "401", NEED_USER);
        }
        return u;
    }

    private User findUser(String loginOrEmail) {
        for (User u : users.values()) {
            if (u.profile.get("login").equalsIgnoreCase(loginOrEmail) || u.profile.get("email").equalsIgnoreCase(loginOrEmail)) {
                return loginOrEmail.isEmpty() ? null : u;
            }
        }
        return null;
    }

    boolean locked(JsonObject item, User u) {
        List<Long> need = ids(item, "plans");
        return !need.isEmpty() && (u == null || need.stream().noneMatch(p -> u.plans.getOrDefault(p, 0L) > now()));
    }

    // favourites and watch-later: {"data": [ids]}; history

    private Object mark(Call c, String set, String param, Map<Long, ?> items, boolean add) {
        User u = need(c);
        long id = c.num(param, 0);
        find(items, id, "Item");
        if (add) {
            u.set(set).add(id);
        } else {
            u.set(set).remove(id);
        }
        return m("data", new ArrayList<>(u.set(set)));
    }

    private List<Long> ids(User u, String set) {
        return u == null ? List.of() : new ArrayList<>(u.set(set));
    }

    private <T> List<Object> favourites(User u, String set, Map<Long, T> items, Builder<T> builder) {
        return byIds(ids(u, set), items, u, builder);
    }

    private <T> List<Object> byIds(List<Long> ids, Map<Long, T> items, User u, Builder<T> builder) {
        List<Object> out = new ArrayList<>();
        for (long id : ids) {
            if (items.containsKey(id)) {
                out.add(builder.build(items.get(id), u));
            }
        }
        return out;
    }

    private Object track(Call c, String kind, String param, Map<Long, ?> items) {
        User u = user(c);
        long id = c.num(param, 0);
        find(items, id, "Item");
        if (u != null) {
            u.history(kind).remove(id);
            u.history(kind).put(id, now());
        }
        return m("data", "ok");
    }

    private <T> Object history(Call c, String kind, Map<Long, T> items, Builder<T> builder, Predicate<T> match) {
        User u = user(c);
        List<Object> out = new ArrayList<>();
        if (u != null) {
            List<Map.Entry<Long, Long>> seen = new ArrayList<>(u.history(kind).entrySet());
            Collections.reverse(seen);
            for (Map.Entry<Long, Long> e : seen) {
                T item = items.get(e.getKey());
                if (item != null && match.test(item)) {
                    Map<String, Object> json = builder.build(item, u);
                    json.put("last_view_ts", e.getValue());
                    out.add(json);
                }
            }
        }
        return list(out, c);
    }

    // channels

    private List<Object> channels(User u, Predicate<JsonObject> match) {
        return map(filter(channels.values(), match), ch -> channel(ch, u));
    }

    private boolean channelMatches(JsonObject ch, Call c) {
        return in(nonZero(c.ids("category_id")), n(ch, "category")) && in(nonZero(c.ids("country_id")), n(ch, "country"));
    }

    private Map<String, Object> channel(JsonObject ch, User u) {
        long id = n(ch, "id");
        return m("id", id, "title", i18n(ch.get("title")), "category_id", n(ch, "category"),
                "category_name", i18n(channelCats.get(n(ch, "category")).get("name")), "country_id", n(ch, "country"),
                "country_name", s(countries.get(n(ch, "country")), "code"), "language_name", s(ch, "language"),
                "image", img("channel-" + id), "status", "active", "is_adult", false, "is_locked", locked(ch, u),
                "is_favorite", u != null && u.set("channels").contains(id), "is_dvr_rec", n(ch, "dvr") > 0,
                "rec_storage_life_hours", n(ch, "dvr"));
    }

    private Map<String, Object> channelInfo(JsonObject ch, User u) {
        Map<String, Object> r = channel(ch, u);
        String url = "{host}/files/channel-" + n(ch, "id");
        r.put("streams", locked(ch, u) ? m("preview", "{host}/files/preview.wav")
                : m("multi", url + "-multi.wav", "hd", url + "-hd.wav", "sd", url + "-sd.wav"));
        return r;
    }

    // epg: programs of a channel by day, recorded ones (the archive) by genre and date

    private boolean recorded(Prog p) {
        long hours = n(channels.get(p.channel), "dvr");
        return hours > 0 && p.stop <= now() && now() < p.stop + hours * 3600;
    }

    private List<Object> recorded(User u, Predicate<Prog> match) {
        List<Prog> found = filter(programs.values(), p -> recorded(p) && match.test(p));
        found.sort(Comparator.comparingLong((Prog p) -> p.start).reversed());
        return map(found, p -> program(p, u));
    }

    private boolean onDate(Prog p, Call c) {
        try {
            return c.str("date").isEmpty() || LocalDate.parse(c.str("date")).equals(day(p.start));
        } catch (RuntimeException e) {
            return true;
        }
    }

    private boolean inGenres(Prog p, Call c) {
        List<Long> cats = nonZero(c.ids("epg_category_id"));
        return in(cats, p.genre()) || cats.contains(genreParent.get(p.genre()));
    }

    private Map<String, Object> program(Prog p, User u) {
        JsonObject ch = channels.get(p.channel);
        long hours = n(ch, "dvr");
        boolean locked = locked(ch, u);
        boolean recorded = recorded(p);
        JsonElement title = p.show.get(0);
        return m("id", p.id, "channel_id", p.channel, "title", i18n(title),
                "description", i18n(title.getAsString() + " on " + i18n(ch.get("title")).get("EN")),
                "image_url", "{host}/files/epg-" + p.genre() + ".png", "start_ts", p.start, "stop_ts", p.stop,
                "storage_till_ts", hours > 0 ? p.stop + hours * 3600 : 0, "is_recorded", recorded, "is_locked", locked,
                "is_adult", false, "dvr_url", recorded && !locked ? "{host}/files/dvr-" + p.id + ".wav" : false,
                "director", "", "imdb", "", "is_watch_later", u != null && u.set("epg").contains(p.id),
                "genres", List.of(m("id", p.genre(), "genre_name", i18n(genres.get(p.genre()).get("name")))),
                "categories", List.of(m("category_name", i18n(epgCats.get(genreParent.get(p.genre())).get("name")))),
                "countries", List.of(m("country_name", i18n(countries.get(n(ch, "country")).get("name")))),
                "channels", List.of(m("id", p.channel, "title", i18n(ch.get("title")), "image", img("channel-" + p.channel))));
    }

    private Object current(Call c) {
        User u = user(c);
        Map<String, Object> now = new LinkedHashMap<>();
        for (long id : c.ids("channels_ids")) {
            for (Prog p : programs.values()) {
                if (p.channel == id && p.start <= now() && now() < p.stop) {
                    JsonObject ch = channels.get(id);
                    Map<String, Object> program = program(p, u);
                    program.remove("channels");
                    now.put(String.valueOf(id), m("id", id, "title", i18n(ch.get("title")), "image", img("channel-" + id),
                            "is_adult", false, "is_locked", locked(ch, u), "program", program));
                }
            }
        }
        return m("count", now.size(), "data", now);
    }

    private Object epgBrowse(Call c) {
        User u = user(c);
        long channel = c.num("channel_id", 0); // a channel without programs (a film's channel 0) has an empty guide
        LocalDate from = date(c.str("start_date"), LocalDate.MIN);
        LocalDate to = date(c.str("stop_date"), LocalDate.MAX);
        Map<LocalDate, List<Object>> days = new LinkedHashMap<>();
        for (Prog p : programs.values()) {
            if (p.channel == channel && !day(p.start).isBefore(from) && !day(p.start).isAfter(to)) {
                days.computeIfAbsent(day(p.start), d -> new ArrayList<>()).add(program(p, u));
            }
        }
        List<Object> out = new ArrayList<>();
        days.forEach((d, list) -> out.add(m("date", d.toString(), "data", list)));
        return m("count", out.size(), "data", out);
    }

    private Object epgByIds(Call c) {
        User u = user(c);
        if (c.params.containsKey("ids")) {
            return list(byIds(c.ids("ids"), programs, u, this::program), c);
        }
        return list(recorded(u, p -> inGenres(p, c)), c);
    }

    // movies

    private boolean movieMatches(JsonObject mv, Call c) {
        List<Long> cats = ids(mv, "categories");
        List<Long> wantGroups = nonZero(c.ids("group_id"));
        long year = n(mv, "year");
        long min = c.num("min_year", 0);
        long max = c.num("max_year", 0);
        return (wantGroups.isEmpty() || cats.stream().anyMatch(k -> wantGroups.contains(n(movieCats.get(k), "group"))))
                && (nonZero(c.ids("category_id")).isEmpty() || cats.stream().anyMatch(nonZero(c.ids("category_id"))::contains))
                && (min <= 0 || year >= min) && (max <= 0 || year <= max);
    }

    private Object moviesBrowse(Call c) {
        List<JsonObject> found = filter(movies.values(), mv -> movieMatches(mv, c));
        Comparator<JsonObject> order = null;
        switch (c.str("sort")) {
            case "year":
                order = Comparator.comparingLong(mv -> n(mv, "year"));
                break;
            case "rating":
            case "rating_imdb":
                order = Comparator.comparingDouble(mv -> Double.parseDouble(s(mv, "rating")));
                break;
            case "title":
                order = Comparator.comparing(mv -> String.valueOf(i18n(mv.get("title")).get("EN")));
                break;
        }
        if (order != null) {
            found.sort(order);
        }
        if (c.str("direction").equals("desc")) {
            Collections.reverse(found);
        }
        User u = user(c);
        return list(map(found, mv -> movie(mv, u)), c);
    }

    private Map<String, Object> movie(JsonObject mv, User u) {
        long id = n(mv, "id");
        List<Object> cats = map(ids(mv, "categories"), k -> m("id", k, "group_id", n(movieCats.get(k), "group"),
                "category_name", i18n(movieCats.get(k).get("name")),
                "group_name", i18n(groups.get(n(movieCats.get(k), "group")).get("name"))));
        Map<String, Object> r = m("id", id, "title", i18n(mv.get("title")), "description", i18n(mv.get("description")),
                "poster", img("poster-" + id), "year", String.valueOf(n(mv, "year")), "country", s(mv, "country"),
                "language", s(mv, "language"), "duration", n(mv, "minutes") * 60, "categories", cats,
                "rating", s(mv, "rating"), "rating_imdb", s(mv, "rating"), "actors", s(mv, "actors"),
                "directors", s(mv, "directors"), "is_adult", false, "is_locked", locked(mv, u),
                "is_favorite", u != null && u.set("movies").contains(id), "aggregator_id", n(mv, "aggregator"),
                "external_id", n(mv, "external_id"), "source_channel_id", n(mv, "channel"), "has_seasons", mv.has("seasons"));
        if (mv.has("channel")) {
            long ch = n(mv, "channel");
            r.put("source_channel_info", m("id", ch, "title", i18n(channels.get(ch).get("title")),
                    "image", img("channel-" + ch), "is_adult", false));
        }
        return r;
    }

    private Map<String, Object> movieInfo(JsonObject mv, User u) {
        Map<String, Object> r = movie(mv, u);
        long id = n(mv, "id");
        boolean locked = locked(mv, u);
        boolean sdk = n(mv, "aggregator") == 91;
        if (sdk && !locked) {
            r.put("aggregator_data", m("ivi_user_id", u == null ? "guest" : u.profile.get("login"),
                    "session", "stub-session-" + (u == null ? "guest" : u.profile.get("id"))));
        }
        List<Object> seasons = new ArrayList<>();
        if (mv.has("seasons")) {
            JsonArray list = mv.getAsJsonArray("seasons");
            for (int i = 0; i < list.size(); i++) {
                JsonArray season = list.get(i).getAsJsonArray();
                List<Object> episodes = new ArrayList<>();
                for (int e = 1; e <= season.get(1).getAsInt(); e++) {
                    episodes.add(stream(mv, (i + 1) * 100 + e, "Episode " + e, locked));
                }
                seasons.add(m("id", id * 100 + i + 1, "title", i18n(season.get(0)), "streams", episodes));
            }
        }
        r.put("seasons", seasons);
        r.put("streams", mv.has("seasons") ? List.of() : List.of(stream(mv, 1, "Movie", locked)));
        if (!ids(mv, "plans").isEmpty()) {
            r.put("available_plans", map(ids(mv, "plans"), p -> m("id", p, "title", i18n(plans.get(p).get("title")))));
        }
        return r;
    }

    // a locked stream's url is false, as a locked programme's dvr_url
    private Map<String, Object> stream(JsonObject mv, long n, String name, boolean locked) {
        boolean sdk = n(mv, "aggregator") == 91;
        return m("id", n(mv, "id") * 1000 + n, "url", locked ? false : sdk ? "" : "{host}/files/movie-" + n(mv, "id") + "-" + n + ".wav",
                "width", 1920, "height", 1080, "api_id", sdk ? String.valueOf(n(mv, "external_id")) : JsonNull.INSTANCE,
                "name", i18n(name));
    }

    private Object saveCheckpoint(Call c) {
        User u = need(c);
        long id = c.num("movie_id", 0);
        find(movies, id, "Movie");
        u.checkpoints.put(id, m("stream_id", c.str("stream_id"), "time_offset", c.str("time_offset")));
        return m("count", 1, "data", List.of("ok"));
    }

    private Object loadCheckpoints(Call c) {
        User u = user(c);
        Map<String, Object> found = new LinkedHashMap<>();
        for (long id : c.ids("movie_ids")) {
            if (u != null && u.checkpoints.containsKey(id)) {
                found.put(String.valueOf(id), u.checkpoints.get(id));
            }
        }
        return m("data", found);
    }

    // radio

    private boolean radioMatches(JsonObject r, Call c) {
        return in(nonZero(c.ids("category_id")), n(r, "category")) && in(nonZero(c.ids("country_id")), n(r, "country"));
    }

    private Map<String, Object> radio(JsonObject r, User u) {
        long id = n(r, "id");
        return m("id", id, "title", i18n(r.get("title")), "description", i18n(r.get("description")),
                "category_id", String.valueOf(n(r, "category")), "category", i18n(radioCats.get(n(r, "category")).get("name")),
                "country_id", String.valueOf(n(r, "country")), "country", s(countries.get(n(r, "country")), "code"),
                "cover", "{host}/files/radio-" + id + ".png", "status", "active", "rating", "0", "order_id", String.valueOf(id),
                "streams", List.of(m("bitrate", "128", "url", "{host}/files/radio-" + id + ".wav")),
                "is_favorite", u != null && u.set("radio").contains(id));
    }

    // search: substring of a title in any language

    private Object search(Call c) {
        User u = user(c);
        String q = c.str("query").toLowerCase(Locale.ROOT);
        if (q.isEmpty()) {
            throw Fail.field(400, "query", "Enter a query");
        }
        Map<String, Object> r = new LinkedHashMap<>();
        List<Prog> epg = filter(programs.values(), p -> recorded(p) && matches(p.show.get(0), q));
        epg.sort(Comparator.comparingLong((Prog p) -> p.start).reversed());
        r.put("epg_programs", weighted(epg.subList(0, Math.min(20, epg.size())), p -> program(p, u)));
        r.put("movies", weighted(filter(movies.values(), o -> matches(o.get("title"), q)), o -> movie(o, u)));
        r.put("channels", weighted(filter(channels.values(), o -> matches(o.get("title"), q)), o -> channel(o, u)));
        r.put("radio", weighted(filter(radio.values(), o -> matches(o.get("title"), q)), o -> radio(o, u)));
        return m("data", r);
    }

    private static boolean matches(JsonElement title, String q) {
        return i18n(title).values().stream().anyMatch(t -> String.valueOf(t).toLowerCase(Locale.ROOT).contains(q));
    }

    private static <T> List<Object> weighted(List<T> items, Function<T, Map<String, Object>> builder) {
        List<Object> out = new ArrayList<>();
        for (T item : items) {
            Map<String, Object> json = builder.apply(item);
            json.put("weight", items.size() - out.size());
            out.add(json);
        }
        return out;
    }

    // plans and payments: buying from the balance needs the money on it (508 otherwise)

    private Map<String, Object> plan(JsonObject p, User u) {
        long id = n(p, "id");
        long count = channels.values().stream().filter(ch -> ids(ch, "plans").contains(id)).count();
        List<Object> periods = map(jsonArrays(p.getAsJsonArray("prices")), pr -> m("days", pr.get(0).getAsLong(),
                "price", m("UNIT", pr.get(1).getAsDouble(), "UAH", pr.get(1).getAsDouble()), "old_price", m(), "comment", ""));
        return m("id", id, "title", i18n(p.get("title")), "descr", i18n(p.get("descr")), "image", img("plan-" + id),
                "category_id", n(p, "category"), "category_title", i18n(planCats.get(n(p, "category")).get("name")),
                "type", n(p, "type"), "channels_count", count, "channels_count_tv", count, "channels_count_ws", count,
                "channels_count_mb", count, "additional_devices", m("tv", 1, "mb", 1, "ws", 1),
                "is_dvr_rec", p.get("dvr").getAsBoolean(), "buy_once", false, "alternative_tariff_id", 0,
                "account_expires_ts", u == null ? 0 : u.plans.getOrDefault(id, 0L), "price_periods", periods);
    }

    private Object plansBrowse(Call c) {
        User u = user(c);
        boolean active = c.str("active").equals("1");
        return list(map(filter(plans.values(), p -> (c.str("type").isEmpty() || c.num("type", 0) == n(p, "type"))
                && (!active || u != null && u.plans.getOrDefault(n(p, "id"), 0L) > now())), p -> plan(p, u)), c);
    }

    private double price(JsonObject plan, long days) {
        for (JsonArray pr : jsonArrays(plan.getAsJsonArray("prices"))) {
            if (pr.get(0).getAsLong() == days) {
                return pr.get(1).getAsDouble();
            }
        }
        throw Fail.field(400, "days", "No price for " + days + " days");
    }

    private Object buyPlan(Call c) {
        User u = need(c);
        JsonObject plan = find(plans, c.num("plan_id", 0), "Plan");
        long days = c.num("days", 0);
        double price = price(plan, days);
        if (u.balance < price) {
            throw Fail.of(508, "508", "Not enough money on the balance");
        }
        u.balance -= price;
        long id = n(plan, "id");
        u.plans.put(id, Math.max(now(), u.plans.getOrDefault(id, 0L)) + days * 86400);
        return m("data", m("plan_id", id, "account_expires_ts", u.plans.get(id),
                "balance", String.format(Locale.US, "%.2f", u.balance)));
    }

    private Object torrovoRequest(Call c) {
        need(c);
        JsonObject plan = find(plans, c.num("plan_id", 0), "Plan");
        long days = c.num("days", 0);
        long order = ++lastOrder;
        return m("data", m("arr", m("amount", price(plan, days), "currency", "UAH",
                "description", i18n(plan.get("title")).get("EN") + ", " + days + " days"), "order", order,
                "url", "{host}/files/payment-success-" + order + ".html", "error_url", "{host}/files/payment-error-" + order + ".html"));
    }

    private Object promocode(Call c) {
        User u = need(c);
        if (!c.str("promocode").equalsIgnoreCase(s(data, "promocode"))) {
            throw Fail.field(400, "promocode", "Promocode not found");
        }
        if (u.promoUsed) {
            throw Fail.field(400, "promocode", "Promocode was already used");
        }
        u.promoUsed = true;
        return m("message", "Promocode activated");
    }

    // messages: one per action kind; read, completed and removed are kept per user

    private List<Long> messageIds() {
        List<Long> ids = new ArrayList<>();
        for (int i = 1; i <= data.getAsJsonArray("messages").size(); i++) {
            ids.add((long) i);
        }
        return ids;
    }

    private Object messages(Call c) {
        User u = user(c);
        List<Object> out = new ArrayList<>();
        JsonArray all = data.getAsJsonArray("messages");
        for (int i = 0; u != null && i < all.size(); i++) {
            JsonObject msg = all.get(i).getAsJsonObject();
            long id = i + 1;
            if (u.set("removed").contains(id)) {
                continue;
            }
            Map<String, Object> action = m("id", 100 + id, "action_title", i18n(msg.get("button")));
            if (msg.has("url")) {
                action.put("external_url", s(msg, "url"));
            } else {
                action.put("internal_data", m("action", s(msg, "action"), "params", msg.get("params")));
            }
            String image = "{host}/files/message-" + id + ".png";
            out.add(m("id", id, "title", i18n(msg.get("title")), "message", i18n(msg.get("text")),
                    "image", msg.has("image") ? m("md", image, "med", image) : "", "actions", List.of(action),
                    "is_important", msg.has("important"), "is_new", !u.set("read").contains(id),
                    "is_completed", u.set("completed").contains(id), "order_id", id, "created_ts", started - id * 3600));
        }
        return list(out, c);
    }

    private Object messageState(Call c, String state, List<Long> ids) {
        User u = need(c);
        for (long id : ids) {
            if (id < 1 || id > data.getAsJsonArray("messages").size()) {
                throw Fail.of(404, "404", "Message not found");
            }
        }
        u.set(state).addAll(ids);
        return m("data", m("ids", ids, state, true));
    }

    // documents, start pictures, banners

    private Object document(Call c) {
        JsonElement doc = data.getAsJsonObject("documents").get(c.str("alias"));
        if (doc == null) {
            throw Fail.of(404, "404", "Document not found");
        }
        return m("data", m("alias", c.str("alias"), "title", i18n(doc.getAsJsonObject().get("title")),
                "content", i18n(doc.getAsJsonObject().get("content"))));
    }

    private Object startupImages(Call c) {
        String[] tags = c.str("tags").split(",");
        String lang = tags.length > 1 ? tags[1].toUpperCase(Locale.ROOT) : "EN";
        JsonArray titles = data.getAsJsonObject("startup_images").getAsJsonArray(tags[0]);
        List<Object> images = new ArrayList<>();
        for (int i = 0; titles != null && i < titles.size(); i++) {
            Object title = i18n(titles.get(i)).getOrDefault(lang, i18n(titles.get(i)).get("EN"));
            images.add(m("id", i + 1, "title", title, "path", "{host}/files/startup-" + tags[0] + "-" + (i + 1) + ".png",
                    "order_id", String.valueOf(i + 1)));
        }
        return m("data", m("landscape", images, "portrait", List.of()));
    }

    private Object banners(Call c) {
        List<Object> out = new ArrayList<>();
        for (JsonObject b : jsonObjects(data.getAsJsonArray("banners"))) {
            List<String> tags = new ArrayList<>();
            if (b.has("tags")) {
                b.getAsJsonArray("tags").forEach(t -> tags.add(t.getAsString()));
            }
            boolean shown = true;
            for (String tag : c.str("tags").split(",")) {
                if (!tag.isEmpty()) {
                    shown &= tag.startsWith("-") ? !tags.contains(tag.substring(1)) : tags.contains(tag);
                }
            }
            if (shown) {
                out.add(m("id", n(b, "id"), "title", i18n(b.get("title")), "image", img("banner-" + n(b, "id")), "tags", tags,
                        "actions", m("internal_data", m("action", s(b, "action"), "params", b.get("params")))));
            }
        }
        return list(out, c);
    }

    // helpers

    interface Builder<T> {
        Map<String, Object> build(T item, User u);
    }

    static class User {
        final Map<String, String> profile = new LinkedHashMap<>();
        final Map<String, Set<Long>> sets = new HashMap<>();
        final Map<String, Map<Long, Long>> history = new HashMap<>();
        final Map<Long, Object> checkpoints = new HashMap<>();
        final Map<Long, Long> plans = new HashMap<>();
        final long created = now();
        String password;
        String accessPassword = "";
        String google;
        double balance;
        boolean promoUsed;
        long lastLogin;

        Set<Long> set(String name) {
            return sets.computeIfAbsent(name, k -> new LinkedHashSet<>());
        }

        Map<Long, Long> history(String kind) {
            return history.computeIfAbsent(kind, k -> new LinkedHashMap<>());
        }
    }

    static class Prog {
        final long id, channel, start, stop;
        final JsonArray show;

        Prog(long id, long channel, long start, long stop, JsonArray show) {
            this.id = id;
            this.channel = channel;
            this.start = start;
            this.stop = stop;
            this.show = show;
        }

        long genre() {
            return show.get(2).getAsLong();
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static LocalDate day(long ts) {
        return Instant.ofEpochSecond(ts).atZone(ZONE).toLocalDate();
    }

    private static LocalDate date(String s, LocalDate def) {
        try {
            return LocalDate.parse(s);
        } catch (RuntimeException e) {
            return def;
        }
    }

    private Map<Long, JsonObject> index(String name) {
        Map<Long, JsonObject> r = new LinkedHashMap<>();
        for (JsonObject o : jsonObjects(data.getAsJsonArray(name))) {
            r.put(n(o, "id"), o);
        }
        return r;
    }

    private static <T> T find(Map<Long, T> items, long id, String what) {
        T item = items.get(id);
        if (item == null) {
            throw Fail.of(404, "404", what + " " + id + " not found");
        }
        return item;
    }

    private static Map<String, Object> list(List<?> all, Call c) {
        int offset = (int) Math.min(all.size(), Math.max(0, c.num("offset", 0)));
        long limit = c.num("limit", 0);
        int end = limit > 0 ? (int) Math.min(all.size(), offset + limit) : all.size();
        return m("count", all.size(), "total_count", all.size(), "limit", limit > 0 ? limit : all.size(),
                "offset", offset, "data", all.subList(offset, end));
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                r.put((String) kv[i], kv[i + 1]);
            }
        }
        return r;
    }

    static Map<String, Object> i18n(Object value) {
        Map<String, Object> r = new LinkedHashMap<>();
        if (value instanceof JsonObject) {
            ((JsonObject) value).entrySet().forEach(e -> r.put(e.getKey(), e.getValue().getAsString()));
        }
        String text = value == null ? "" : value instanceof JsonElement && ((JsonElement) value).isJsonPrimitive()
                ? ((JsonElement) value).getAsString() : value instanceof String ? (String) value : String.valueOf(r.get("EN"));
        for (String lang : new String[]{"RU", "EN", "UA"}) {
            r.putIfAbsent(lang, text);
        }
        return r;
    }

    static Map<String, Object> img(String name) {
        String url = "{host}/files/" + name + ".png";
        return m("th", url, "sm", url, "med", url, "hd", url);
    }

    static long n(JsonObject o, String name) {
        return o != null && o.has(name) && o.get(name).isJsonPrimitive() ? o.get(name).getAsLong() : 0;
    }

    static String s(JsonObject o, String name) {
        return o != null && o.has(name) && o.get(name).isJsonPrimitive() ? o.get(name).getAsString() : "";
    }

    static List<Long> ids(JsonObject o, String name) {
        List<Long> r = new ArrayList<>();
        if (o.has(name)) {
            o.getAsJsonArray(name).forEach(e -> r.add(e.getAsLong()));
        }
        return r;
    }

    private static List<Long> nonZero(List<Long> ids) {
        ids.removeIf(id -> id <= 0);
        return ids;
    }

    private static boolean in(List<Long> wanted, long id) {
        return wanted.isEmpty() || wanted.contains(id);
    }

    static List<JsonObject> jsonObjects(JsonArray a) {
        List<JsonObject> r = new ArrayList<>();
        a.forEach(e -> r.add(e.getAsJsonObject()));
        return r;
    }

    static List<JsonArray> jsonArrays(JsonArray a) {
        List<JsonArray> r = new ArrayList<>();
        a.forEach(e -> r.add(e.getAsJsonArray()));
        return r;
    }

    static <T> List<T> filter(Iterable<T> items, Predicate<T> keep) {
        List<T> r = new ArrayList<>();
        items.forEach(t -> {
            if (keep.test(t)) {
                r.add(t);
            }
        });
        return r;
    }

    static <T> List<Object> map(Iterable<T> items, Function<T, Object> f) {
        List<Object> r = new ArrayList<>();
        items.forEach(t -> r.add(f.apply(t)));
        return r;
    }
}
