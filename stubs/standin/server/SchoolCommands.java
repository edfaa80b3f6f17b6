// Stand-in for the app's backend (which can't be had): the commands of the Education tab part 1: module menu, recipes, homework, notices, class photos, school services,
// registered on the StandInServer and working on its Store.
// Data lives per class (the user's current class: the one last chosen with setclass, else the first linked one);
// dates of the seeded items are "daysAgo" from today; seeded pictures are plain PNGs made at start.
package standin.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import static standin.server.StandInServer.blank;
import static standin.server.StandInServer.fail;
import static standin.server.StandInServer.ok;
import static standin.server.Store.num;
import static standin.server.Store.str;

@SuppressWarnings("unchecked")
final class SchoolCommands {
    private SchoolCommands() { }

    private static final int[] COLORS = {0xE57373, 0x64B5F6, 0x81C784, 0xFFB74D, 0xBA68C8, 0x4DB6AC};

    static void register(StandInServer server) {
        Store s = server.getStore();
        s.merge("seed-school.json");
        String files = "http://" + server.host() + "/files/lxmSchool/";
        synchronized (s) {
            int color = 0;
            for (String t : new String[]{"recipes", "homework", "gonggao", "classPhotos"})
                for (Object o : s.table(t)) {
                    Map<String, Object> m = (Map<String, Object>) o;
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.DAY_OF_YEAR, -num(m.remove("daysAgo")));
                    m.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime()));
                    StringBuilder links = new StringBuilder();
                    for (String p : str(m.get("picLink")).split(";")) {
                        if (p.isEmpty()) continue;
                        if (s.file("lxmSchool/" + p) == null) s.putFile("lxmSchool/" + p, png(COLORS[color++ % COLORS.length]));
                        links.append(links.length() == 0 ? "" : ";").append(files).append(p);
                    }
                    m.put("picLink", links.toString());
                }
            for (Object o : s.table("eduMenu")) {
                Map<String, Object> m = (Map<String, Object>) o;
                String icon = str(m.get("t_icon"));
                if (icon.isEmpty() || icon.startsWith("http")) continue;
                if (s.file("lxmSchool/" + icon) == null) s.putFile("lxmSchool/" + icon, png(COLORS[color++ % COLORS.length]));
                m.put("t_icon", files + icon);
            }
            // The seeded teacher looks after the kitchen too (cookie id 1: recipes and school notices).
            Map<String, Object> teacher = s.user("13800000002");
            if (teacher != null) ((Map<String, Object>) teacher.computeIfAbsent("login", k -> new LinkedHashMap<>())).put("it_cookie", 1);
        }

        server.on("refresheducontent2and", p -> {
            if (s.userById(num(p.get("userid"))) == null) return fail("请先登录");
            synchronized (s) { return ok("获取成功", "nodeList", new ArrayList<>(s.table("eduMenu"))); }
        });

        server.on("getshipuNew", p -> query(s, p, "recipes"));
        server.on("gethomeworkNew", p -> query(s, p, "homework"));
        server.on("zpQueryNew", p -> query(s, p, "classPhotos"));
        server.on("getgonggao", p -> query(s, p, "gonggao"));

        server.on("addcookie", p -> add(s, p, "recipes", "id", p.get("strcaption"), p.get("des"), null));
        server.on("addclassphoto", p -> add(s, p, "classPhotos", "id", p.get("strcaption"), p.get("des"), null));
        server.on("addschoolnotice", p -> add(s, p, "gonggao", "ID", p.get("strcaption"), p.get("des"), null));
        server.on("releasezuoye", p -> add(s, p, "homework", "id", p.get("title"), p.get("desc"), p.get("date")));

        server.on("deletecookie", p -> delete(s, "recipes", "id", p.get("cookid")));
        server.on("deleteclassphoto", p -> delete(s, "classPhotos", "id", p.get("photoid")));
        server.on("deleteschoolnotice", p -> delete(s, "gonggao", "ID", p.get("cookid")));
        server.on("deletezuoye", p -> delete(s, "homework", "id", p.get("id")));

        server.on("getdialinfo", p -> {
            Map<String, Object> u = s.user(p.get("username"));
            if (u == null) return fail("账号不存在");
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (s) {
                for (Object o : s.table("hotlines")) {
                    Map<String, Object> h = (Map<String, Object>) o;
                    if (num(h.get("schoolId")) == num(u.get("iSchoolId"))) list.add(node(h, "name", "number"));
                }
            }
            return ok("获取成功", "list", list);
        });

        server.on("getbaomingbigtype", p -> {
            Map<String, Object> u = s.user(p.get("username"));
            if (u == null) return fail("账号不存在");
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (s) { for (Map<String, Object> t : trainTypes(s, u)) list.add(node(t, "name")); }
            return ok("获取成功", "list", list);
        });

        server.on("getbaomingsmalltypeinfo", p -> {
            Map<String, Object> u = s.user(p.get("username"));
            if (u == null) return fail("账号不存在");
            synchronized (s) {
                for (Map<String, Object> t : trainTypes(s, u))
                    if (str(t.get("name")).equals(p.get("type"))) return ok("获取成功", "list", new ArrayList<>((List<Object>) t.get("items")));
            }
            return fail("没有该培训类别");
        });

        server.on("getQQ", p -> {
            Map<String, Object> u = s.user(p.get("username"));
            if (u == null) return fail("账号不存在");
            synchronized (s) {
                for (Object o : s.table("qqGroups"))
                    if (num(((Map<String, Object>) o).get("schoolId")) == num(u.get("iSchoolId"))) return ok("获取成功", "qq", str(((Map<String, Object>) o).get("qq")));
            }
            return fail("本园暂未开通QQ群");
        });

        server.on("setparenteyepic", p -> {
            Map<String, Object> u = s.user(p.get("username"));
            if (u == null) return fail("账号不存在");
            if (blank(p.get("content")) && blank(p.get("piclink"))) return fail("反馈内容不能为空");
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("userid", num(u.get("iUserID")));
            f.put("content", str(p.get("content")));
            f.put("piclink", str(p.get("piclink")));
            synchronized (s) { s.table("parentEye").add(f); }
            return ok("提交成功，感谢您的反馈");
        });

        // As the account stand-in's setclass, and the chosen class becomes the user's current class.
        server.on("setclass", p -> {
            synchronized (s) {
                Map<String, Object> u = s.user(p.get("username"));
                if (u == null) return fail("账号不存在");
                Map<String, Object> c = s.classById(num(p.get("classid")));
                if (c == null || num(c.get("iSchoolId")) != num(p.get("schoolid"))) return fail("该学校没有这个班级");
                u.put("curClass", num(c.get("classID")));
                List<Object> mine = (List<Object>) u.computeIfAbsent("classes", k -> new ArrayList<>());
                for (Object id : mine) if (num(id) == num(c.get("classID"))) return ok("已关联该班级");
                mine.add(num(c.get("classID")));
                return ok("关联班级成功");
            }
        });
    }

    /** The user's current class id, or 0 when the user has no class. */
    static int classOf(Map<String, Object> u) {
        List<Object> classes = (List<Object>) u.getOrDefault("classes", new ArrayList<>());
        for (Object id : classes) if (num(id) == num(u.get("curClass"))) return num(id);
        return classes.isEmpty() ? 0 : num(classes.get(0));
    }

    /** Items of the user's class, newest first, within datebegin..dateend ("yyyy-MM-dd", both optional). */
    private static Map<String, Object> query(Store s, Map<String, String> p, String table) {
        Map<String, Object> u = s.user(p.get("username"));
        if (u == null) return fail("账号不存在");
        String from = str(p.get("datebegin")), to = str(p.get("dateend"));
        if (!from.isEmpty() && !to.isEmpty() && from.compareTo(to) > 0) return fail("结束日期不能小于开始日期");
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (s) {
            int cls = classOf(u);
            for (Object o : s.table(table)) {
                Map<String, Object> m = (Map<String, Object>) o;
                String day = str(m.get("time")).length() >= 10 ? str(m.get("time")).substring(0, 10) : "";
                if (num(m.get("classId")) != cls || (!from.isEmpty() && day.compareTo(from) < 0) || (!to.isEmpty() && day.compareTo(to) > 0)) continue;
                Map<String, Object> n = new LinkedHashMap<>(m);
                n.remove("classId");
                list.add(n);
            }
        }
        list.sort((a, b) -> str(b.get("time")).compareTo(str(a.get("time"))));
        return ok("获取成功", "list", list);
    }

    /** Publishes one item to the class of the user "userid"; date ("yyyy-MM-dd ...") defaults to now. */
    private static Map<String, Object> add(Store s, Map<String, String> p, String table, String idKey, String caption, String content, String date) {
        Map<String, Object> u = s.userById(num(p.get("userid")));
        if (u == null) return fail("请先登录");
        if (blank(caption) && blank(content) && blank(p.get("piclink"))) return fail("发布内容不能为空");
        synchronized (s) {
            int cls = classOf(u);
            if (cls == 0) return fail("您还没有关联班级");
            int id = 0;
            for (Object o : s.table(table)) id = Math.max(id, num(((Map<String, Object>) o).get(idKey)));
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
            Map<String, Object> m = new LinkedHashMap<>();
            m.put(idKey, id + 1);
            m.put("classId", cls);
            m.put("time", blank(date) ? now : date.trim().length() >= 10 ? date.trim().substring(0, 10) + now.substring(10) : now);
            m.put("caption", str(caption));
            m.put("content", str(content));
            if (p.containsKey("cate")) m.put("cate", str(p.get("cate")));
            String links = str(p.get("piclink")).replaceAll(";+$", "");
            m.put("picLink", links);
            s.table(table).add(m);
        }
        return ok("发布成功");
    }

    private static Map<String, Object> delete(Store s, String table, String idKey, String id) {
        synchronized (s) {
            if (s.table(table).removeIf(o -> num(((Map<String, Object>) o).get(idKey)) == num(id) && num(id) > 0)) return ok("删除成功");
        }
        return fail("该内容不存在或已被删除");
    }

    private static List<Map<String, Object>> trainTypes(Store s, Map<String, Object> u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object o : s.table("trainTypes"))
            if (num(((Map<String, Object>) o).get("schoolId")) == num(u.get("iSchoolId"))) list.add((Map<String, Object>) o);
        return list;
    }

    private static Map<String, Object> node(Map<String, Object> m, String... keys) {
        Map<String, Object> n = new LinkedHashMap<>();
        for (String k : keys) n.put(k, str(m.get(k)));
        return n;
    }

    /** A plain 64x48 PNG of one colour. */
    static byte[] png(int rgb) {
        int w = 64, h = 48;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) { raw[i++] = (byte) (rgb >> 16); raw[i++] = (byte) (rgb >> 8); raw[i++] = (byte) rgb; }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, data.length);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24); out.write(v >>> 16); out.write(v >>> 8); out.write(v);
    }
}
