// Part of the backend stand-in: parties (activity/..., index/nearbyActivity, my/...Activity...) and
// moments (activity/listMoments, index/...Moments..., my/...Moments...): publish (free within the
// user's monthly/daily quota, else paid from the balance), lists with filters, likes, applications.
package mimiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import mimiserver.MimiServer.Handler;
import mimiserver.MimiServer.Req;
import mimiserver.Store.*;

import java.util.*;

import static mimiserver.MimiServer.m;
import static mimiserver.MimiServer.no;

class ActivityApi {
    static Party party(Req q) {
        Party p = q.s("userActivityId").matches("\\d+") ? q.st.parties.get(Integer.valueOf(q.s("userActivityId"))) : null;
        if (p == null || !p.published && p.userId != q.me().id) throw no(20001, "聚会不存在");
        return p;
    }

    static Moment moment(Req q, String key) {
        Moment mo = q.s(key).matches("\\d+") ? q.st.moments.get(Integer.valueOf(q.s(key))) : null;
        if (mo == null || !mo.published && mo.userId != q.me().id) throw no(20001, "动态不存在");
        return mo;
    }

    static User owned(Req q, int ownerId) {
        if (ownerId != q.me().id) throw no(20001, "只能操作自己发布的内容");
        return q.me();
    }

    static void publish(Store st, Party p) {
        p.published = true;
        p.time = st.now();
        User u = st.users.get(p.userId);
        for (User f : st.users.values())
            if (f.follows.contains(u.id)) st.msg(f.id, 5, 0, u.id, u.nickName + "发布了新的聚会「" + p.topic + "」").relateId = String.valueOf(p.id);
    }

    static List<Object> parties(Req q, List<Party> list) {
        List<Object> out = new ArrayList<>();
        for (Party p : q.page(list)) out.add(Views.party(q.st, q.me(), p));
        return out;
    }

    static List<Object> moments(Req q, List<Moment> list) {
        List<Object> out = new ArrayList<>();
        for (Moment mo : q.page(list)) out.add(Views.moment(q.st, q.me(), mo));
        return out;
    }

    static Comparator<Party> newest = (a, b) -> Long.compare(b.time, a.time);

    static double distance(User me, Party p) {
        double d = Store.km(me.lat, me.lon, p.lat, p.lon);
        return Double.isNaN(d) ? Double.MAX_VALUE : d;
    }

    /** A party's city matches cityCode -1 (anywhere), 0 (my permanent cities) or a province/city id. */
    static boolean inCity(Store st, User me, String cityId, String code) {
        if (code.isEmpty() || code.equals("-1")) return true;
        for (String id : code.equals("0") ? me.cities : Collections.singletonList(code)) if (st.inRegion(cityId, id)) return true;
        return false;
    }

