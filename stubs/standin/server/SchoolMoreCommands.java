// Stand-in for the app's backend (which can't be had): the commands of the Education tab part 2: leave, scores, comments, class notices, timetable, study, cloud disk, games,
// and the elvavik register service (getS/getC/getY/getB/IsPhoneReg/RegUser/sendSMS/ChangePassword),
// registered on the StandInServer and working on its Store (tables of seed-school2.json).
package standin.server;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static standin.server.StandInServer.blank;
import static standin.server.StandInServer.fail;
import static standin.server.StandInServer.ok;
import static standin.server.Store.num;
import static standin.server.Store.str;

@SuppressWarnings("unchecked")
final class SchoolMoreCommands {
    private SchoolMoreCommands() { }

    static void register(StandInServer server) {
        Store s = server.getStore();
        s.merge("seed-school2.json");
        String files = "http://" + server.host();
        synchronized (s) {
            for (Map<String, Object> f : rows(s, "school2Files"))
                s.putFile(str(f.get("path")), f.containsKey("png") ? Base64.getDecoder().decode(str(f.get("png")))
                        : str(f.get("text")).getBytes(StandardCharsets.UTF_8));
            long day = 24L * 3600 * 1000, now = System.currentTimeMillis();
            for (Map<String, Object> q : rows(s, "qingjia")) {   // seeded leave requests lie some days back
                q.put("qingjiatime", time(new Date(now - num(q.get("daysAgo")) * day)));
                q.put("passtime", q.containsKey("passDaysAgo") ? time(new Date(now - num(q.get("passDaysAgo")) * day)) : "");
            }
            // seeded links are paths on this server
            for (String[] t : new String[][]{{"kechengbiao", "piclink"}, {"onlinestudy", "url"}, {"yunpan", "url"},
                    {"games", "strIconLink"}, {"games", "strHtml5Link"}})
                for (Map<String, Object> r : rows(s, t[0]))
                    if (str(r.get(t[1])).startsWith("/files/")) r.put(t[1], files + r.get(t[1]));
        }
        leave(server, s);
        scoresAndComments(server, s, "chengji", "getchengji", "getstudentschengji", "releasechengji", "deletechengji");
        scoresAndComments(server, s, "pingyu", "getpingyu", "getstudentspingyu", "releasepingyu", "deletepingyu");
        notices(server, s);
        studyAndGames(server, s);
        cloud(server, s);
        registerService(server, s);
    }

    // ---------------------------------------------------------------- helpers

    static List<Map<String, Object>> rows(Store s, String table) {
        return (List<Map<String, Object>>) (List<?>) s.table(table);
    }

