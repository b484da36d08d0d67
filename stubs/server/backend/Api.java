package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static backend.Store.empty;
import static backend.Store.flag;
import static backend.Store.iso;
import static backend.Store.localOffset;
import static backend.Store.now;
import static backend.Store.num;
import static backend.Store.str;
import static backend.Store.time;

/**
 * Stand-in for the backend's REST API (under /api/v2/) and its upload server (part of the
 * backend replacement, see Backend). Every answer is computed from the Store, in the JSON shapes
 * that the app's models parse; queue, turn and slot actions are broadcast through Sockets.
 */
class Api implements HttpHandler {

    static final String PREFIX = "/api/v2/", UPLOAD = "/api/upload", FILES = "/uploads/";
    private static final Set<String> ACTIVE = Set.of("WAITING", "SERVING_NOW");

    private interface H { Object run(Req r); }

    private static class Req {
        String[] p;
        Map<String, String> query;
        JsonObject body, me;
        String token;

        String q(String k) { String v = query.get(k); return v == null ? "" : v; }
        String b(String k) { return str(body, k); }
    }

    private static class Route {
        final String verb; final Pattern pattern; final boolean open; final H h;
        Route(String verb, String regex, boolean open, H h) { this.verb = verb; this.pattern = Pattern.compile(regex); this.open = open; this.h = h; }
    }

    static class Fail extends RuntimeException {
        final int status; final JsonObject body;
        Fail(int status, JsonObject body) { super(body.toString()); this.status = status; this.body = body; }
    }

    private final Store st;
    private final Sockets io;
    private final String base;
    private final List<Route> routes = new ArrayList<>();

    Api(Store st, Sockets io, String base) {
        this.st = st;
        this.io = io;
        this.base = base;
        // account
        on("POST", "login", true, r -> login(r));
        on("POST", "hogen", true, r -> facebookLogin(r));
        on("POST", "signup", true, r -> signup(r));
        on("POST", "logout", true, r -> { if (r.token != null) st.tokens.remove(r.token); return ok(new JsonObject()); });
        on("POST", "forget-password/send-new-token", true, r -> sendCode(or(r.b("email"), r.b("mobile")), "reset"));
        on("POST", "forget-password/validate-change-password-token/([^/]+)", true, r -> { checkCode(login(r.b("email"), r.b("mobile")), r.p[0]); return ok(new JsonObject()); });
        on("POST", "forget-password/change-password/([^/]+)", true, r -> changePassword(r));
        on("POST", "verify-(email|mobile)/([^/]+)/([^/]+)", true, r -> verify(r));
        on("POST", "resend-verify-(?:email|mobile)/([^/]+)", true, r -> sendCode(r.p[0], "verification"));
        on("GET", "users", true, r -> users(r));
        on("PUT", "users/([^/]+)", false, r -> editUser(r));
        on("PUT", "user/password/([^/]+)", false, r -> password(r));
        on("POST", "invite-user", false, r -> invite(r));
        // home and notifications
        on("GET", "user-home-info", false, r -> homeInfo(r));
        on("GET", "notifications", false, r -> page(sorted(st.where("notifications", n -> eq(n, "recipientId", or(r.q("recipientId"), id(r.me)))), "createdAt", true), r, 10, this::notificationOut));
        on("PUT", "notifications/read/([^/]+)", false, r -> { st.where("notifications", n -> eq(n, "recipientId", r.p[0])).forEach(n -> n.addProperty("isRead", true)); return ok(new JsonObject()); });
        // shops
        on("GET", "shops-for-admin", false, r -> { String u = or(r.q("userId"), id(r.me)); return page(st.where("shops", s -> in("admin,worker", role(u, id(s)))), r, 10, s -> shopOut(s, u)); });
        on("GET", "shops/([^/]+)", false, r -> ok(shopOut(need("shops", r.p[0]), or(r.q("userId"), id(r.me)))));
        on("PUT", "shops/([^/]+)", false, r -> ok(shopOut(merge(need("shops", r.p[0]), r.body), id(r.me))));
        on("PUT", "admin/update-shop-settings/([^/]+)", false, r -> shopSettings(r));
        on("GET", "rates", false, r -> page(sorted(st.where("reviews", v -> eq(v, "shopId", r.q("shopId"))), "createdAt", true), r, 10, this::reviewOut));
        // services, availabilities, exceptions, products, members
        on("GET", "shopServices-for-user", false, r -> page(st.where("services", s -> match(s, "shopId", r.q("shopId")) && (empty(r.q("productId")) || serviceIds(st.find("products", r.q("productId"))).contains(id(s)))), r, 10, JsonObject::deepCopy));
        on("POST", "shopServices", false, r -> addService(r));
        crud("shopServices", "services");
        on("GET", "availabilities", false, r -> page(st.where("availabilities", a -> match(a, "serviceId", r.q("serviceId"))), r, 10, JsonObject::deepCopy));
        crud("availabilities", "availabilities");
        on("GET", "exceptions", false, r -> page(sorted(st.where("exceptions", a -> match(a, "serviceId", r.q("serviceId"))), "from", false), r, 10, JsonObject::deepCopy));
        crud("exceptions", "exceptions");
        on("GET", "products", false, r -> page(st.where("products", p -> match(p, "shopId", r.q("shopId")) && (empty(r.q("serviceId")) || serviceIds(p).contains(r.q("serviceId")))), r, 10, JsonObject::deepCopy));
        crud("products", "products");
        on("GET", "members", false, r -> page(st.where("members", m -> match(m, "shopId", r.q("shopId")) && in(r.q("role"), str(m, "role")) && user(str(m, "userId")) != null), r, 10, this::memberOut));
        on("POST", "members", false, r -> addMember(r));
        on("PUT", "members/([^/]+)", false, r -> { JsonObject m = need("members", r.p[0]); if (!empty(r.b("role"))) m.addProperty("role", r.b("role").toLowerCase()); m.addProperty("updatedAt", now()); return ok(memberOut(m)); });
        on("DELETE", "members/([^/]+)", false, r -> remove("members", r.p[0]));
        // queues and turns
        on("GET", "queues/get-queue", false, r -> ok(list(sorted(st.where("queues", q -> eq(q, "serviceId", r.q("serviceId")) && in(r.q("status"), str(q, "status"))), "createdAt", false), this::queueOut)));
        on("GET", "queues/get-queue-turn", false, r -> ok(list(sorted(st.where("turns", t -> in(r.q("status"), str(t, "status")) && match(t, "queueId", r.q("queueId")) && (empty(r.q("shopId")) || eq(service(t), "shopId", r.q("shopId")))), "createdAt", false), this::slotOut)));
        on("GET", "queues/get-queue-turn-by-id/([^/]+)", false, r -> ok(slotOut(need("turns", r.p[0]))));
        on("POST", "queues/start-new-queue/([^/]+)", false, r -> newQueue(r));
        on("POST", "queues/add-turn/([^/]+)/([^/]+)", false, r -> addTurn(r));
        on("PUT", "queues/update-turn-products/([^/]+)", false, r -> ok(slotOut(products(need("turns", r.p[0]), r.body))));
        on("PUT", "queues/([^/]+)/([^/]+)/([^/]+)", false, r -> turnAction(r));
        on("PUT", "queues/([^/]+)/([^/]+)", false, r -> queueAction(r));
        // calendar slots
        on("GET", "slots", false, r -> slots(r));
        on("GET", "slots/([^/]+)", false, r -> ok(slotOut(need("slots", r.p[0]))));
        on("POST", "slots", false, r -> addSlot(r));
        on("PUT", "admin/slots/update-slot-products/([^/]+)", false, r -> ok(slotOut(products(need("slots", r.p[0]), r.body))));
        on("PUT", "admin/slots/([^/]+)/([^/]+)", false, r -> slotAction(r));
        on("GET", "calendar", false, r -> calendar(r));
        on("GET", "days-of-calendar", false, r -> days(r));
        // reports
        on("GET", "reports/admin/turns", false, r -> report(r, "turns", "createdAt"));
        on("GET", "reports/admin/slots", false, r -> report(r, "slots", "bookedStartTime"));
    }

