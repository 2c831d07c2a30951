// Part of the backend stand-in: builds the JSON shapes of the app's beans (UserInfoBean, HomeBean,
// ActivityBean, DynamicBean, ...) from the Store; the JSON names are the beans' field names.
package mimiserver;

import mimiserver.Store.*;

import java.util.*;

import static mimiserver.MimiServer.m;
import static mimiserver.Store.fmt;

class Views {
    static String b(boolean v) { return v ? "1" : "0"; }

    /** AvatarBean: the same image under every size. */
    static Map<String, Object> image(Store st, Integer fileId) {
        String url = st.url(fileId);
        return m("id", fileId == null ? "" : String.valueOf(fileId), "hdImgPath", url, "smallImgPath", url, "thumbImgPath", url);
    }

    static Map<String, Object> avatar(User u) {
        return m("id", String.valueOf(u.id), "hdImgPath", u.headPic, "smallImgPath", u.headPic, "thumbImgPath", u.headPic);
    }

    static int avatarId(Store st, User u) {
        String prefix = st.baseUrl + "/files/";
        return u.headPic.startsWith(prefix) ? Integer.parseInt(u.headPic.substring(prefix.length())) : 0;
    }

    /** MomentsPhotoBean list (video 1 for a video file). */
    static List<Object> photos(Store st, List<Integer> ids) {
        List<Object> out = new ArrayList<>();
        for (Integer id : ids) {
            Map<String, Object> p = image(st, id);
            p.put("video", st.files.containsKey(id) && st.files.get(id).video() ? 1 : 0);
            out.add(p);
        }
        return out;
    }

    static String ids(List<Integer> ids) {
        StringBuilder sb = new StringBuilder();
        for (Integer i : ids) sb.append(sb.length() == 0 ? "" : ",").append(i);
        return sb.toString();
    }

    static String cityName(Store st, User u) {
        if (!u.cities.isEmpty() && st.regionName(u.cities.get(0)) != null) return st.regionName(u.cities.get(0));
        return u.city;
    }

    static List<String> cityNames(Store st, User u) {
        List<String> out = new ArrayList<>();
        for (String c : u.cities) if (st.regionName(c) != null) out.add(st.regionName(c));
        return out;
    }

    static List<String> tags(Store st, User u) {
        List<String> t = new ArrayList<>(cityNames(st, u));
        if (!st.constellation(u.birthday).isEmpty()) t.add(st.constellation(u.birthday));
        t.addAll(st.jobNames(u.jobs));
        return t;
    }

    static String jobName(Store st, User u) { return String.join("/", st.jobNames(u.jobs)); }

