// Stand-in for the app's backend data: one in-memory store of users, files, photos, moments, parties,
// orders, wallets, red packets, gifts, messages and the reference data of /mimi-data.json.
// Tests read and set its public fields; only their Java calls may credit a balance or mark an order paid.
package mimiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.*;

public class Store {
    public static class User {
        public int id;
        public String mobile = "", token = "", sex = "", nickName = "", headPic = "", birthday = "", height = "",
                bodyWeight = "", description = "", wechat = "", openId = "", yunxinToken = "", inviteCode = "",
                inviteType = "", city = "", province = "", alipayAccount = "", wxOpenId = "", wxPayAccount = "", wxPayUserName = "";
        public List<String> shows = new ArrayList<>(), expects = new ArrayList<>(), jobs = new ArrayList<>(), cities = new ArrayList<>();
        public int full, goddessAuth, realPersonAuth, userType, inviteCodeStatus, hideInSearch, enableChat = 1,
                showSocialAccount = 1, payPhoto, shareCount;
        public double socialAccountAmount, payPhotoAmount, crystal, crystalEarned, cash, consumeTotal;
        public Integer inviterId, coverId;
        public long bindTime, vipEnd, lastActive, created;
        public boolean vip;
        public double lat = Double.NaN, lon = Double.NaN;
        public Set<Integer> follows = new LinkedHashSet<>(), blocks = new LinkedHashSet<>();
        public Map<Integer, String[]> remarks = new HashMap<>();
        public Map<Integer, Double> incomeFrom = new HashMap<>(), superIncomeFrom = new HashMap<>();
        public Map<String, String> notify = new LinkedHashMap<>();
    }

    public static class FileRec {
        public int id, ownerId;
        public String module, name, contentType;
        public byte[] bytes;
        public long time;
        public boolean used;
        public boolean video() { return contentType.startsWith("video/"); }
    }

    /** An album entry (its id is the uploaded file's id). */
    public static class Photo {
        public int id, userId, order;
        public boolean destroyByRead, redEnvelope;
        public double redEnvelopeAmount;
        public Set<Integer> burnedBy = new HashSet<>(), paidBy = new HashSet<>();
    }

    public static class Moment {
        public int id, userId;
        public String description = "";
        public List<Integer> files = new ArrayList<>();
        public long time;
        public boolean published;
        public Set<Integer> likes = new LinkedHashSet<>();
    }

    public static class Party {
        public int id, userId, type, total;
        public String address = "", expectPartner = "", startTime = "", topic = "", reward = "", cityCode = "";
        public List<Integer> files = new ArrayList<>();
        public double lat = Double.NaN, lon = Double.NaN;
        public long time;
        public boolean published, ended;
        public Set<Integer> likes = new LinkedHashSet<>();
        public Map<Integer, Apply> applies = new LinkedHashMap<>();
    }

    public static class Apply {
        public int id, userId;
        public long time;
        public Integer photoId;
    }

    public static class Order {
        public String no, kind, payId = "", channel, objectId = "";
        public int userId, toUserId;
        public double amount;
        public boolean paid, used;
        public long time;
    }

    public static class RedPacket {
        public int id, fromUserId, toUserId, type, count;
        public double amount;
        public String message = "";
        public Integer photoId;
        public boolean paid;
        public List<Grab> grabs = new ArrayList<>();
    }

    public static class Grab {
        public int userId;
        public double amount;
        public long time;
    }

    /** A system message; type 1 viewed, 2 followed, 3 liked, 4 system, 5 party, 6 application, 7 social account, 8 wallet. */
    public static class Msg {
        public int id, toUserId, type, subType, moneyType;
        public Integer fromUserId, photoId;
        public String content = "", relateId = "";
        public long time;
        public boolean read;
    }

    public static class Gift {
        public int fromUserId, toUserId;
        public String giftId;
        public double price;
        public long time;
    }

    public static class Visit {
        public int viewer, viewed;
        public long time;
    }

    /** A loudspeaker broadcast; content is set by message/sendLoudspeaker. */
    public static class Broadcast {
        public int id, userId;
        public String content;
        public long time;
    }