    private void on(String verb, String regex, boolean open, H h) { routes.add(new Route(verb, regex, open, h)); }

    private void crud(String path, String table) {
        if (!path.equals("shopServices")) on("POST", path, false, r -> ok(st.insert(table, fields(r.body))));
        on("PUT", path + "/([^/]+)", false, r -> ok(merge(need(table, r.p[0]), r.body).deepCopy()));
        on("DELETE", path + "/([^/]+)", false, r -> remove(table, r.p[0]));
    }

    // ---- HTTP plumbing

    @Override
    public void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object out;
        String path = ex.getRequestURI().getPath();
        byte[] in = ex.getRequestBody().readAllBytes();
        try {
            if (path.startsWith(FILES)) {
                serveFile(ex, path.substring(FILES.length()));
                return;
            }
            if (path.equals(UPLOAD) && ex.getRequestMethod().equals("POST"))
                out = upload(ex.getRequestHeaders().getFirst("Content-Type"), in);
            else if (path.startsWith(PREFIX))
                out = api(ex, path.substring(PREFIX.length()).replaceAll("/+$", ""), in);
            else
                throw fail(404, "not found");
        } catch (Fail f) {
            status = f.status;
            out = f.body;
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = error("server error: " + e);
        }
        send(ex, status, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }

    private Object api(HttpExchange ex, String path, byte[] in) {
        Req r = new Req();
        r.query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null)
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) r.query.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
            }
        String text = new String(in, StandardCharsets.UTF_8).trim();
        r.body = text.startsWith("{") ? new Gson().fromJson(text, JsonObject.class) : new JsonObject();
        r.token = ex.getRequestHeaders().getFirst("Authorization");
        if (r.token != null) r.token = r.token.replaceFirst("^Bearer ", "").trim();
        synchronized (st) {
            for (Route rt : routes) {
                Matcher m = rt.pattern.matcher(path);
                if (!rt.verb.equals(ex.getRequestMethod()) || !m.matches()) continue;
                r.p = new String[m.groupCount()];
                for (int i = 0; i < r.p.length; i++) r.p[i] = m.group(i + 1);
                r.me = empty(r.token) ? null : st.find("users", st.tokens.get(r.token));
                if (r.me == null && !rt.open) throw fail(401, "unauthorized: unknown or missing token");
                if (r.me != null && flag(r.me, "isBlock")) throw blocked();
                return rt.h.run(r);
            }
        }
        throw fail(404, "no such request: " + ex.getRequestMethod() + " " + path);
    }

    private static String decode(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("msg", "success");
        o.addProperty("message", "success");
        o.add("data", new Gson().toJsonTree(data));
        return o;
    }

    private static JsonObject error(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("error", msg);
        o.addProperty("message", msg);
        return o;
    }

    static Fail fail(int status, String msg) { return new Fail(status, error(msg)); }

    /** An error in ErrorResponse's shape, with the message also under errors.<field>. */
    static Fail fail(int status, String msg, String field) {
        JsonObject o = error(msg), errors = new JsonObject();
        errors.addProperty(field, msg);
        o.add("errors", errors);
        return new Fail(status, o);
    }

    /** The answer to a blocked account (BlockResponse's "is_block"). */
    private static Fail blocked() {
        JsonObject o = error("this account is blocked");
        o.addProperty("is_block", 1);
        return new Fail(403, o);
    }

    // ---- store helpers

    private static String id(JsonObject o) { return str(o, "_id"); }
    private static String or(String a, String b) { return empty(a) ? b : a; }
    private static boolean eq(JsonObject o, String k, String v) { return v != null && v.equals(str(o, k)); }
    /** An empty filter value lets everything through. */
    private static boolean match(JsonObject o, String k, String v) { return empty(v) || eq(o, k, v); }

    /** Whether value is one of the comma-joined csv (case-insensitive); an empty csv is "any". */
    private static boolean in(String csv, String value) {
        if (empty(csv)) return true;
        for (String c : csv.split(","))
            if (c.trim().equalsIgnoreCase(value)) return true;
        return false;
    }

    private JsonObject need(String table, String id) {
        JsonObject o = st.find(table, id);
        if (o == null) throw fail(404, table + " " + id + " not found");
        return o;
    }

    private Object remove(String table, String id) {
        need(table, id);
        st.remove(table, id);
        return ok(new JsonObject());
    }

    private static JsonObject fields(JsonObject body) {
        JsonObject o = body.deepCopy();
        o.remove("_id");
        return o;
    }

    /** Sets the body's keys (Gson leaves nulls out, so absent keys stay unchanged). */
    private static JsonObject merge(JsonObject o, JsonObject body) {
        fields(body).entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        o.addProperty("updatedAt", now());
        return o;
    }

    private static List<String> strings(JsonObject o, String k) {
        List<String> l = new ArrayList<>();
        if (o != null && o.has(k) && o.get(k).isJsonArray())
            o.getAsJsonArray(k).forEach(e -> l.add(e.getAsString()));
        return l;
    }

    private static List<String> serviceIds(JsonObject product) { return strings(product, "serviceIds"); }

    private static long ms(JsonObject o, String k) {
        OffsetDateTime t = time(str(o, k), ZoneOffset.UTC);
        return t == null ? 0 : t.toInstant().toEpochMilli();
    }

    private static List<JsonObject> sorted(List<JsonObject> l, String timeKey, boolean newestFirst) {
        Comparator<JsonObject> c = Comparator.comparingLong(o -> ms(o, timeKey));
        l.sort(newestFirst ? c.reversed() : c);
        return l;
    }

    private static JsonArray list(List<JsonObject> l, Function<JsonObject, JsonObject> view) {
        JsonArray a = new JsonArray();
        l.forEach(o -> a.add(view.apply(o)));
        return a;
    }

    /** One page from "offset" (an item count): size items, or "limit" when sent. */
    private static JsonObject page(List<JsonObject> l, Req r, int size, Function<JsonObject, JsonObject> view) {
        int off = Math.max(0, integer(r.q("offset"), 0)), lim = integer(r.q("limit"), size);
        return ok(list(l.subList(Math.min(off, l.size()), Math.min(l.size(), off + lim)), view));
    }

    private static int integer(String s, int dflt) {
        try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return dflt; }
    }

    /** The user's role in the shop, or null. */
    private String role(String userId, String shopId) {
        for (JsonObject m : st.members())
            if (eq(m, "userId", userId) && eq(m, "shopId", shopId)) return str(m, "role");
        return null;
    }

    private JsonObject service(JsonObject turnOrSlot) { return st.find("services", str(turnOrSlot, "serviceId")); }

    // ---- views (records as the app reads them)

    /** A user without its secrets, with its admin flag (an admin member of some shop). */
    JsonObject pubUser(JsonObject u) {
        JsonObject o = u.deepCopy();
        for (String k : new String[]{"password", "token", "isBlock", "fireBaseToken"}) o.remove(k);
        o.addProperty("isAdmin", st.members().stream().anyMatch(m -> eq(m, "userId", id(u)) && "admin".equalsIgnoreCase(str(m, "role"))));
        return o;
    }

    private JsonObject user(String id) {
        JsonObject u = st.find("users", id);
        return u == null ? null : pubUser(u);
    }

    private JsonObject shopOut(JsonObject s, String userId) {
        JsonObject o = s.deepCopy();
        String role = role(userId, id(s));
        if (role != null) o.addProperty("role", role);
        o.addProperty("isMember", role != null);
        o.add("services", list(st.where("services", v -> eq(v, "shopId", id(s))), JsonObject::deepCopy));
        List<JsonObject> rates = st.where("reviews", v -> eq(v, "shopId", id(s)));
        o.addProperty("countRates", rates.size());
        o.addProperty("rate", rates.stream().mapToDouble(v -> num(v, "value")).average().orElse(0));
        o.add("rates", list(sorted(rates, "createdAt", true), this::reviewOut));
        for (String k : new String[]{"adminSettings", "rootSettings"})
            if (!o.has(k) || !o.get(k).isJsonObject()) o.add(k, new JsonObject());
        if (!o.has("gallery")) o.add("gallery", new JsonArray());
        return o;
    }

    private JsonObject memberOut(JsonObject m) {
        JsonObject o = m.deepCopy();
        o.add("user", user(str(m, "userId")));
        return o;
    }

    private JsonObject reviewOut(JsonObject v) {
        JsonObject o = v.deepCopy();
        o.add("client", user(str(v, "clientId")));
        return o;
    }

    private JsonObject notificationOut(JsonObject n) {
        JsonObject o = n.deepCopy();
        o.add("sender", user(str(n, "senderId")));
        JsonObject shop = st.find("shops", str(n, "shopId")), service = st.find("services", str(n, "serviceId"));
        if (shop != null) o.add("shop", shop.deepCopy());
        if (service != null) o.add("service", service.deepCopy());
        return o;
    }

    /** A turn or a slot with its client, service and products. */
    JsonObject slotOut(JsonObject s) {
        JsonObject o = s.deepCopy(), service = service(s);
        o.add("client", user(str(s, "clientId")));
        if (service != null) o.add("service", service.deepCopy());
        JsonArray products = new JsonArray();
        for (String pid : strings(s, "productsId")) {
            JsonObject p = st.find("products", pid);
            if (p != null) products.add(p.deepCopy());
        }
        o.add("products", products);
        return o;
    }

    JsonObject queueOut(JsonObject q) {
        JsonObject o = q.deepCopy(), service = st.find("services", str(q, "serviceId"));
        o.add("queueTurns", list(sorted(st.where("turns", t -> eq(t, "queueId", id(q)) && ACTIVE.contains(str(t, "status"))), "createdAt", false), this::slotOut));
        if (service != null) o.add("serviceModel", service.deepCopy());
        return o;
    }

    // ---- account

    private JsonObject login(String email, String mobile) {
        String key = or(email, mobile);
        JsonObject u = st.userByLogin(key);
        if (u == null) throw fail(404, "no account with this e-mail or mobile", empty(email) ? "mobile" : "email");
        return u;
    }

    private Object login(Req r) {
        JsonObject u = st.userByLogin(or(r.b("email"), r.b("mobile")));
        if (u == null || !Objects.equals(str(u, "password"), r.b("password")))
            throw fail(401, "wrong e-mail, mobile or password", empty(r.b("email")) ? "mobile" : "email");
        return session(u, r, or(r.b("email"), r.b("mobile")));
    }

    private Object facebookLogin(Req r) {
        if (empty(r.b("email"))) throw fail(400, "the account has no e-mail", "email");
        JsonObject u = st.userByLogin(r.b("email"));
        if (u == null) {
            u = new JsonObject();
            for (String k : new String[]{"name", "email", "image", "typeLogin"}) if (r.b(k) != null) u.addProperty(k, r.b(k));
            u.addProperty("isEmailVerified", true);
            st.insert("users", u);
        }
        return session(u, r, r.b("email"));
    }

    /** Answers a sign-in with the user, a new token and the admin flag. */
    private Object session(JsonObject u, Req r, String key) {
        if (flag(u, "isBlock")) throw blocked();
        if (!flag(u, key.contains("@") ? "isEmailVerified" : "isMobileVerified")) {
            st.sendCode(key, "verification");
            throw fail(403, "this account is not verified yet", key.contains("@") ? "email" : "mobile");
        }
        for (String k : new String[]{"fireBaseToken", "deviceId"}) if (r.b(k) != null) u.addProperty(k, r.b(k));
        JsonObject o = pubUser(u);
        o.addProperty("token", st.newToken(id(u)));
        return ok(o);
    }

    private Object signup(Req r) {
        unique(r.b("email"), r.b("mobile"), null);
        JsonObject u = new JsonObject();
        for (String k : new String[]{"name", "email", "mobile", "password", "image", "lang", "fireBaseToken", "deviceId"})
            if (!empty(r.b(k))) u.addProperty(k, r.b(k));
        u.addProperty("isEmailVerified", false);
        u.addProperty("isMobileVerified", false);
        st.insert("users", u);
        if (u.has("email")) st.sendCode(str(u, "email"), "verification");
        if (u.has("mobile")) st.sendCode(str(u, "mobile"), "verification");
        JsonObject o = pubUser(u);
        o.addProperty("token", st.newToken(id(u)));
        return ok(o);
    }

    /** Fails when another user than exceptId has that e-mail or mobile. */
    private void unique(String email, String mobile, String exceptId) {
        JsonObject a = st.userByLogin(email), b = st.userByLogin(mobile);
        if (a != null && !id(a).equals(exceptId)) throw fail(400, "this e-mail is already used", "email");
        if (b != null && !id(b).equals(exceptId)) throw fail(400, "this mobile is already used", "mobile");
    }

    private Object sendCode(String key, String purpose) {
        if (st.userByLogin(key) == null) throw fail(404, "no account with this e-mail or mobile", key != null && key.contains("@") ? "email" : "mobile");
        st.sendCode(key, purpose);
        return ok(new JsonObject());
    }

    private void checkCode(JsonObject u, String code) {
        if (code == null || !(code.equals(st.lastCode(str(u, "email"))) || code.equals(st.lastCode(str(u, "mobile")))))
            throw fail(400, "wrong code", "code");
    }

    private Object changePassword(Req r) {
        JsonObject u = login(r.b("email"), r.b("mobile"));
        checkCode(u, r.p[0]);
        if (empty(r.b("password"))) throw fail(400, "enter a password", "password");
        u.addProperty("password", r.b("password"));
        st.codes.remove(or(r.b("email"), r.b("mobile")).toLowerCase());
        return ok(new JsonObject());
    }

    private Object verify(Req r) {
        JsonObject u = st.userByLogin(r.p[1]);
        if (u == null) throw fail(404, "no account with " + r.p[1]);
        if (!r.p[2].equals(st.lastCode(r.p[1]))) throw fail(400, "wrong code", "code");
        // Without a session this ends a sign-in refused for want of verification: it signs in.
        if (r.me == null && r.b("password") != null && !r.b("password").equals(str(u, "password")))
            throw fail(401, "wrong e-mail, mobile or password", r.p[0]);
        u.addProperty(r.p[0].equals("email") ? "isEmailVerified" : "isMobileVerified", true);
        st.codes.remove(r.p[1].toLowerCase());
        JsonObject o = pubUser(u);
        if (r.me == null) o.addProperty("token", st.newToken(id(u)));
        return ok(o);
    }

    private Object users(Req r) {
        String email = r.q("email"), mobile = r.q("mobile"), except = r.q("userId");
        return page(st.where("users", u -> (empty(email) || email.equalsIgnoreCase(str(u, "email")))
                && (empty(mobile) || mobile.equals(str(u, "mobile"))) && !id(u).equals(except)), r, 10, this::pubUser);
    }

    private JsonObject self(Req r) {
        if (!r.p[0].equals(id(r.me))) throw fail(403, "you can only change your own account");
        return r.me;
    }

    private Object editUser(Req r) {
        JsonObject u = self(r);
        for (String k : new String[]{"name", "image", "lang", "gender", "fireBaseToken", "deviceId"}) if (!empty(r.b(k))) u.addProperty(k, r.b(k));
        for (String k : new String[]{"email", "mobile"})
            if (!empty(r.b(k)) && !r.b(k).equalsIgnoreCase(str(u, k))) {
                unique(k.equals("email") ? r.b(k) : null, k.equals("mobile") ? r.b(k) : null, id(u));
                u.addProperty(k, r.b(k));
                u.addProperty(k.equals("email") ? "isEmailVerified" : "isMobileVerified", false);
                st.sendCode(r.b(k), "verification");
            }
        u.addProperty("updatedAt", now());
        return ok(pubUser(u));
    }

    private Object password(Req r) {
        JsonObject u = self(r);
        if (!Objects.equals(str(u, "password"), r.b("oldPassword"))) throw fail(400, "the old password is wrong", "oldPassword");
        if (empty(r.b("password"))) throw fail(400, "enter a password", "password");
        u.addProperty("password", r.b("password"));
        return ok(new JsonObject());
    }

    private Object invite(Req r) {
        if (empty(r.b("email")) && empty(r.b("mobile"))) throw fail(400, "enter an e-mail or a mobile", "email");
        unique(r.b("email"), r.b("mobile"), null);
        JsonObject u = new JsonObject();
        for (String k : new String[]{"name", "email", "mobile", "countryCode"}) if (!empty(r.b(k))) u.addProperty(k, r.b(k));
        u.addProperty("invitedBy", id(r.me));
        st.insert("users", u);
        System.out.println("[backend] invitation sent to " + or(r.b("email"), r.b("mobile")));
        return ok(pubUser(u));
    }

    // ---- home, shops, members, services

    private Object homeInfo(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("unreadNotificationsCount", st.where("notifications", n -> eq(n, "recipientId", id(r.me)) && !flag(n, "isRead")).size());
        o.addProperty("queuesCount", st.where("queues", q -> in("SERVING,PAUSED", str(q, "status"))
                && in("admin,worker", role(id(r.me), str(st.find("services", str(q, "serviceId")), "shopId")))).size());
        return ok(o);
    }

    private Object shopSettings(Req r) {
        JsonObject s = need("shops", r.p[0]);
        if (!s.has("adminSettings") || !s.get("adminSettings").isJsonObject()) s.add("adminSettings", new JsonObject());
        r.body.entrySet().forEach(e -> s.getAsJsonObject("adminSettings").add(e.getKey(), e.getValue()));
        return ok(shopOut(s, id(r.me)));
    }

    private Object addService(Req r) {
        need("shops", r.b("shopId"));
        if (!in("QUEUE,CALENDAR", r.b("type"))) throw fail(400, "type must be QUEUE or CALENDAR", "type");
        JsonObject s = st.insert("services", fields(r.body));
        io.register(id(s));
        return ok(s.deepCopy());
    }

    private Object addMember(Req r) {
        need("users", r.b("userId"));
        need("shops", r.b("shopId"));
        String role = or(r.b("role"), "client").toLowerCase();
        for (JsonObject m : st.members())
            if (eq(m, "userId", r.b("userId")) && eq(m, "shopId", r.b("shopId"))) {
                m.addProperty("role", role);
                return ok(memberOut(m));
            }
        JsonObject m = fields(r.body);
        m.addProperty("role", role);
        return ok(memberOut(st.insert("members", m)));
    }

    // ---- queues and turns

    private void queueEvent(String change, JsonObject queue, JsonObject turn) {
        JsonObject e = new JsonObject();
        e.addProperty("change", change);
        e.add("queue", queueOut(queue));
        e.addProperty("queueId", id(queue));
        if (turn != null) {
            e.add("turn", slotOut(turn));
            e.addProperty("turnId", id(turn));
        }
        io.emit(str(queue, "serviceId"), "queueUpdate", e);
    }

    private JsonObject activeQueue(String serviceId) {
        List<JsonObject> l = sorted(st.where("queues", q -> eq(q, "serviceId", serviceId) && in("SERVING,PAUSED", str(q, "status"))), "createdAt", false);
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    private Object newQueue(Req r) {
        JsonObject s = need("services", r.p[0]), q = activeQueue(id(s));
        if (q == null) {
            q = new JsonObject();
            q.addProperty("serviceId", id(s));
            q.addProperty("status", "SERVING");
            q.addProperty("startTime", now());
            st.insert("queues", q);
        }
        queueEvent("CREATE_QUEUE", q, null);
        return ok(queueOut(q));
    }

    private Object queueAction(Req r) {
        JsonObject q = need("queues", r.p[1]);
        String change;
        switch (r.p[0]) {
            case "start-queue": q.addProperty("status", "SERVING"); change = "START_QUEUE"; break;
            case "pause-queue": q.addProperty("status", "PAUSED"); change = "PAUSE_QUEUE"; break;
            case "end-queue":
                q.addProperty("status", "ENDED");
                q.addProperty("endTime", now());
                for (JsonObject t : st.where("turns", t -> eq(t, "queueId", id(q)) && ACTIVE.contains(str(t, "status")))) {
                    t.addProperty("status", eq(t, "status", "WAITING") ? "CANCELLED_BY_SERVER" : "FINISHED");
                    t.addProperty("updatedAt", now());
                }
                change = "END_QUEUE";
                break;
            default: throw fail(404, "no queue action " + r.p[0]);
        }
        q.addProperty("updatedAt", now());
        queueEvent(change, q, null);
        return ok(queueOut(q));
    }

    private Object addTurn(Req r) {
        JsonObject q = need("queues", r.p[0]), client = need("users", r.p[1]), s = st.find("services", str(q, "serviceId"));
        if (!in("SERVING,PAUSED", str(q, "status"))) throw fail(400, "this queue has ended");
        if (!st.where("turns", t -> eq(t, "queueId", r.p[0]) && eq(t, "clientId", r.p[1]) && ACTIVE.contains(str(t, "status"))).isEmpty())
            throw fail(400, "this client is already in the queue");
        JsonObject t = new JsonObject();
        t.addProperty("queueId", id(q));
        t.addProperty("serviceId", str(q, "serviceId"));
        t.addProperty("clientId", id(client));
        t.addProperty("status", "WAITING");
        t.addProperty("turnIndex", st.where("turns", x -> eq(x, "queueId", id(q))).size() + 1);
        t.addProperty("serviceAverageTime", num(r.body, "serviceAverageTime") > 0 ? (int) num(r.body, "serviceAverageTime") : (int) num(s, "avgDuration"));
        products(t, r.body);
        st.insert("turns", t);
        queueEvent("ADD_QUEUE_TURN", q, t);
        return ok(slotOut(t));
    }

    /** Takes the products, price and duration of a turn or slot from the body. */
    private JsonObject products(JsonObject s, JsonObject body) {
        JsonArray ids = new JsonArray();
        int minutes = 0;
        for (String pid : strings(body, "productsId")) {
            ids.add(pid);
            minutes += (int) num(st.find("products", pid), "averageTime");
        }
        s.add("productsId", ids);
        s.addProperty("price", num(body, "price"));
        s.addProperty("averageTime", minutes);
        if (num(body, "serviceAverageTime") > 0) s.addProperty("serviceAverageTime", (int) num(body, "serviceAverageTime"));
        s.addProperty("updatedAt", now());
        return s;
    }

    private Object turnAction(Req r) {
        JsonObject q = need("queues", r.p[1]), t = need("turns", r.p[2]);
        String[] next = Map.of("start-turn", new String[]{"SERVING_NOW", "START_QUEUE_TURN"},
                "finish-turn", new String[]{"FINISHED", "FINISH_QUEUE_TURN"},
                "cancel-turn-by-admin", new String[]{"CANCELLED_BY_ADMIN", "CANCEL_BY_ADMIN_QUEUE_TURN"}).get(r.p[0]);
        if (next == null || !eq(t, "queueId", id(q))) throw fail(404, "no turn action " + r.p[0] + " for " + r.p[2]);
        t.addProperty("status", next[0]);
        t.addProperty("updatedAt", now());
        queueEvent(next[1], q, t);
        return ok(slotOut(t));
    }

    // ---- calendar slots

    private void slotEvent(String change, JsonObject slot) {
        JsonObject e = new JsonObject();
        e.addProperty("change", change);
        e.add("slot", slotOut(slot));
        io.emit(str(slot, "serviceId"), "calendarUpdate", e);
    }

    private Object slots(Req r) {
        OffsetDateTime from = time(r.q("from"), localOffset()), to = time(r.q("to"), localOffset());
        return ok(list(sorted(st.where("slots", s -> in(r.q("status"), str(s, "status")) && match(s, "serviceId", r.q("serviceId"))
                && (empty(r.q("shopId")) || eq(service(s), "shopId", r.q("shopId")))
                && (from == null || ms(s, "bookedStartTime") >= from.toInstant().toEpochMilli())
                && (to == null || ms(s, "bookedStartTime") <= to.toInstant().toEpochMilli())), "bookedStartTime", false), this::slotOut));
    }

    /** Whether [start, start+minutes) overlaps a booking of the service that is not cancelled. */
    private boolean booked(String serviceId, long start, int minutes) {
        return st.slots().stream().anyMatch(s -> eq(s, "serviceId", serviceId) && !str(s, "status").startsWith("CANCELLED")
                && ms(s, "bookedStartTime") < start + minutes * 60000L
                && start < ms(s, "bookedStartTime") + (long) num(s, "serviceAverageTime") * 60000L);
    }

    private Object addSlot(Req r) {
        JsonObject service = need("services", r.b("serviceId")), client = need("users", r.b("clientId"));
        OffsetDateTime start = time(r.b("bookedStartTime"), localOffset());
        if (start == null) throw fail(400, "bookedStartTime is missing", "bookedStartTime");
        int minutes = num(r.body, "serviceAverageTime") > 0 ? (int) num(r.body, "serviceAverageTime") : (int) num(service, "avgDuration");
        if (booked(id(service), start.toInstant().toEpochMilli(), minutes)) throw fail(400, "this time is already booked");
        JsonObject s = new JsonObject();
        s.addProperty("serviceId", id(service));
        s.addProperty("shopId", str(service, "shopId"));
        s.addProperty("clientId", id(client));
        s.addProperty("bookedStartTime", r.b("bookedStartTime"));
        s.addProperty("from", r.b("bookedStartTime"));
        s.addProperty("to", iso(start.plusMinutes(minutes)));
        s.addProperty("type", "FIXED");
        s.addProperty("status", "WAITING");
        s.addProperty("serviceAverageTime", minutes);
        products(s, r.body);
        st.insert("slots", s);
        slotEvent("CREATE_SLOT", s);
        return ok(slotOut(s));
    }

    private Object slotAction(Req r) {
        JsonObject s = need("slots", r.p[1]);
        String[] next = Map.of("start-slot-by-admin", new String[]{"SERVING_NOW", "START_SLOT_BY_ADMIN"},
                "end-slot-by-admin", new String[]{"FINISHED", "END_SLOT_BY_ADMIN"},
                "cancel-slot-by-admin", new String[]{"CANCELLED_BY_ADMIN", "CANCEL_SLOT_BY_ADMIN"}).get(r.p[0]);
        if (next == null) throw fail(404, "no slot action " + r.p[0]);
        s.addProperty("status", next[0]);
        s.addProperty("updatedAt", now());
        slotEvent(next[1], s);
        return ok(slotOut(s));
    }

    /** Whether an availability's day ("Monday", "mon", ...) is that weekday. */
    private static boolean sameDay(String day, DayOfWeek dow) {
        return !empty(day) && day.trim().length() >= 3
                && dow.getDisplayName(TextStyle.FULL, Locale.ENGLISH).toLowerCase().startsWith(day.trim().substring(0, 3).toLowerCase());
    }

    /**
     * A day's calendar: the service's bookings of that day (FIXED) and its availabilities for the
     * weekday cut into freeSlotDuration (FREE), less exceptions and bookings, in the request's
     * offset, sorted by time.
     */
    private Object calendar(Req r) {
        JsonObject service = need("services", r.q("serviceId"));
        OffsetDateTime from = time(r.q("from"), localOffset());
        if (from == null) throw fail(400, "from is missing");
        ZoneOffset off = from.getOffset();
        OffsetDateTime dayStart = from.toLocalDate().atStartOfDay().atOffset(off), dayEnd = dayStart.plusDays(1);
        long a0 = dayStart.toInstant().toEpochMilli(), a1 = dayEnd.toInstant().toEpochMilli();
        int minutes = integer(r.q("freeSlotDuration"), 0) > 0 ? integer(r.q("freeSlotDuration"), 0) : (int) num(service, "avgDuration");
        if (minutes <= 0) throw fail(400, "freeSlotDuration must be positive");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : st.where("slots", s -> eq(s, "serviceId", id(service)) && !str(s, "status").startsWith("CANCELLED")
                && ms(s, "bookedStartTime") >= a0 && ms(s, "bookedStartTime") < a1)) {
            JsonObject o = slotOut(s);
            o.addProperty("type", "FIXED");
            out.add(o);
        }
        List<long[]> closed = new ArrayList<>();
        for (JsonObject e : st.where("exceptions", e -> eq(e, "serviceId", id(service)))) {
            OffsetDateTime f = time(str(e, "from"), off), t = time(str(e, "to"), off);
            if (f == null) f = time(str(e, "date"), off);
            if (t == null && f != null) t = f.toLocalDate().plusDays(1).atStartOfDay().atOffset(f.getOffset());
            if (f != null) closed.add(new long[]{f.toInstant().toEpochMilli(), t.toInstant().toEpochMilli()});
        }
        for (JsonObject a : st.where("availabilities", a -> eq(a, "serviceId", id(service)) && sameDay(str(a, "day"), dayStart.getDayOfWeek()))) {
            OffsetDateTime af = time(str(a, "from"), off), at = time(str(a, "to"), off);
            if (af == null || at == null) continue;
            LocalTime lf = af.withOffsetSameInstant(off).toLocalTime(), lt = at.withOffsetSameInstant(off).toLocalTime();
            OffsetDateTime end = lt.isAfter(lf) ? dayStart.with(lt) : dayEnd;
            for (OffsetDateTime t = dayStart.with(lf); !t.plusMinutes(minutes).isAfter(end); t = t.plusMinutes(minutes)) {
                long t0 = t.toInstant().toEpochMilli(), t1 = t0 + minutes * 60000L;
                if (booked(id(service), t0, minutes) || closed.stream().anyMatch(c -> c[0] < t1 && t0 < c[1])) continue;
                JsonObject free = new JsonObject();
                free.addProperty("type", "FREE");
                free.addProperty("serviceId", id(service));
                free.addProperty("from", iso(t));
                free.addProperty("to", iso(t.plusMinutes(minutes)));
                free.addProperty("serviceAverageTime", minutes);
                out.add(free);
            }
        }
        out.sort(Comparator.comparingLong(o -> ms(o, o.has("bookedStartTime") ? "bookedStartTime" : "from")));
        return ok(list(out, o -> o));
    }

    /** The coming 30 days on whose weekday the service has an availability, as {day:"Mon", date:"MM/dd"}. */
    private Object days(Req r) {
        JsonObject service = need("services", r.q("serviceId"));
        List<JsonObject> avs = st.where("availabilities", a -> eq(a, "serviceId", id(service)));
        JsonArray out = new JsonArray();
        for (int i = 0; i < 30; i++) {
            LocalDate d = LocalDate.now().plusDays(i);
            if (avs.stream().noneMatch(a -> sameDay(str(a, "day"), d.getDayOfWeek()))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("day", d.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH));
            o.addProperty("date", String.format("%02d/%02d", d.getMonthValue(), d.getDayOfMonth()));
            out.add(o);
        }
        return ok(out);
    }

    // ---- reports

    /** A month's turns or slots of a service (pages of 100) and the totals of the finished ones. */
    private Object report(Req r, String table, String timeKey) {
        OffsetDateTime from = time(r.q("from"), localOffset()), to = time(r.q("to"), localOffset());
        if (from == null || to == null) throw fail(400, "from and to are needed");
        List<JsonObject> l = sorted(st.where(table, s -> eq(s, "serviceId", r.q("serviceId"))
                && ms(s, timeKey) >= from.toInstant().toEpochMilli() && ms(s, timeKey) < to.toInstant().toEpochMilli()), timeKey, true);
        double total = 0, discount = 0;
        for (JsonObject s : l) {
            if (!eq(s, "status", "FINISHED")) continue;
            double price = num(s, "price");
            total += price;
            JsonElement p = s.get("promoCode");
            if (p != null && p.isJsonObject())
                discount += Math.min(price, flag(p.getAsJsonObject(), "isPercent") ? num(p.getAsJsonObject(), "value") / 100 * price : num(p.getAsJsonObject(), "value"));
        }
        JsonObject data = new JsonObject();
        data.add(table, page(l, r, 100, this::slotOut).get("data"));
        data.addProperty("totalPrice", total);
        data.addProperty("totalDiscount", discount);
        data.addProperty("totalPriceAfterDiscount", total - discount);
        return ok(data);
    }

    // ---- upload

    /** Keeps the file (the multipart form's file part, or the raw body) and answers {"url": ...}. */
    private Object upload(String contentType, byte[] body) {
        byte[] file = body;
        if (contentType != null && contentType.contains("multipart/") && contentType.contains("boundary=")) {
            String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
            String s = new String(body, StandardCharsets.ISO_8859_1), delim = "--" + boundary;
            file = null;
            for (int i = s.indexOf(delim), next; i >= 0 && (next = s.indexOf(delim, i + delim.length())) >= 0; i = next) {
                String part = s.substring(i + delim.length(), next);
                int h = part.indexOf("\r\n\r\n");
                if (h < 0 || part.length() < h + 6) continue;
                boolean isFile = part.substring(0, h).contains("filename=");
                if (file == null || isFile) file = part.substring(h + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                if (isFile) break;
            }
        }
        if (file == null || file.length == 0) throw fail(400, "no file sent", "file");
        String name = st.newId() + (file.length > 3 && file[1] == 'P' && file[2] == 'N' ? ".png" : ".jpg");
        st.files.put(name, file);
        JsonObject o = new JsonObject();
        o.addProperty("msg", "success");
        o.addProperty("url", base + FILES.substring(1) + name);
        return o;
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] b = st.files.get(name);
        if (b == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", b);
    }
}