    /** UserInfoBean of the signed-in user (with token and IM account). */
    static Map<String, Object> userInfo(Store st, User u) {
        int fans = 0, burned = 0, blockedCount = u.blocks.size();
        for (User o : st.users.values()) if (o.follows.contains(u.id)) fans++;
        Set<Integer> burners = new HashSet<>(), visitors = new HashSet<>();
        for (Photo p : st.photos.values()) if (p.userId == u.id) burners.addAll(p.burnedBy);
        burned = burners.size();
        for (Visit v : st.visits) if (v.viewed == u.id) visitors.add(v.viewer);
        int moments = 0;
        for (Moment mo : st.moments.values()) if (mo.userId == u.id && mo.published) moments++;
        return m("userId", String.valueOf(u.id), "id", String.valueOf(u.id), "token", u.token, "mobile", u.mobile,
                "bindingMobile", b(!u.mobile.isEmpty()), "sex", u.sex, "full", u.full, "nickName", u.nickName,
                "headPic", u.headPic, "birthday", u.birthday, "constellation", st.constellation(u.birthday),
                "height", u.height, "bodyWeight", u.bodyWeight, "description", u.description, "wechat", u.wechat,
                "vip", b(st.isVip(u)), "vipLevel", String.valueOf(st.vipLevel(u)), "goddessAuth", b(u.goddessAuth == 1),
                "realPersonAuth", b(u.realPersonAuth == 1), "newDevice", 0, "needVerify", 0,
                "blacklistCount", String.valueOf(blockedCount), "burnCount", String.valueOf(burned),
                "concernCount", String.valueOf(u.follows.size()), "fanCount", String.valueOf(fans),
                "momentsCount", String.valueOf(moments), "shareCount", String.valueOf(u.shareCount),
                "visitCount", String.valueOf(visitors.size()), "showSocialAccount", String.valueOf(u.showSocialAccount),
                "socialAccountAmount", u.socialAccountAmount, "userType", String.valueOf(u.userType),
                "agent", u.userType == 2 ? 1 : 0, "archived", 0, "inviteCodeStatus", u.inviteCodeStatus,
                "inviteCode", u.inviteCode, "enabled", 1, "invite", u.inviterId == null ? 0 : 1,
                "datingShowCodeList", u.shows, "datingShowNameList", st.showNames(u.shows),
                "expectFriendCodeList", u.expects, "expectFriendNameList", st.expectNames(u.expects),
                "jobCodeList", u.jobs, "jobNameList", st.jobNames(u.jobs),
                "permanentCityCodeList", u.cities, "permanentCityNameList", cityNames(st, u),
                "yunXinAccount", st.yunxin(u), "yunXinToken", u.yunxinToken, "archivedAttachmentId", "",
                "hideInSearch", u.hideInSearch);
    }

    /** HomeBean: a user card as seen by the viewer. */
    static Map<String, Object> home(Store st, User viewer, User u, Long viewTime) {
        return m("id", String.valueOf(u.id), "nickName", u.nickName, "headPic", u.headPic, "age", st.age(u.birthday),
                "sex", u.sex, "city", cityName(st, u), "constellation", st.constellation(u.birthday),
                "distance", Store.dist(Store.km(viewer.lat, viewer.lon, u.lat, u.lon)), "goddessAuth", b(u.goddessAuth == 1),
                "jobName", jobName(st, u), "online", b(st.online(u)), "loginTime", st.ago(u.lastActive),
                "payPhoto", String.valueOf(u.payPhoto), "vip", b(st.isVip(u)), "vipLevel", String.valueOf(st.vipLevel(u)),
                "concern", viewer.follows.contains(u.id) ? 1 : 0, "realPersonAuth", u.realPersonAuth,
                "viewTime", viewTime == null ? null : st.ago(viewTime), "datingShowNameList", st.showNames(u.shows));
    }

    /** AboutContentBean (blacklist, fans, follows). */
    static Map<String, Object> about(Store st, User u) {
        return m("id", String.valueOf(u.id), "nickName", u.nickName, "headPic", u.headPic, "vip", b(st.isVip(u)),
                "vipLevel", String.valueOf(st.vipLevel(u)), "goddessAuth", b(u.goddessAuth == 1),
                "realPersonAuth", b(u.realPersonAuth == 1), "bodyWeight", u.bodyWeight, "height", u.height,
                "constellation", st.constellation(u.birthday), "jobName", jobName(st, u),
                "permanentCityName", cityName(st, u), "tagList", tags(st, u));
    }

    /** DianZanBean (likers). */
    static Map<String, Object> liker(Store st, User u) {
        long birthday = 0;
        try { birthday = new java.text.SimpleDateFormat("yyyy-MM-dd").parse(u.birthday).getTime(); } catch (Exception ignored) { }
        return m("userId", u.id, "nickName", u.nickName, "avatar", avatar(u), "avatarAttachmentId", avatarId(st, u),
                "birthday", birthday, "constellation", st.constellation(u.birthday), "goddessAuth", u.goddessAuth,
                "realPersonAuth", u.realPersonAuth, "jobName", jobName(st, u), "permanentCityName", cityName(st, u),
                "vip", st.isVip(u) ? 1 : 0, "vipLevel", st.vipLevel(u), "tagList", tags(st, u));
    }

