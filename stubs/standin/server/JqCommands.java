// Stand-in for the app's backend (which can't be had): the commands of the banner (JQ) shop, banner records and giving banners to friends,
// registered on the StandInServer and working on its Store. The friends list itself (queryfriendsinfo) is the contacts' command.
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
final class JqCommands {
    private JqCommands() { }

    static void register(StandInServer server) {
        Store s = server.getStore();
        s.merge("seed-jq.json");

        server.on("getflagebasedata", p -> {
            synchronized (s) {
                Map<String, Object> a = account(s, p.get("useraccount"));
                if (a == null) return StandInServer.fail("账号不存在");
                int price = num(settings(s).get("iPrice")), score = num(settings(s).get("iScore"));
                return StandInServer.ok("获取成功", "pricedes", "每面锦旗" + price + "元", "scoredes", score + "积分兑换1面锦旗",
                        "iPrice", price, "iScore", score, "myleftflagsum", num(a.get("flags")), "myleftscoresum", num(a.get("score")));
            }
        });

        // Points for banners, at the rate the server holds now.
        server.on("changeflagfromscore", p -> {
            synchronized (s) {
                Map<String, Object> a = account(s, p.get("useraccount"));
                if (a == null) return StandInServer.fail("账号不存在");
                int n = count(p.get("flagsum")), rate = num(settings(s).get("iScore"));
                if (n <= 0) return StandInServer.fail("锦旗数量必须大于0");
                if (num(p.get("soreperflag")) != rate) return StandInServer.fail("兑换比例已变更，请刷新后重试");
                if (num(a.get("score")) < n * rate) return StandInServer.fail("积分不足");
                a.put("score", num(a.get("score")) - n * rate);
                a.put("flags", num(a.get("flags")) + n);
                Map<String, Object> me = s.user(str(a.get("account")));
                record(s, a, "积分兑换", "+" + n, "使用" + n * rate + "积分兑换", me);
                return StandInServer.ok("兑换成功");
            }
        });

        server.on("getflagrecorddetail", p -> {
            synchronized (s) {
                Map<String, Object> a = account(s, p.get("useraccount"));
                if (a == null) return StandInServer.fail("账号不存在");
                List<Object> mine = new ArrayList<>();
                for (Object o : s.table("jqRecords"))
                    if (str(((Map<String, Object>) o).get("account")).equals(a.get("account"))) mine.add(0, o);
                int size = Math.max(1, num(p.get("pagerecordnum"))), from = (Math.max(1, num(p.get("pageindex"))) - 1) * size;
                List<Object> page = from >= mine.size() ? new ArrayList<>() : new ArrayList<>(mine.subList(from, Math.min(mine.size(), from + size)));
                return StandInServer.ok("获取成功", "nodeList", page, "customerPhone", str(settings(s).get("customerPhone")));
            }
        });

        // Moves banners to a friend; both sides get a record.
        server.on("sendflagtofriend", p -> {
            synchronized (s) {
                Map<String, Object> a = account(s, p.get("useraccount"));
                Map<String, Object> me = s.user(p.get("useraccount"));
                Map<String, Object> friend = s.userById(num(p.get("frienduserid")));
                if (a == null || me == null) return StandInServer.fail("账号不存在");
                if (friend == null || !isFriend(s, num(me.get("iUserID")), num(friend.get("iUserID")))) return StandInServer.fail("对方不是您的好友");
                int n = count(p.get("flagsum"));
                if (n <= 0) return StandInServer.fail("赠送数量必须大于0");
                if (num(a.get("flags")) < n) return StandInServer.fail("锦旗不足");
                Map<String, Object> b = account(s, str(friend.get("account")));
                if (b == null) s.table("jqAccounts").add(b = new LinkedHashMap<>(Map.of("account", str(friend.get("account")), "flags", 0, "score", 0)));
                a.put("flags", num(a.get("flags")) - n);
                b.put("flags", num(b.get("flags")) + n);
                record(s, a, "赠送", "-" + n, str(p.get("content")), friend);
                record(s, b, "收到赠送", "+" + n, str(p.get("content")), me);
                return StandInServer.ok("赠送成功");
            }
        });
    }

    /** Price, points per banner and the service phone, from the seed's settings. */
    private static Map<String, Object> settings(Store s) {
        return (Map<String, Object>) s.settings().get("jq");
    }

    private static Map<String, Object> account(Store s, String account) {
        for (Object o : s.table("jqAccounts"))
            if (str(((Map<String, Object>) o).get("account")).equals(account)) return (Map<String, Object>) o;
        return null;
    }

    /** Friendships are the contacts' table ("friends": pairs a, b), which queryfriendsinfo lists. */
    private static boolean isFriend(Store s, int user, int friend) {
        for (Object o : s.table("friends")) {
            Map<String, Object> f = (Map<String, Object>) o;
            if (num(f.get("a")) == user && num(f.get("b")) == friend || num(f.get("a")) == friend && num(f.get("b")) == user) return true;
        }
        return false;
    }

    /** A whole positive count: "3" yes; "", "0", "-1", "03", "a" no. */
    private static int count(String v) {
        return v == null || !v.matches("[1-9][0-9]{0,5}") ? 0 : Integer.parseInt(v);
    }

    private static String name(Map<String, Object> u) {
        return u == null ? "" : str(u.get("usernickname")).isEmpty() ? str(u.get("account")) : str(u.get("usernickname"));
    }

    /** The user's picture link, or none (null) when the user has no picture. */
    private static String picture(Map<String, Object> u) {
        return u == null || str(u.get("userpiclink")).isEmpty() ? null : str(u.get("userpiclink"));
    }

    /** Adds a record to the account's list; other is the person it names (the other party, or the owner). */
    private static void record(Store s, Map<String, Object> a, String caption, String change, String des, Map<String, Object> other) {
        List<Object> t = s.table("jqRecords");
        int id = 0;
        for (Object o : t) id = Math.max(id, num(((Map<String, Object>) o).get("ID")));
        Date now = new Date();
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("ID", id + 1);
        r.put("account", a.get("account"));
        r.put("t_cation", caption);
        r.put("t_timeinfo", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        r.put("t_change", change);
        r.put("t_leftsum", String.valueOf(num(a.get("flags"))));
        r.put("t_seq", "JQ" + new SimpleDateFormat("yyyyMMddHHmmss").format(now) + (id + 1));
        r.put("t_des", des);
        r.put("t_name", name(other));
        r.put("t_personpic", picture(other));
        r.put("t_userid", other == null ? 0 : num(other.get("iUserID")));
        t.add(r);
    }
}
