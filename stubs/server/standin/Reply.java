package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** 一个回答。现行接口的外壳 {"errorCode","errorMsg","data"}；旧版 /staff/v1 的外壳 {"code","msg","data"} */
public final class Reply {
    int status = 200;
    String contentType = "application/json;charset=UTF-8";
    byte[] body = new byte[0];
    final Map<String, String> headers = new LinkedHashMap<>();

    /** 现行接口：成功 */
    public static Reply ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", "0");
        o.addProperty("errorMsg", "SUCCESS");
        o.add("data", tree(data));
        return json(o);
    }

    /** 现行接口：失败，errorCode "1" */
    public static Reply fail(String msg) {
        return fail("1", msg);
    }

    public static Reply fail(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", code);
        o.addProperty("errorMsg", msg);
        return json(o);
    }

    /** 旧版接口：成功 code 0 */
    public static Reply v1ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "成功");
        o.add("data", tree(data));
        return json(o);
    }

    public static Reply v1fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return json(o);
    }

    public static Reply json(JsonElement e) {
        Reply r = new Reply();
        r.body = Store.GSON.toJson(e).getBytes(StandardCharsets.UTF_8);
        return r;
    }

    public static Reply text(String s) {
        Reply r = new Reply();
        r.contentType = "text/plain;charset=UTF-8";
        r.body = String.valueOf(s).getBytes(StandardCharsets.UTF_8);
        return r;
    }

    public static Reply bytes(byte[] b, String contentType) {
        Reply r = new Reply();
        r.contentType = contentType;
        r.body = b;
        return r;
    }

    public static Reply status(int status, String msg) {
        Reply r = text(msg);
        r.status = status;
        return r;
    }

    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    static JsonElement tree(Object data) {
        if (data instanceof JsonElement) {
            return (JsonElement) data;
        }
        return Store.GSON.toJsonTree(data);
    }
}