    /** The author fields shared by parties and moments. */
    static Map<String, Object> author(Store st, User u) {
        return m("userId", String.valueOf(u.id), "nickName", u.nickName, "avatar", avatar(u), "avatarAttachmentId", avatarId(st, u),
                "userSex", u.sex, "vip", b(st.isVip(u)), "vipLevel", String.valueOf(st.vipLevel(u)),
                "goddessAuth", b(u.goddessAuth == 1), "realPersonAuth", u.realPersonAuth);
    }

    static boolean ended(Store st, Party p) {
        if (p.ended) return true;
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse(p.startTime).getTime() < st.now();
        } catch (Exception e) {
            return false;
        }
    }

    /** ActivityBean / MyProgramBean of a party as seen by the viewer. */
    static Map<String, Object> party(Store st, User viewer, Party p) {
        User u = st.users.get(p.userId);
        Map<String, Object> o = author(st, u);
        List<String> expect = st.expectNames(Store.split(p.expectPartner));
        List<String> tags = new ArrayList<>();
        tags.add(st.data.getAsJsonObject("activityTypes").get(String.valueOf(p.type)) == null ? "其他"
                : st.data.getAsJsonObject("activityTypes").get(String.valueOf(p.type)).getAsString());
        tags.addAll(expect);
        o.putAll(m("id", String.valueOf(p.id), "topic", p.topic, "address", p.address, "reward", p.reward,
                "hasReward", p.reward.isEmpty() || p.reward.equals("0") ? 0 : 1, "total", String.valueOf(p.total),
                "applyTotal", String.valueOf(p.applies.size()), "likedTotal", String.valueOf(p.likes.size()),
                "hasLike", b(p.likes.contains(viewer.id)), "hasApply", b(p.applies.containsKey(viewer.id)),
                "applyStatus", ended(st, p) ? 0 : 1, "myPublish", p.userId == viewer.id ? 1 : 0,
                "cityName", p.cityCode.isEmpty() ? u.city : st.regionName(p.cityCode), "expectPartner", String.join("/", expect),
                "startTime", p.startTime, "publishTime", st.time(p.time), "timeDistance", st.ago(p.time),
                "attachments", ids(p.files), "activityPhotos", photos(st, p.files), "tagList", tags));
        return o;
    }

    /** DynamicBean / AppMomentsVOBean of a moment as seen by the viewer. */
    static Map<String, Object> moment(Store st, User viewer, Moment mo) {
        Map<String, Object> o = author(st, st.users.get(mo.userId));
        o.putAll(m("id", String.valueOf(mo.id), "description", mo.description, "attachments", ids(mo.files),
                "momentsPhotos", photos(st, mo.files), "likedTotal", String.valueOf(mo.likes.size()),
                "hasLike", b(mo.likes.contains(viewer.id)), "publishTime", st.time(mo.time), "timeDistance", st.ago(mo.time)));
        return o;
    }

    /** PhotoListBean (as another user sees the photo) or PicturesBean (the owner's own view). */
    static Map<String, Object> photo(Store st, User viewer, Photo p) {
        FileRec f = st.files.get(p.id);
        String url = st.url(p.id);
        boolean own = viewer.id == p.userId;
        return m("id", String.valueOf(p.id), "userId", String.valueOf(p.userId), "imgPath", url, "thumbImgPath", url,
                "videoUrl", f.video() ? url : "", "type", f.video() ? 2 : 1, "destroyByRead", b(p.destroyByRead),
                "destroyByReadStatus", b(!own && p.burnedBy.contains(viewer.id)),
                "destroyByReadTime", st.rights(viewer).get("destroyByReadTime").getAsString(),
                "redEnvelope", b(p.redEnvelope), "redEnvelopeAmount", fmt(p.redEnvelopeAmount),
                "redEnvelopeStatus", b(own || p.paidBy.contains(viewer.id)), "isSelf", own ? 1 : 0);
    }

    static List<Photo> album(Store st, int userId) {
        List<Photo> out = new ArrayList<>();
        for (Photo p : st.photos.values()) if (p.userId == userId) out.add(p);
        out.sort(Comparator.comparingInt((Photo p) -> p.order).thenComparingInt(p -> p.id));
        return out;
    }

    static Map<String, Object> wallet(Store st, User u) {
        return m("crystalBalance", fmt(u.crystal), "crystalCanWithdraw", fmt(Math.min(u.crystal, u.crystalEarned)),
                "cashBalance", fmt(u.cash), "cashCanWithdraw", fmt(u.cash), "alipayAccount", u.alipayAccount.isEmpty() ? null : u.alipayAccount,
                "wxPayAccount", !u.wxPayAccount.isEmpty() ? u.wxPayAccount : u.wxPayUserName.isEmpty() ? null : u.wxPayUserName, "openId", u.wxOpenId,
                "bindAlipay", u.alipayAccount.isEmpty() ? 0 : 1, "bindWxPay", u.wxOpenId.isEmpty() ? 0 : 1);
    }

    /** QuanYiCiShuBean: what the user has left today / this month. */
    static Map<String, Object> remain(Store st, User u) {
        boolean vip = st.isVip(u);
        return m("viewCount", st.remaining(u, "viewUserInfoCount"), "commonCount", vip ? st.remaining(u, "unLockCount") : 0, "loudspeakerCount", st.remaining(u, "loudspeakerCount"),
                "activityCount", st.remaining(u, "activityCount"), "destroyByReadTime", st.rights(u).get("destroyByReadTime").getAsInt(),
                "vip", vip ? 1 : 0, "vipLevel", st.vipLevel(u));
    }

    /** SystemMessageBean of a message. */
    static Map<String, Object> msg(Store st, Msg g) {
        User from = g.fromUserId == null ? null : st.users.get(g.fromUserId);
        String url = st.url(g.photoId);
        return m("id", String.valueOf(g.id), "type", g.type, "subType", g.subType, "moneyType", g.moneyType,
                "typeName", typeName(g.type), "content", g.content, "createTime", st.time(g.time), "relateId", g.relateId,
                "userId", from == null ? null : String.valueOf(from.id), "nickName", from == null ? typeName(g.type) : from.nickName,
                "headPic", from == null ? "" : from.headPic, "yunxinAccount", from == null ? null : st.yunxin(from),
                "extend", g.photoId == null ? null : m("applyPhotoHd", url, "applyPhotoSmall", url));
    }

    static String typeName(int type) {
        return new String[]{"", "查看", "关注", "点赞", "系统消息", "活动消息", "报名消息", "社交账号", "钱包消息"}[type];
    }

    /** Team member rows (InviteUserListBean / SubAgentBean / YiRenListBean) relative to the root user. */
    static Map<String, Object> member(Store st, User root, User u) {
        double income = root.incomeFrom.getOrDefault(u.id, 0.0), sup = 0;
        // the root's second-level commission comes from the spending of u's own invitees
        for (Map.Entry<Integer, Double> e : root.superIncomeFrom.entrySet()) {
            User spender = st.users.get(e.getKey());
            if (spender != null && spender.inviterId != null && spender.inviterId == u.id) sup += e.getValue();
        }
        long vipDays = st.isVip(u) ? (u.vipEnd - st.now()) / 86400000L + 1 : 0;
        return m("userId", String.valueOf(u.id), "nickName", u.nickName, "avatar", avatar(u), "userType", String.valueOf(u.userType),
                "bindDateTime", String.valueOf((st.now() - u.bindTime) / 86400000L), "consumeTotal", fmt(u.consumeTotal), "incomeTotal", fmt(income + sup),
                "agentIncomeTotal", fmt(income), "superAgentIncomeTotal", fmt(sup),
                "loginStatusDesc", st.online(u) ? "在线" : st.ago(u.lastActive), "vipLength", vipDays + "天",
                "onlineTime", st.ago(u.lastActive), "onlineTimeTotal", st.ago(u.created), "incomeTotalOfMonth", fmt(income + sup));
    }
}
