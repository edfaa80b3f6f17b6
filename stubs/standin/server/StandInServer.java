// Stand-in for the app's backend, which can't be had. A loopback HTTP server (JDK com.sun.net.httpserver
// plus Gson) that dispatches on the request's "command" parameter (GET query, POST form, multipart upload
// or JSON body), does the work on an in-memory Store loaded from seed.json, and answers JSON encoded in
// GB2312 with the keys the app's parsers read. Uploads are kept and served back under /files/.
// Run alone: java -cp <classes>:gson-2.10.1.jar standin.server.StandInServer [port]   (default 18631)
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static standin.server.Store.num;
import static standin.server.Store.str;

@SuppressWarnings("unchecked")
public class StandInServer {
    /** One server command: request parameters in, answer map out. */
    public interface Command { Map<String, Object> run(Map<String, String> p) throws Exception; }

    private static final Charset GB = Charset.forName("GB2312");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static StandInServer running;

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store = new Store();
    private final Map<String, Command> commands = new java.util.concurrent.ConcurrentHashMap<>();
    private final String host;

    public static synchronized StandInServer start(int port) {
        if (running == null) running = new StandInServer(port);
        return running;
    }

    public static synchronized StandInServer running() { return running; }

    public static Store store() { return running == null ? null : running.store; }

    public Store getStore() { return store; }

    /** "127.0.0.1:port", the host part of every address the server hands out. */
    public String host() { return host; }

    public int getPort() { return http.getAddress().getPort(); }

