package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Stand-in for the backend's database (part of the backend replacement, see Backend): every
 * record is a Gson JsonObject held in memory, one list per table, seeded from seed.json. The
 * verification and reset codes it makes up stand in for the SMS and e-mail gateway: they are
 * printed on the console and kept here for the tests. Callers lock on the store.
 */
public class Store {

    public static final String[] TABLES = {"users", "shops", "services", "availabilities", "exceptions",
            "products", "members", "reviews", "notifications", "queues", "turns", "slots"};
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
    private static final Pattern SEED_TIME = Pattern.compile("@(day|date)([+-]\\d+)(?: (\\d\\d:\\d\\d))?");

    /** Each table by name; the records are the stored objects themselves. */
    public final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    /** Session token → user id. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Last code sent to each e-mail (lower case) or mobile. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Uploaded files by name. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    public Store(Path seed) throws IOException {
        JsonObject root = new Gson().fromJson(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8), JsonObject.class);
        for (String t : TABLES) {
            List<JsonObject> list = new ArrayList<>();
            if (root.has(t))
                for (JsonElement e : root.getAsJsonArray(t))
                    list.add(resolveSeedTimes(e).getAsJsonObject());
            tables.put(t, list);
        }
        for (JsonObject a : availabilities())
            if (!a.has("timeZone"))
                a.addProperty("timeZone", ZoneId.systemDefault().getRules().getStandardOffset(Instant.now()).getTotalSeconds() / 3600);
    }

    public List<JsonObject> table(String name) { return tables.get(name); }
    public List<JsonObject> users() { return table("users"); }
    public List<JsonObject> shops() { return table("shops"); }
    public List<JsonObject> services() { return table("services"); }
    public List<JsonObject> availabilities() { return table("availabilities"); }
    public List<JsonObject> exceptions() { return table("exceptions"); }
    public List<JsonObject> products() { return table("products"); }
    public List<JsonObject> members() { return table("members"); }
    public List<JsonObject> reviews() { return table("reviews"); }
    public List<JsonObject> notifications() { return table("notifications"); }
    public List<JsonObject> queues() { return table("queues"); }
    public List<JsonObject> turns() { return table("turns"); }
    public List<JsonObject> slots() { return table("slots"); }

    /** The record of that table with that "_id", or null. */
    public synchronized JsonObject find(String table, String id) {
        if (id == null) return null;
        for (JsonObject o : table(table))
            if (id.equals(str(o, "_id"))) return o;
        return null;
    }

    public synchronized List<JsonObject> where(String table, Predicate<JsonObject> test) {
        return table(table).stream().filter(test).collect(Collectors.toList());
    }

    /** The user with that e-mail (any case) or mobile, or null. */
    public synchronized JsonObject userByLogin(String emailOrMobile) {
        if (emailOrMobile == null || emailOrMobile.isEmpty()) return null;
        for (JsonObject u : users())
            if (emailOrMobile.equalsIgnoreCase(str(u, "email")) || emailOrMobile.equals(str(u, "mobile"))) return u;
        return null;
    }

    /** The last verification or reset code sent to that e-mail or mobile, or null. */
    public String lastCode(String emailOrMobile) {
        return emailOrMobile == null ? null : codes.get(emailOrMobile.toLowerCase());
    }

    /** Makes up a 4-digit code for that e-mail or mobile, keeps it and prints it. */
    public String sendCode(String emailOrMobile, String purpose) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(emailOrMobile.toLowerCase(), code);
        System.out.println("[backend] " + purpose + " code for " + emailOrMobile + ": " + code);
        return code;
    }

    /** Adds a record under a new id (and createdAt/updatedAt unless set) and returns it. */
    public synchronized JsonObject insert(String table, JsonObject o) {
        if (!o.has("_id")) o.addProperty("_id", newId());
        if (!o.has("createdAt")) o.addProperty("createdAt", now());
        o.addProperty("updatedAt", now());
        table(table).add(o);
        return o;
    }

    public synchronized boolean remove(String table, String id) {
        return table(table).removeIf(o -> id.equals(str(o, "_id")));
    }

    public String newId() {
        byte[] b = new byte[12];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    public String newToken(String userId) {
        String t = newId() + newId();
        tokens.put(t, userId);
        return t;
    }

    // ---- small JSON and time helpers shared by the backend classes

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean empty(String s) { return s == null || s.isEmpty(); }

    static boolean flag(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && e.isJsonPrimitive() && (e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : !"0".equals(e.getAsString()));
    }

    static double num(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        try { return e == null || e.isJsonNull() ? 0 : e.getAsDouble(); } catch (RuntimeException x) { return 0; }
    }

    static ZoneOffset localOffset() { return ZoneId.systemDefault().getRules().getOffset(Instant.now()); }

    static String iso(OffsetDateTime t) { return ISO.format(t); }

    static String now() { return iso(OffsetDateTime.now()); }

    /** Reads an ISO date-time, a local "yyyy-MM-ddTHH:mm" (at offset fb) or a date; null if none. */
    static OffsetDateTime time(String s, ZoneOffset fb) {
        if (empty(s)) return null;
        s = s.trim().replace(' ', '+');
        try { return OffsetDateTime.parse(s); } catch (RuntimeException ignored) { }
        try { return LocalDateTime.parse(s).atOffset(fb); } catch (RuntimeException ignored) { }
        try { return LocalDate.parse(s.substring(0, Math.min(10, s.length()))).atStartOfDay().atOffset(fb); } catch (RuntimeException e) { return null; }
    }

    /** Seed values "@day+N HH:mm" and "@date+N" become times and dates relative to today. */
    private static JsonElement resolveSeedTimes(JsonElement e) {
        if (e.isJsonObject()) {
            for (Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) x.setValue(resolveSeedTimes(x.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, resolveSeedTimes(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = SEED_TIME.matcher(e.getAsString());
            if (m.matches()) {
                LocalDate d = LocalDate.now().plusDays(Integer.parseInt(m.group(2)));
                if (m.group(1).equals("date")) return new JsonPrimitive(d.toString());
                LocalTime t = m.group(3) == null ? LocalTime.MIDNIGHT : LocalTime.parse(m.group(3));
                return new JsonPrimitive(iso(d.atTime(t).atZone(ZoneId.systemDefault()).toOffsetDateTime()));
            }
        }
        return e;
    }
}
