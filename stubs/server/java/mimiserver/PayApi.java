// Part of the backend stand-in: pay/... and the wallet bindings. Paying with the crystal balance
// (orderChannel "2") debits it at once and makes a paid order, refused with subCode 31021 when the
// balance is short; WeChat ("3") and Alipay ("4") orders stay unpaid (the billing stand-ins answer
// unpaid) until a test calls Store.markPaid. The matching ".../finish" calls refuse unpaid orders.
package mimiserver;

import com.google.gson.JsonObject;
import mimiserver.MimiServer.Handler;
import mimiserver.MimiServer.Req;
import mimiserver.Store.Order;
import mimiserver.Store.RedPacket;
import mimiserver.Store.User;

import java.util.Map;

import static mimiserver.MimiServer.m;
import static mimiserver.MimiServer.no;
import static mimiserver.Store.fmt;

class PayApi {
    /** The caller's paid, unused order of that kind (and price id, unless null) named by orderNo. */
    static Order paidOrder(Req q, User me, String kind, String payId) {
        Order o = q.st.orders.get(q.s("orderNo"));
        if (o == null || o.userId != me.id) throw no(20003, "订单不存在");
        if (!o.kind.equals(kind) || payId != null && !payId.equals(o.payId)) throw no(20003, "订单类型不符");
        if (!o.paid) throw no(20003, "订单未支付");
        if (o.used) throw no(20003, "订单已使用");
        return o;
    }

    static String channel(Req q) {
        String c = q.s("orderChannel");
        if (!c.matches("[234]")) throw no(20001, "请选择支付方式");
        return c;
    }

    /** PayBean; refUrl carries what the WeChat / Alipay SDK would be called with. */
    static Object payBean(Store st, Order o) {
        String ref = "";
        // The WeChat parameters use a fixed appid and partnerid, and a random noncestr and sign.
        // Likewise the Alipay string ends in a random sign. Neither sign is computed over the
        // other fields. Both WeChat Pay and Alipay verify that signature, so the app's SDK cannot
        // complete a real payment with these values. Here a WeChat or Alipay order becomes paid
        // only through Store.markPaid.
        if (o.channel.equals("3"))
            ref = MimiServer.GSON.toJson(m("appid", "wx-mimi-local", "partnerid", "1900000000", "prepayid", "wx" + o.no,
                    "noncestr", st.hex(16), "timestamp", String.valueOf(st.now() / 1000), "package", "Sign=WXPay", "sign", st.hex(32)));
        else if (o.channel.equals("4"))
            ref = "app_id=mimi-local&method=alipay.trade.app.pay&out_trade_no=" + o.no + "&total_amount=" + fmt(o.amount) + "&sign=" + st.hex(32);
        return m("orderNo", o.no, "orderStatus", o.paid ? "1" : "0", "refUrl", ref);
    }

    static double price(JsonObject p, String missing) {
        if (p == null) throw no(20001, missing);
        return p.get("currentPrice").getAsDouble();
    }

