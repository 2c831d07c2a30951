// Part of the backend stand-in: my/... (own profile and settings, album with paid / burn-after-reading /
// red-packet photos, notification and privacy settings, VIP centre, goddess application, invite codes
// and the team lists built from who invited whom).
package mimiserver;

import com.google.gson.JsonElement;
import mimiserver.MimiServer.Done;
import mimiserver.MimiServer.Handler;
import mimiserver.MimiServer.Req;
import mimiserver.Store.*;

import java.util.*;

import static mimiserver.MimiServer.m;
import static mimiserver.MimiServer.no;
import static mimiserver.Store.fmt;

class MyApi {
    static Photo ownPhoto(Req q) {
        Photo p = q.s("photoId").matches("\\d+") ? q.st.photos.get(Integer.valueOf(q.s("photoId"))) : null;
        if (p == null || p.userId != q.me().id) throw no(20001, "照片不存在");
        return p;
    }

    /** The team root: the caller, or a member of the caller's team named by userId. */
    static User root(Req q) {
        User me = q.me();
        if (!q.has("userId") || q.s("userId").equals(String.valueOf(me.id))) return me;
        User u = q.other("userId");
        for (Integer a = u.inviterId; a != null; a = q.st.users.get(a).inviterId) if (a == me.id) return u;
        throw no(20001, "该用户不在你的团队中");
    }

    static List<User> invitees(Store st, User root, boolean agentsOnly) {
        List<User> out = new ArrayList<>();
        for (User u : st.users.values()) if (root.id == (u.inviterId == null ? -1 : u.inviterId) && (!agentsOnly || u.userType != 0)) out.add(u);
        out.sort((a, b) -> Long.compare(b.bindTime, a.bindTime));
        return out;
    }

    static Object members(Req q, User root, List<User> list) {
        List<Object> out = new ArrayList<>();
        for (User u : q.page(list)) out.add(Views.member(q.st, root, u));
        return m("list", out);
    }

    /** Marks one photo (or video) as the red-packet one, clearing the others of that kind. */
    static Object envelope(Req q, boolean video) {
        User me = q.me();
        Photo p = ownPhoto(q);
        if (q.st.files.get(p.id).video() != video) throw no(20001, video ? "请选择视频" : "请选择照片");
        boolean on = q.s("status").equals("1");
        if (on && (!q.has("amount") || q.d("amount") <= 0)) throw no(20001, "请输入红包金额");
        for (Photo o : Views.album(q.st, me.id)) if (q.st.files.get(o.id).video() == video) o.redEnvelope = false;
        p.redEnvelope = on;
        p.redEnvelopeAmount = on ? Store.round(q.d("amount")) : 0;
        return null;
    }

