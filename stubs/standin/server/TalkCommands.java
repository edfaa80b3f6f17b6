// Stand-in for the app's backend (which can't be had): the commands of the Talk tab and contacts: friends, groups, requests, profiles,
// registered on the StandInServer and working on its Store (seed-talk.json: more users, friendships, groups with their
// members, pending friend and group-join requests).
package standin.server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.server.StandInServer.blank;
import static standin.server.StandInServer.fail;
import static standin.server.StandInServer.ok;
import static standin.server.Store.num;
import static standin.server.Store.str;

@SuppressWarnings("unchecked")
final class TalkCommands {
    private TalkCommands() { }

    static void register(StandInServer server) {
        Store s = server.getStore();
        s.merge("seed-talk.json");
        synchronized (s) {   // the seed's extra users join the store's users under their own ids
            for (Map<String, Object> u : rows(s, "talkUsers")) {
                Map<String, Object> copy = new LinkedHashMap<>(u);
                s.addUser(copy);
                copy.put("iUserID", u.get("iUserID"));
            }
        }

        // ---- friends and friend requests
        server.on("queryfriendsinfo", p -> {
            synchronized (s) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> u : users(s)) if (friends(s, num(p.get("userid")), id(u))) list.add(brief(s, u));
                return ok("查询成功", "friendsList", list);
            }
        });

        server.on("queryfriendrequestinfo", p -> {
            synchronized (s) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> r : rows(s, "friendRequests"))
                    if (num(r.get("to")) == num(p.get("usesrid")) && s.userById(num(r.get("from"))) != null)
                        list.add(brief(s, s.userById(num(r.get("from")))));
                return ok("查询成功", "friendrequestsList", list);
            }
        });

        server.on("requesttoaddfriends", p -> {
            synchronized (s) {
                int me = num(p.get("myusesrid")), other = num(p.get("otheruserid"));
                if (s.userById(me) == null || s.userById(other) == null) return fail("用户不存在");
                if (me == other) return fail("不能添加自己为好友");
                if (friends(s, me, other)) return fail("你们已经是好友了");
                if (num(p.get("force")) == 1) {
                    removeRequests(s, me, other);
                    s.table("friends").add(pair(me, other));
                    return ok("已添加为好友");
                }
                for (Map<String, Object> r : rows(s, "friendRequests"))
                    if (num(r.get("from")) == me && num(r.get("to")) == other) return fail("已经发送过申请，请等待对方同意");
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("from", me);
                r.put("to", other);
                s.table("friendRequests").add(r);
                return ok("好友申请已发送，请等待对方同意");
            }
        });

        server.on("handlefriendrequestinfo", p -> {
            synchronized (s) {
                int me = num(p.get("myuserid")), other = num(p.get("otheruserid"));
                if (!removeRequests(s, other, me)) return fail("该好友申请不存在");
                if (num(p.get("handleTag")) != 1) return ok("已拒绝");
                if (!friends(s, me, other)) s.table("friends").add(pair(me, other));
                return ok("已同意");
            }
        });

        server.on("deletefriend", p -> {
            synchronized (s) {
                int me = num(p.get("myusesrid")), other = num(p.get("otheruserid"));
                for (Iterator<Object> it = s.table("friends").iterator(); it.hasNext(); ) {
                    Map<String, Object> f = (Map<String, Object>) it.next();
                    if (isPair(f, me, other)) {
                        it.remove();
                        return ok("删除成功");
                    }
                }
                return fail("你们还不是好友");
            }
        });

        server.on("querypersondetailinfo", p -> {
            synchronized (s) {
                Map<String, Object> u = s.userById(num(p.get("usesrid")));
                if (u == null) return fail("用户不存在");
                Map<String, Object> a = ok("查询成功");
                a.putAll(brief(s, u));
                a.put("iIsFriend", friends(s, num(p.get("myuserid")), id(u)) ? 1 : 0);
                a.put("strZone", str(u.get("useraddress")));
                a.put("iCanTalkDirectly", num(u.get("talk")));
                a.put("iAge", num(u.get("age")));
                return a;
            }
        });

        // Strangers: everyone but me and my friends, nearby (same city), at my school, or by a word of the name;
        // sex 1/2; the grade's age span is matched against a user's child's age where it is known.
        server.on("querystrangersinfo", p -> {
            synchronized (s) {
                Map<String, Object> me = s.userById(num(p.get("userid")));
                if (me == null) return fail("请先登录");
                String kw = str(p.get("keyword")).trim();
                int sex = num(p.get("xingbie")), from = num(p.get("agebegin")), to = num(p.get("ageend"));
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> u : users(s)) {
                    if (id(u) == id(me) || friends(s, id(me), id(u)) || !inRange(s, p.get("tagSign"), me, u, kw)) continue;
                    if (sex != 0 && num(u.get("xingbie")) != sex) continue;
                    if (u.containsKey("childage") && (num(u.get("childage")) < from || num(u.get("childage")) > to)) continue;
                    list.add(brief(s, u));
                }
                return ok(list.isEmpty() ? "没有找到符合条件的人" : "查询成功", "strangersList", page(list, p));
            }
        });

        // ---- groups
        server.on("querygroupalltype", p -> {
            synchronized (s) { return ok("查询成功", "groupTypeNodeList", new ArrayList<>(s.table("groupTypes"))); }
        });

        server.on("querymyrelativegroupsinfo", p -> {
            synchronized (s) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> g : rows(s, "groups")) {
                    if (!member(g, num(p.get("userid")))) continue;
                    Map<String, Object> b = groupBrief(s, g);
                    b.put("strGroupTypeName", b.remove("iGroupTypeName"));
                    b.put("iIsNeedReView", b.remove("iIsNeedReview"));
                    list.add(b);
                }
                return ok("查询成功", "groupBriefInfoNodeList", list);
            }
        });

        // Groups I am not in: by the creator's city or school, or by a word of the name or description; of the type asked.
        server.on("querystrangergroupsinfo", p -> {
            synchronized (s) {
                Map<String, Object> me = s.userById(num(p.get("userid")));
                if (me == null) return fail("请先登录");
                String kw = str(p.get("keyword")).trim();
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> g : rows(s, "groups")) {
                    Map<String, Object> owner = s.userById(num(g.get("iCreateUserid")));
                    if (member(g, id(me)) || owner == null) continue;
                    if (num(p.get("grouptype")) != 0 && num(p.get("grouptype")) != num(g.get("iGroupTypeID"))) continue;
                    boolean words = kw.isEmpty() || str(g.get("strGroupName")).contains(kw) || str(g.get("strGroupDes")).contains(kw);
                    if ("3".equals(p.get("tagSign")) ? !words : !inRange(s, p.get("tagSign"), me, owner, kw)) continue;
                    list.add(groupBrief(s, g));
                }
                return ok(list.isEmpty() ? "没有找到符合条件的群组" : "查询成功", "groupBriefInfoNodeList", page(list, p));
            }
        });

        server.on("querygroupdetailinfo", p -> {
            synchronized (s) {
                Map<String, Object> g = group(s, p.get("groupid"));
                if (g == null) return fail("群组不存在");
                Map<String, Object> a = ok("查询成功");
                a.putAll(groupBrief(s, g));
                a.put("iIsInGroup", member(g, num(p.get("myuserid"))) ? 1 : 0);
                List<Map<String, Object>> members = new ArrayList<>();
                for (Object id : (List<Object>) g.get("members"))
                    if (s.userById(num(id)) != null) members.add(brief(s, s.userById(num(id))));
                a.put("PersonNodeList", members);
                return a;
            }
        });

        // An open group is joined at once; one that needs review gets a request for its creator.
        server.on("requesttoaddtogroup", p -> {
            synchronized (s) {
                Map<String, Object> g = group(s, p.get("groupid"));
                int me = num(p.get("myuserid"));
                if (g == null) return fail("群组不存在");
                if (s.userById(me) == null) return fail("用户不存在");
                if (member(g, me)) return "1".equals(p.get("force")) ? ok("加入群组成功") : fail("你已经在该群组中了");
                if (num(g.get("iIsNeedReview")) == 0) {
                    ((List<Object>) g.get("members")).add(me);
                    return ok("加入群组成功");
                }
                for (Map<String, Object> r : rows(s, "groupRequests"))
                    if (num(r.get("iGroupid")) == num(g.get("iGroupid")) && num(r.get("iUserID")) == me) return fail("已经申请过了，请等待群主审核");
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("iGroupid", g.get("iGroupid"));
                r.put("iUserID", me);
                s.table("groupRequests").add(r);
                return ok("申请已发送，请等待群主审核");
            }
        });

        server.on("queryaddgrouprequestsinfo", p -> {
            synchronized (s) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> r : rows(s, "groupRequests")) {
                    Map<String, Object> g = group(s, str(r.get("iGroupid"))), u = s.userById(num(r.get("iUserID")));
                    if (g == null || u == null || num(g.get("iCreateUserid")) != num(p.get("myuserid"))) continue;
                    Map<String, Object> b = brief(s, u), n = new LinkedHashMap<>();
                    n.put("iUserID", id(u));
                    n.put("strName", b.get("strName"));
                    n.put("strSigniture", b.get("strSigniture"));
                    n.put("strUserPicLink", b.get("strPicLink"));
                    n.put("strZone", str(u.get("useraddress")));
                    n.put("iFemale", num(u.get("xingbie")));
                    n.put("iGroupid", g.get("iGroupid"));
                    n.put("strGroupName", g.get("strGroupName"));
                    n.put("strGroupPicLink", str(g.get("strPicLink")));
                    list.add(n);
                }
                return ok("查询成功", "addgrouprequestinfo", list);
            }
        });

        server.on("handleaddgrouprequestsinfo", p -> {
            synchronized (s) {
                Map<String, Object> g = group(s, p.get("groupid"));
                int other = num(p.get("otheruserid"));
                if (g == null) return fail("群组不存在");
                if (num(g.get("iCreateUserid")) != num(p.get("myuserid"))) return fail("只有群主才能处理入群申请");
                boolean found = false;
                for (Iterator<Object> it = s.table("groupRequests").iterator(); it.hasNext(); ) {
                    Map<String, Object> r = (Map<String, Object>) it.next();
                    if (num(r.get("iGroupid")) == num(g.get("iGroupid")) && num(r.get("iUserID")) == other) { it.remove(); found = true; }
                }
                if (!found) return fail("该入群申请不存在");
                if (num(p.get("handleTag")) != 1) return ok("已拒绝");
                if (!member(g, other)) ((List<Object>) g.get("members")).add(other);
                return ok("已同意");
            }
        });

        server.on("quitfromgroup", p -> {
            synchronized (s) {
                Map<String, Object> g = group(s, p.get("groupid"));
                int me = num(p.get("myuserid"));
                if (g == null) return fail("群组不存在");
                if (num(g.get("iCreateUserid")) == me) return fail("群主不能退出群组，请解散群组");
                if (!removeMember(g, me)) return fail("你不在该群组中");
                return ok("退出群组成功");
            }
        });

        server.on("removeuserfromgroup", p -> {
            synchronized (s) {
                Map<String, Object> g = group(s, p.get("groupid"));
                int user = num(p.get("userid"));
                if (g == null) return fail("群组不存在");
                if (num(g.get("iCreateUserid")) == user) return fail("不能移除群主");
                if (!removeMember(g, user)) return fail("该用户不在群组中");
                return ok("移除成功");
            }
        });

        server.on("deletegroup", p -> {
            synchronized (s) {
                Map<String, Object> g = group(s, p.get("groupid"));
                if (g == null) return fail("群组不存在");
                s.table("groups").remove(g);
                s.table("groupRequests").removeIf(r -> num(((Map<String, Object>) r).get("iGroupid")) == num(g.get("iGroupid")));
                return ok("解散群组成功");
            }
        });

        // Needs the creator's iCanCreateGroup (the login answer's, the user's own where set).
        server.on("creategroup", p -> {
            synchronized (s) {
                Map<String, Object> u = s.userById(num(p.get("createuserid")));
                if (u == null) return fail("用户不存在");
                Map<String, Object> login = new LinkedHashMap<>((Map<String, Object>) s.settings().getOrDefault("login", new LinkedHashMap<>()));
                if (u.get("login") instanceof Map) login.putAll((Map<String, Object>) u.get("login"));
                if (num(login.get("iCanCreateGroup")) == 0) return fail("没有创建群组的权限");
                if (blank(p.get("groupname"))) return fail("群组名称不能为空");
                int id = 30000;
                for (Map<String, Object> g : rows(s, "groups")) id = Math.max(id, num(g.get("iGroupid")));
                List<Map<String, Object>> types = rows(s, "groupTypes");
                Map<String, Object> g = new LinkedHashMap<>();
                g.put("iGroupid", id + 1);
                g.put("iCreateUserid", id(u));
                g.put("strGroupName", p.get("groupname").trim());
                g.put("strGroupDes", str(p.get("groupdes")));
                g.put("strPicLink", str(p.get("grouppiclink")));
                g.put("iGroupTypeID", types.isEmpty() ? 0 : num(types.get(0).get("iGroupTypeID")));
                g.put("iIsNeedReview", num(p.get("isneedreview")) == 1 ? 1 : 0);
                List<Object> members = new ArrayList<>();
                members.add(id(u));
                g.put("members", members);
                s.table("groups").add(g);
                return ok("创建群组成功");
            }
        });
    }

    private static List<Map<String, Object>> rows(Store s, String table) {
        return (List<Map<String, Object>>) (List<?>) s.table(table);
    }

    private static List<Map<String, Object>> users(Store s) { return rows(s, "users"); }

    private static int id(Map<String, Object> u) { return num(u.get("iUserID")); }

    /** A person as the lists show them. */
    private static Map<String, Object> brief(Store s, Map<String, Object> u) {
        Map<String, Object> school = s.school(num(u.get("iSchoolId")));
        String nick = str(u.get("usernickname"));
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("iUserID", id(u));
        b.put("strName", nick.isEmpty() ? str(u.get("account")) : nick);
        b.put("strSigniture", str(u.get("qianming")));
        b.put("strSchoolName", school == null ? "" : str(school.get("strSchoolName")));
        b.put("strPicLink", str(u.get("userpiclink")));
        b.put("isFemale", num(u.get("xingbie")));
        return b;
    }

    /** A group as the search and detail answers show it (type name under iGroupTypeName). */
    private static Map<String, Object> groupBrief(Store s, Map<String, Object> g) {
        String type = "";
        for (Map<String, Object> t : rows(s, "groupTypes"))
            if (num(t.get("iGroupTypeID")) == num(g.get("iGroupTypeID"))) type = str(t.get("strGroupTypeName"));
        Map<String, Object> b = new LinkedHashMap<>();
        for (String k : new String[]{"iCreateUserid", "iGroupid", "strGroupName", "strGroupDes", "strPicLink", "iGroupTypeID"}) b.put(k, g.get(k));
        b.put("iGroupTypeName", type);
        b.put("iIsNeedReview", num(g.get("iIsNeedReview")));
        return b;
    }

    /** tagSign 1: the same city as me (by school); 2: my school; 3: the keyword in the name or account. */
    private static boolean inRange(Store s, String tagSign, Map<String, Object> me, Map<String, Object> u, String kw) {
        if ("2".equals(tagSign)) return num(me.get("iSchoolId")) == num(u.get("iSchoolId"));
        if ("3".equals(tagSign)) return kw.isEmpty() || str(u.get("usernickname")).contains(kw)
                || str(u.get("userchnname")).contains(kw) || str(u.get("account")).contains(kw);
        Map<String, Object> a = s.school(num(me.get("iSchoolId"))), b = s.school(num(u.get("iSchoolId")));
        return a != null && b != null && num(a.get("iCityId")) == num(b.get("iCityId"));
    }

    private static boolean isPair(Map<String, Object> f, int x, int y) {
        return num(f.get("a")) == x && num(f.get("b")) == y || num(f.get("a")) == y && num(f.get("b")) == x;
    }

    private static boolean friends(Store s, int x, int y) {
        for (Map<String, Object> f : rows(s, "friends")) if (isPair(f, x, y)) return true;
        return false;
    }

    private static Map<String, Object> pair(int x, int y) {
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("a", x);
        f.put("b", y);
        return f;
    }

    /** Drops the friend requests from one user to the other; false when there was none. */
    private static boolean removeRequests(Store s, int from, int to) {
        return s.table("friendRequests").removeIf(r -> num(((Map<String, Object>) r).get("from")) == from && num(((Map<String, Object>) r).get("to")) == to);
    }

    private static Map<String, Object> group(Store s, String id) {
        for (Map<String, Object> g : rows(s, "groups")) if (num(g.get("iGroupid")) == num(id)) return g;
        return null;
    }

    private static boolean member(Map<String, Object> g, int user) {
        for (Object id : (List<Object>) g.get("members")) if (num(id) == user) return true;
        return false;
    }

    private static boolean removeMember(Map<String, Object> g, int user) {
        return ((List<Object>) g.get("members")).removeIf(id -> num(id) == user);
    }

    /** One page (pageindex from 1, pagerecordnum rows) of a list. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> all, Map<String, String> p) {
        int size = Math.max(1, num(p.getOrDefault("pagerecordnum", "20"))), from = (Math.max(1, num(p.get("pageindex"))) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