    static String time(Date d) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(d); }

    static int nextId(List<Map<String, Object>> rows, String key) {
        int id = 0;
        for (Map<String, Object> r : rows) id = Math.max(id, num(r.get(key)));
        return id + 1;
    }

    static Map<String, Object> byId(List<Map<String, Object>> rows, String key, Object id) {
        for (Map<String, Object> r : rows) if (num(r.get(key)) == num(id) && !blank(str(id))) return r;
        return null;
    }

    static List<Object> classes(Map<String, Object> u) {
        return u == null ? new ArrayList<>() : (List<Object>) u.getOrDefault("classes", new ArrayList<>());
    }

    static boolean inClasses(Map<String, Object> u, Object classId) {
        for (Object c : classes(u)) if (num(c) == num(classId)) return true;
        return false;
    }

    static boolean teacher(Map<String, Object> u) { return u != null && num(u.get("iPersonType")) == 2; }

    static String name(Map<String, Object> u) {
        if (u == null) return "";
        String n = str(u.get("userchnname"));
        return n.isEmpty() ? str(u.get("usernickname")) : n;
    }

    /** The teacher of a class: the first teacher whose classes hold it. */
    static Map<String, Object> teacherOf(Store s, Object classId) {
        for (Map<String, Object> u : rows(s, "users")) if (teacher(u) && inClasses(u, classId)) return u;
        return null;
    }

    static Map<String, Object> student(Store s, Object userid) { return byId(rows(s, "students"), "userid", userid); }

    /** The page (1-based; 0 reads as the first) of pagerecordnum rows, as the list screens ask. */
    static <T> List<T> page(List<T> all, Map<String, String> p) {
        int size = num(p.get("pagerecordnum")), index = Math.max(1, num(p.containsKey("pageindex") ? p.get("pageindex") : p.get("pageIndex")));
        if (size <= 0) return all;
        int from = Math.min(all.size(), (index - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static Map<String, Object> node(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    // ---------------------------------------------------------------- leave requests (请假条)

    static void leave(StandInServer server, Store s) {
        server.on("getqingjia", p -> {
            synchronized (s) {
                Map<String, Object> u = s.userById(num(p.get("userid")));
                if (u == null) return fail("请先登录");
                String begin = str(p.get("datebegin")), end = str(p.get("dateend"));
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> q : rows(s, "qingjia")) {
                    boolean mine = teacher(u) ? inClasses(u, q.get("classID")) : num(q.get("userid")) == num(u.get("iUserID"));
                    String day = str(q.get("qingjiatime")).length() >= 10 ? str(q.get("qingjiatime")).substring(0, 10) : "";
                    if (!mine || (!begin.isEmpty() && day.compareTo(begin) < 0) || (!end.isEmpty() && day.compareTo(end) > 0)) continue;
                    Map<String, Object> parent = s.userById(num(q.get("userid"))), st = student(s, q.get("userid"));
                    Map<String, Object> t = teacherOf(s, q.get("classID"));
                    list.add(0, node("qingjiaid", num(q.get("qingjiaid")), "userid", num(q.get("userid")),
                            "studentno", st == null ? "" : str(st.get("studentno")), "childname", st == null ? "" : str(st.get("childname")),
                            "parentnickname", parent == null ? "" : str(parent.get("usernickname")),
                            "parentname", parent == null ? str(st == null ? "" : st.get("parentname")) : name(parent),
                            "parentphone", parent == null ? str(st == null ? "" : st.get("parentphone")) : str(parent.get("account")),
                            "qingjiareason", q.get("qingjiareason"), "qingjiatime", q.get("qingjiatime"),
                            "ipass", num(q.get("ipass")), "passtime", str(q.get("passtime")),
                            "teachername", name(t), "teacherphone", t == null ? "" : str(t.get("account"))));
                }
                return ok("获取成功", "qingjianodeList", page(list, p));
            }
        });
        server.on("createqingjia", p -> {
            if (blank(p.get("reason"))) return fail("请输入请假原因");
            synchronized (s) {
                Map<String, Object> st = student(s, p.get("userid"));
                if (s.userById(num(p.get("userid"))) == null) return fail("请先登录");
                if (st == null) return fail("您的孩子还没有加入班级");
                List<Map<String, Object>> all = rows(s, "qingjia");
                all.add(node("qingjiaid", nextId(all, "qingjiaid"), "userid", num(p.get("userid")), "classID", num(st.get("classID")),
                        "qingjiareason", p.get("reason").trim(), "qingjiatime", time(new Date()), "ipass", 0, "passtime", ""));
            }
            return ok("提交成功");
        });
        server.on("setqingjiastatus", p -> {
            synchronized (s) {
                Map<String, Object> u = s.userById(num(p.get("userid"))), q = byId(rows(s, "qingjia"), "qingjiaid", p.get("qingjiaid"));
                if (q == null) return fail("请假条不存在");
                if (!teacher(u) || !inClasses(u, q.get("classID"))) return fail("只有本班老师可以处理请假");
                q.put("passtime", time(new Date()));
                q.put("ipass", num(p.get("status")) == 1 ? 1 : 0);
            }
            return ok("处理成功");
        });
        server.on("deleteqingjia", p -> {
            synchronized (s) {
                Map<String, Object> q = byId(rows(s, "qingjia"), "qingjiaid", p.get("qingjiaid"));
                if (q == null) return fail("请假条不存在");
                rows(s, "qingjia").remove(q);
            }
            return ok("删除成功");
        });
    }

    // ---------------------------------------------------------------- scores (成绩) and comments (评语): same shape

    static void scoresAndComments(StandInServer server, Store s, String table, String get, String students, String release, String delete) {
        server.on(get, p -> {
            synchronized (s) {
                Map<String, Object> u = s.userById(num(p.get("userid")));
                if (u == null) return fail("请先登录");
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> r : rows(s, table)) {
                    Map<String, Object> st = student(s, r.get("studentuserid")), t = s.userById(num(r.get("teacherid")));
                    boolean mine = teacher(u) ? num(r.get("teacherid")) == num(u.get("iUserID")) || (st != null && inClasses(u, st.get("classID")))
                            : num(r.get("studentuserid")) == num(u.get("iUserID"));
                    if (!mine) continue;
                    Map<String, Object> parent = s.userById(num(r.get("studentuserid")));
                    list.add(0, node("id", str(r.get("id")), "piclink", str(r.get("piclink")), "publishtime", str(r.get("publishtime")),
                            "content", str(r.get("content")), "techername", name(t), "techerphone", t == null ? "" : str(t.get("account")),
                            "childname", st == null ? "" : str(st.get("childname")),
                            "parentname", parent == null ? str(st == null ? "" : st.get("parentname")) : name(parent),
                            "parentphone", parent == null ? str(st == null ? "" : st.get("parentphone")) : str(parent.get("account"))));
                }
                return ok("获取成功", "list", page(list, p));
            }
        });
        server.on(students, p -> {
            synchronized (s) {
                Map<String, Object> u = s.userById(num(p.get("userid")));
                if (!teacher(u)) return fail("只有老师可以查看学生名单");
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> st : rows(s, "students"))
                    if (inClasses(u, st.get("classID"))) list.add(node("childname", str(st.get("childname")), "userid", str(st.get("userid"))));
                return ok("获取成功", "list", list);
            }
        });
        server.on(release, p -> {
            if (blank(p.get("content"))) return fail("请输入内容");
            synchronized (s) {
                Map<String, Object> u = s.userById(num(p.get("userid"))), st = student(s, p.get("studentuserid"));
                if (!teacher(u)) return fail("只有老师可以发布");
                if (st == null || !inClasses(u, st.get("classID"))) return fail("请选择本班学生");
                List<Map<String, Object>> all = rows(s, table);
                all.add(node("id", nextId(all, "id"), "studentuserid", num(st.get("userid")), "teacherid", num(u.get("iUserID")),
                        "content", p.get("content"), "piclink", str(p.get("piclink")), "publishtime", time(new Date())));
            }
            return ok("发布成功");
        });
        server.on(delete, p -> {
            synchronized (s) {
                Map<String, Object> r = byId(rows(s, table), "id", p.get("id"));
                if (r == null) return fail("该记录不存在");
                rows(s, table).remove(r);
            }
            return ok("删除成功");
        });
    }

    // ---------------------------------------------------------------- class notices and the timetable

    static void notices(StandInServer server, Store s) {
        server.on("getclassnotice", p -> {
            synchronized (s) {
                Map<String, Object> u = s.userById(num(p.get("userid")));
                if (u == null) return fail("请先登录");
                int classId = num(p.get("classid"));
                if (classId == 0 && !classes(u).isEmpty()) classId = num(classes(u).get(0));
                if (!inClasses(u, classId)) return fail("您还没有加入该班级");
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> n : rows(s, "classnotices")) {
                    if (num(n.get("classID")) != classId) continue;
                    List<Object> readers = (List<Object>) n.get("readers");
                    boolean read = false;
                    for (Object r : readers) read |= num(r) == num(u.get("iUserID"));
                    int parents = 0;
                    for (Map<String, Object> x : rows(s, "users")) if (!teacher(x) && inClasses(x, classId)) parents++;
                    list.add(0, node("noticeid", num(n.get("noticeid")), "caption", n.get("caption"), "content", n.get("content"),
                            "piclink", str(n.get("piclink")), "username", name(s.userById(num(n.get("userid")))),
                            "timeinfo", n.get("timeinfo"), "isread", read ? 1 : 0,
                            "notReadInfo", "未读 " + Math.max(0, parents - readers.size()) + " 人"));
                }
                return ok("获取成功", "list", page(list, p));
            }
        });
        server.on("releaseClassNotice", p -> {
            if (blank(p.get("caption")) || blank(p.get("content"))) return fail("请输入标题和内容");
            synchronized (s) {
                Map<String, Object> u = s.userById(num(p.get("userid")));
                if (!teacher(u) || !inClasses(u, p.get("classid"))) return fail("只有本班老师可以发布通知");
                List<Map<String, Object>> all = rows(s, "classnotices");
                all.add(node("noticeid", nextId(all, "noticeid"), "classID", num(p.get("classid")), "userid", num(u.get("iUserID")),
                        "caption", p.get("caption"), "content", p.get("content"), "piclink", str(p.get("piclink")),
                        "timeinfo", time(new Date()), "readers", new ArrayList<>()));
            }
            return ok("发布成功");
        });
        server.on("deleteClassNotice", p -> {
            synchronized (s) {
                Map<String, Object> n = byId(rows(s, "classnotices"), "noticeid", p.get("noticeid"));
                if (n == null) return fail("该通知不存在");
                rows(s, "classnotices").remove(n);
            }
            return ok("删除成功");
        });
        server.on("setclassnoticereadstatus", p -> {
            synchronized (s) {
                Map<String, Object> u = s.userById(num(p.get("userid")));
                Map<String, Object> n = byId(rows(s, "classnotices"), "noticeid", p.get("noticeid"));
                if (u == null || n == null) return fail("该通知不存在");
                List<Object> readers = (List<Object>) n.get("readers");
                for (Object r : readers) if (num(r) == num(u.get("iUserID"))) return ok("已读");
                readers.add(num(u.get("iUserID")));
            }
            return ok("已读");
        });
        server.on("getkechengbiao", p -> {
            synchronized (s) {
                Map<String, Object> u = s.userById(num(p.get("userid")));
                if (u == null) return fail("请先登录");
                if (classes(u).isEmpty()) return fail("您还没有加入班级");
                Map<String, Object> k = byId(rows(s, "kechengbiao"), "classID", classes(u).get(0));
                return ok(k == null ? "" : str(k.get("piclink")));
            }
        });
        server.on("updatekechengbiao", p -> {
            if (blank(p.get("piclink"))) return fail("请先上传课程表图片");
            synchronized (s) {
                Map<String, Object> u = s.userById(num(p.get("userid")));
                if (!teacher(u) || classes(u).isEmpty()) return fail("只有老师可以发布课程表");
                Map<String, Object> k = byId(rows(s, "kechengbiao"), "classID", classes(u).get(0));
                if (k == null) rows(s, "kechengbiao").add(k = node("classID", num(classes(u).get(0))));
                k.put("piclink", p.get("piclink"));
            }
            return ok("发布成功");
        });
    }

    // ---------------------------------------------------------------- online study and children's games

    static void studyAndGames(StandInServer server, Store s) {
        server.on("getonlinestudy", p -> {
            synchronized (s) {
                Map<String, Object> u = s.userById(num(p.get("userid")));
                if (u == null) return fail("请先登录");
                Map<String, List<Map<String, Object>>> lists = new LinkedHashMap<>();
                for (String z : new String[]{"class", "school", "other"}) lists.put(z, new ArrayList<>());
                for (Map<String, Object> r : rows(s, "onlinestudy")) {
                    String z = str(r.get("zone"));
                    if (z.equals("class") && !inClasses(u, r.get("classID"))) continue;
                    if (z.equals("school") && num(r.get("schoolId")) != num(u.get("iSchoolId"))) continue;
                    if (lists.containsKey(z)) lists.get(z).add(node("name", r.get("name"), "url", r.get("url")));
                }
                return ok("获取成功", "classStudyList", page(lists.get("class"), p), "schoolStudyList", page(lists.get("school"), p),
                        "otherStudyList", page(lists.get("other"), p));
            }
        });
        server.on("zyygetgamelist", p -> {
            synchronized (s) {
                return ok("获取成功", "gameInfoList", new ArrayList<>(rows(s, "games")));
            }
        });
    }

    // ---------------------------------------------------------------- cloud disk (云盘): 1 personal, 2 class, 3 school, 4 other

    static boolean canDelete(Map<String, Object> u, Map<String, Object> r) {
        return num(r.get("iReleaseUserid")) == num(u.get("iUserID")) || (teacher(u) && num(r.get("zone")) == 2 && inClasses(u, r.get("classID")));
    }

    static void cloud(StandInServer server, Store s) {
        server.on("getyunpanres", p -> {
            synchronized (s) {
                Map<String, Object> u = s.userById(num(p.get("userid")));
                if (u == null) return fail("请先登录");
                List<List<Map<String, Object>>> zones = new ArrayList<>();
                for (int i = 0; i < 4; i++) zones.add(new ArrayList<>());
                for (Map<String, Object> r : rows(s, "yunpan")) {
                    int z = num(r.get("zone"));
                    boolean seen = z == 1 ? num(r.get("iReleaseUserid")) == num(u.get("iUserID"))
                            : z == 2 ? inClasses(u, r.get("classID")) : z == 3 ? num(r.get("schoolId")) == num(u.get("iSchoolId")) : z == 4;
                    if (!seen) continue;
                    Map<String, Object> n = node("iId", num(r.get("iId")), "name", r.get("name"), "url", r.get("url"),
                            "iReleaseUserid", num(r.get("iReleaseUserid")), "strUsername", name(s.userById(num(r.get("iReleaseUserid")))),
                            "strTime", r.get("strTime"), "isCanDelete", canDelete(u, r) ? 1 : 0,
                            "downloadsum", num(r.get("downloadsum")), "sharesum", num(r.get("sharesum")));
                    zones.get(z - 1).add(0, n);
                }
                return ok("获取成功", "privateyunpanresList", zones.get(0), "classyunpanresList", zones.get(1),
                        "schoolyunpanresList", zones.get(2), "otheryunpanresList", zones.get(3));
            }
        });
        server.on("releaseyunpanres", p -> {
            if (blank(p.get("name")) || blank(p.get("url"))) return fail("请选择文件并输入文件名");
            int zone = num(p.get("zone"));
            if (zone < 1 || zone > 3) return fail("请选择共享范围");
            synchronized (s) {
                Map<String, Object> u = s.userById(num(p.get("userid")));
                if (u == null) return fail("请先登录");
                if (zone == 2 && classes(u).isEmpty()) return fail("您还没有加入班级");
                List<Map<String, Object>> all = rows(s, "yunpan");
                all.add(node("iId", nextId(all, "iId"), "zone", zone, "classID", classes(u).isEmpty() ? 0 : num(classes(u).get(0)),
                        "schoolId", num(u.get("iSchoolId")), "iReleaseUserid", num(u.get("iUserID")), "name", p.get("name"),
                        "url", p.get("url"), "strTime", time(new Date()), "downloadsum", 0, "sharesum", 0));
            }
            return ok("上传成功");
        });
        server.on("deleteyunpanres", p -> {
            synchronized (s) {
                Map<String, Object> u = s.userById(num(p.get("userid"))), r = byId(rows(s, "yunpan"), "iId", p.get("yunpanfileid"));
                if (r == null) return fail("该文件不存在");
                if (u == null || !canDelete(u, r)) return fail("您不能删除该文件");
                rows(s, "yunpan").remove(r);
            }
            return ok("删除成功");
        });
        for (String[] c : new String[][]{{"increaseyunpandownloadsum", "downloadsum"}, {"increaseyunpansharesum", "sharesum"}})
            server.on(c[0], p -> {
                synchronized (s) {
                    Map<String, Object> r = byId(rows(s, "yunpan"), "iId", p.get("yunpanresid"));
                    if (r == null) return fail("该文件不存在");
                    r.put(c[1], num(r.get(c[1])) + 1);
                    return ok(str(r.get(c[1])));
                }
            });
    }

    // ---------------------------------------------------------------- the elvavik register service (Page/TWebGSService.aspx)

    static void registerService(StandInServer server, Store s) {
        server.on("getS", p -> { synchronized (s) { return ok("获取成功", "list", new ArrayList<>(rows(s, "provinces"))); } });
        server.on("getC", p -> {
            synchronized (s) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> c : rows(s, "cities"))
                    if (str(c.get("sid")).equals(p.get("sid"))) list.add(node("FDataID", c.get("FDataID"), "FDataName", c.get("FDataName")));
                return ok("获取成功", "list", list);
            }
        });
        server.on("getY", p -> {
            synchronized (s) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> sc : rows(s, "schools"))
                    if (str(sc.get("iCityId")).equals(p.get("cid")))
                        list.add(node("FDataID", str(sc.get("iSchoolId")), "FDataName", sc.get("strSchoolName"), "type", "0"));
                return ok("获取成功", "list", list);
            }
        });
        server.on("getB", p -> {
            synchronized (s) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> c : s.classes(num(p.get("yid"))))
                    list.add(node("FDataID", str(c.get("classID")), "FDataName", c.get("className")));
                return ok("获取成功", "list", list);
            }
        });
        server.on("IsPhoneReg", p -> s.user(p.get("phone")) != null ? ok("该手机号码已注册") : fail("该手机号码未注册"));
        server.on("sendSMS", p -> {
            String phone = str(p.get("phone"));
            if (!phone.matches("1\\d{10}")) return fail("手机号码格式不正确");
            return ok("验证码已发送", "code", s.issueCode(phone));
        });
        server.on("RegUser", p -> {
            String phone = str(p.get("phone")), pass = p.get("ps");
            if (!phone.matches("1\\d{10}")) return fail("手机号码格式不正确");
            if (blank(pass)) return fail("请输入密码");
            if (blank(p.get("name"))) return fail("请输入孩子姓名");
            synchronized (s) {
                if (s.user(phone) != null) return fail("该手机号码已注册");
                int schoolId = num(p.get("yid"));
                if (s.school(schoolId) == null) return fail("请选择幼儿园");
                Map<String, Object> c = blank(p.get("classname")) ? null : s.classById(num(p.get("classname")));
                if (c != null && num(c.get("iSchoolId")) != schoolId) return fail("该幼儿园没有这个班级");
                Map<String, Object> u = node("account", phone, "pass", pass, "iPersonType", 1, "iSchoolId", schoolId,
                        "classes", new ArrayList<>(), "usernickname", p.get("name") + "家长", "childname", p.get("name"),
                        "userchnname", "", "userpiclink", "", "useremail", "", "userphone", "", "useraddress", "", "userqq", "",
                        "identifyid", "", "qianming", "", "age", 0, "xingbie", 0, "talk", 1,
                        "strAppModualPrivilege", str(s.settings().get("defaultPrivilege")));
                if (c != null) ((List<Object>) u.get("classes")).add(num(c.get("classID")));
                s.addUser(u);
                if (c != null) rows(s, "students").add(node("userid", num(u.get("iUserID")), "childname", p.get("name"),
                        "studentno", "", "classID", num(c.get("classID"))));
                s.clearCode(phone);
            }
            return ok("注册成功");
        });
        server.on("ChangePassword", p -> {
            synchronized (s) {
                Map<String, Object> u = s.user(p.get("phone"));
                if (u == null) return fail("该手机号码未注册");
                if (blank(p.get("ps"))) return fail("新密码不能为空");
                u.put("pass", p.get("ps"));
                s.clearCode(str(p.get("phone")));
            }
            return ok("密码修改成功");
        });
    }
}
