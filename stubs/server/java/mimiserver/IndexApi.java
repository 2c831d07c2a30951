// Part of the backend stand-in: people (index/... and the my/... lists of people): search with filters,
// profiles with view quotas, follows, blacklist, remarks, who-viewed, unlocks (chat, album, social
// account, loudspeaker), gift rankings, yesterday's charm star, burn-after-reading.
package mimiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import mimiserver.MimiServer.Handler;
import mimiserver.MimiServer.Req;
import mimiserver.Store.*;

import java.util.*;

import static mimiserver.MimiServer.m;
import static mimiserver.MimiServer.no;
import static mimiserver.Store.fmt;

class IndexApi {
    static boolean blocked(User a, User b) { return a.blocks.contains(b.id) || b.blocks.contains(a.id); }

    static boolean unlocked(Store st, User viewer, User u, String type) { return st.unlocks.contains(viewer.id + ":" + u.id + ":" + type); }

    /** The user's city ids: permanent cities and the city located at sign-in. */
    static List<String> cityIds(Store st, User u) {
        List<String> out = new ArrayList<>(u.cities);
        if (!st.cityId(u.city).isEmpty()) out.add(st.cityId(u.city));
        return out;
    }

    /** cityCode -1 = nearby (everywhere), 0 = my permanent cities, else a province or city id. */
    static boolean inCity(Store st, User me, User u, String code) {
        if (code.isEmpty() || code.equals("-1")) return true;
        List<String> ids = code.equals("0") ? me.cities : Collections.singletonList(code);
        for (String c : cityIds(st, u)) for (String id : ids) if (st.inRegion(c, id)) return true;
        return false;
    }

    static boolean heightIn(Store st, String height, String code) {
        for (JsonElement e : st.list("heights")) {
            JsonObject h = e.getAsJsonObject();
            if (!h.get("heightCode").getAsString().equals(code)) continue;
            if (!height.matches("\\d+")) return false;
            int v = Integer.parseInt(height);
            return v >= h.get("min").getAsInt() && v <= h.get("max").getAsInt();
        }
        return true;
    }

    static Broadcast broadcast(Store st, User u) {
        Broadcast b = new Broadcast();
        b.id = st.nextId();
        b.userId = u.id;
        b.time = st.now();
        st.broadcasts.put(b.id, b);
        return b;
    }

    /** Latest visit per other user: who viewed me (ofMe), or whom I viewed; the app's view "1" = I viewed, "2" = viewed me. */
    static LinkedHashMap<Integer, Long> visits(Store st, User me, boolean ofMe) {
        List<Visit> vs = new ArrayList<>(st.visits);
        vs.sort((a, b) -> Long.compare(b.time, a.time));
        LinkedHashMap<Integer, Long> out = new LinkedHashMap<>();
        for (Visit v : vs) {
            if (ofMe && v.viewed == me.id) out.putIfAbsent(v.viewer, v.time);
            if (!ofMe && v.viewer == me.id) out.putIfAbsent(v.viewed, v.time);
        }
        return out;
    }