    public void stop() {
        synchronized (StandInServer.class) { if (running == this) running = null; }
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18631);
        System.out.println("Server stand-in listening on http://127.0.0.1:" + s.getPort()
                + "  (control base: /lxmService/lxmPosition, uploads: /upload, files: /files/)");
        Thread.currentThread().join();
    }

    private StandInServer(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server cannot listen on 127.0.0.1:" + port, e);
        }
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "standin-http"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        host = "127.0.0.1:" + getPort();
        registerAccountCommands();
        JqCommands.register(this);
        FindCommands.register(this);
        TalkCommands.register(this);
        MonitorCommands.register(this);
        SchoolCommands.register(this);
        SchoolMoreCommands.register(this);
        ShoppingCommands.register(this);
        EarnCommands.register(this);
        // Started from a daemon thread so that the server's dispatcher thread inherits daemon status.
        Thread t = new Thread(http::start);
        t.setDaemon(true);
        t.start();
        try { t.join(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    }

    /** Adds or replaces the handler of one command (other areas register theirs this way). */
    public void on(String command, Command c) { commands.put(command, c); }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/files/") && "GET".equals(ex.getRequestMethod())) { serveFile(ex, path); return; }
            Map<String, Object> answer;
            try {
                Map<String, String> p = new HashMap<>();
                form(ex.getRequestURI().getRawQuery(), p);
                byte[] body = readAll(ex);
                String type = str(ex.getRequestHeaders().getFirst("Content-Type")), text = new String(body, StandardCharsets.UTF_8);
                if (type.toLowerCase().startsWith("multipart/")) multipart(type, body, p);
                else if (text.trim().startsWith("{")) {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet())
                        p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                } else form(text, p);
                Command c = commands.get(str(p.get("command")));
                answer = c == null ? fail("unknown command") : c.run(p);
            } catch (Exception e) {
                answer = fail("服务器处理出错：" + e);
            }
            send(ex, 200, "application/json; charset=GB2312", gb2312(GSON.toJson(answer)));
        } finally {
            ex.close();
        }
    }

    private static byte[] readAll(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void form(String raw, Map<String, String> p) {
        if (raw == null || raw.isEmpty()) return;
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            p.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
        }
    }

    private static String decode(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    /** Text parts go into p; the part with a filename= goes in under "\0file" (its bytes as ISO-8859-1 chars). */
    private static void multipart(String type, byte[] body, Map<String, String> p) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!bm.find()) return;
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2 >= headEnd + 4 && body[next - 2] == '\r' ? next - 2 : next;
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, dataEnd);
            Matcher name = Pattern.compile("[^e]name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (file.find()) {
                p.put("\0file", new String(data, StandardCharsets.ISO_8859_1));
                p.put("\0filename", file.group(1));
            } else if (name.find()) p.put(name.group(1), new String(data, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** GB2312 bytes of the JSON text; a character GB2312 lacks goes out as a JSON \\uXXXX escape. */
    private static byte[] gb2312(String json) {
        CharsetEncoder enc = GB.newEncoder();
        StringBuilder sb = new StringBuilder(json.length());
        for (char ch : json.toCharArray()) {
            if (ch < 0x80 || enc.canEncode(ch)) sb.append(ch);
            else sb.append(String.format("\\u%04x", (int) ch));
        }
        return sb.toString().getBytes(GB);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) try (OutputStream o = ex.getResponseBody()) { o.write(bytes); }
    }

    private void serveFile(HttpExchange ex, String rawPath) throws IOException {
        String path = decode(rawPath.substring("/files/".length()));
        byte[] b = store.file(path);
        if (b == null && path.matches(".*_big\\.[^./]+$")) b = store.file(path.replaceFirst("_big(\\.[^./]+)$", "$1"));
        if (b == null) { send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8)); return; }
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        String type = ext.matches("jpe?g") ? "image/jpeg" : ext.equals("png") ? "image/png" : ext.equals("gif") ? "image/gif"
                : ext.equals("mp4") ? "video/mp4" : ext.equals("amr") ? "audio/amr" : ext.equals("txt") ? "text/plain" : "application/octet-stream";
        send(ex, 200, type, b);
    }

    // ---------------------------------------------------------------- answers

    static Map<String, Object> ok(String info, Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ret", "success");
        m.put("info", info);
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> fail(String info) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ret", "fail");
        m.put("info", info);
        return m;
    }

    static boolean blank(String s) { return s == null || s.trim().isEmpty(); }

    // ---------------------------------------------------------------- account / profile commands (tag lxmSchool)

    /** infosign names of modifypersonalinfo → stored profile field (int fields marked by a leading #). */
    private static final String[][] PROFILE_SIGNS = {{"usernickname", "usernickname"}, {"username", "userchnname"},
            {"identifyid", "identifyid"}, {"t_qianming", "qianming"}, {"userphone", "userphone"}, {"useraddress", "useraddress"},
            {"userqq", "userqq"}, {"useremail", "useremail"}, {"t_age", "#age"}, {"t_xingbie", "#xingbie"}, {"t_talk", "#talk"},
            {"userpiclink", "userpiclink"}};

    private void registerAccountCommands() {
        Store s = store;
        on("getServerInfoSchool", p -> ok(host + "/lxmSchool/lxmSchool", "infoOther", host + "/lxmSchool/lxmOther",
                "infoFileUpload", "http://" + host + "/upload", "infoFileDownload", "http://" + host + "/files",
                "videoServerIP", "127.0.0.1", "ftpuser", str(s.settings().get("ftpuser")),
                "ftppass", str(s.settings().get("ftppass")), "videoseconds", num(s.settings().get("videoseconds"))));

        on("file", p -> {
            byte[] data = p.containsKey("\0file") ? p.get("\0file").getBytes(StandardCharsets.ISO_8859_1) : null;
            String dir = p.getOrDefault("dirname", ""), name = p.getOrDefault("filename", p.get("\0filename"));
            if (data == null) return fail("上传失败：没有收到文件");
            if (blank(dir) || blank(name) || (dir + name).contains("..") || name.contains("/")) return fail("上传失败：文件名不正确");
            s.putFile(dir + "/" + name, data);
            return ok("上传成功", "fileurl", "http://" + host + "/files/" + dir + "/" + name);
        });

        on("logon2", p -> {
            Map<String, Object> u = s.user(p.get("account"));
            if (u == null) return fail("账号不存在");
            synchronized (s) {
                if (!str(u.get("pass")).equals(p.get("pass"))) return fail("用户名或密码错误");
                u.put("strToken", "standin-" + UUID.randomUUID().toString().replace("-", ""));
                u.put("mobileseq", str(p.get("mobileseq")));
                Map<String, Object> a = ok("登录成功");
                a.putAll((Map<String, Object>) s.settings().getOrDefault("login", new HashMap<>()));
                Map<String, Object> school = s.school(num(u.get("iSchoolId")));
                List<Object> classes = (List<Object>) u.getOrDefault("classes", new ArrayList<>());
                Map<String, Object> cls = classes.isEmpty() ? null : s.classById(num(classes.get(0)));
                String nick = str(u.get("usernickname"));
                Object[] kv = {"iUserID", num(u.get("iUserID")), "strToken", u.get("strToken"),
                        "strName", nick.isEmpty() ? u.get("account") : nick, "strPhoneNumber", u.get("account"),
                        "strPicLink", str(u.get("userpiclink")), "strEmail", str(u.get("useremail")),
                        "strAppModualPrivilege", str(u.getOrDefault("strAppModualPrivilege", s.settings().get("defaultPrivilege"))),
                        "iSchookID", num(u.get("iSchoolId")), "StrSchookName", school == null ? "" : str(school.get("strSchoolName")),
                        "iPersonType", num(u.get("iPersonType")), "iClassID", cls == null ? 0 : num(cls.get("classID")),
                        "t_classname", cls == null ? "" : str(cls.get("className")),
                        "strJPushAlias", u.get("account"), "strJPushTag", "school" + num(u.get("iSchoolId"))};
                for (int i = 0; i < kv.length; i += 2) a.put((String) kv[i], kv[i + 1]);
                if (u.get("login") instanceof Map) a.putAll((Map<String, Object>) u.get("login"));
                return a;
            }
        });

        on("zyygetverifycode", p -> {
            String phone = p.get("username");
            if (blank(phone)) return fail("请输入手机号码");
            if (!phone.matches("1\\d{10}")) return fail("手机号码格式不正确");
            s.issueCode(phone);
            return ok("验证码已发送，请注意查收短信");
        });

        on("register", p -> {
            String acc = p.get("account"), pass = p.get("pass");
            if (blank(acc) || !acc.matches("1\\d{10}")) return fail("请输入正确的手机号码");
            if (blank(pass)) return fail("请输入密码");
            synchronized (s) {
                if (s.user(acc) != null) return fail("该手机号码已注册");
                if (s.code(acc) == null || !s.code(acc).equals(p.get("verifycode"))) return fail("验证码错误");
                s.clearCode(acc);
                Map<String, Object> u = new LinkedHashMap<>();
                u.put("account", acc);
                u.put("pass", pass);
                u.put("iPersonType", 1);
                u.put("iSchoolId", num(p.get("schoolId")));
                u.put("classes", new ArrayList<>());
                for (String k : new String[]{"provinceId", "cityId", "townid", "zoneID"}) u.put(k, num(p.get(k)));
                u.put("usernickname", str(p.get("nickname")));
                u.put("childname", str(p.get("childname")));
                u.put("userchnname", "");
                u.put("userpiclink", str(p.get("piclink")));
                u.put("useremail", "");
                u.put("userphone", "");
                u.put("useraddress", "");
                u.put("userqq", str(p.get("signiture")));
                u.put("identifyid", "");
                u.put("qianming", "");
                u.put("age", num(p.get("age")));
                u.put("xingbie", num(p.get("xingbie")));
                u.put("talk", 1);
                u.put("mobileseq", str(p.get("mobileseq")));
                u.put("strAppModualPrivilege", str(s.settings().get("defaultPrivilege")));
                s.addUser(u);
            }
            return ok("注册成功");
        });

        on("zyyresetpass", p -> {
            String phone = p.get("username");
            synchronized (s) {
                Map<String, Object> u = s.user(phone);
                if (u == null) return fail("账号不存在");
                if (s.code(phone) == null || !s.code(phone).equals(p.get("verifycode"))) return fail("验证码错误");
                if (blank(p.get("userpass"))) return fail("新密码不能为空");
                u.put("pass", p.get("userpass"));
                s.clearCode(phone);
            }
            return ok("密码重置成功");
        });

        on("getschoolinfo", p -> {
            String kw = str(p.get("keyword")).trim();
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (s) {
                for (Object o : s.table("schools")) {
                    Map<String, Object> sc = (Map<String, Object>) o;
                    if (!str(sc.get("strSchoolName")).contains(kw)) continue;
                    Map<String, Object> n = new LinkedHashMap<>();   // the parser reads every key with optString
                    for (String k : new String[]{"iProvinceId", "iCityId", "iTownid", "iSchoolId", "iZoneID", "strSchoolName"})
                        n.put(k, str(sc.get(k)));
                    list.add(n);
                }
            }
            return ok(list.isEmpty() ? "没有查找到相关学校" : "查询成功", "schoolInfoNodeList", list);
        });

        on("getpersonalinfo", p -> {
            synchronized (s) {
                Map<String, Object> u = s.user(p.get("account"));
                if (u == null) return fail("账号不存在");
                Map<String, Object> school = s.school(num(u.get("iSchoolId")));
                Map<String, Object> a = ok("获取成功");
                for (String k : new String[]{"userpiclink", "userchnname", "usernickname", "useremail", "userphone",
                        "useraddress", "userqq", "identifyid"}) a.put(k, str(u.get(k)));
                a.put("StrSchoolName", school == null ? "" : str(school.get("strSchoolName")));
                a.put("qianming", str(u.get("qianming")));
                for (String k : new String[]{"age", "xingbie", "talk"}) a.put(k, num(u.get(k)));
                return a;
            }
        });

        on("modifypersonalinfo", p -> {
            synchronized (s) {
                Map<String, Object> u = s.user(p.get("account"));
                if (u == null) return fail("账号不存在");
                String sign = p.get("infosign");
                Map<String, String> changes = new LinkedHashMap<>();
                for (String[] m : PROFILE_SIGNS) if (m[0].equals(sign)) changes.put(m[1], str(p.get("infocontent")));
                if (changes.isEmpty())   // the full form: every field under its own name
                    for (String[] m : PROFILE_SIGNS) if (p.containsKey(m[0])) changes.put(m[1], p.get(m[0]));
                if (changes.isEmpty()) return fail("不支持修改该项信息");
                for (Map.Entry<String, String> c : changes.entrySet()) {
                    if (c.getKey().startsWith("#") && !c.getValue().trim().matches("-?\\d+")) return fail("修改失败：数值格式不正确");
                }
                for (Map.Entry<String, String> c : changes.entrySet()) {
                    if (c.getKey().startsWith("#")) u.put(c.getKey().substring(1), num(c.getValue()));
                    else u.put(c.getKey(), c.getValue());
                }
                return ok("修改成功");
            }
        });

        on("getclasses", p -> {
            synchronized (s) {
                Map<String, Object> u = s.user(p.get("username"));
                if (u == null) return fail("账号不存在");
                if (s.school(num(p.get("schoolid"))) == null) return fail("学校不存在");
                List<Object> mine = (List<Object>) u.getOrDefault("classes", new ArrayList<>());
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> c : s.classes(num(p.get("schoolid")))) {
                    boolean linked = false;
                    for (Object id : mine) linked |= num(id) == num(c.get("classID"));
                    Map<String, Object> n = new LinkedHashMap<>();
                    n.put("classID", str(c.get("classID")));   // read with optString
                    n.put("className", str(c.get("className")));
                    n.put("iRelative", linked ? 1 : 0);
                    list.add(n);
                }
                return ok("获取成功", "list", list);
            }
        });

        on("setclass", p -> {
            synchronized (s) {
                Map<String, Object> u = s.user(p.get("username"));
                if (u == null) return fail("账号不存在");
                Map<String, Object> c = s.classById(num(p.get("classid")));
                if (c == null || num(c.get("iSchoolId")) != num(p.get("schoolid"))) return fail("该学校没有这个班级");
                List<Object> mine = (List<Object>) u.computeIfAbsent("classes", k -> new ArrayList<>());
                for (Object id : mine) if (num(id) == num(c.get("classID"))) return ok("已关联该班级");
                mine.add(num(c.get("classID")));
                return ok("关联班级成功");
            }
        });

        on("getnicknameandpic", p -> {
            Map<String, Object> u = s.userById(num(p.get("userid")));
            if (u == null) return fail("用户不存在");
            synchronized (s) {
                String nick = str(u.get("usernickname"));
                return ok("获取成功", "userNickName", nick.isEmpty() ? u.get("account") : nick, "userPic", str(u.get("userpiclink")));
            }
        });

        on("querycanuse", p -> {
            Map<String, Object> u = s.userById(num(p.get("userid")));
            if (u == null) return fail("请先登录");
            int index = num(p.get("index"));
            if (index < 1) return fail("功能编号不正确");
            String priv = str(u.getOrDefault("strAppModualPrivilege", s.settings().get("defaultPrivilege")));
            if (index <= priv.length() && priv.charAt(index - 1) == '0') return fail("您暂时没有使用该功能的权限");
            return ok("可以使用");
        });

        on("reportcommonproblem", p -> {
            if (blank(p.get("content"))) return fail("反馈内容不能为空");
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("userid", num(p.get("userid")));
            f.put("content", p.get("content"));
            f.put("time", System.currentTimeMillis());
            synchronized (s) { s.feedback().add(f); }
            return ok("提交成功，感谢您的反馈");
        });
    }
}