    public String baseUrl = "";
    /** Added to the clock, so a test can move time (VIP expiry, yesterday's star, daily quotas). */
    public long timeOffset;
    public final JsonObject data;
    public final JsonObject settings;
    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<String, User> byMobile = new HashMap<>(), byToken = new HashMap<>();
    public final Map<Integer, FileRec> files = new LinkedHashMap<>();
    public final Map<Integer, Photo> photos = new LinkedHashMap<>();
    public final Map<Integer, Moment> moments = new LinkedHashMap<>();
    public final Map<Integer, Party> parties = new LinkedHashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final Map<Integer, RedPacket> redPackets = new LinkedHashMap<>();
    public final Map<Integer, Broadcast> broadcasts = new LinkedHashMap<>();
    public final List<Msg> messages = new ArrayList<>();
    public final List<Gift> gifts = new ArrayList<>();
    public final List<Visit> visits = new ArrayList<>();
    public final List<Map<String, String>> reports = new ArrayList<>(), goddessApplications = new ArrayList<>();
    /** "viewer:target:type" for unlocked chats (1), albums (2) and social accounts (8). */
    public final Set<String> unlocks = new HashSet<>();
    public final Map<String, Integer> usage = new HashMap<>();
    /** Codes waiting to be used by auth/login, and the last code sent to each mobile. */
    public final Map<String, String> smsCodes = new HashMap<>(), lastSms = new HashMap<>();
    /** verifyToken of verify/getToken -> user id (a test may then set realPersonAuth). */
    public final Map<String, Integer> verifyTokens = new HashMap<>();
    public final List<Integer> bannerFiles = new ArrayList<>();
    public String serviceAccount, roomId;
    public int smsCodeLength;
    private int seq = 1000;
    private final Random random = new Random();

    public Store() {
        data = loadData();
        settings = data.getAsJsonObject("settings");
        serviceAccount = settings.get("serviceAccount").getAsString();
        roomId = settings.get("roomId").getAsString();
        smsCodeLength = settings.get("smsCodeLength").getAsInt();
    }

    private static JsonObject loadData() {
        try (InputStream in = Store.class.getResourceAsStream("/mimi-data.json")) {
            if (in != null) return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data/mimi-data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("mimi-data.json not found", e);
        }
    }

    public synchronized int nextId() { return ++seq; }

    public long now() { return System.currentTimeMillis() + timeOffset; }

    // ---------------------------------------------------------------- users

    /** A new user for the mobile; full users get a nickname, birthday and the first city so they show in lists. */
    public synchronized User createUser(String mobile, String sex, boolean full) {
        User u = new User();
        u.id = nextId();
        u.mobile = mobile == null ? "" : mobile;
        u.sex = sex == null ? "" : sex;
        u.created = u.lastActive = now();
        u.yunxinToken = hex(16);
        for (String k : new String[]{"applyNotice", "chatNotice", "chatVibration", "chatVoice", "inviteCodeNotice", "systemNotice", "thumbUpNotice", "walletNotice"})
            u.notify.put(k, "1");
        if (full) {
            u.full = 1;
            u.nickName = "用户" + u.id;
            u.birthday = "1995-06-15";
            u.cities.add(data.getAsJsonArray("regions").get(0).getAsJsonObject().getAsJsonArray("regionList").get(0).getAsJsonObject().get("regionId").getAsString());
        }
        users.put(u.id, u);
        if (!u.mobile.isEmpty()) byMobile.put(u.mobile, u);
        issueToken(u);
        return u;
    }

    public synchronized String issueToken(User u) {
        byToken.remove(u.token);
        u.token = hex(16);
        byToken.put(u.token, u);
        return u.token;
    }

    /** Gives the user an invite code of their own (my/applyInviteCode). */
    public void grantInviteCode(User u) {
        String c;
        do c = code(6); while (byInviteCode(c) != null);
        u.inviteCode = c;
        u.inviteCodeStatus = 1;
    }

    public User byInviteCode(String code) {
        for (User u : users.values()) if (!u.inviteCode.isEmpty() && u.inviteCode.equalsIgnoreCase(code)) return u;
        return null;
    }

    public String yunxin(User u) { return "mimi" + u.id; }

    public User byYunxin(String account) {
        return account != null && account.startsWith("mimi") ? users.get(Integer.valueOf(account.substring(4))) : null;
    }

    public boolean isVip(User u) {
        if (u.vip && u.vipEnd <= now()) u.vip = false;
        return u.vip;
    }

    /** VIP level grows with the crystals spent: 1 + spent / levelStep, at most 50. */
    public int vipLevel(User u) {
        return Math.min(50, 1 + (int) (u.consumeTotal / settings.get("levelStep").getAsDouble()));
    }