    static void register(Map<String, Handler> r) {
        r.put("index/searchUser", q -> {
            Store st = q.st;
            User me = q.me();
            String kw = q.s("keyword"), city = q.s("cityCode");
            List<User> found = new ArrayList<>();
            for (User u : st.users.values()) {
                if (u == me || u.full == 0 || u.hideInSearch == 1 || blocked(me, u)) continue;
                if (!me.sex.isEmpty() && me.sex.equals(u.sex)) continue;
                if (!kw.isEmpty() && !u.nickName.contains(kw) && !String.valueOf(u.id).equals(kw)) continue;
                if (q.s("vip").equals("1") && !st.isVip(u)) continue;
                if (q.s("goddessAuth").equals("1") && u.goddessAuth != 1) continue;
                if (q.s("online").equals("1") && !st.online(u)) continue;
                if (q.has("constellation") && !q.s("constellation").equals(st.constellation(u.birthday))) continue;
                if (q.has("datingShowCode") && !u.shows.contains(q.s("datingShowCode"))) continue;
                if (q.has("height") && !heightIn(st, u.height, q.s("height"))) continue;
                if (!inCity(st, me, u, city)) continue;
                found.add(u);
            }
            if (city.equals("-1") || city.isEmpty())
                found.sort(Comparator.comparingDouble(u -> {
                    double d = Store.km(me.lat, me.lon, u.lat, u.lon);
                    return Double.isNaN(d) ? Double.MAX_VALUE : d;
                }));
            else found.sort((a, b) -> Long.compare(b.lastActive, a.lastActive));
            List<Object> list = new ArrayList<>();
            for (User u : q.page(found)) list.add(Views.home(st, me, u, null));
            return m("list", list);
        });
        r.put("index/concern", q -> {
            User me = q.me(), u = q.other("userId");
            if (u == me) throw no(20001, "不能关注自己");
            if (blocked(me, u)) throw no(20001, "你们之间存在拉黑关系，无法关注");
            if (me.follows.add(u.id)) q.st.msg(u.id, 2, 0, me.id, me.nickName + "关注了你");
            return m("yunXinAccount", q.st.yunxin(u));
        });
        r.put("index/cancelConcern", q -> {
            User me = q.me(), u = q.other("userId");
            me.follows.remove(u.id);
            return m("yunXinAccount", q.st.yunxin(u));
        });
        r.put("index/block", q -> {
            User me = q.me(), u = q.other("userId");
            if (u == me) throw no(20001, "不能拉黑自己");
            me.blocks.add(u.id);
            me.follows.remove(u.id);
            u.follows.remove(me.id);
            return m("yunXinAccount", q.st.yunxin(u));
        });
        r.put("my/blockCancel", q -> {
            User me = q.me(), u = q.other("userId");
            me.blocks.remove(u.id);
            return m("yunXinAccount", q.st.yunxin(u));
        });
        r.put("index/setRemark", q -> {
            User me = q.me(), u = q.other("userId");
            me.remarks.put(u.id, new String[]{q.s("name"), q.s("description")});
            return null;
        });
        r.put("my/listUser", q -> {
            User me = q.me();
            List<User> found = new ArrayList<>();
            String type = q.s("type");
            if (type.equals("1")) for (Integer id : me.blocks) found.add(q.st.users.get(id));
            else if (type.equals("3")) for (Integer id : me.follows) found.add(q.st.users.get(id));
            else for (User u : q.st.users.values()) if (u.follows.contains(me.id)) found.add(u);
            List<Object> list = new ArrayList<>();
            for (User u : q.page(found)) list.add(Views.about(q.st, u));
            return m("list", list);
        });
        r.put("index/whoHaveIsee", q -> {
            User me = q.me();
            List<Object> all = new ArrayList<>();
            for (Map.Entry<Integer, Long> e : visits(q.st, me, q.s("view").equals("2")).entrySet()) {
                User u = q.st.users.get(e.getKey());
                if (!blocked(me, u)) all.add(Views.home(q.st, me, u, e.getValue()));
            }
            return m("list", q.page(all));
        });
        r.put("index/userDetail", IndexApi::userDetail);
        r.put("index/unlock/pre", q -> {
            Store st = q.st;
            User me = q.me();
            String type = q.s("type");
            if (type.equals("4")) {
                if (st.use(me, "loudspeakerCount")) return m("needPay", 0, "objectId", String.valueOf(broadcast(st, me).id));
                return m("needPay", 1);
            }
            if (!type.matches("[128]")) throw no(20001, "解锁类型不正确");
            User u = q.other("userId");
            boolean free = u == me || unlocked(st, me, u, type) || (type.equals("1") && "F".equals(me.sex))
                    || (type.equals("2") && u.payPhoto == 0) || (type.equals("8") && u.showSocialAccount == 1);
            if (!free && !type.equals("8") && st.isVip(me) && st.use(me, "unLockCount")) free = true;
            if (!free) return m("needPay", 1);
            st.unlocks.add(me.id + ":" + u.id + ":" + type);
            return m("needPay", 0);
        });
        r.put("index/unlock/finish", q -> {
            Store st = q.st;
            User me = q.me();
            String type = q.s("type");
            if (type.equals("4")) {
                PayApi.paidOrder(q, me, "sys", st.otherPrice("4").get("id").getAsString()).used = true;
                return m("recordId", String.valueOf(broadcast(st, me).id));
            }
            if (!type.matches("[128]")) throw no(20001, "解锁类型不正确");
            User u = q.other("userId");
            Order o = type.equals("1") ? PayApi.paidOrder(q, me, "sys", st.otherPrice("1").get("id").getAsString())
                    : PayApi.paidOrder(q, me, "udef", type.equals("2") ? "8" : "10");
            if (!type.equals("1") && o.toUserId != u.id) throw no(20003, "订单与解锁对象不符");
            o.used = true;
            st.unlocks.add(me.id + ":" + u.id + ":" + type);
            if (!type.equals("1")) {
                st.earn(u, o.amount);
                st.msg(u.id, 8, 0, me.id, me.nickName + "付费解锁了你的" + (type.equals("2") ? "相册" : "社交账号") + "，你获得" + fmt(o.amount) + "水晶").moneyType = 2;
            }
            if (type.equals("8")) st.msg(u.id, 7, 0, me.id, me.nickName + "解锁了你的社交账号");
            return null;
        });
        r.put("index/userGiftList", q -> {
            User u = q.other("userId");
            q.me();
            Map<Integer, Double> by = new HashMap<>();
            for (Gift g : q.st.gifts) if (g.toUserId == u.id) by.merge(g.fromUserId, g.price, Double::sum);
            List<Map.Entry<Integer, Double>> sorted = new ArrayList<>(by.entrySet());
            sorted.sort((a, b) -> Double.compare(b.getValue(), a.getValue()));
            List<Object> list = new ArrayList<>();
            for (Map.Entry<Integer, Double> e : sorted) {
                User s = q.st.users.get(e.getKey());
                list.add(m("userId", s.id, "nickName", s.nickName, "avatar", Views.avatar(s), "avatarAttachmentId", Views.avatarId(q.st, s),
                        "goddessAuth", s.goddessAuth, "realPersonAuth", s.realPersonAuth, "vip", q.st.isVip(s) ? 1 : 0,
                        "sendTotal", fmt(e.getValue())));
            }
            return m("list", list);
        });
        r.put("index/lastDayCharmStar", q -> {
            q.me();
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(q.st.now());
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            long today = c.getTimeInMillis(), yesterday = today - 86400000L;
            Map<Integer, Double> by = new HashMap<>();
            for (Gift g : q.st.gifts) if (g.time >= yesterday && g.time < today) by.merge(g.toUserId, g.price, Double::sum);
            Integer best = null;
            for (Map.Entry<Integer, Double> e : by.entrySet()) if (best == null || e.getValue() > by.get(best)) best = e.getKey();
            if (best == null) return null;
            User u = q.st.users.get(best);
            return m("userId", String.valueOf(u.id), "nickName", u.nickName, "sex", u.sex, "avatar", Views.avatar(u), "crystalTotal", fmt(by.get(best)));
        });
        r.put("index/destroyByRead", q -> {
            User me = q.me();
            Photo p = q.s("photoId").matches("\\d+") ? q.st.photos.get(Integer.valueOf(q.s("photoId"))) : null;
            if (p == null) throw no(20001, "照片不存在");
            if (p.userId != me.id && p.destroyByRead) p.burnedBy.add(me.id);
            return null;
        });
    }