    static void register(Map<String, Handler> r) {
        r.put("activity/activityStatistics", q -> {
            q.me();
            int[] n = new int[6];
            for (Party p : q.st.parties.values()) if (p.published && !Views.ended(q.st, p) && p.type > 0 && p.type < 6) n[p.type]++;
            return m("barTotal", String.valueOf(n[1]), "ktvTotal", String.valueOf(n[2]), "travelTotal", String.valueOf(n[3]), "foodTotal", String.valueOf(n[4]));
        });
        r.put("activity/publish/pre", q -> {
            Store st = q.st;
            User me = q.me();
            int type = q.i("activityType", 0), total = q.i("total", 0);
            if (type < 1 || type > 5) throw no(20001, "请选择聚会类型");
            if (!q.has("address") || !q.has("startTime") || !q.has("expectPartner")) throw no(20001, "请填写内容");
            if (total < 1 || total > 50) throw no(20001, "聚会人数为1-50人");
            Party p = new Party();
            p.id = st.nextId();
            p.userId = me.id;
            p.type = type;
            p.total = total;
            p.address = q.s("address");
            p.expectPartner = q.s("expectPartner");
            p.startTime = q.s("startTime").matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}") ? q.s("startTime") : q.s("startDate");
            p.topic = q.has("topic") ? q.s("topic") : st.data.getAsJsonObject("activityTypes").get(String.valueOf(type)).getAsString();
            p.reward = q.s("reward");
            p.files = st.ownFiles(me, q.s("attachments"));
            for (Integer f : p.files) st.files.get(f).used = true;
            p.lat = me.lat;
            p.lon = me.lon;
            p.cityCode = !st.cityId(me.city).isEmpty() ? st.cityId(me.city) : me.cities.isEmpty() ? "" : me.cities.get(0);
            p.time = st.now();
            st.parties.put(p.id, p);
            if (!st.use(me, "activityCount")) return m("needPay", 1, "objectId", String.valueOf(p.id));
            publish(st, p);
            return m("needPay", 0, "objectId", String.valueOf(p.id));
        });
        r.put("activity/publish/finish", q -> {
            User me = q.me();
            Party p = q.s("objectId").matches("\\d+") ? q.st.parties.get(Integer.valueOf(q.s("objectId"))) : null;
            if (p == null || p.userId != me.id) throw no(20001, "聚会不存在");
            if (p.published) throw no(20001, "聚会已发布");
            PayApi.paidOrder(q, me, "sys", q.st.otherPrice("3").get("id").getAsString()).used = true;
            publish(q.st, p);
            return null;
        });
        r.put("activity/search", q -> {
            Store st = q.st;
            User me = q.me();
            String type = q.s("activityType"), city = q.s("cityCode");
            List<Party> found = new ArrayList<>();
            for (Party p : st.parties.values()) {
                if (!p.published || IndexApi.blocked(me, st.users.get(p.userId))) continue;
                if (!type.isEmpty() && !type.equals("0") && !type.equals(String.valueOf(p.type))) continue;
                if (inCity(st, me, p.cityCode, city)) found.add(p);
            }
            if (q.s("recommend").equals("1")) found.sort(Comparator.comparingInt((Party p) -> -(p.likes.size() + p.applies.size())).thenComparing(newest));
            else if (!q.s("timeSeq").equals("1") && (city.isEmpty() || city.equals("-1"))) found.sort(Comparator.comparingDouble(p -> distance(me, p)));
            else found.sort(newest);
            return m("list", parties(q, found));
        });
        r.put("index/nearbyActivity", q -> {
            Store st = q.st;
            User me = q.me();
            List<Party> found = new ArrayList<>();
            for (Party p : st.parties.values())
                if (p.published && p.userId != me.id && !Views.ended(st, p) && !IndexApi.blocked(me, st.users.get(p.userId))) found.add(p);
            found.sort(Comparator.comparingDouble(p -> distance(me, p)));
            List<Object> list = new ArrayList<>();
            for (Party p : found.subList(0, Math.min(10, found.size()))) {
                User u = st.users.get(p.userId);
                double km = Store.km(me.lat, me.lon, p.lat, p.lon);
                list.add(m("id", p.id, "userId", u.id, "nickName", u.nickName, "avatar", Views.avatar(u), "avatarAttachmentId", Views.avatarId(st, u),
                        "address", p.address, "applyTotal", p.applies.size(), "total", p.total, "activityType", String.valueOf(p.type),
                        "distance", Store.dist(km), "distanceDecimal", Double.isNaN(km) ? 0 : Store.round(km), "vip", st.isVip(u) ? 1 : 0,
                        "vipLevel", st.vipLevel(u), "realPersonAuth", Views.b(u.realPersonAuth == 1), "goddessAuth", Views.b(u.goddessAuth == 1)));
            }
            return m("list", list);
        });
        r.put("activity/apply", q -> {
            Store st = q.st;
            User me = q.me();
            Party p = party(q);
            if (p.userId == me.id) throw no(20001, "不能报名自己的聚会");
            if (Views.ended(st, p)) throw no(20001, "聚会已结束");
            if (p.applies.containsKey(me.id)) throw no(20001, "您已报名");
            if (p.applies.size() >= p.total) throw no(20001, "报名人数已满");
            Apply a = new Apply();
            a.id = st.nextId();
            a.userId = me.id;
            a.time = st.now();
            for (FileRec f : st.files.values())   // the picture uploaded just before applying (KtvFragment)
                if (f.ownerId == me.id && f.module.equals("activity") && !f.used && st.now() - f.time < 600000L) a.photoId = f.id;
            if (a.photoId != null) st.files.get(a.photoId).used = true;
            p.applies.put(me.id, a);
            Msg g = st.msg(p.userId, 6, 0, me.id, me.nickName + "报名了你的聚会「" + p.topic + "」");
            g.relateId = String.valueOf(p.id);
            g.photoId = a.photoId;
            return m("partnerTotal", p.applies.size(), "likedTotal", p.likes.size());
        });
        r.put("activity/like", q -> {
            User me = q.me();
            Party p = party(q);
            if (!p.likes.add(me.id)) throw no(20002, "您已经赞过了");
            if (p.userId != me.id) q.st.msg(p.userId, 3, 2, me.id, me.nickName + "赞了你的聚会「" + p.topic + "」").relateId = String.valueOf(p.id);
            return m("likedTotal", p.likes.size(), "partnerTotal", p.applies.size());
        });
        r.put("activity/endActivity", q -> {
            Party p = party(q);
            owned(q, p.userId);
            if (p.ended) throw no(20001, "聚会已结束");
            p.ended = true;
            for (Integer a : p.applies.keySet()) q.st.msg(a, 5, 0, p.userId, "你报名的聚会「" + p.topic + "」已停止招募").relateId = String.valueOf(p.id);
            return null;
        });
        r.put("my/deleteActivity", q -> {
            Party p = party(q);
            owned(q, p.userId);
            q.st.parties.remove(p.id);
            return null;
        });
        r.put("my/listMyActivity", q -> {
            User me = q.me();
            List<Party> found = new ArrayList<>();
            for (Party p : q.st.parties.values()) if (p.published && (p.userId == me.id || p.applies.containsKey(me.id))) found.add(p);
            found.sort(newest);
            return m("list", parties(q, found));
        });
        r.put("my/myActivityInfo", q -> {
            Store st = q.st;
            User me = q.me();
            Party p = party(q);
            List<Object> likers = new ArrayList<>(), applies = new ArrayList<>();
            for (Integer id : p.likes) likers.add(Views.liker(st, st.users.get(id)));
            if (p.userId == me.id)
                for (Apply a : p.applies.values()) {
                    User u = st.users.get(a.userId);
                    Map<String, Object> o = Views.author(st, u);
                    o.putAll(m("id", String.valueOf(a.id), "yunxinAccount", st.yunxin(u), "applyTime", st.time(a.time), "applyTimeString", st.ago(a.time)));
                    applies.add(o);
                }
            return m("appActivityVO", Views.party(st, me, p), "likedUserAvatars", likers, "applyUserList", applies, "myPublish", p.userId == me.id ? 1 : 0);
        });