    static void register(Map<String, Handler> r) {
        r.put("my/index", q -> Views.userInfo(q.st, q.me()));
        r.put("my/userSetting", q -> {
            User me = q.me();
            if (q.has("hideInSearch")) me.hideInSearch = q.s("hideInSearch").equals("1") ? 1 : 0;
            if (q.has("enableChat")) me.enableChat = q.s("enableChat").equals("1") ? 1 : 0;
            return Views.userInfo(q.st, me);
        });
        r.put("my/newMessageConfig", q -> q.me().notify);
        r.put("my/setMewMessageConfig", q -> {
            User me = q.me();
            for (String k : me.notify.keySet()) if (q.has(k)) me.notify.put(k, q.s(k).equals("1") ? "1" : "0");
            return me.notify;
        });
        r.put("my/setShowSocialAccount", q -> {
            User me = q.me();
            boolean paid = q.s("showSocialAccount").equals("0");
            if (paid && (!q.has("socialAccountAmount") || q.d("socialAccountAmount") <= 0)) throw no(20001, "请输入解锁价格");
            if (q.p.containsKey("wechat")) me.wechat = q.s("wechat");
            me.showSocialAccount = paid ? 0 : 1;
            me.socialAccountAmount = paid ? Store.round(q.d("socialAccountAmount")) : 0;
            return null;
        });
        r.put("my/shareSuccess", q -> {
            q.me().shareCount++;
            return Views.userInfo(q.st, q.me());
        });
        r.put("my/checkVipIsExpired", q -> {
            User me = q.me();
            Map<String, Object> info = Views.userInfo(q.st, me);
            return m("vip", q.st.isVip(me) ? 1 : 0, "burnCount", Integer.valueOf((String) info.get("burnCount")),
                    "momentsCount", Integer.valueOf((String) info.get("momentsCount")), "payPhotoAmount", (int) me.payPhotoAmount);
        });
        r.put("my/userVipDetail", q -> {
            Store st = q.st;
            User me = q.me();
            List<String> rights = new ArrayList<>();
            for (JsonElement e : st.list("vipRightNames")) rights.add(e.getAsString());
            return m("headPic", me.headPic, "nickName", me.nickName, "vip", st.isVip(me) ? 1 : 0,
                    "vipEndTime", st.isVip(me) ? st.day(me.vipEnd) : "", "vipLevel", st.vipLevel(me),
                    "appPayPriceVOList", st.list("vipPrices"), "vipRightList", rights,
                    "activityCount", String.valueOf(st.remaining(me, "activityCount")), "chatUserCount", String.valueOf(st.remaining(me, "unLockCount")),
                    "unLockPhoto", String.valueOf(st.remaining(me, "unLockCount")), "viewUserInfoCount", String.valueOf(st.remaining(me, "viewUserInfoCount")),
                    "loudspeakerCount", String.valueOf(st.remaining(me, "loudspeakerCount")),
                    "destroyByReadTime", st.rights(me).get("destroyByReadTime").getAsString());
        });
        r.put("my/vipLevelRight", q -> {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : q.st.rights(q.me()).entrySet()) out.put(e.getKey(), e.getValue().getAsString());
            out.put("list", q.st.data.getAsJsonObject("rights").getAsJsonArray("levels"));
            return out;
        });
        r.put("my/goddessAuth", q -> {
            User me = q.me();
            if (me.goddessAuth == 1) throw no(20001, "您已通过女神认证");
            for (Map<String, String> a : q.st.goddessApplications)
                if (a.get("userId").equals(String.valueOf(me.id)) && a.get("status").equals("0")) throw no(20001, "认证审核中，请耐心等待");
            if (q.st.ownFiles(me, q.s("attachments")).isEmpty()) throw no(20001, "请上传认证照片");
            Map<String, String> a = new LinkedHashMap<>();
            a.put("userId", String.valueOf(me.id));
            a.put("description", q.s("description"));
            a.put("attachments", q.s("attachments"));
            a.put("status", "0");
            q.st.goddessApplications.add(a);
            q.st.msg(me.id, 4, 1, null, "女神认证申请已提交，请等待审核");
            return null;
        });

