// Part of the backend stand-in: message/... and the red packets of index/...: system messages and their
// summary (with the world chat-room id), gifts, loudspeaker broadcasts, and red packets (private,
// group and album-photo packets: create, pay, open, receive, details).
package mimiserver;

import mimiserver.MimiServer.Handler;
import mimiserver.MimiServer.Req;
import mimiserver.Store.*;

import java.util.*;

import static mimiserver.MimiServer.m;
import static mimiserver.MimiServer.no;
import static mimiserver.Store.fmt;

class MessageApi {
    static final String[] SUMMARY = {"", "", "", "", "system", "activity", "apply", "socialAccount", "wallet"};

    static RedPacket packet(Req q) {
        String id = q.has("redEnvelopeId") ? q.s("redEnvelopeId") : q.s("objectId");
        RedPacket rp = id.matches("\\d+") ? q.st.redPackets.get(Integer.valueOf(id)) : null;
        if (rp == null) throw no(20001, "红包不存在");
        return rp;
    }

    static Grab grabOf(RedPacket rp, User u) {
        for (Grab g : rp.grabs) if (g.userId == u.id) return g;
        return null;
    }

    static void grab(Store st, RedPacket rp, User u, double amount) {
        Grab g = new Grab();
        g.userId = u.id;
        g.amount = amount;
        g.time = st.now();
        rp.grabs.add(g);
        st.earn(u, amount);
        User from = st.users.get(rp.fromUserId);
        st.msg(u.id, 8, 0, from.id, "你领取了" + from.nickName + "的红包，获得" + fmt(amount) + "水晶").moneyType = 2;
    }

    static double left(RedPacket rp) {
        double got = 0;
        for (Grab g : rp.grabs) got += g.amount;
        return Store.round(rp.amount - got);
    }

    /** SendRedBean: what the user got (or the packet's amount), success 0 when it is gone, and the records. */
    static Object info(Store st, RedPacket rp, User me) {
        User from = st.users.get(rp.fromUserId);
        Grab mine = grabOf(rp, me);
        boolean left = rp.grabs.size() < rp.count;
        List<Object> records = new ArrayList<>();
        for (Grab g : rp.grabs) {
            User u = st.users.get(g.userId);
            records.add(m("nickName", u.nickName, "headPic", u.headPic, "amount", fmt(g.amount), "createTime", st.time(g.time)));
        }
        Map<String, Object> info = m("redEnvelopeId", String.valueOf(rp.id), "amount", fmt(rp.amount), "nickName", from.nickName,
                "headPic", from.headPic, "recordList", records);
        return m("redEnvelopeId", String.valueOf(rp.id), "amount", fmt(mine != null ? mine.amount : rp.amount),
                "success", mine != null || left || me.id == rp.fromUserId ? 1 : 0, "info", info);
    }

    static RedPacket newPacket(Store st, User from, int type, int to, double amount, int count, String message) {
        RedPacket rp = new RedPacket();
        rp.id = st.nextId();
        rp.fromUserId = from.id;
        rp.type = type;
        rp.toUserId = to;
        rp.amount = amount;
        rp.count = count;
        rp.message = message;
        st.redPackets.put(rp.id, rp);
        return rp;
    }