        // ------------------------------------------------------------ moments
        r.put("my/publishMyMoments/pre", q -> {
            Store st = q.st;
            User me = q.me();
            if (!q.has("description") && !q.has("attachments")) throw no(20001, "请输入动态内容");
            Moment mo = new Moment();
            mo.id = st.nextId();
            mo.userId = me.id;
            mo.description = q.s("description");
            mo.files = st.ownFiles(me, q.s("attachments"));
            for (Integer f : mo.files) st.files.get(f).used = true;
            mo.time = st.now();
            st.moments.put(mo.id, mo);
            mo.published = st.use(me, "momentsCount");
            return m("needPay", mo.published ? 0 : 1, "objectId", String.valueOf(mo.id));
        });
        r.put("my/publishMyMoments/finish", q -> {
            User me = q.me();
            Moment mo = moment(q, "objectId");
            owned(q, mo.userId);
            if (mo.published) throw no(20001, "动态已发布");
            PayApi.paidOrder(q, me, "sys", q.st.otherPrice("2").get("id").getAsString()).used = true;
            mo.published = true;
            mo.time = q.st.now();
            return null;
        });
        r.put("activity/listMoments", q -> {
            Store st = q.st;
            User me = q.me();
            String show = "";
            for (JsonElement e : st.list("datingShows")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("alias").getAsString().equalsIgnoreCase(q.s("activityType")) || o.get("datingShow").getAsString().equals(q.s("activityType")))
                    show = o.get("datingShowCode").getAsString();
            }
            List<Moment> found = new ArrayList<>();
            for (Moment mo : st.moments.values()) {
                User u = st.users.get(mo.userId);
                if (!mo.published || IndexApi.blocked(me, u)) continue;
                if (q.s("concern").equals("1") && !me.follows.contains(u.id)) continue;
                if (!show.isEmpty() && !u.shows.contains(show)) continue;
                if (IndexApi.inCity(st, me, u, q.s("cityCode"))) found.add(mo);
            }
            found.sort((a, b) -> Long.compare(b.time, a.time));
            if (q.s("recommend").equals("1")) found.sort((a, b) -> b.likes.size() - a.likes.size());
            return m("list", moments(q, found));
        });
        r.put("index/listUserMoments", q -> userMoments(q, q.other("userId")));
        r.put("my/listMyMoments", q -> userMoments(q, q.me()));
        r.put("index/userMomentsLike", q -> {
            User me = q.me();
            Moment mo = moment(q, "userMomentsId");
            if (!mo.likes.add(me.id)) throw no(20002, "您已经赞过了");
            if (mo.userId != me.id) q.st.msg(mo.userId, 3, 1, me.id, me.nickName + "赞了你的动态").relateId = String.valueOf(mo.id);
            return m("likedTotal", mo.likes.size());
        });
        r.put("my/myMomentsInfo", q -> {
            Moment mo = moment(q, "userMomentsId");
            List<Object> likers = new ArrayList<>();
            for (Integer id : mo.likes) likers.add(Views.liker(q.st, q.st.users.get(id)));
            Map<String, Object> out = Views.moment(q.st, q.me(), mo);
            out.put("appMomentsVO", Views.moment(q.st, q.me(), mo));
            out.put("appMomentsLikeUserVOList", likers);
            return out;
        });
        r.put("my/deleteMoments", q -> {
            Moment mo = moment(q, "userMomentsId");
            owned(q, mo.userId);
            q.st.moments.remove(mo.id);
            return null;
        });
    }

    static Object userMoments(Req q, User u) {
        List<Moment> found = new ArrayList<>();
        for (Moment mo : q.st.moments.values()) if (mo.userId == u.id && mo.published) found.add(mo);
        found.sort((a, b) -> Long.compare(b.time, a.time));
        return m("list", moments(q, found));
    }
}
