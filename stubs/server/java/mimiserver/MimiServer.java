// Stand-in for the app's backend (the hosts 203.0.113.10 / 203.0.113.1, paths /dating/app/...): a small
// HTTP server on a loopback port answering every path the app calls from one in-memory Store, in the
// envelope of bean/BaseResult (subCode 10000 on success). Uploaded files are served back under /files/<id>.
package mimiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;

public class MimiServer {
    /** A refused request: its subCode and the subMsg the app toasts. */
    public static class Refused extends RuntimeException {
        public final int code;
        Refused(int code, String msg) { super(msg); this.code = code; }
    }

    public interface Handler { Object handle(Req q); }

    /** A success with its own subMsg, which the app toasts (e.g. "绑定成功"). */
    public static class Done {
        final String msg;
        final Object data;
        Done(String msg, Object data) { this.msg = msg; this.data = data; }
    }

    public static class Part {
        public String name, filename, contentType;
        public byte[] bytes;
    }

    /** One request: its form fields, uploaded files and (when it sends a token) the signed-in user. */
    public static class Req {
        public final Store st;
        public final Map<String, String> p = new HashMap<>();
        public final List<Part> files = new ArrayList<>();
        Store.User user;

        Req(Store st) { this.st = st; }

        /** A trimmed field; missing, empty and "null" all read as "". */
        public String s(String k) {
            String v = p.get(k);
            return v == null || v.trim().equals("null") ? "" : v.trim();
        }

        public boolean has(String k) { return !s(k).isEmpty(); }

        public int i(String k, int def) {
            try { return has(k) ? Integer.parseInt(s(k)) : def; } catch (NumberFormatException e) { return def; }
        }

        public double d(String k) {
            try { return Double.parseDouble(s(k)); } catch (NumberFormatException e) { throw no(20001, "请输入正确的金额"); }
        }

        public Store.User me() {
            if (user == null) throw no(40001, "请先登录");
            return user;
        }

        /** The user named by a field (userId by default), or a refusal. */
        public Store.User other(String k) {
            Store.User u = s(k).matches("\\d+") ? st.users.get(Integer.valueOf(s(k))) : null;
            if (u == null) throw no(20001, "用户不存在");
            return u;
        }

        public <T> List<T> page(List<T> all) {
            int n = Math.max(1, i("pageNum", 1)), size = Math.max(1, i("pageSize", 10));
            int from = Math.min(all.size(), (n - 1) * size);
            return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
        }
    }

    public static Refused no(int code, String msg) { return new Refused(code, msg); }

