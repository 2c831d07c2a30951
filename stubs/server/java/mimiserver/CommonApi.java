// Part of the backend stand-in: commonUse/... (reference lists from /mimi-data.json, file upload,
// customer service, reports), verify/getToken, and the party banners.
package mimiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import mimiserver.MimiServer.Handler;
import mimiserver.Store.User;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.*;

import static mimiserver.MimiServer.m;
import static mimiserver.MimiServer.no;

class CommonApi {
    static void register(Map<String, Handler> r) {
        r.put("commonUse/listRegion", q -> m("list", q.st.list("regions")));
        r.put("commonUse/listConstellation", q -> m("list", q.st.list("constellations")));
        r.put("commonUse/listHeight", q -> m("list", q.st.list("heights")));
        r.put("commonUse/listDatingShow", q -> m("list", q.st.list("datingShows")));
        r.put("commonUse/listExpectPartner", q -> m("list", q.st.list("expectPartners")));
        r.put("commonUse/listIndustry", q -> m("list", q.st.list("industries")));
        r.put("commonUse/customerService", q -> m("yunXinAccount", q.st.serviceAccount));
        r.put("commonUse/file/upload", q -> {
            User u = q.me();
            if (q.files.isEmpty()) throw no(20001, "请选择文件");
            List<Integer> ids = new ArrayList<>();
            for (MimiServer.Part f : q.files)
                ids.add(q.st.addFile(u.id, q.s("fileModule"), f.filename, f.contentType, f.bytes).id);
            return m("list", ids);
        });
        r.put("commonUse/report", q -> {
            User u = q.me();
            String type = q.s("type"), id = q.s("objectId");
            boolean exists = id.matches("\\d+") && (type.equals("1") ? q.st.users.containsKey(Integer.valueOf(id))
                    : type.equals("2") ? q.st.moments.containsKey(Integer.valueOf(id)) : q.st.parties.containsKey(Integer.valueOf(id)));
            if (!exists) throw no(20001, "举报对象不存在");
            if (!q.has("reason")) throw no(20001, "请选择举报理由");
            q.st.ownFiles(u, q.s("attachments"));
            Map<String, String> rep = new LinkedHashMap<>(q.p);
            rep.remove("token");
            rep.put("userId", String.valueOf(u.id));
            q.st.reports.add(rep);
            q.st.msg(u.id, 4, 0, null, "您的举报已提交，我们会尽快处理");
            return null;
        });
        r.put("verify/getToken", q -> {
            User u = q.me();
            if (q.has("attachmentId")) q.st.ownFile(u, q.s("attachmentId"));
            String token = q.st.hex(32);
            q.st.verifyTokens.put(token, u.id);
            return m("verifyToken", token);
        });
        r.put("activity/listBanner", q -> {
            List<Object> list = new ArrayList<>();
            int i = 0;
            for (JsonElement e : q.st.list("banners")) {
                JsonObject b = e.getAsJsonObject();
                Integer file = q.st.bannerFiles.get(i++);
                list.add(m("id", b.get("id").getAsString(), "attachmentId", String.valueOf(file), "bannerAtt", Views.image(q.st, file),
                        "bannerDescription", b.get("bannerDescription").getAsString(), "target", b.get("target").getAsString()));
            }
            return m("list", list);
        });
    }

    /** The banner pictures: one plain PNG per banner of the data file, in its colour. */
    static void makeBanners(Store st) {
        for (JsonElement e : st.list("banners")) {
            BufferedImage img = new BufferedImage(64, 24, BufferedImage.TYPE_INT_RGB);
            Color c = Color.decode(e.getAsJsonObject().get("color").getAsString());
            for (int x = 0; x < 64; x++) for (int y = 0; y < 24; y++) img.setRGB(x, y, c.getRGB());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
            st.bannerFiles.add(st.addFile(0, "banner", "banner.png", "image/png", out.toByteArray()).id);
        }
    }
}