    static void register(Map<String, Handler> r) {
        r.put("pay/listGiftPrice", q -> m("list", q.st.list("gifts")));
        r.put("pay/listOtherPrice", q -> m("list", q.st.list("otherPrices")));
        r.put("pay/recharge", q -> {
            Store st = q.st;
            User me = q.me();
            double count = q.d("count");
            if (count <= 0) throw no(20001, "请输入充值金额");
            String from = q.s("from");
            if (from.equals("1")) {
                if (me.cash + 1e-9 < count) throw no(31021, "现金余额不足");
                me.cash = Store.round(me.cash - count);
                me.crystal = Store.round(me.crystal + count);
                Order o = st.order(me, "cash", null, count, "1", 0);
                o.paid = o.used = true;
                return payBean(st, o);
            }
            if (!from.matches("[34]")) throw no(20001, "请选择支付方式");
            return payBean(st, st.order(me, "recharge", null, count, from, 0));
        });
        r.put("pay/vipRecharge", q -> {
            User me = q.me();
            double amount = price(q.st.price("vipPrices", q.s("payId")), "会员套餐不存在");
            Order o = q.st.order(me, "vip", q.s("payId"), amount, channel(q), 0);
            if (o.paid) q.st.applyVip(me, o);
            return payBean(q.st, o);
        });
        r.put("pay/systemCharge", q -> {
            User me = q.me();
            JsonObject p = q.st.price("otherPrices", q.s("payId"));
            Order o = q.st.order(me, "sys", q.s("payId"), price(p, "价格不存在"), channel(q), 0);
            if (p.get("payType").getAsString().equals("5")) o.used = true;   // the world-chat fee is all there is to it
            return payBean(q.st, o);
        });
        r.put("pay/sendSingleRedPacket", q -> {
            User me = q.me(), to = q.other("orderTo");
            if (q.d("amount") <= 0) throw no(20001, "请输入红包金额");
            return payBean(q.st, q.st.order(me, "red", "single", Store.round(q.d("amount")), channel(q), to.id));
        });
        r.put("pay/sendMultiRedPacket", q -> {
            User me = q.me();
            if (q.d("amount") <= 0) throw no(20001, "请输入红包金额");
            return payBean(q.st, q.st.order(me, "red", "multi", Store.round(q.d("amount")), channel(q), 0));
        });
        r.put("pay/userDefinedAmount", q -> {
            User me = q.me(), to = q.other("orderTo");
            String type = q.s("orderType");
            double amount;
            if (type.equals("8")) {
                if (to.payPhoto != 1) throw no(20001, "对方相册无需付费");
                amount = to.payPhotoAmount;
            } else if (type.equals("10")) {
                if (to.showSocialAccount == 1) throw no(20001, "对方社交账号无需付费");
                amount = to.socialAccountAmount;
            } else if (type.equals("11")) {
                RedPacket rp = q.s("objectId").matches("\\d+") ? q.st.redPackets.get(Integer.valueOf(q.s("objectId"))) : null;
                if (rp == null || rp.fromUserId != me.id || rp.type != 1 || rp.paid) throw no(20001, "红包不存在");
                amount = rp.amount;
            } else throw no(20001, "订单类型不正确");
            Order o = q.st.order(me, "udef", type, amount, channel(q), to.id);
            o.objectId = q.s("objectId");
            return payBean(q.st, o);
        });
        r.put("pay/sendGift", q -> {
            // orderTo 0: a gift sent in the world chat room, to no one in particular
            User me = q.me(), to = "0".equals(q.s("orderTo")) ? null : q.other("orderTo");
            if (to == me) throw no(20001, "不能给自己送礼物");
            double amount = price(q.st.price("gifts", q.s("payId")), "礼物不存在");
            Order o = q.st.order(me, "gift", q.s("payId"), amount, "2", to == null ? 0 : to.id);
            return m("orderNo", o.no, "id", o.payId, "currentPrice", fmt(amount));
        });
        r.put("pay/withdrawn", q -> {
            Store st = q.st;
            User me = q.me();
            double a = q.d("amount");
            if (a <= 0) throw no(20001, "请输入提现金额");
            String to = q.s("to"), from = q.s("from");
            if (to.equals("4") && me.alipayAccount.isEmpty()) throw no(20001, "请先绑定支付宝账号");
            if (to.equals("3") && me.wxOpenId.isEmpty()) throw no(20001, "请先绑定微信");
            if (!to.matches("[34]")) throw no(20001, "请选择提现方式");
            if (from.equals("1")) {
                if (a > me.cash + 1e-9) throw no(31021, "可提现现金不足");
                me.cash = Store.round(me.cash - a);
            } else if (from.equals("2")) {
                if (a > Math.min(me.crystal, me.crystalEarned) + 1e-9) throw no(31021, "可提现水晶不足");
                me.crystal = Store.round(me.crystal - a);
                me.crystalEarned = Store.round(me.crystalEarned - a);
            } else throw no(20001, "提现类型不正确");
            st.msg(me.id, 8, 0, null, "提现申请已提交：" + fmt(a) + (from.equals("1") ? "元" : "水晶") + "，将转入"
                    + (to.equals("4") ? "支付宝" : "微信")).moneyType = Integer.parseInt(from);
            return Views.wallet(st, me);
        });
        r.put("my/bindAlipayAccount", q -> {
            User me = q.me();
            if (!q.has("alipayAccount")) throw no(20001, "请输入支付宝账号");
            me.alipayAccount = q.s("alipayAccount");
            return done(q, me, "绑定成功");
        });
        r.put("my/bindWxOpenId", q -> {
            User me = q.me();
            String id = q.has("openId") ? q.s("openId") : q.s("wxCode");
            if (id.isEmpty()) throw no(20001, "微信授权失败");
            me.wxOpenId = id;
            me.wxPayAccount = q.s("wxPayAccount");
            me.wxPayUserName = q.s("wxPayUserName");
            return done(q, me, "绑定成功");
        });
        r.put("my/myWallet", q -> Views.wallet(q.st, q.me()));
    }

    /** A success whose subMsg the app toasts ("绑定成功"), carrying the wallet. */
    static MimiServer.Done done(Req q, User me, String msg) { return new MimiServer.Done(msg, Views.wallet(q.st, me)); }
}
