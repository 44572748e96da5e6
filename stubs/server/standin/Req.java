package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** 一个请求：路径、查询串与表单参数（合在一起）、原始请求体 */
public final class Req {
    public final String method;
    public final String host;
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final byte[] body;
    public final String contentType;

    Req(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod();
        String h = ex.getRequestHeaders().getFirst("Host");
        host = h == null ? "" : h.replaceAll(":\\d+$", "");
        path = ex.getRequestURI().getPath();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        contentType = ct == null ? "" : ct;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        parse(ex.getRequestURI().getRawQuery());
        if (contentType.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8));
        }
    }

    private void parse(String q) {
        if (q == null || q.isEmpty()) {
            return;
        }
        for (String pair : q.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            params.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** 参数；没有时为 null */
    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String def) {
        String v = params.get(name);
        return v == null ? def : v;
    }

    public int intParam(String name, int def) {
        try {
            return (int) Double.parseDouble(params.get(name));
        } catch (Exception e) {
            return def;
        }
    }

    /** 请求体（或表单字段 data）当 JSON 读 */
    public JsonObject json() {
        String text = params.containsKey("data") && !contentType.startsWith("application/json")
                ? params.get("data") : new String(body, StandardCharsets.UTF_8);
        if (text == null || text.trim().isEmpty()) {
            return new JsonObject();
        }
        JsonElement e = JsonParser.parseString(text);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** 当前用户：user_id，没有时取 appkey */
    public String userId() {
        String u = params.get("user_id");
        return u == null || u.isEmpty() ? params.get("appkey") : u;
    }

    /**
     * 签名检查：带 sign 的请求，sign 须等于以 appkey 为密钥对 "appkey=..sign_timestamp=.." 的 HmacSHA1（十六进制小写）。
     */
    boolean signOk() {
        String sign = params.get("sign");
        if (sign == null) {
            return true;
        }
        String appkey = params.get("appkey");
        String time = params.get("sign_timestamp");
        if (appkey == null || time == null) {
            return false;
        }
        return sign.equals(hmac(appkey, "appkey=" + appkey + "sign_timestamp=" + time));
    }

    static String hmac(String secret, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