    static void register(Map<String, Handler> r) {
        r.put("message/listMessage", q -> {
            User me = q.me();
            List<Msg> found = new ArrayList<>();
            for (Msg g : q.st.messages) if (g.toUserId == me.id && String.valueOf(g.type).equals(q.s("type"))) found.add(0, g);
            List<Object> list = new ArrayList<>();
            for (Msg g : q.page(found)) {
                g.read = true;
                list.add(Views.msg(q.st, g));
            }
            return m("list", list);
        });
        r.put("message/listMessageSummary", q -> {
            User me = q.me();
            Map<String, Object> out = m("roomId", q.st.roomId);
            int[] unread = new int[9];
            for (Msg g : q.st.messages) {
                if (g.toUserId != me.id) continue;
                if (!g.read) unread[g.type]++;
                if (g.type >= 4)
                    out.put(SUMMARY[g.type], m("type", g.type, "typeName", Views.typeName(g.type), "nickName", Views.typeName(g.type),
                            "content", g.content, "createTime", q.st.time(g.time), "relateId", g.relateId, "subType", g.subType, "moneyType", g.moneyType));
            }
            out.putAll(m("viewCount", String.valueOf(unread[1]), "concernCount", String.valueOf(unread[2]), "thumbUpCount", String.valueOf(unread[3])));
            return out;
        });
        r.put("message/sendGift", q -> {
            Store st = q.st;
            User me = q.me();
            Order o = PayApi.paidOrder(q, me, "gift", null);
            User to = st.users.get(o.toUserId);
            o.used = true;
            if (to == null) return Views.wallet(st, me);   // a world chat-room gift: nobody to credit
            Gift g = new Gift();
            g.fromUserId = me.id;
            g.toUserId = to.id;
            g.giftId = o.payId;
            g.price = o.amount;
            g.time = st.now();
            st.gifts.add(g);
            st.earn(to, o.amount);
            st.msg(to.id, 8, 0, me.id, me.nickName + "送给你" + st.price("gifts", o.payId).get("name").getAsString() + "，你获得" + fmt(o.amount) + "水晶").moneyType = 2;
            return Views.wallet(st, me);
        });
        r.put("message/sendLoudspeaker", q -> {
            User me = q.me();
            Broadcast b = q.s("recordId").matches("\\d+") ? q.st.broadcasts.get(Integer.valueOf(q.s("recordId"))) : null;
            if (b == null || b.userId != me.id || b.content != null) throw no(20001, "喇叭已使用或不存在，请重新解锁");
            if (!q.has("content")) throw no(20001, "请输入喇叭内容");
            b.content = q.s("content");
            b.time = q.st.now();
            return null;
        });

        // ------------------------------------------------------------ red packets
        r.put("index/preSendRedPacket", q -> {
            Store st = q.st;
            User me = q.me();
            if (q.has("photoId")) {
                Photo p = q.s("photoId").matches("\\d+") ? st.photos.get(Integer.valueOf(q.s("photoId"))) : null;
                if (p == null || !p.redEnvelope) throw no(20001, "该照片不是红包照片");
                if (p.userId == me.id || p.paidBy.contains(me.id)) return m("needPay", 0);
                RedPacket rp = newPacket(st, me, 1, p.userId, p.redEnvelopeAmount, 1, q.s("message"));
                rp.photoId = p.id;
                return m("needPay", 1, "objectId", String.valueOf(rp.id));
            }
            double amount = q.d("amount");
            int type = q.i("type", 3), count = type == 2 ? q.i("count", 0) : 1;
            if (amount <= 0) throw no(20001, "请输入红包金额");
            if (count < 1) throw no(20001, "请输入红包个数");
            if (amount < 0.01 * count) throw no(20001, "单个红包金额不能低于0.01");
            int to = type == 3 ? q.other("sendToUserId").id : q.s("sendToUserId").matches("\\d+") ? Integer.parseInt(q.s("sendToUserId")) : 0;
            RedPacket rp = newPacket(st, me, type, to, Store.round(amount), count, q.s("message"));
            return m("needPay", 1, "objectId", String.valueOf(rp.id));
        });
        r.put("index/finishSendRedPacket", q -> {
            Store st = q.st;
            User me = q.me();
            RedPacket rp = packet(q);
            if (rp.fromUserId != me.id) throw no(20001, "红包不存在");
            if (rp.paid) throw no(20001, "红包已发送");
            Order o = rp.type == 1 ? PayApi.paidOrder(q, me, "udef", "11") : PayApi.paidOrder(q, me, "red", null);
            if (rp.type == 1 && !o.objectId.equals(String.valueOf(rp.id)) || o.amount + 1e-9 < rp.amount) throw no(20003, "订单与红包不符");
            o.used = true;
            rp.paid = true;
            if (rp.type == 1) {
                st.photos.get(rp.photoId).paidBy.add(me.id);
                User owner = st.users.get(rp.toUserId);
                Grab g = new Grab();
                g.userId = owner.id;
                g.amount = rp.amount;
                g.time = st.now();
                rp.grabs.add(g);
                st.earn(owner, rp.amount);
                st.msg(owner.id, 8, 0, me.id, me.nickName + "给你的红包照片发了红包，你获得" + fmt(rp.amount) + "水晶").moneyType = 2;
            }
            return m("needPay", 0, "objectId", String.valueOf(rp.id), "redEnvelopeId", String.valueOf(rp.id));
        });
        r.put("message/giveRedEnvelope", q -> {
            User me = q.me();
            int count = q.i("count", 1);
            Order o = PayApi.paidOrder(q, me, "red", null);
            if (count < 1 || o.amount < 0.01 * count) throw no(20001, "请输入正确的红包个数");
            o.used = true;
            RedPacket rp = newPacket(q.st, me, 2, 0, o.amount, count, q.s("message"));
            rp.paid = true;
            return m("redEnvelopeId", String.valueOf(rp.id));
        });
        r.put("index/receivePrivateChatRedPacket", q -> {
            User me = q.me();
            RedPacket rp = packet(q);
            if (!rp.paid || rp.type != 3) throw no(20001, "红包不存在");
            if (rp.toUserId != me.id) throw no(20001, "这不是发给你的红包");
            if (!rp.grabs.isEmpty()) throw no(20001, "红包已领取");
            grab(q.st, rp, me, rp.amount);
            return info(q.st, rp, me);
        });
        r.put("message/openRedEnvelope", q -> {
            User me = q.me();
            RedPacket rp = packet(q);
            if (!rp.paid || rp.type != 2) throw no(20001, "红包不存在");
            if (grabOf(rp, me) != null) throw no(20001, "您已领取过该红包");
            if (rp.grabs.size() >= rp.count) throw no(20001, "手慢了，红包已经抢完了");
            grab(q.st, rp, me, q.st.randomShare(left(rp), rp.count - rp.grabs.size()));
            return info(q.st, rp, me);
        });
        r.put("message/redEnvelopeInfo", q -> {
            RedPacket rp = packet(q);
            if (!rp.paid) throw no(20001, "红包不存在");
            return info(q.st, rp, q.me());
        });
    }
}
