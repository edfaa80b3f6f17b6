// Stand-in for the app's backend (which can't be had): the in-memory data the StandInServer reads and
// writes. Loaded at start from seed.json (class-path resource /standin/server/seed.json, else the file
// stubs/standin/server/seed.json under the working directory). Numbers that are whole become Integer.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class Store {
    private final Map<String, Object> seed;
    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();

    public Store() {
        try (InputStream res = Store.class.getResourceAsStream("/standin/server/seed.json");
             Reader r = new InputStreamReader(res != null ? res
                     : Files.newInputStream(Paths.get("stubs/standin/server/seed.json")), StandardCharsets.UTF_8)) {
            seed = (Map<String, Object>) plain(JsonParser.parseReader(r));
        } catch (Exception e) {
            throw new IllegalStateException("stand-in seed.json not readable", e);
        }
        for (Object u : table("users")) users.put((String) ((Map<String, Object>) u).get("account"), (Map<String, Object>) u);
    }

    /** Adds an area's seed file (beside seed.json): its arrays are appended to the tables, its objects merged. */
    public synchronized void merge(String file) {
        try (InputStream res = Store.class.getResourceAsStream("/standin/server/" + file);
             Reader r = new InputStreamReader(res != null ? res
                     : Files.newInputStream(Paths.get("stubs/standin/server/" + file)), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) plain(JsonParser.parseReader(r))).entrySet()) {
                if (e.getValue() instanceof List) table(e.getKey()).addAll((List<Object>) e.getValue());
                else if (e.getValue() instanceof Map && seed.get(e.getKey()) instanceof Map)
                    ((Map<String, Object>) seed.get(e.getKey())).putAll((Map<String, Object>) e.getValue());
                else seed.put(e.getKey(), e.getValue());
            }
        } catch (Exception e) {
            throw new IllegalStateException("stand-in " + file + " not readable", e);
        }
    }

    static Object plain(JsonElement e) {
        if (e.isJsonObject()) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> x : ((JsonObject) e).entrySet()) m.put(x.getKey(), plain(x.getValue()));
            return m;
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            for (JsonElement x : (JsonArray) e) l.add(plain(x));
            return l;
        }
        if (e.isJsonNull()) return null;
        if (!e.getAsJsonPrimitive().isNumber()) return e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : e.getAsString();
        BigDecimal d = e.getAsBigDecimal();
        try { return d.intValueExact(); } catch (ArithmeticException x) { return d.doubleValue(); }
    }

    /** Live list of a seed array (users, schools, or any other table later areas add to seed.json). */
    public synchronized List<Object> table(String name) {
        return (List<Object>) seed.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The seed's "settings" object (verify code, ftp, login defaults...). */
    public synchronized Map<String, Object> settings() {
        return (Map<String, Object>) seed.computeIfAbsent("settings", k -> new LinkedHashMap<>());
    }

    /** The stored user record (live map; guard writes with synchronized(store)), or null. */
    public synchronized Map<String, Object> user(String account) {
        return account == null ? null : users.get(account);
    }

    public synchronized Map<String, Object> userById(int id) {
        for (Map<String, Object> u : users.values()) if (num(u.get("iUserID")) == id) return u;
        return null;
    }

    public synchronized void addUser(Map<String, Object> u) {
        int id = 10000;
        for (Map<String, Object> x : users.values()) id = Math.max(id, num(x.get("iUserID")));
        u.put("iUserID", id + 1);
        users.put((String) u.get("account"), u);
        table("users").add(u);
    }

    public synchronized Map<String, Object> school(int id) {
        for (Object s : table("schools")) if (num(((Map<String, Object>) s).get("iSchoolId")) == id) return (Map<String, Object>) s;
        return null;
    }

    public synchronized List<Map<String, Object>> classes(int schoolId) {
        Map<String, Object> s = school(schoolId);
        return s == null ? new ArrayList<>() : (List<Map<String, Object>>) s.computeIfAbsent("classes", k -> new ArrayList<>());
    }

    /** The class with this id in any school, with "iSchoolId" of its school added, or null. */
    public synchronized Map<String, Object> classById(int classId) {
        for (Object s : table("schools"))
            for (Map<String, Object> c : classes(num(((Map<String, Object>) s).get("iSchoolId"))))
                if (num(c.get("classID")) == classId) {
                    Map<String, Object> r = new LinkedHashMap<>(c);
                    r.put("iSchoolId", ((Map<String, Object>) s).get("iSchoolId"));
                    return r;
                }
        return null;
    }

    public synchronized String issueCode(String phone) {
        String code = String.valueOf(settings().getOrDefault("verifyCode", "123456"));
        codes.put(phone, code);
        return code;
    }

    public synchronized String code(String phone) { return codes.get(phone); }

    public synchronized void clearCode(String phone) { codes.remove(phone); }

    public synchronized List<Map<String, Object>> feedback() { return feedback; }

    public synchronized void putFile(String path, byte[] bytes) { files.put(path, bytes); }

    /** Bytes uploaded under "dirname/filename", or null. */
    public synchronized byte[] file(String path) { return files.get(path); }

    static int num(Object o) {
        if (o instanceof Number) return ((Number) o).intValue();
        try { return Integer.parseInt(String.valueOf(o).trim()); } catch (NumberFormatException e) { return 0; }
    }

    static String str(Object o) { return o == null ? "" : String.valueOf(o); }
}
