/*
 * Serves the captcha image, a made-up upload token and a Qiniu-like upload host, keeping uploaded
 * bytes in st.files by key.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;

import javax.imageio.ImageIO;

/**
 * 图形验证码、上传令牌，以及七牛上传服务的替身（区域查询、表单上传、上传日志），
 * 上传的文件按 key 存下，再从应用拼出的图片地址 http://image.xxx.example/<key> 取回。
 */
public final class UploadApi implements StandIn.Api {

    @Override
    public void register(StandIn s) {
        Store st = s.store();
        s.route("/api/image/code", req -> Reply.bytes(st.codes.newCaptcha(), "image/png"));
        // 上传令牌：七牛 SDK 先在本地解析（三段，第三段是含 scope 与 deadline 的 JSON）
        s.route("/api/img/token", req -> {
            JsonObject policy = new JsonObject();
            policy.addProperty("scope", "staff");
            policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
            // The middle segment is a nanoTime hex rather than the HMAC-SHA1 signature that a real
            // Qiniu upload token carries.
            String token = "standinAK:" + Long.toHexString(System.nanoTime()) + ":" + Base64.getUrlEncoder()
                    .encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
            return Reply.ok(token);
        });
        s.route("/v2/query", req -> {
            JsonObject hosts = new JsonObject();
            JsonArray main = new JsonArray();
            main.add("upload.qiniup.com");
            JsonArray backup = new JsonArray();
            backup.add("up.qiniup.com");
            hosts.add("main", main);
            hosts.add("backup", backup);
            JsonObject up = new JsonObject();
            for (String k : new String[]{"acc", "src", "old_acc", "old_src"}) {
                up.add(k, hosts);
            }
            JsonObject o = new JsonObject();
            o.addProperty("ttl", 86400);
            o.add("up", up);
            return Reply.json(o);
        });
        s.route("/log/3", req -> Reply.text("ok"));
        // 表单上传（POST /），以及取回图片（GET /<key>）
        s.prefix("/", req -> {
            if ("POST".equals(req.method) && "/".equals(req.path)) {
                Map<String, byte[]> parts = multipart(req);
                byte[] file = parts.get("file");
                String token = text(parts.get("token"));
                // Qiniu checks the token's signature and deadline, but this stub only checks that
                // the token has three colon-separated parts.
                if (file == null || token == null || token.split(":").length != 3) {
                    return Reply.status(401, "{\"error\":\"bad token\"}");
                }
                String key = text(parts.get("key"));
                // Without a key, this stub names the file by its CRC32 hex, while Qiniu by default
                // uses the file's hash.
                if (key == null) {
                    CRC32 crc = new CRC32();
                    crc.update(file);
                    key = Long.toHexString(crc.getValue());
                }
                st.files.put(key, file);
                JsonObject o = new JsonObject();
                // This is the hex of Java's Arrays.hashCode, not Qiniu's etag hash of the file.
                o.addProperty("hash", Integer.toHexString(java.util.Arrays.hashCode(file)));
                o.addProperty("key", key);
                return Reply.json(o).header("X-Reqid", "standin" + System.nanoTime());
            }
            String key = req.path.substring(1);
            byte[] b = st.files.get(key);
            if (b != null) {
                return Reply.bytes(b, key.endsWith(".png") ? "image/png" : "image/jpeg");
            }
            if (key.matches("(?i).+\\.(jpg|jpeg|png)")) {
                return Reply.bytes(placeholder(key), "image/png");
            }
            return Reply.status(404, "not found " + req.path);
        });
    }

    private static String text(byte[] b) {
        return b == null ? null : new String(b, StandardCharsets.UTF_8);
    }

    /** 种子数据里图片地址的图：一块按名字着色的纯色方块 */
    private static byte[] placeholder(String key) throws Exception {
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((key.hashCode() & 0xff) / 255f, 0.45f, 0.85f)));
        g.fillRect(0, 0, 120, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** multipart/form-data 的各部分：字段名 -> 内容 */
    static Map<String, byte[]> multipart(Req req) {
        Map<String, byte[]> parts = new HashMap<>();
        int bi = req.contentType.indexOf("boundary=");
        if (bi < 0) {
            return parts;
        }
        String boundary = req.contentType.substring(bi + 9).replace("\"", "").split(";")[0].trim();
        byte[] body = req.body;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int nameAt = headers.indexOf("name=\"");
            if (nameAt >= 0) {
                String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
                int from = headerEnd + 4;
                int to = next - 2; // 去掉分隔线前的 \r\n
                parts.put(name, java.util.Arrays.copyOfRange(body, from, Math.max(from, to)));
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
