// Stand-in for the app's backend (which can't be had): the commands of the Monitor tab: camera videos, child location, attendance,
// registered on the StandInServer and working on its Store.
package standin.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.server.Store.num;
import static standin.server.Store.str;

@SuppressWarnings("unchecked")
final class MonitorCommands {
    private MonitorCommands() { }

    static void register(StandInServer server) {
        Store s = server.getStore();
        s.merge("seed-monitor.json");

        // Which location screen the app uses ("1": the second one).
        server.on("checkandhide", p -> StandInServer.ok(str(s.settings().get("checkandhide"))));

        server.on("getvideoinfoHik", p -> {
            Map<String, Object> u = s.user(p.get("username"));
            if (u == null) return StandInServer.fail("账号不存在");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : cameras(s, u)) {
                Map<String, Object> n = new LinkedHashMap<>(c);
                n.remove("classID");
                n.remove("schoolId");
                // The camera's control address (PTZ) is this machine.
                n.put("ip", "127.0.0.1");
                n.put("videoIP", "127.0.0.1");
                n.put("port", String.valueOf(server.getPort()));
                n.put("videoport", server.getPort());
                n.put("videoPictureHttpLink", "");
                list.add(n);
            }
            return StandInServer.ok(list.isEmpty() ? "暂无可观看的视频" : "获取成功", "list", list);
        });

        // From the user's stored rights: the login's iVideoCanUse (the user's own value, else the default).
        server.on("checkcanseevideo", p -> {
            Map<String, Object> u = s.user(p.get("useraccount"));
            if (u == null) return StandInServer.fail("账号不存在");
            synchronized (s) {
                Map<String, Object> login = (Map<String, Object>) s.settings().get("login");
                Map<String, Object> own = u.get("login") instanceof Map ? (Map<String, Object>) u.get("login") : new LinkedHashMap<>();
                Object canUse = own.containsKey("iVideoCanUse") ? own.get("iVideoCanUse") : login.get("iVideoCanUse");
                if (num(canUse) != 1)
                    return StandInServer.fail(str(own.containsKey("strVideoCanNotUseDes") ? own.get("strVideoCanNotUseDes") : login.get("strVideoCanNotUseDes")));
            }
            for (Map<String, Object> c : cameras(s, u)) if (str(c.get("name")).equals(p.get("videoname"))) return StandInServer.ok("可以观看");
            return StandInServer.fail("您没有观看该视频的权限");
        });

        server.on("reportvideoproblem", p -> {
            if (StandInServer.blank(p.get("content"))) return StandInServer.fail("反馈内容不能为空");
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("userid", num(p.get("userid")));
            r.put("videoname", str(p.get("videoname")));
            r.put("content", p.get("content"));
            r.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            synchronized (s) { s.table("videoProblems").add(r); }
            return StandInServer.ok("反馈成功");
        });

        // The current position of the child of user "id" (position server).
        server.on("getp2", p -> {
            for (Object o : s.table("childPositions")) {
                Map<String, Object> c = (Map<String, Object>) o;
                if (num(c.get("userid")) == num(p.get("id"))) {
                    Map<String, Object> a = StandInServer.ok("获取成功");
                    for (String k : new String[]{"name", "sign", "number", "jingdu", "weidu", "time"}) a.put(k, str(c.get(k)));
                    return a;
                }
            }
            return StandInServer.fail("没有找到宝贝的定位信息");
        });

        // The track of the user's device "sign" from begintime (a day) to endtime, oldest first.
        server.on("gettracklistand", p -> {
            boolean own = false;
            for (Object o : s.table("childPositions")) {
                Map<String, Object> c = (Map<String, Object>) o;
                own |= num(c.get("userid")) == num(p.get("username")) && str(c.get("sign")).equals(p.get("sign"));
            }
            if (!own) return StandInServer.fail("没有找到该定位设备");
            Date from = time(p.get("begintime")), to = time(p.get("endtime"));
            if (from == null || to == null) return StandInServer.fail("查询时间不正确");
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (s) {
                for (Object o : s.table("tracks")) {
                    Map<String, Object> t = (Map<String, Object>) o;
                    Date at = time(str(t.get("time")));
                    if (str(t.get("sign")).equals(p.get("sign")) && at != null && !at.before(from) && !at.after(to)) {
                        Map<String, Object> n = new LinkedHashMap<>();
                        for (String k : new String[]{"time", "jingdu", "weidu"}) n.put(k, str(t.get(k)));
                        list.add(n);
                    }
                }
            }
            list.sort((a, b) -> time(str(a.get("time"))).compareTo(time(str(b.get("time")))));
            return StandInServer.ok(list.isEmpty() ? "该时间段没有轨迹" : "查询成功", "list", list);
        });

        // Attendance records, newest first: a parent's own, a teacher's classes'; paged when asked.
        server.on("getkaoqin", p -> {
            Map<String, Object> u = s.user(p.get("username"));
            if (u == null) return StandInServer.fail("账号不存在");
            List<Object> classes = (List<Object>) u.getOrDefault("classes", new ArrayList<>());
            boolean teacher = num(u.get("iPersonType")) == 2;
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (s) {
                for (Object o : s.table("attendance")) {
                    Map<String, Object> r = (Map<String, Object>) o;
                    if (teacher ? classes.contains(num(r.get("classID"))) : str(r.get("account")).equals(u.get("account"))) {
                        Map<String, Object> n = new LinkedHashMap<>();
                        for (String k : new String[]{"name", "time", "type"}) n.put(k, str(r.get(k)));
                        list.add(n);
                    }
                }
            }
            list.sort((a, b) -> str(b.get("time")).compareTo(str(a.get("time"))));
            int size = num(p.get("pagerecordnum")), page = Math.max(num(p.get("pageindex")), 1);
            if (size > 0) list = list.subList(Math.min((page - 1) * size, list.size()), Math.min(page * size, list.size()));
            return StandInServer.ok(list.isEmpty() ? "暂无考勤记录" : "获取成功", "list", list);
        });
    }

    /** The cameras of the user's classes and of the user's school. */
    private static List<Map<String, Object>> cameras(Store s, Map<String, Object> u) {
        List<Object> classes = (List<Object>) u.getOrDefault("classes", new ArrayList<>());
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (s) {
            for (Object o : s.table("cameras")) {
                Map<String, Object> c = (Map<String, Object>) o;
                if (classes.contains(num(c.get("classID"))) || (c.containsKey("schoolId") && num(c.get("schoolId")) == num(u.get("iSchoolId"))))
                    list.add(c);
            }
        }
        return list;
    }

    private static Date time(String text) {
        for (String f : new String[]{"y-M-d H:m:s", "y-M-d"}) {
            try {
                SimpleDateFormat df = new SimpleDateFormat(f);
                df.setLenient(false);
                return df.parse(text.trim());
            } catch (Exception e) {
                // next form
            }
        }
        return null;
    }
}
