package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 抢单与考试的接口：抢单池（本城市待抢的订单，已被抢走的照样列出、显示“已被抢”）、抢单、抢单日志、拒单日志，
 * 考题、交卷、最近一次答题结果。
 * 抢单池 = orders 表里本城市 status 0 的订单，加上从池里被抢走的订单（roblogs 里有记录）。
 * 考试是否通过看 users.answerFlag（最近一次得分，90 分及格）。
 */
public final class RobApi implements StandIn.Api {

    /** 及格分 */
    static final int PASS_SCORE = 90;
    /** 拒单次数超过它就暂停抢单 */
    static final int REFUSE_LIMIT = 5;
    /** listorder 的 robOrder：可以抢单 / 须先通过考试 */
    static final int ROB_ALLOWED = 1;
    static final int ROB_NEED_EXAM = 3;

    @Override
    public void register(StandIn s) {
        Store st = s.store();

        // 抢单池，按页（curr_page 从 1 起）
        s.route("/api/order/listorder", req -> {
            JsonObject u = byId(st, req.userId());
            if (u == null) {
                return Reply.fail("用户不存在");
            }
            int cityId = req.intParam("city_id", 0);
            Set<String> robbed = new HashSet<>();
            for (JsonObject log : st.rows("roblogs", r -> true)) {
                robbed.add(Store.str(log, "orderId"));
            }
            List<JsonObject> pool = st.rows("orders", o -> num(o, "cityId") == cityId
                    && (num(o, "status") == 0 || robbed.contains(Store.str(o, "orderId"))));
            JsonArray list = new JsonArray();
            for (JsonObject o : page(pool, req)) {
                list.add(poolRow(o));
            }
            JsonObject data = new JsonObject();
            data.addProperty("robOrder", passed(u) ? ROB_ALLOWED : ROB_NEED_EXAM);
            data.add("list", list);
            return Reply.ok(data);
        });

        // 抢单：订单归这个师傅，状态 0 -> 1
        s.route("/api/orderstaff/roborder", req -> {
            JsonObject u = byId(st, req.userId());
            if (u == null) {
                return Reply.fail("用户不存在");
            }
            if (num(u, "role") == 4) {
                return Reply.fail("团队成员无权抢单，订单由队长指派");
            }
            if (!passed(u)) {
                return Reply.fail("201", "您还没有通过考试，请先答题");
            }
            String userId = Store.str(u, "userId");
            if (st.rows("cancellogs", r -> userId.equals(Store.str(r, "userId"))).size() > REFUSE_LIMIT) {
                return Reply.fail("202", "拒单次数过多，已暂停接单");
            }
            JsonObject o = st.find("orders", "orderId", req.param("order_id", ""));
            if (o == null) {
                return Reply.fail("订单不存在");
            }
            if (num(o, "status") != 0) {
                return Reply.fail("手慢了，该订单已被其他师傅抢走");
            }
            o.addProperty("status", 1);
            o.addProperty("staffId", userId);
            o.addProperty("staffName", Store.str(u, "name"));
            o.addProperty("staffStatusName", "待上门");
            JsonObject log = Store.pick(o, "orderId", "goodsName", "sn");
            log.addProperty("userId", userId);
            log.addProperty("createTime", System.currentTimeMillis());
            st.table("roblogs").add(log);
            JsonObject data = Store.pick(o, "userId", "listType");
            return Reply.ok(data);
        });

        // 抢单日志：请求里没有 user_id，按 appkey 认人
        s.route("/api/orderstaff/orderlog", req -> logs(st, "roblogs", req));

        // 拒单日志（拒单时由订单接口 nodo 追加）
        s.route("/api/orderstaff/cancellog", req -> logs(st, "cancellogs", req));

        // 考题：7 道单选 + 3 道多选
        s.route("/api/question/get", req -> {
            JsonArray data = new JsonArray();
            for (JsonObject q : paper(st)) {
                JsonObject o = Store.pick(q, "questionId", "title", "answerA", "answerB", "answerC", "answerD");
                o.addProperty("rightAnswer", sorted(Store.str(q, "rightAnswer")));
                data.add(o);
            }
            return Reply.ok(data);
        });

        // 交卷：content = "{题号,答案,得分|...}"，记下这次答题，answerFlag = 得分
        s.route("/api/question/save", req -> {
            JsonObject u = byId(st, req.userId());
            if (u == null) {
                return Reply.fail("用户不存在");
            }
            Map<String, String> answers = parse(req.param("content"));
            if (answers == null || answers.size() != 10) {
                return Reply.fail("答题内容有误，请重新提交");
            }
            for (String qid : answers.keySet()) {
                if (st.find("questions", "questionId", qid) == null) {
                    return Reply.fail("答题内容有误，请重新提交");
                }
            }
            int score;
            try {
                score = Integer.parseInt(req.param("score", ""));
            } catch (NumberFormatException e) {
                return Reply.fail("分数有误");
            }
            JsonObject log = new JsonObject();
            log.addProperty("userId", Store.str(u, "userId"));
            log.addProperty("content", req.param("content"));
            log.addProperty("score", score);
            log.addProperty("createTime", System.currentTimeMillis());
            st.table("examlogs").add(log);
            u.addProperty("answerFlag", score);
            return Reply.ok(null);
        });

        // 最近一次答题：得分与每题的正确答案、师傅的答案
        s.route("/api/question/last", req -> {
            String userId = req.userId();
            List<JsonObject> mine = st.rows("examlogs", r -> userId != null && userId.equals(Store.str(r, "userId")));
            if (mine.isEmpty()) {
                return Reply.fail("您还没有答过题");
            }
            JsonObject last = mine.get(mine.size() - 1);
            JsonArray questions = new JsonArray();
            for (Map.Entry<String, String> e : parse(Store.str(last, "content")).entrySet()) {
                JsonObject q = st.find("questions", "questionId", e.getKey());
                JsonObject o = Store.pick(q, "title", "answerA", "answerB", "answerC", "answerD");
                o.addProperty("rightAnswer", sorted(Store.str(q, "rightAnswer")));
                o.addProperty("staffAnswer", e.getValue());
                questions.add(o);
            }
            JsonObject data = new JsonObject();
            data.addProperty("score", num(last, "score"));
            data.add("questions", questions);
            return Reply.ok(data);
        });
    }