    public boolean online(User u) {
        return now() - u.lastActive < settings.get("onlineMinutes").getAsLong() * 60000L;
    }

    // ---------------------------------------------------------------- quotas (rights by VIP level)

    public JsonObject rights(User u) {
        JsonObject r = data.getAsJsonObject("rights");
        if ("F".equals(u.sex)) return r.getAsJsonObject("female");
        if (!isVip(u)) return r.getAsJsonObject("normal");
        int level = vipLevel(u);
        for (JsonElement e : r.getAsJsonArray("levels")) {
            JsonObject o = e.getAsJsonObject();
            if (level <= o.get("maxLevel").getAsInt()) return o;
        }
        return r.getAsJsonObject("normal");
    }

    /** Daily keys (viewUserInfoCount: new profiles viewed, unLockCount: a VIP's free unlocks, momentsCount)
     *  and monthly keys (loudspeakerCount, activityCount). */
    private String usageKey(User u, String right) {
        String fmt = right.equals("loudspeakerCount") || right.equals("activityCount") ? "yyyy-MM" : "yyyy-MM-dd";
        return u.id + ":" + right + ":" + new SimpleDateFormat(fmt).format(new Date(now()));
    }

    /** Remaining uses of a right; 999 stands for unlimited (-1 in the data). */
    public int remaining(User u, String right) {
        int limit = rights(u).get(right).getAsInt();
        return limit < 0 ? 999 : Math.max(0, limit - usage.getOrDefault(usageKey(u, right), 0));
    }

    public boolean use(User u, String right) {
        if (remaining(u, right) <= 0) return false;
        usage.merge(usageKey(u, right), 1, Integer::sum);
        return true;
    }

    // ---------------------------------------------------------------- money

    /** Pays crystals from the balance; the inviter and the inviter's inviter earn cash commission. */
    public synchronized void spend(User u, double amount) {
        if (amount <= 0) throw MimiServer.no(20001, "金额不正确");
        if (u.crystal + 1e-9 < amount) throw MimiServer.no(31021, "水晶余额不足，请先充值");
        u.crystal = round(u.crystal - amount);
        u.crystalEarned = Math.min(u.crystalEarned, u.crystal);
        u.consumeTotal = round(u.consumeTotal + amount);
        User a = u.inviterId == null ? null : users.get(u.inviterId);
        if (a != null) {
            double c = round(amount * settings.get("commission").getAsDouble());
            a.cash = round(a.cash + c);
            a.incomeFrom.merge(u.id, c, Double::sum);
            User s = a.inviterId == null ? null : users.get(a.inviterId);
            if (s != null) {
                double sc = round(amount * settings.get("superCommission").getAsDouble());
                s.cash = round(s.cash + sc);
                s.superIncomeFrom.merge(u.id, sc, Double::sum);
            }
        }
    }

    /** Crystals received from other users (gifts, red packets, unlocks); these may be withdrawn. */
    public synchronized void earn(User u, double amount) {
        u.crystal = round(u.crystal + amount);
        u.crystalEarned = round(u.crystalEarned + amount);
    }

    /** Test hook: top up a user's crystal balance (as a paid recharge would). */
    public synchronized void credit(int userId, double crystals) {
        User u = users.get(userId);
        u.crystal = round(u.crystal + crystals);
    }

