// Stand-in for the app's backend (which can't be had): the commands of the Find tab: posts, game videos, banners and comments,
// registered on the StandInServer and working on its Store (seed-find.json). The pictures, pages and videos the seed links to
// are kept in the store's files and served back under /files/.
package standin.server;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.server.StandInServer.blank;
import static standin.server.StandInServer.fail;
import static standin.server.StandInServer.ok;
import static standin.server.Store.num;
import static standin.server.Store.str;

@SuppressWarnings("unchecked")
final class FindCommands {
    private FindCommands() { }

    /** A 1x1 orange PNG: the picture the seed's posts, banners and videos link to. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4P4MBAAQxAZjPQvy7AAAAAElFTkSuQmCC");

    static void register(StandInServer server) {
        Store s = server.getStore();
        s.merge("seed-find.json");
        String files = "http://" + server.host() + "/files/";
        synchronized (s) {
            for (String t : new String[]{"findBanners", "findPosts", "findVideos"})
                for (Map<String, Object> r : rows(s, t))
                    for (String k : new String[]{"strPicLink", "strGagPicLink", "strVideoPicLink", "strWapLink", "strVideoLink"})
                        for (String f : str(r.get(k)).split(";"))
                            if (!f.isEmpty()) s.putFile(f, f.endsWith(".png") ? PNG : ("<html><body>" + f + "</body></html>").getBytes(StandardCharsets.UTF_8));
        }

        server.on("getbannerinfo", p -> {
            synchronized (s) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> b : rows(s, "findBanners")) list.add(links(new LinkedHashMap<>(b), files));
                return ok("获取成功", "bannerNodeList", list);
            }
        });

        // ---- posts (gag), their praise and comments
        server.on("getgagbriefinfoNew", p -> {
            synchronized (s) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> g : page(newest(rows(s, "findPosts"), "igaId"), p)) {
                    Map<String, Object> n = author(s, num(g.get("iUserID")));
                    n.put("igaId", g.get("igaId"));
                    n.put("iUserID", g.get("iUserID"));
                    n.put("strGagContent", g.get("strGagContent"));
                    n.put("strGagPicLink", links(g, files).get("strGagPicLink"));
                    n.put("strCommentSum", count(s, "findPostComments", "gagid", num(g.get("igaId"))));
                    n.put("strPublishTime", g.get("strPublishTime"));
                    n.put("admireSum", num(g.get("admireSum")));
                    list.add(n);
                }
                return ok("获取成功", "gagNodeList", list);
            }
        });

        server.on("releaseGag", p -> {
            if (blank(p.get("content")) && blank(p.get("piclink"))) return fail("发布内容不能为空");
            synchronized (s) {
                Map<String, Object> g = new LinkedHashMap<>();
                g.put("igaId", nextId(s, "findPosts", "igaId"));
                g.put("iUserID", num(p.get("userid")));
                g.put("strGagContent", str(p.get("content")));
                g.put("strGagPicLink", str(p.get("piclink")));
                g.put("strPublishTime", now());
                g.put("admireSum", 0);
                s.table("findPosts").add(g);
            }
            return ok("发布成功");
        });

        server.on("admireGag", p -> {
            synchronized (s) {
                Map<String, Object> g = find(s, "findPosts", "igaId", num(p.get("gagid")));
                if (g == null) return fail("该吐槽已被删除");
                g.put("admireSum", num(g.get("admireSum")) + 1);
                return ok("点赞成功");
            }
        });

        server.on("getgagcommentinfo", p -> {
            synchronized (s) {
                int gag = num(p.get("gagid"));
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> c : page(newest(where(s, "findPostComments", "gagid", gag), "id"), p))
                    list.add(comment(s, c, "strGagContent", files));
                return ok("获取成功", "igaId", gag, "gagCommentNodeList", list);
            }
        });

        server.on("setgagcommentinfo", p -> comment(s, p, "findPosts", "igaId", num(p.get("gagid")),
                "findPostComments", "gagid", "strGagContent"));

        // ---- game videos and their comments
        server.on("getfirtlevelgamevideoinfo", p -> {
            synchronized (s) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> game : rows(s, "findGames")) {
                    List<Map<String, Object>> videos = new ArrayList<>();
                    for (Map<String, Object> v : newest(where(s, "findVideos", "iGameID", num(game.get("iGameID"))), "iGameVideoID"))
                        if (videos.size() < 4) videos.add(video(s, v, files));
                    Map<String, Object> n = new LinkedHashMap<>(game);
                    n.put("videoinfoList", videos);
                    list.add(n);
                }
                return ok("获取成功", "gameinfoNodeList", list);
            }
        });

        server.on("getsecondlevelgamevideoinfo", p -> {
            synchronized (s) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> v : page(newest(where(s, "findVideos", "iGameID", num(p.get("gameid"))), "iGameVideoID"), p))
                    list.add(video(s, v, files));
                return ok("获取成功", "gameinfoNodeList", list);
            }
        });

        server.on("getdetailgamevideoinfo", p -> {
            synchronized (s) {
                Map<String, Object> v = find(s, "findVideos", "iGameVideoID", num(p.get("gamevideoid")));
                if (v == null) return fail("该视频已被删除");
                Map<String, Object> a = ok("获取成功");
                a.putAll(video(s, v, files));
                a.put("strUserpicLink", a.remove("strPersonPicLink"));
                a.put("strVideoLink", links(v, files).get("strVideoLink"));
                a.put("iCommentSum", count(s, "findVideoComments", "gamevideoid", num(v.get("iGameVideoID"))));
                return a;
            }
        });

        server.on("getgamevideocommentinfo", p -> {
            synchronized (s) {
                Map<String, String> paging = new LinkedHashMap<>();   // "Pageindex" 0 asks for all
                paging.put("pageindex", str(p.get("Pageindex")));
                paging.put("pagerecordnum", str(p.get("Pagerecordnum")));
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> c : page(newest(where(s, "findVideoComments", "gamevideoid", num(p.get("gamevideoid"))), "id"), paging))
                    list.add(comment(s, c, "strGameVideoContent", files));
                return ok("获取成功", "gamevideoCommentNodeList", list);
            }
        });

        server.on("setgamevideocommentinfo", p -> comment(s, p, "findVideos", "iGameVideoID", num(p.get("gamevideoid")),
                "findVideoComments", "gamevideoid", "strGameVideoContent"));

        server.on("releaseVideo", p -> {
            if (blank(p.get("videolink"))) return fail("请先上传视频");
            synchronized (s) {
                if (rows(s, "findGames").isEmpty()) return fail("暂无可发布的游戏");
                Map<String, Object> v = new LinkedHashMap<>();
                v.put("iGameVideoID", nextId(s, "findVideos", "iGameVideoID"));
                v.put("iGameID", rows(s, "findGames").get(0).get("iGameID"));
                v.put("iUserid", num(p.get("userid")));
                v.put("strVideoDes", str(p.get("content")));
                v.put("strVideoPicLink", str(p.get("piclink")));
                v.put("strVideoLink", str(p.get("videolink")));
                v.put("strPublishTime", now());
                v.put("iCanplay", 1);
                v.put("iCanNotplayHint", "");
                s.table("findVideos").add(v);
            }
            return ok("发布成功");
        });

        // ---- deleting: own posts / videos (type 1 / 2), comments (type 1 on a post, 2 on a video)
        server.on("deleteowncontent", p -> {
            int type = num(p.get("type")), id = num(p.get("contentid")), user = num(p.get("userid"));
            String table = type == 1 ? "findPosts" : type == 2 ? "findVideos" : null;
            if (table == null) return fail("删除类型不正确");
            synchronized (s) {
                Map<String, Object> row = find(s, table, type == 1 ? "igaId" : "iGameVideoID", id);
                if (row == null) return fail("内容不存在");
                if (num(row.get(type == 1 ? "iUserID" : "iUserid")) != user && !may(s, user, "iCanDeleteAnycontent"))
                    return fail("只能删除自己发布的内容");
                s.table(table).remove(row);
                rows(s, type == 1 ? "findPostComments" : "findVideoComments").removeIf(c -> num(c.get(type == 1 ? "gagid" : "gamevideoid")) == id);
            }
            return ok("删除成功");
        });

        server.on("deletecomment", p -> {
            int type = num(p.get("type")), user = num(p.get("userid"));
            if (type != 1 && type != 2) return fail("删除类型不正确");
            synchronized (s) {
                Map<String, Object> c = find(s, type == 1 ? "findPostComments" : "findVideoComments", "id", num(p.get("id")));
                if (c == null) return fail("评论不存在");
                Map<String, Object> owner = type == 1 ? find(s, "findPosts", "igaId", num(c.get("gagid")))
                        : find(s, "findVideos", "iGameVideoID", num(c.get("gamevideoid")));
                boolean mine = num(c.get("iuserid")) == user
                        || (owner != null && num(owner.getOrDefault("iUserID", owner.get("iUserid"))) == user);
                if (!mine && !may(s, user, "iCanDeleteAnyComment")) return fail("无权删除该评论");
                s.table(type == 1 ? "findPostComments" : "findVideoComments").remove(c);
            }
            return ok("删除成功");
        });
    }

    // ---------------------------------------------------------------- helpers

    private static List<Map<String, Object>> rows(Store s, String table) {
        return (List<Map<String, Object>>) (List<?>) s.table(table);
    }

    private static List<Map<String, Object>> where(Store s, String table, String key, int value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : rows(s, table)) if (num(r.get(key)) == value) out.add(r);
        return out;
    }

    private static Map<String, Object> find(Store s, String table, String key, int value) {
        List<Map<String, Object>> found = where(s, table, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    private static int count(Store s, String table, String key, int value) {
        return where(s, table, key, value).size();
    }

    private static int nextId(Store s, String table, String key) {
        int max = 0;
        for (Map<String, Object> r : rows(s, table)) max = Math.max(max, num(r.get(key)));
        return max + 1;
    }

    private static List<Map<String, Object>> newest(List<Map<String, Object>> list, String idKey) {
        List<Map<String, Object>> out = new ArrayList<>(list);
        out.sort((a, b) -> num(b.get(idKey)) - num(a.get(idKey)));
        return out;
    }

    /** One page (pageindex from 1, pagerecordnum rows); 0 or no page size gives all. */
    private static <T> List<T> page(List<T> list, Map<String, String> p) {
        int index = num(p.get("pageindex")), size = num(p.get("pagerecordnum"));
        if (index <= 0 || size <= 0) return list;
        int from = Math.min(list.size(), (index - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    /** Relative file links of the row made into addresses the server hands out. */
    private static Map<String, Object> links(Map<String, Object> r, String files) {
        Map<String, Object> out = new LinkedHashMap<>(r);
        for (Map.Entry<String, Object> e : out.entrySet()) {
            if (!e.getKey().matches("str\\w*(Link|Links)") || str(e.getValue()).isEmpty()) continue;
            StringBuilder sb = new StringBuilder();
            for (String f : str(e.getValue()).split(";"))
                if (!f.isEmpty()) sb.append(f.startsWith("http") ? f : files + f).append(str(e.getValue()).contains(";") ? ";" : "");
            e.setValue(sb.toString());
        }
        return out;
    }

    /** The name, picture, school and sex of a user, as the lists show them. */
    private static Map<String, Object> author(Store s, int id) {
        Map<String, Object> u = s.userById(id);
        Map<String, Object> school = u == null ? null : s.school(num(u.get("iSchoolId")));
        Map<String, Object> n = new LinkedHashMap<>();
        String nick = u == null ? "" : str(u.get("usernickname"));
        n.put("strNickName", u == null ? "游客" : nick.isEmpty() ? str(u.get("account")) : nick);
        n.put("strUserPicLink", u == null ? "" : str(u.get("userpiclink")));
        n.put("strSchoolName", school == null ? "" : str(school.get("strSchoolName")));
        n.put("iXingbie", u == null ? 0 : num(u.get("xingbie")));
        return n;
    }

    private static Map<String, Object> comment(Store s, Map<String, Object> c, String textKey, String files) {
        Map<String, Object> n = author(s, num(c.get("iuserid")));
        n.put(textKey, c.get(textKey));
        n.put("strPublishTime", c.get("strPublishTime"));
        n.put("id", num(c.get("id")));
        n.put("iuserid", num(c.get("iuserid")));
        return n;
    }

    private static Map<String, Object> video(Store s, Map<String, Object> v, String files) {
        Map<String, Object> a = author(s, num(v.get("iUserid")));
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("iGameVideoID", num(v.get("iGameVideoID")));
        n.put("iXingbie", a.get("iXingbie"));
        n.put("strVideoPicLink", links(v, files).get("strVideoPicLink"));
        n.put("strUserName", a.get("strNickName"));
        n.put("strPersonPicLink", a.get("strUserPicLink"));
        n.put("strUserSchool", a.get("strSchoolName"));
        n.put("strVideoDes", v.get("strVideoDes"));
        n.put("strPublishTime", v.get("strPublishTime"));
        n.put("iUserid", num(v.get("iUserid")));
        n.put("iCanplay", num(v.get("iCanplay")));
        n.put("iCanNotplayHint", str(v.get("iCanNotplayHint")));
        return n;
    }

    /** Adds a comment to a post or video that exists. */
    private static Map<String, Object> comment(Store s, Map<String, String> p, String parentTable, String parentKey, int parent,
                                               String table, String key, String textKey) {
        if (blank(p.get("content"))) return fail("请填写评论内容");
        synchronized (s) {
            if (find(s, parentTable, parentKey, parent) == null) return fail("评论的内容已被删除");
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("id", nextId(s, table, "id"));
            c.put(key, parent);
            c.put("iuserid", num(p.get("userid")));
            c.put(textKey, p.get("content"));
            c.put("strPublishTime", now());
            s.table(table).add(c);
        }
        return ok("评论成功");
    }

    /** Whether the user's login settings allow deleting others' content (flag = 1). */
    private static boolean may(Store s, int user, String flag) {
        Map<String, Object> u = s.userById(user);
        Map<String, Object> own = u != null && u.get("login") instanceof Map ? (Map<String, Object>) u.get("login") : Map.of();
        return num(own.containsKey(flag) ? own.get(flag) : ((Map<String, Object>) s.settings().get("login")).get(flag)) == 1;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S").format(new Date());
    }
}