    static Object userDetail(Req q) {
        Store st = q.st;
        User me = q.me(), u = q.other("userId");
        if (u.blocks.contains(me.id)) throw no(20001, "对方已将你拉黑，无法查看");
        if (u != me) {
            Visit today = null;
            for (Visit v : st.visits) if (v.viewer == me.id && v.viewed == u.id && st.day(v.time).equals(st.day(st.now()))) today = v;
            if (today == null) {
                if ("M".equals(me.sex) && !st.use(me, "viewUserInfoCount")) throw no(40004, "今日查看次数已用完，开通会员可查看更多");
                today = new Visit();
                today.viewer = me.id;
                today.viewed = u.id;
                st.visits.add(today);
                st.msg(u.id, 1, 0, me.id, me.nickName + "查看了你的资料");
            }
            today.time = st.now();
        }
        boolean album = u == me || u.payPhoto == 0 || unlocked(st, me, u, "2");
        boolean social = u == me || u.showSocialAccount == 1 || unlocked(st, me, u, "8");
        int fans = 0;
        for (User o : st.users.values()) if (o.follows.contains(u.id)) fans++;
        double received = 0;
        for (Gift g : st.gifts) if (g.toUserId == u.id) received += g.price;
        List<Object> photos = new ArrayList<>();
        for (Photo p : Views.album(st, u.id)) photos.add(Views.photo(st, me, p));
        String[] remark = me.remarks.getOrDefault(u.id, new String[]{"", ""});
        String city = Views.cityName(st, u);
        return m("id", String.valueOf(u.id), "userId", String.valueOf(u.id), "userSex", u.sex, "yunxinAccount", st.yunxin(u),
                "nickName", u.nickName, "headPic", u.headPic, "coverPic", st.url(u.coverId),
                "description", u.description.isEmpty() ? null : u.description, "height", u.height.isEmpty() ? null : u.height,
                "bodyWeight", u.bodyWeight.isEmpty() ? null : u.bodyWeight, "city", city, "permanentCityName", city.isEmpty() ? null : city,
                "constellation", st.constellation(u.birthday), "jobName", Views.jobName(st, u),
                "goddessAuth", Views.b(u.goddessAuth == 1), "realPersonAuth", u.realPersonAuth,
                "concerned", Views.b(me.follows.contains(u.id)), "concernCount", u.follows.size(), "fanCount", String.valueOf(fans),
                "block", me.blocks.contains(u.id) ? 1 : 0, "unLockChat", unlocked(st, me, u, "1") ? 1 : 0,
                "chatPrice", st.otherPrice("1").get("currentPrice").getAsString(), "remainUnlockCount", Views.remain(st, me),
                "wechat", social && !u.wechat.isEmpty() ? u.wechat : null, "showSocialAccount", u.showSocialAccount,
                "socialAccountAmount", fmt(u.socialAccountAmount), "unLockSocialAccount", unlocked(st, me, u, "8") ? 1 : 0,
                "payPhoto", String.valueOf(u.payPhoto), "payPhotoAmount", fmt(u.payPhotoAmount), "display", album ? 1 : 0,
                "remarkName", remark[0], "remarkDescription", remark[1], "tagList", Views.tags(st, u),
                "datingShowNameList", st.showNames(u.shows), "expectFriendNameList", st.expectNames(u.expects),
                "photoList", photos, "sendTotalAmount", fmt(received));
    }
}