    /** A new order; channel "2" (the crystal balance) is paid at once, WeChat "3" / Alipay "4" stay unpaid. */
    public synchronized Order order(User u, String kind, String payId, double amount, String channel, int toUserId) {
        Order o = new Order();
        o.no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now())) + nextId();
        o.userId = u.id;
        o.kind = kind;
        o.payId = payId == null ? "" : payId;
        o.amount = amount;
        o.channel = channel;
        o.toUserId = toUserId;
        o.time = now();
        if ("2".equals(channel)) {
            spend(u, amount);
            o.paid = true;
        }
        orders.put(o.no, o);
        return o;
    }

    /** Test hook standing in for the WeChat/Alipay notification: marks the order paid and does its paid thing. */
    public synchronized boolean markPaid(String orderNo) {
        Order o = orders.get(orderNo);
        if (o == null || o.paid) return false;
        o.paid = true;
        User u = users.get(o.userId);
        if (o.kind.equals("recharge")) {
            u.crystal = round(u.crystal + o.amount);
            o.used = true;
            msg(u.id, 8, 0, null, "充值成功，" + fmt(o.amount) + "水晶已到账").moneyType = 2;
        } else if (o.kind.equals("vip")) {
            applyVip(u, o);
        }
        return true;
    }

    public void applyVip(User u, Order o) {
        int months = price("vipPrices", o.payId).get("months").getAsInt();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(Math.max(now(), isVip(u) ? u.vipEnd : 0));
        c.add(Calendar.MONTH, months);
        u.vip = true;
        u.vipEnd = c.getTimeInMillis();
        o.used = true;
        msg(u.id, 4, 0, null, "会员开通成功，有效期至" + day(u.vipEnd));
    }

    // ---------------------------------------------------------------- messages, files

    public synchronized Msg msg(int to, int type, int subType, Integer from, String content) {
        Msg m = new Msg();
        m.id = nextId();
        m.toUserId = to;
        m.type = type;
        m.subType = subType;
        m.fromUserId = from;
        m.content = content;
        m.time = now();
        messages.add(m);
        return m;
    }

    public synchronized FileRec addFile(int ownerId, String module, String name, String contentType, byte[] bytes) {
        FileRec f = new FileRec();
        f.id = nextId();
        f.ownerId = ownerId;
        f.module = module == null ? "" : module;
        f.name = name == null ? "" : name;
        String n = f.name.toLowerCase();
        if (contentType == null || contentType.isEmpty() || contentType.equals("application/octet-stream"))
            contentType = n.endsWith(".mp4") || n.endsWith(".3gp") || n.endsWith(".mov") ? "video/mp4"
                    : n.endsWith(".png") ? "image/png" : n.endsWith(".gif") ? "image/gif" : "image/jpeg";
        f.contentType = contentType;
        f.bytes = bytes;
        f.time = now();
        files.put(f.id, f);
        return f;
    }

    public String url(Integer fileId) {
        return fileId == null || !files.containsKey(fileId) ? "" : baseUrl + "/files/" + fileId;
    }

    /** The caller's own uploaded file by id, or a refusal. */
    public FileRec ownFile(User u, String id) {
        FileRec f = id == null || !id.matches("\\d+") ? null : files.get(Integer.valueOf(id));
        if (f == null || f.ownerId != u.id) throw MimiServer.no(20001, "文件不存在，请重新上传");
        return f;
    }

    public List<Integer> ownFiles(User u, String ids) {
        List<Integer> out = new ArrayList<>();
        for (String s : split(ids)) out.add(ownFile(u, s).id);
        return out;
    }

    // ---------------------------------------------------------------- reference data

    public JsonArray list(String name) { return data.getAsJsonArray(name); }

    public JsonObject price(String list, String id) {
        for (JsonElement e : list(list)) if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    /** The other price of a payType: "1" chat unlock, "2" moment, "3" party, "4" loudspeaker, "5" world chat, "6" withdraw fee. */
    public JsonObject otherPrice(String payType) {
        for (JsonElement e : list("otherPrices")) if (e.getAsJsonObject().get("payType").getAsString().equals(payType)) return e.getAsJsonObject();
        return null;
    }

    public String name(String list, String codeKey, String nameKey, String code) {
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get(codeKey).getAsString().equals(code)) return o.get(nameKey).getAsString();
        }
        return null;
    }

    public List<String> showNames(List<String> codes) {
        List<String> out = new ArrayList<>();
        for (String c : codes) { String n = name("datingShows", "datingShowCode", "datingShow", c); if (n != null) out.add(n); }
        return out;
    }

    public List<String> expectNames(List<String> codes) {
        List<String> out = new ArrayList<>();
        for (String c : codes) { String n = name("expectPartners", "expectPartnerCode", "expectPartner", c); if (n != null) out.add(n); }
        return out;
    }

    /** Job codes are industry ids; a code that is not an id is taken as the job's name. */
    public List<String> jobNames(List<String> codes) {
        List<String> out = new ArrayList<>();
        for (String c : codes) {
            String n = c;
            for (JsonElement e : list("industries"))
                for (JsonElement j : e.getAsJsonObject().getAsJsonArray("industryList"))
                    if (j.getAsJsonObject().get("id").getAsString().equals(c)) n = j.getAsJsonObject().get("industryName").getAsString();
            out.add(n);
        }
        return out;
    }

    /** Region name of a province or city id. */
    public String regionName(String id) {
        for (JsonElement e : list("regions")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("regionId").getAsString().equals(id)) return p.get("regionName").getAsString();
            for (JsonElement c : p.getAsJsonArray("regionList"))
                if (c.getAsJsonObject().get("regionId").getAsString().equals(id)) return c.getAsJsonObject().get("regionName").getAsString();
        }
        return null;
    }

    /** City id for a located city name such as "深圳市" or "深圳"; "" if unknown. */
    public String cityId(String name) {
        if (name == null || name.isEmpty()) return "";
        String n = name.endsWith("市") && name.length() > 2 ? name.substring(0, name.length() - 1) : name;
        for (JsonElement e : list("regions"))
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("regionList")) {
                String cn = c.getAsJsonObject().get("regionName").getAsString();
                if (cn.equals(name) || cn.equals(n) || cn.equals(n + "市")) return c.getAsJsonObject().get("regionId").getAsString();
            }
        return "";
    }

    /** True when the city id lies in the region id (the same city, or a city of that province). */
    public boolean inRegion(String cityId, String regionId) {
        if (cityId == null || cityId.isEmpty()) return false;
        if (cityId.equals(regionId)) return true;
        for (JsonElement e : list("regions")) {
            JsonObject p = e.getAsJsonObject();
            if (!p.get("regionId").getAsString().equals(regionId)) continue;
            for (JsonElement c : p.getAsJsonArray("regionList"))
                if (c.getAsJsonObject().get("regionId").getAsString().equals(cityId)) return true;
        }
        return false;
    }

    public String constellation(String birthday) {
        if (birthday == null || birthday.length() < 10) return "";
        String md = birthday.substring(5, 10);
        String found = list("constellations").get(11).getAsJsonObject().get("constellation").getAsString();
        for (JsonElement e : list("constellations"))
            if (md.compareTo(e.getAsJsonObject().get("from").getAsString()) >= 0) found = e.getAsJsonObject().get("constellation").getAsString();
        return found;
    }

    public String age(String birthday) {
        if (birthday == null || birthday.length() < 10) return "";
        try {
            Calendar b = Calendar.getInstance(), n = Calendar.getInstance();
            b.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(birthday));
            n.setTimeInMillis(now());
            int age = n.get(Calendar.YEAR) - b.get(Calendar.YEAR);
            if (n.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR)) age--;
            return age + "岁";
        } catch (Exception e) {
            return "";
        }
    }

    // ---------------------------------------------------------------- formatting

    public static double round(double d) { return Math.round(d * 100) / 100.0; }

    public static String fmt(double d) {
        d = round(d);
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    public String time(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t)); }

    public String day(long t) { return new SimpleDateFormat("yyyy-MM-dd").format(new Date(t)); }

    public String ago(long t) {
        long m = (now() - t) / 60000;
        if (m < 1) return "刚刚";
        if (m < 60) return m + "分钟前";
        if (m < 24 * 60) return m / 60 + "小时前";
        if (m < 30 * 24 * 60) return m / 60 / 24 + "天前";
        return day(t);
    }

    public static double km(double lat1, double lon1, double lat2, double lon2) {
        if (Double.isNaN(lat1) || Double.isNaN(lat2)) return Double.NaN;
        double r = Math.toRadians(lat2 - lat1), s = Math.toRadians(lon2 - lon1);
        double a = Math.sin(r / 2) * Math.sin(r / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(s / 2) * Math.sin(s / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    public static String dist(double km) {
        return Double.isNaN(km) ? "" : km < 1 ? Math.max(1, Math.round(km * 1000)) + "m" : String.format(Locale.ROOT, "%.1fkm", km);
    }

    public static List<String> split(String s) {
        List<String> out = new ArrayList<>();
        if (s != null) for (String p : s.split(",")) if (!p.trim().isEmpty()) out.add(p.trim());
        return out;
    }

    public String hex(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(Integer.toHexString(random.nextInt(16)));
        return sb.toString();
    }

    public String code(int n) {
        String abc = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(abc.charAt(random.nextInt(abc.length())));
        return sb.toString();
    }

    public String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    public double randomShare(double left, int countLeft) {
        if (countLeft <= 1) return round(left);
        double cap = round(left - 0.01 * (countLeft - 1));
        return Math.min(cap, Math.max(0.01, round(random.nextDouble() * left / countLeft * 2)));
    }
}
