package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * 替身的全部状态：data/*.json 里每个文件是一个对象，键是表名，值是行（JSON 对象）的数组。
 * 各业务的数据放在各自的文件里；几个文件里同名的表合成一张。
 */
public final class Store {
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final Map<String, JsonArray> tables = new HashMap<>();
    public final Codes codes = new Codes();
    /** 上传到“七牛”的文件：key -> 字节 */
    public final Map<String, byte[]> files = new HashMap<>();

    static Store load() throws Exception {
        Store s = new Store();
        File dir = new File(System.getProperty("standin.data", "stubs/server/data"));
        File[] list = dir.listFiles((d, n) -> n.endsWith(".json"));
        if (list != null) {
            Arrays.sort(list);
            for (File f : list) {
                JsonObject o = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()),
                        StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    s.table(e.getKey()).addAll(e.getValue().getAsJsonArray());
                }
            }
        }
        return s;
    }

    /** 一张表（没有则建空表） */
    public JsonArray table(String name) {
        return tables.computeIfAbsent(name, k -> new JsonArray());
    }

    /** 表中满足条件的行 */
    public List<JsonObject> rows(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(table)) {
            if (p.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** 第一行 key 的值（按字符串比较）等于 value 的行；没有为 null */
    public JsonObject find(String table, String key, String value) {
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** 新行的编号：表里 key 的最大数值 + 1 */
    public long nextId(String table, String key) {
        long max = 0;
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key)) {
                try {
                    max = Math.max(max, Long.parseLong(o.get(key).getAsString()));
                } catch (NumberFormatException ignored) {
                    // 非数字编号
                }
            }
        }
        return max + 1;
    }

    /** 从 from 复制指定字段到新对象 */
    public static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (from.has(k)) {
                o.add(k, from.get(k).deepCopy());
            }
        }
        return o;
    }

    public static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