        // ------------------------------------------------------------ album
        r.put("my/myPhoto", q -> {
            User me = q.me();
            List<Object> list = new ArrayList<>();
            for (Photo p : Views.album(q.st, me.id)) list.add(Views.photo(q.st, me, p));
            return m("photoList", list, "payPhoto", me.payPhoto, "payPhotoAmount", me.payPhotoAmount, "isSelf", 1);
        });
        r.put("my/updatePhotoAlbum", q -> {
            User me = q.me();
            int order = 0;
            for (Photo p : Views.album(q.st, me.id)) order = Math.max(order, p.order + 1);
            for (Integer id : q.st.ownFiles(me, q.s("addIds")))
                if (!q.st.photos.containsKey(id)) {
                    Photo p = new Photo();
                    p.id = id;
                    p.userId = me.id;
                    p.order = order++;
                    q.st.photos.put(id, p);
                }
            for (String id : Store.split(q.s("deleteIds"))) {
                Photo p = id.matches("\\d+") ? q.st.photos.get(Integer.valueOf(id)) : null;
                if (p == null || p.userId != me.id) throw no(20001, "照片不存在");
                q.st.photos.remove(p.id);
            }
            return m();
        });
        r.put("my/setPhotoOrder", q -> {
            List<String> ids = Store.split(q.s("ids"));
            for (int i = 0; i < ids.size(); i++) {
                q.p.put("photoId", ids.get(i));
                ownPhoto(q).order = i;
            }
            return null;
        });
        r.put("my/setPayPhoto", q -> {
            User me = q.me();
            boolean on = q.s("status").equals("1");
            if (on && (!q.has("amount") || q.d("amount") <= 0)) throw no(20001, "请输入相册解锁价格");
            me.payPhoto = on ? 1 : 0;
            me.payPhotoAmount = on ? Store.round(q.d("amount")) : 0;
            return null;
        });
        r.put("my/setDestroyByRead", q -> {
            ownPhoto(q).destroyByRead = q.s("status").equals("1");
            return null;
        });
        r.put("my/resetDestroyByRead", q -> {
            for (Photo p : Views.album(q.st, q.me().id)) p.burnedBy.clear();
            return Views.userInfo(q.st, q.me());
        });
        r.put("my/setEnvelopePhoto", q -> envelope(q, false));
        r.put("my/setEnvelopeVideo", q -> envelope(q, true));
        r.put("my/setHeadPic", q -> {
            FileRec f = q.st.ownFile(q.me(), q.s("userAttachmentId"));
            if (f.video()) throw no(20001, "请选择图片");
            q.me().headPic = q.st.url(f.id);
            return null;
        });
        r.put("my/setCoverImg", q -> {
            FileRec f = q.st.ownFile(q.me(), q.s("userAttachmentId"));
            if (f.video()) throw no(20001, "请选择图片");
            q.me().coverId = f.id;
            return null;
        });

        // ------------------------------------------------------------ invite codes and the team
        r.put("my/applyInviteCode", q -> {
            User me = q.me();
            if (!me.inviteCode.isEmpty()) throw no(20001, "您已有邀请码：" + me.inviteCode);
            q.st.grantInviteCode(me);
            return new Done("邀请码申请成功：" + me.inviteCode, Views.userInfo(q.st, me));
        });
        r.put("my/myAgentInfo", q -> {
            User me = q.me();
            if (me.userType == 0) throw no(20001, "您还不是团队成员");
            return m("nickName", me.nickName, "avatar", Views.avatar(me), "cashBalance", fmt(me.cash), "cashBalanceCanWithdraw", fmt(me.cash),
                    "inviteCode", me.inviteCode, "userType", String.valueOf(me.userType));
        });
        r.put("my/inviteUserList", q -> {
            User root = root(q);
            return members(q, root, invitees(q.st, root, false));
        });
        r.put("my/subAgentList", q -> {
            User root = root(q);
            return members(q, root, invitees(q.st, root, true));
        });
        r.put("my/artistList", q -> members(q, q.me(), invitees(q.st, q.me(), false)));
        r.put("my/artist/removeBind", q -> {
            User me = q.me();
            if (q.has("userId")) { // the agency ends the binding of one of its artists
                User artist = q.other("userId");
                if (me.userType != 4 || artist.inviterId == null || artist.inviterId != me.id) throw no(20001, "该艺人未与你绑定");
                artist.inviterId = null;
                q.st.msg(artist.id, 4, 0, me.id, me.nickName + "解除了与你的经纪关系");
                return new Done("解除成功", null);
            }
            User agency = me.inviterId == null ? null : q.st.users.get(me.inviterId);
            if (agency == null || agency.userType != 4) throw no(20001, "您没有绑定经纪关系");
            me.inviterId = null;
            q.st.msg(agency.id, 4, 0, me.id, me.nickName + "解除了与你的经纪关系");
            return new Done("解除成功", null);
        });
    }
}