    public static Map<String, Object> m(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) out.put((String) kv[i], kv[i + 1]);
        return out;
    }

    /** The policy pages the app's WebViews show (user agreement, privacy policy, community rules). */
    static final Map<String, Object> PAGES = m(
            "/dating/sys/admin/yhxy.html", "<h3>用户协议</h3><p>使用本应用即表示你同意遵守本协议与相关法律，文明交友，对自己发布的内容负责。</p>",
            "/dating/sys/admin/yszc.html", "<h3>隐私政策</h3><p>我们只为提供服务收集必要的信息，不会未经你同意向他人提供你的个人资料。</p>",
            "/dating/sys/admin/sygf.html", "<h3>社区规范</h3><p>请尊重他人，不发布违法、色情、骚扰或诈骗内容，违者将被封禁。</p>");

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();

    private MimiServer(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        AuthApi.register(routes);
        CommonApi.register(routes);
        IndexApi.register(routes);
        ActivityApi.register(routes);
        MyApi.register(routes);
        MessageApi.register(routes);
        PayApi.register(routes);
        CommonApi.makeBanners(store);
        http.createContext("/", this::serve);
        http.start();
    }

    public static MimiServer start(int port) {
        try {
            return new MimiServer(port);
        } catch (Exception e) {
            throw new IllegalStateException("cannot start the server on port " + port, e);
        }
    }

    public String baseUrl() { return store.baseUrl; }

    public Store store() { return store; }

    /** The UserInfoBean fields that auth/login answers for this user. */
    public Map<String, Object> userInfo(Store.User u) {
        synchronized (store) { return Views.userInfo(store, u); }
    }

    public void stop() { http.stop(0); }

    /** The last code auth/sendCode made for the mobile (it is also written to System.out). */
    public String lastSmsCode(String mobile) {
        synchronized (store) { return store.lastSms.get(mobile); }
    }

    public static void main(String[] args) throws Exception {
        MimiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("mimi server at " + s.baseUrl());
        Thread.currentThread().join();
    }

    private void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                Store.FileRec f;
                synchronized (store) { f = path.substring(7).matches("\\d+") ? store.files.get(Integer.valueOf(path.substring(7))) : null; }
                if (f == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, f.contentType, f.bytes);
                return;
            }
            if (PAGES.containsKey(path)) {
                send(ex, 200, "text/html;charset=utf-8", ("<html><head><meta charset=\"utf-8\"></head><body>" + PAGES.get(path) + "</body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req q = new Req(store);
            parse(ex, q);
            String key = path.startsWith("/dating/app/") ? path.substring(12) : path;
            Handler h = routes.get(key);
            Map<String, Object> env;
            int status = 200;
            if (h == null) {
                status = 404;
                env = envelope(40400, "接口不存在", null);
            } else {
                synchronized (store) {
                    try {
                        if (q.p.containsKey("token")) {
                            q.user = store.byToken.get(q.s("token"));
                            if (q.user == null) throw no(40001, "请先登录");
                            q.user.lastActive = store.now();
                            if (q.has("latitude") && q.has("longitude")) {
                                try {
                                    q.user.lat = Double.parseDouble(q.s("latitude"));
                                    q.user.lon = Double.parseDouble(q.s("longitude"));
                                } catch (NumberFormatException ignored) { }
                            }
                        }
                        Object out = h.handle(q);
                        env = out instanceof Done ? envelope(10000, ((Done) out).msg, ((Done) out).data) : envelope(10000, "成功", out);
                    } catch (Refused r) {
                        env = envelope(r.code, r.getMessage(), null);
                    }
                }
            }
            send(ex, status, "application/json;charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "application/json;charset=utf-8", GSON.toJson(envelope(50000, "服务器错误", null)).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) { }
        }
    }

    private Map<String, Object> envelope(int subCode, String subMsg, Object data) {
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("code", 200);
        env.put("subCode", subCode);
        env.put("subMsg", subMsg);
        env.put("msg", "请求成功");
        env.put("data", data);
        env.put("success", subCode == 10000);
        env.put("serverTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(store.now())));
        return env;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    // ---------------------------------------------------------------- request bodies

    private static void parse(HttpExchange ex, Req q) throws Exception {
        if (ex.getRequestURI().getRawQuery() != null) form(ex.getRequestURI().getRawQuery(), q.p);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) multipart(body, type, q);
        else if (body.length > 0) form(new String(body, StandardCharsets.UTF_8), q.p);
    }

    private static void form(String s, Map<String, String> out) throws Exception {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8").trim();
            out.put(k, eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
    }

    /** multipart/form-data by hand: fields go to p, parts with a filename to files. */
    private static void multipart(byte[] body, String type, Req q) {
        String b = null;
        for (String t : type.split(";")) if (t.trim().startsWith("boundary=")) b = t.trim().substring(9).replace("\"", "");
        if (b == null) return;
        byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, crlf2, start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int end = next - 2 >= headEnd + 4 ? next - 2 : next;   // drop the CRLF before the delimiter
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, end);
            Part part = new Part();
            for (String line : head.split("\r\n")) {
                String l = line.toLowerCase();
                if (l.startsWith("content-disposition")) {
                    part.name = attr(line, "name");
                    part.filename = attr(line, "filename");
                } else if (l.startsWith("content-type")) part.contentType = line.substring(line.indexOf(':') + 1).trim();
            }
            if (part.filename != null) {
                part.bytes = content;
                q.files.add(part);
            } else if (part.name != null) q.p.put(part.name.trim(), new String(content, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static String attr(String line, String name) {
        for (String t : line.split(";")) {
            t = t.trim();
            if (t.startsWith(name + "=")) return t.substring(name.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
