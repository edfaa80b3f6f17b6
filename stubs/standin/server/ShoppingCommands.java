// Stand-in for the app's backend (which can't be had): the commands of the Shopping tab: products, purchases, orders, renewals,
// registered on the StandInServer and working on its Store (seed-shopping.json). The pictures, pages and packages the answers
// link to are kept in the store's files and served back under /files/.
package standin.server;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.server.Store.num;
import static standin.server.Store.str;

@SuppressWarnings("unchecked")
final class ShoppingCommands {
    private ShoppingCommands() { }

    /** A 1x1 orange PNG: the picture every product and app links to. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4P4MBAAQxAZjPQvy7AAAAAElFTkSuQmCC");

    private static final String[] LINKS = {"strPicLink", "strIconLink", "strVideoLink", "strAppOutsideDownloadUrl", "strOutLink", "strClicklink"};

    static void register(StandInServer server) {
        Store s = server.getStore();
        s.merge("seed-shopping.json");
        String files = "http://" + server.host() + "/files/";
        synchronized (s) {   // the pictures, pages and packages the seed links to
            for (String t : new String[]{"localProducts", "onlineProducts", "apps", "onlineBanners"})
                for (Map<String, Object> r : rows(s, t))
                    for (String k : LINKS) {
                        String f = str(r.get(k));
                        f = f.substring(f.indexOf('|') + 1);
                        if (f.isEmpty()) continue;
                        byte[] b = f.endsWith(".png") ? PNG : ("standin " + f).getBytes(StandardCharsets.UTF_8);
                        s.putFile(f, b);
                        s.putFile(f.replace(".png", "_big.png"), b);
                    }
        }

        // ---- local shop: shopkeeper, products, orders (tag lxmSchool, myuserid)
        server.on("getbossInfo", p -> {
            synchronized (s) {
                Map<String, Object> u = s.userById(num(p.get("myuserid")));
                Map<String, Object> boss = u == null ? null : find(s, "shopkeepers", "iSchoolId", num(u.get("iSchoolId")));
                if (boss == null) return StandInServer.fail("您所在的学校还没有店主");
                return StandInServer.ok("获取成功", "strPhoneNume", boss.get("strPhoneNume"), "iBossUserID", boss.get("iBossUserID"));
            }
        });

        server.on("getproductInfo", p -> {
            synchronized (s) {
                if (s.userById(num(p.get("myuserid"))) == null) return StandInServer.fail("请先登录");
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> r : rows(s, "localProducts")) list.add(links(new LinkedHashMap<>(r), files));
                return StandInServer.ok("获取成功", "productInfoNodeList", list);
            }
        });

        server.on("setDescrib", p -> {
            synchronized (s) {
                int user = num(p.get("myuserid")), n = num(p.get("num"));
                Map<String, Object> product = find(s, "localProducts", "iProductID", num(p.get("productid")));
                if (s.userById(user) == null) return StandInServer.fail("请先登录");
                if (product == null) return StandInServer.fail("商品不存在");
                if (n <= 0) return StandInServer.fail("下单数量必须大于零");
                Map<String, Object> o = new LinkedHashMap<>();
                int id = 0;
                for (Map<String, Object> r : rows(s, "localOrders")) id = Math.max(id, num(r.get("iOrderRecordID")));
                o.put("iOrderRecordID", id + 1);
                o.put("iUserID", user);
                o.put("iProductID", product.get("iProductID"));
                o.put("iNum", n);
                o.put("strAcitveTime", now("yyyy-MM-dd HH:mm:ss"));
                o.put("iIsDeal", 0);
                o.put("iDealType", 0);
                o.put("strDealTime", "");
                s.table("localOrders").add(o);
                return StandInServer.ok("下单成功");
            }
        });

        server.on("getAllDescrib", p -> {
            synchronized (s) {
                int user = num(p.get("myuserid"));
                if (s.userById(user) == null) return StandInServer.fail("请先登录");
                List<Map<String, Object>> mine = new ArrayList<>();
                for (Map<String, Object> o : rows(s, "localOrders"))
                    if (num(o.get("iUserID")) == user) mine.add(0, order(s, o, files));
                return StandInServer.ok("获取成功", "iLeftScore", points(s, user), "localOrderNodeList", page(mine, p));
            }
        });

        server.on("deleteDescrib", p -> {
            synchronized (s) {
                Map<String, Object> o = ownOrder(s, p);
                if (o == null) return StandInServer.fail("订单不存在");
                if (num(o.get("iIsDeal")) == 1) return StandInServer.fail("订单已支付，不能删除");
                s.table("localOrders").remove(o);
                return StandInServer.ok("删除成功");
            }
        });

        server.on("confirmDescrib", p -> {
            synchronized (s) {
                Map<String, Object> o = ownOrder(s, p);
                int type = num(p.get("dealtype"));
                if (o == null) return StandInServer.fail("订单不存在");
                if (num(o.get("iIsDeal")) == 1) return StandInServer.fail("订单已经支付");
                if (type != 1 && type != 2) return StandInServer.fail("支付方式不正确");
                Map<String, Object> product = find(s, "localProducts", "iProductID", num(o.get("iProductID")));
                if (type == 2) {
                    if (product == null || num(product.get("iProductPayMethod")) != 1) return StandInServer.fail("该商品不支持积分支付");
                    int user = num(o.get("iUserID")), cost = (int) Math.ceil(price(product) * num(o.get("iNum")) * 10);
                    if (points(s, user) < cost) return StandInServer.fail("积分不够，请选择现金支付");
                    pointsRow(s, user).put("iLeftScore", points(s, user) - cost);
                }
                o.put("iDealType", type);
                o.put("strDealTime", now("yyyy-MM-dd HH:mm:ss"));
                o.put("iIsDeal", 1);
                return StandInServer.ok("支付成功");
            }
        });

        // ---- online shop (username = login account)
        server.on("zyygetproductinfo", p -> {
            synchronized (s) {
                List<Map<String, Object>> types = new ArrayList<>();
                for (Map<String, Object> t : rows(s, "onlineProductTypes")) {
                    List<Map<String, Object>> products = new ArrayList<>();
                    for (Map<String, Object> r : rows(s, "onlineProducts")) {
                        if (num(r.get("iTypeID")) != num(t.get("iTypeID"))) continue;
                        Map<String, Object> m = links(new LinkedHashMap<>(r), files);
                        List<Map<String, Object>> comments = new ArrayList<>();
                        for (Map<String, Object> c : rows(s, "productComments"))
                            if (num(c.get("iUniqueSign")) == num(r.get("iUniqueSign"))) comments.add(c);
                        m.put("commentList", comments);
                        products.add(m);
                    }
                    types.add(map("strTypeName", t.get("strTypeName"), "productList", products));
                }
                List<Map<String, Object>> banners = new ArrayList<>();
                for (Map<String, Object> b : rows(s, "onlineBanners")) banners.add(links(new LinkedHashMap<>(b), files));
                return StandInServer.ok("获取成功", "productTypeList", types, "bannerList", banners);
            }
        });

        server.on("zyycheckcanbuy", p -> {
            synchronized (s) {
                String acc = str(p.get("username"));
                Map<String, Object> product = find(s, "onlineProducts", "iUniqueSign", num(p.get("productuniquesign")));
                if (s.user(acc) == null) return StandInServer.fail("请先登录");
                if (product == null) return StandInServer.fail("产品不存在");
                if (num(product.get("iCanBuy")) == 0) return StandInServer.fail("该产品暂停销售");
                if ("是".equals(product.get("strIsOnce")) && bought(s, acc, num(product.get("iUniqueSign"))) != null)
                    return StandInServer.fail("您已经购买过该产品");
                return StandInServer.ok("可以购买");
            }
        });

        // Sent by the app once the payment said paid: records the purchase under the trade number.
        server.on("zyybuysuccessformobilenew", p -> {
            synchronized (s) {
                String acc = str(p.get("username")), seq = str(p.get("seq"));
                Map<String, Object> product = find(s, "onlineProducts", "iUniqueSign", num(p.get("productuniquesign")));
                if (s.user(acc) == null) return StandInServer.fail("请先登录");
                if (product == null) return StandInServer.fail("产品不存在");
                if (StandInServer.blank(seq)) return StandInServer.fail("交易号为空");
                for (Map<String, Object> b : rows(s, "boughtProducts"))
                    if (seq.equals(b.get("strItemsequence"))) return StandInServer.fail("该交易已经记录");
                Map<String, Object> b = map("account", acc, "iUniqueSign", product.get("iUniqueSign"), "iBuyPrice", product.get("iPrice"),
                        "strBuyTime", now("yyyy-MM-dd HH:mm:ss"), "strItemsequence", seq,
                        "strProductUid", "P" + product.get("iUniqueSign") + "-" + (rows(s, "boughtProducts").size() + 1),
                        "strDeadLine", months(now("yyyy-MM-dd"), 12), "strWuliuSequence", "", "isCanGiveComment", 1);
                s.table("boughtProducts").add(b);
                return StandInServer.ok("购买成功");
            }
        });

        server.on("zyygetalreadybuy", p -> {
            synchronized (s) {
                String acc = str(p.get("username"));
                if (s.user(acc) == null) return StandInServer.fail("请先登录");
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> b : rows(s, "boughtProducts")) {
                    if (!acc.equals(b.get("account"))) continue;
                    Map<String, Object> product = find(s, "onlineProducts", "iUniqueSign", num(b.get("iUniqueSign")));
                    Map<String, Object> m = links(new LinkedHashMap<>(product), files);
                    m.putAll(b);
                    m.remove("account");
                    m.put("strDes", product.get("strDescription"));
                    list.add(m);
                }
                return StandInServer.ok("获取成功", "alreadyBuyProductInfoList", list);
            }
        });

        server.on("zyygivecomment", p -> {
            synchronized (s) {
                String acc = str(p.get("username")), text = str(p.get("comment"));
                int sign = num(p.get("productuniquesign"));
                Map<String, Object> b = bought(s, acc, sign);
                if (b == null) return StandInServer.fail("您还没有购买该产品");
                if (num(b.get("isCanGiveComment")) == 0) return StandInServer.fail("您已经做过评价");
                if (StandInServer.blank(text)) return StandInServer.fail("评价内容为空");
                s.table("productComments").add(map("iUniqueSign", sign, "strDateInfo", now("yyyy-MM-dd"), "strComment", text, "strAccount", acc));
                b.put("isCanGiveComment", 0);
                return StandInServer.ok("评价成功");
            }
        });

        server.on("zyygetrenewal", p -> {
            synchronized (s) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> r : rows(s, "renewUnits"))
                    if (num(r.get("iUniqueSign")) == num(p.get("productuniquesign")))
                        list.add(map("iUnitSign", r.get("iUnitSign"), "strName", r.get("strName"), "iRenewPice", r.get("iRenewPice")));
                return StandInServer.ok("获取成功", "renewunitList", list);
            }
        });

        // Sent by the app once the payment said paid: extends the purchase by the chosen unit.
        server.on("zyyrenewsuccessformobilenew", p -> {
            synchronized (s) {
                String acc = str(p.get("username")), uid = str(p.get("productuid")), seq = str(p.get("seq"));
                int sign = num(p.get("productuniquesign"));
                Map<String, Object> b = null, unit = null;
                for (Map<String, Object> x : rows(s, "boughtProducts"))
                    if (acc.equals(x.get("account")) && uid.equals(x.get("strProductUid")) && num(x.get("iUniqueSign")) == sign) b = x;
                for (Map<String, Object> r : rows(s, "renewUnits"))
                    if (num(r.get("iUniqueSign")) == sign && num(r.get("iUnitSign")) == num(p.get("renewunitsign"))) unit = r;
                if (b == null) return StandInServer.fail("您还没有购买该产品");
                if (unit == null) return StandInServer.fail("续费规格不存在");
                if (StandInServer.blank(seq)) return StandInServer.fail("交易号为空");
                if (seqUsed(s, seq)) return StandInServer.fail("该交易已经记录");
                b.put("strDeadLine", months(str(b.get("strDeadLine")), num(unit.get("iMonths"))));
                s.table("renewals").add(map("account", acc, "strProductUid", uid, "iUnitSign", unit.get("iUnitSign"), "seq", seq,
                        "strTime", now("yyyy-MM-dd HH:mm:ss")));
                return StandInServer.ok("续费成功");
            }
        });

        // ---- my apps
        server.on("zyygetallapplist", p -> {
            synchronized (s) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> a : rows(s, "apps")) list.add(links(new LinkedHashMap<>(a), files));
                return StandInServer.ok("获取成功", "appInfoList", list);
            }
        });

        server.on("zyygetprivateapplist", p -> {
            synchronized (s) {
                String acc = str(p.get("username"));
                if (s.user(acc) == null) return StandInServer.fail("请先登录");
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> ua : rows(s, "userApps"))
                    if (acc.equals(ua.get("account")))
                        list.add(links(new LinkedHashMap<>(find(s, "apps", "appsign", num(ua.get("appsign")))), files));
                return StandInServer.ok("获取成功", "appInfoList", list);
            }
        });

        server.on("zyyaddapptoprivateview", p -> {
            synchronized (s) {
                String acc = str(p.get("username"));
                int sign = num(p.get("appsign"));
                if (s.user(acc) == null) return StandInServer.fail("请先登录");
                if (find(s, "apps", "appsign", sign) == null) return StandInServer.fail("应用不存在");
                for (Map<String, Object> ua : rows(s, "userApps"))
                    if (acc.equals(ua.get("account")) && num(ua.get("appsign")) == sign) return StandInServer.fail("应用已经添加");
                s.table("userApps").add(map("account", acc, "appsign", sign));
                return StandInServer.ok("添加成功");
            }
        });
    }

    private static List<Map<String, Object>> rows(Store s, String table) {
        return (List<Map<String, Object>>) (List<?>) s.table(table);
    }

    private static Map<String, Object> find(Store s, String table, String key, int value) {
        for (Map<String, Object> r : rows(s, table)) if (num(r.get(key)) == value) return r;
        return null;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Turns the stored file names of a record's links into urls on this server ("label|file" keeps its label). */
    private static Map<String, Object> links(Map<String, Object> m, String files) {
        for (String k : LINKS) {
            String v = str(m.get(k));
            int bar = v.indexOf('|');
            if (m.containsKey(k) && !v.substring(bar + 1).isEmpty()) m.put(k, v.substring(0, bar + 1) + files + v.substring(bar + 1));
        }
        return m;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> all, Map<String, String> p) {
        int index = Math.max(1, num(p.get("pageindex"))), size = num(p.get("pagerecordnum"));
        if (size <= 0) size = 30;
        int from = Math.min(all.size(), (index - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static Map<String, Object> order(Store s, Map<String, Object> o, String files) {
        Map<String, Object> product = find(s, "localProducts", "iProductID", num(o.get("iProductID")));
        Map<String, Object> m = new LinkedHashMap<>(o);
        m.put("strProductName", product == null ? "" : product.get("strProductName"));
        m.put("iPrice", product == null ? 0 : price(product));
        m.put("strPiclink", product == null ? "" : files + product.get("strPicLink"));
        m.put("iAllowDealType", product == null ? 0 : product.get("iProductPayMethod"));
        m.remove("iUserID");
        m.remove("iProductID");
        return m;
    }

    private static Map<String, Object> ownOrder(Store s, Map<String, String> p) {
        Map<String, Object> o = find(s, "localOrders", "iOrderRecordID", num(p.get("orderrecordid")));
        return o != null && num(o.get("iUserID")) == num(p.get("myuserid")) ? o : null;
    }

    private static double price(Map<String, Object> product) {
        return ((Number) product.get("iProductPrice")).doubleValue();
    }

    private static Map<String, Object> pointsRow(Store s, int user) {
        Map<String, Object> r = find(s, "shopPoints", "iUserID", user);
        if (r == null) s.table("shopPoints").add(r = map("iUserID", user, "iLeftScore", 0));
        return r;
    }

    private static int points(Store s, int user) {
        return num(pointsRow(s, user).get("iLeftScore"));
    }

    private static Map<String, Object> bought(Store s, String acc, int sign) {
        for (Map<String, Object> b : rows(s, "boughtProducts"))
            if (acc.equals(b.get("account")) && num(b.get("iUniqueSign")) == sign) return b;
        return null;
    }

    private static boolean seqUsed(Store s, String seq) {
        for (Map<String, Object> r : rows(s, "renewals")) if (seq.equals(r.get("seq"))) return true;
        return false;
    }

    private static String now(String format) {
        return new SimpleDateFormat(format).format(new Date());
    }

    /** The date (yyyy-MM-dd) some months after the given one, or after today when it is past or unreadable. */
    private static String months(String date, int months) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            Date d = f.parse(date);
            if (d.after(c.getTime())) c.setTime(d);
        } catch (Exception e) {
            // starts from today
        }
        c.add(Calendar.MONTH, months);
        return f.format(c.getTime());
    }
}