    /** 抢单池里的一行：只给列表要看的字段 */
    private static JsonObject poolRow(JsonObject o) {
        JsonObject row = Store.pick(o, "orderId", "listType", "status", "orderType", "remark", "serviceTime",
                "distance", "address", "sn", "goodsName", "userImgs");
        if (Store.str(row, "serviceTime") == null) {
            row.addProperty("serviceTime", "");
        }
        if (Store.str(row, "distance") == null) {
            row.addProperty("distance", "-1.00");
        }
        if (!row.has("userImgs") || row.get("userImgs").isJsonNull()) {
            row.add("userImgs", new JsonArray());
        }
        JsonArray carts = new JsonArray();
        if (o.has("carts") && o.get("carts").isJsonArray()) {
            for (JsonElement c : o.getAsJsonArray("carts")) {
                carts.add(Store.pick(c.getAsJsonObject(), "itemName", "num", "price"));
            }
        }
        row.add("carts", carts);
        return row;
    }

    /** 某人的日志，新的在前，按页 */
    private static Reply logs(Store st, String table, Req req) {
        String userId = req.userId();
        List<JsonObject> mine = st.rows(table, r -> userId != null && userId.equals(Store.str(r, "userId")));
        Collections.reverse(mine);
        JsonArray logs = new JsonArray();
        for (JsonObject r : page(mine, req)) {
            logs.add(Store.pick(r, "goodsName", "sn", "createTime"));
        }
        JsonObject data = new JsonObject();
        data.add("logs", logs);
        return Reply.ok(data);
    }

    /** 试卷：题库里的前 7 道单选（type 1）接前 3 道多选（type 2） */
    private static List<JsonObject> paper(Store st) {
        List<JsonObject> single = st.rows("questions", q -> num(q, "type") == 1);
        List<JsonObject> multi = st.rows("questions", q -> num(q, "type") == 2);
        List<JsonObject> out = new ArrayList<>(single.subList(0, Math.min(7, single.size())));
        out.addAll(multi.subList(0, Math.min(3, multi.size())));
        return out;
    }

    /** 解析交卷内容 "{12,A,10|13,B,0|...|20,ACD,10}" -> 题号 -> 答案（按顺序）；格式不对为 null */
    static Map<String, String> parse(String content) {
        if (content == null || !content.startsWith("{") || !content.endsWith("}")) {
            return null;
        }
        Map<String, String> out = new LinkedHashMap<>();
        for (String part : content.substring(1, content.length() - 1).split("\\|")) {
            String[] f = part.split(",");
            if (f.length != 3 || f[1].isEmpty() || !f[1].matches("[A-D]+")) {
                return null;
            }
            out.put(f[0], f[1]);
        }
        return out;
    }

    private static <T> List<T> page(List<T> rows, Req req) {
        int size = Math.max(1, req.intParam("page_size", 10));
        int from = (Math.max(1, req.intParam("curr_page", 1)) - 1) * size;
        if (from >= rows.size()) {
            return new ArrayList<>();
        }
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    private static boolean passed(JsonObject u) {
        return num(u, "answerFlag") >= PASS_SCORE;
    }

    private static String sorted(String letters) {
        char[] c = letters == null ? new char[0] : letters.toCharArray();
        Arrays.sort(c);
        return new String(c);
    }

    private static JsonObject byId(Store st, String userId) {
        return userId == null || userId.isEmpty() ? null : st.find("users", "userId", userId);
    }

    private static int num(JsonObject o, String key) {
        try {
            return o.has(key) && !o.get(key).isJsonNull() ? (int) o.get(key).getAsDouble() : 0;
        } catch (Exception e) {
            return 0;
        }
    }
}
