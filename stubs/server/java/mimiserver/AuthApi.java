// Part of the backend stand-in: auth/... (SMS code login, WeChat login, sex, profile, invite codes, logout).
// auth/sendCode stands in for the SMS gateway: it writes "SMS code for <mobile>: <code>" to System.out.
package mimiserver;

import mimiserver.MimiServer.Handler;
import mimiserver.Store.User;

import java.util.Map;

import static mimiserver.MimiServer.m;
import static mimiserver.MimiServer.no;

class AuthApi {
    static void register(Map<String, Handler> r) {
        r.put("auth/sendCode", q -> {
            String mobile = q.s("mobile");
            if (!mobile.matches("1\\d{10}")) throw no(50001, "请输入正确的手机号");
            String code = q.st.digits(q.st.smsCodeLength);
            q.st.smsCodes.put(mobile, code);
            q.st.lastSms.put(mobile, code);
            System.out.println("SMS code for " + mobile + ": " + code);
            return null;
        });
        r.put("auth/login", q -> {
            String mobile = q.s("mobile"), code = q.st.smsCodes.get(mobile);
            if (code == null) throw no(20001, "请先获取验证码");
            if (!code.equals(q.s("mobileCode"))) throw no(20001, "验证码错误");
            q.st.smsCodes.remove(mobile);
            User u = q.st.byMobile.get(mobile), wechat = q.has("token") ? q.st.byToken.get(q.s("token")) : null;
            if (wechat != null && wechat.mobile.isEmpty()) { // BindPhoneActivity: the WeChat account takes the phone
                if (u != null) throw no(20001, "该手机号已绑定其他账号");
                wechat.mobile = mobile;
                q.st.byMobile.put(mobile, u = wechat);
            }
            if (u == null) u = q.st.createUser(mobile, "", false);
            else q.st.issueToken(u);
            locate(q, u);
            return Views.userInfo(q.st, u);
        });
        r.put("auth/wechatLogin", q -> {
            if (!q.has("openId")) throw no(20001, "微信授权失败");
            User u = null;
            for (User o : q.st.users.values()) if (o.openId.equals(q.s("openId"))) u = o;
            if (u == null) {
                u = q.st.createUser("", "", false);
                u.openId = q.s("openId");
                u.nickName = q.s("nickname");
                u.headPic = q.s("headPic");
            } else q.st.issueToken(u);
            locate(q, u);
            return Views.userInfo(q.st, u);
        });
        r.put("auth/logout", q -> {
            User u = q.me();
            q.st.byToken.remove(u.token);
            u.token = "";
            return null;
        });
        r.put("auth/setSex", q -> {
            User u = q.me();
            if (!q.s("sex").matches("[MF]")) throw no(20001, "请选择性别");
            if (u.full == 1 && !u.sex.isEmpty() && !u.sex.equals(q.s("sex"))) throw no(20001, "性别设置后不可修改");
            u.sex = q.s("sex");
            return null;
        });
        r.put("auth/fillUserInfo", q -> {
            User u = q.me();
            if (u.sex.isEmpty()) throw no(20001, "请先选择性别");
            if (u.full == 0 && (!q.has("nickname") || !q.has("birthday"))) throw no(20001, "请填写昵称和生日");
            if (q.has("avatarAttachmentId")) u.headPic = q.st.url(q.st.ownFile(u, q.s("avatarAttachmentId")).id);
            if (q.has("nickname")) u.nickName = q.s("nickname");
            if (q.has("birthday")) {
                if (!q.s("birthday").matches("\\d{4}-\\d{1,2}-\\d{1,2}")) throw no(20001, "生日格式不正确");
                String[] ymd = q.s("birthday").split("-");
                u.birthday = String.format("%s-%02d-%02d", ymd[0], Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
            }
            if (q.p.containsKey("permanentCityCode")) u.cities = Store.split(q.s("permanentCityCode"));
            if (q.p.containsKey("datingShowCode")) u.shows = Store.split(q.s("datingShowCode"));
            if (q.p.containsKey("expectFriendCode")) u.expects = Store.split(q.s("expectFriendCode"));
            if (q.p.containsKey("jobCode")) u.jobs = Store.split(q.s("jobCode"));
            if (q.p.containsKey("wechat")) u.wechat = q.s("wechat");
            if (q.p.containsKey("height")) u.height = q.s("height").replaceAll("[^0-9]", "");
            if (q.p.containsKey("bodyWeight")) u.bodyWeight = q.s("bodyWeight").replaceAll("[^0-9.]", "");
            if (q.p.containsKey("description")) u.description = q.s("description");
            u.full = 1;
            return Views.userInfo(q.st, u);
        });
        r.put("auth/myInviteCode", q -> {
            if (q.me().inviteCode.isEmpty()) throw no(20001, "您还没有邀请码，请先申请");
            return m("inviteCode", q.me().inviteCode);
        });
        r.put("auth/setInviteCode", q -> {
            User u = q.me(), owner = q.st.byInviteCode(q.s("inviteCode"));
            if (owner == null) throw no(20001, "邀请码不存在");
            if (owner == u) throw no(20001, "不能填写自己的邀请码");
            if (u.inviterId != null) throw no(20001, "您已绑定过邀请码");
            for (Integer a = owner.inviterId; a != null; a = q.st.users.get(a).inviterId)
                if (a == u.id) throw no(20001, "不能绑定自己邀请的用户");
            u.inviterId = owner.id;
            u.inviteType = q.s("inviteType");
            u.bindTime = q.st.now();
            q.st.msg(owner.id, 4, 0, u.id, (u.nickName.isEmpty() ? "新用户" : u.nickName) + "填写了你的邀请码");
            return Views.userInfo(q.st, u);
        });
    }

    /** Remembers where the user signed in (coordinates and the located city). */
    static void locate(MimiServer.Req q, User u) {
        try {
            u.lat = Double.parseDouble(q.s("latitude"));
            u.lon = Double.parseDouble(q.s("longitude"));
        } catch (NumberFormatException ignored) { }
        if (q.has("city")) u.city = q.s("city");
        if (q.has("province")) u.province = q.s("province");
        u.lastActive = q.st.now();
    }
}
