package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * “我的”一栏的接口：头像、版本、门店信息、改密码、服务城市、银行卡、提现与金额明细、服务项目、意见反馈、
 * 邀请返利、门店粉丝，以及邀请奖励规则页。
 * 种子 data/my.json：cities、banks、amounts（金额明细）、categories（服务分类）、rebates、versions、fans、feedbacks；
 * 用户在表 users（data/accounts.json）。
 */
public final class MyApi implements StandIn.Api {

    @Override
    public void register(StandIn s) {
        Store st = s.store();

        // 修改头像：记下新头像地址
        s.route("/api/user/upthead", req -> {
            JsonObject u = user(st, req);
            if (u == null) {
                return Reply.fail("用户不存在");
            }
            String img = req.param("img", "").trim();
            if (img.isEmpty() || "null".equals(img)) {
                return Reply.fail("请先选择头像图片");
            }
            u.addProperty("avatar", img);
            return Reply.ok(null);
        });

        // 最新版本：按客户端系统取最后登记的一行
        s.route("/api/system/version", req -> {
            String os = req.param("client_os", "");
            List<JsonObject> rows = st.rows("versions", r -> os.equals(Store.str(r, "clientOs")));
            if (rows.isEmpty()) {
                return Reply.fail("没有该客户端的版本信息");
            }
            return Reply.ok(Store.pick(rows.get(rows.size() - 1), "versionName", "url"));
        });

        // 门店信息（店主）
        s.route("/api/staff/staffinfo", req -> {
            JsonObject u = user(st, req);
            if (u == null) {
                return Reply.fail("用户不存在");
            }
            if (role(u) != 5) {
                return Reply.fail("您还不是门店店主");
            }
            return Reply.ok(Store.pick(u, "avatar", "companyName", "name", "mobile", "servicePhone", "address"));
        });

        // 修改门店信息：一次改一项
        s.route("/api/staff/uptstaffinfo", req -> {
            JsonObject u = user(st, req);
            if (u == null) {
                return Reply.fail("用户不存在");
            }
            if (role(u) != 5) {
                return Reply.fail("您还不是门店店主");
            }
            String[][] fields = {{"company_name", "companyName"}, {"name", "name"},
                    {"service_phone", "servicePhone"}, {"address", "address"}};
            String key = null;
            String value = null;
            for (String[] f : fields) {
                if (req.param(f[0]) != null) {
                    if (key != null) {
                        return Reply.fail("一次只能修改一项");
                    }
                    key = f[1];
                    value = req.param(f[0]).trim();
                }
            }
            if (key == null) {
                return Reply.fail("没有要修改的内容");
            }
            if (value.isEmpty()) {
                return Reply.fail("内容不能为空");
            }
            u.addProperty(key, value);
            return Reply.ok(null);
        });

        // 凭短信码修改密码（短信码由 /api/sms_xxj/mmxxj3opp 发出）
        s.route("/api/user/upwdcode", req -> {
            String mobile = req.param("mobile", "");
            JsonObject u = st.find("users", "mobile", mobile);
            if (u == null) {
                return Reply.fail("该手机号尚未注册");
            }
            if (!st.codes.smsOk(mobile, req.param("code"))) {
                return Reply.fail("验证码错误或已失效");
            }
            String pwd = req.param("pwd", "");
            if (pwd.length() < 6 || pwd.length() > 32) {
                return Reply.fail("密码须为6到32位");
            }
            u.addProperty("pwd", pwd);
            return Reply.ok(null);
        });

        // 开通城市
        s.route("/api/user/opencity", req -> {
            JsonObject data = new JsonObject();
            data.add("citys", st.table("cities").deepCopy());
            return Reply.ok(data);
        });

        // 修改服务城市
        s.route("/api/user/uptstaffcity", req -> {
            JsonObject u = user(st, req);
            if (u == null) {
                return Reply.fail("用户不存在");
            }
            JsonObject city = st.find("cities", "cityId", String.valueOf(req.intParam("city_id", -1)));
            if (city == null) {
                return Reply.fail("该城市尚未开通服务");
            }
            u.addProperty("cityId", city.get("cityId").getAsInt());
            u.addProperty("cityName", Store.str(city, "cityName"));
            return Reply.ok(Store.pick(city, "cityName"));
        });

        // 银行卡列表
        s.route("/api/user/getbanks", req -> {
            JsonObject u = user(st, req);
            if (u == null) {
                return Reply.fail("用户不存在");
            }
            JsonArray banks = new JsonArray();
            for (JsonObject b : cards(st, Store.str(u, "userId"))) {
                banks.add(Store.pick(b, "bankName", "bankNo", "userName", "mobile"));
            }
            JsonObject data = new JsonObject();
            data.add("banks", banks);
            return Reply.ok(data);
        });

        // 核对账号与密码（提现前）：手机号须是 appkey 所指的用户
        s.route("/api/user/checkuser", req -> {
            JsonObject u = st.find("users", "mobile", req.param("mobile", ""));
            if (u == null || !Store.str(u, "userId").equals(req.userId())) {
                return Reply.fail("账号信息有误，请重新登录");
            }
            if (!req.param("pwd", "").equals(Store.str(u, "pwd"))) {
                return Reply.fail("密码已修改，请重新登录");
            }
            return Reply.ok(null);
        });

        // 申请提现：金额须大于 0 且不超过余额，卡须是本人的；扣余额，记一条提现明细
        s.route("/api/user/applywithdraw", req -> {
            JsonObject u = user(st, req);
            if (u == null) {
                return Reply.fail("用户不存在");
            }
            BigDecimal money;
            try {
                money = new BigDecimal(req.param("money", "").trim());
            } catch (NumberFormatException e) {
                return Reply.fail("请输入正确的提现金额");
            }
            if (money.signum() <= 0 || money.scale() > 2) {
                return Reply.fail("请输入正确的提现金额");
            }
            BigDecimal balance = BigDecimal.valueOf(u.get("getMoney").getAsDouble());
            if (money.compareTo(balance) > 0) {
                return Reply.fail("提现金额不能大于账户余额");
            }
            String userId = Store.str(u, "userId");
            JsonObject card = null;
            for (JsonObject b : cards(st, userId)) {
                if (b.get("bankNo").getAsString().equals(req.param("bank_no"))) {
                    card = b;
                }
            }
            if (card == null) {
                return Reply.fail("请选择本人已绑定的银行卡");
            }
            u.addProperty("getMoney", balance.subtract(money).doubleValue());
            long now = System.currentTimeMillis();
            JsonObject row = new JsonObject();
            row.addProperty("userId", userId);
            row.addProperty("payType", "WithDraw");
            row.addProperty("amount", money.negate().doubleValue());
            row.addProperty("date", now);
            row.addProperty("remark", "提现到" + Store.str(card, "bankName"));
            row.addProperty("orderSn", "");
            row.addProperty("sn", "WD" + now);
            st.table("amounts").add(row);
            return Reply.ok(null);
        });

        // 金额明细：新的在前，按页取（curr_page 从 1 开始）
        s.route("/api/topup/listamount", req -> {
            JsonObject u = user(st, req);
            if (u == null) {
                return Reply.fail("用户不存在");
            }
            String userId = Store.str(u, "userId");
            List<JsonObject> rows = st.rows("amounts", r -> userId.equals(Store.str(r, "userId")));
            rows.sort(Comparator.comparingLong((JsonObject r) -> r.get("date").getAsLong()).reversed());
            return Reply.ok(page(rows, req, "payType", "amount", "date", "remark", "orderSn", "sn"));
        });

        // 添加银行卡（短信码已由 /api/user/iscode 校验）
        s.route("/api/user/addbank", req -> {
            JsonObject u = user(st, req);
            if (u == null) {
                return Reply.fail("用户不存在");
            }
            String bankNo = req.param("bank_no", "").trim();
            String bankName = req.param("bank_name", "").trim();
            String userName = req.param("user_name", "").trim();
            if (bankNo.isEmpty() || bankName.isEmpty() || userName.isEmpty()) {
                return Reply.fail("请填写完整的银行卡信息");
            }
            if (!bankNo.matches("\\d{12,22}")) {
                return Reply.fail("请输入正确的银行卡号");
            }
            String userId = Store.str(u, "userId");
            for (JsonObject b : cards(st, userId)) {
                if (bankNo.equals(Store.str(b, "bankNo"))) {
                    return Reply.fail("该银行卡已添加");
                }
            }
            JsonObject card = new JsonObject();
            card.addProperty("userId", userId);
            card.addProperty("bankName", bankName);
            card.addProperty("bankNo", bankNo);
            card.addProperty("userName", userName);
            card.addProperty("mobile", req.param("mobile", ""));
            st.table("banks").add(card);
            return Reply.ok(null);
        });

        // 删除银行卡
        s.route("/api/user/delbank", req -> {
            JsonObject u = user(st, req);
            if (u == null) {
                return Reply.fail("用户不存在");
            }
            String userId = Store.str(u, "userId");
            JsonArray banks = st.table("banks");
            for (int i = 0; i < banks.size(); i++) {
                JsonObject b = banks.get(i).getAsJsonObject();
                if (userId.equals(Store.str(b, "userId")) && req.param("bank_no", "").equals(Store.str(b, "bankNo"))) {
                    banks.remove(i);
                    return Reply.ok(null);
                }
            }
            return Reply.fail("银行卡不存在");
        });

        // 用户当前的服务项目
        s.route("/api/user/getservice", req -> {
            JsonObject u = user(st, req);
            if (u == null) {
                return Reply.fail("用户不存在");
            }
            JsonArray glist = new JsonArray();
            if (u.has("services")) {
                for (JsonElement e : u.getAsJsonArray("services")) {
                    JsonObject g = new JsonObject();
                    g.addProperty("goodsId", e.getAsString());
                    glist.add(g);
                }
            }
            JsonObject data = new JsonObject();
            data.add("glist", glist);
            return Reply.ok(data);
        });

        // 服务分类：list_type 0 维修、1 安装（各城市同一目录）
        s.route("/api/goods/homegoods", req -> {
            int type = req.intParam("list_type", -1);
            if (type != 0 && type != 1) {
                return Reply.fail("分类类型错误");
            }
            JsonArray data = new JsonArray();
            for (JsonObject c : st.rows("categories", r -> r.get("listType").getAsInt() == type)) {
                data.add(Store.pick(c, "name", "data"));
            }
            return Reply.ok(data);
        });

        // 修改服务项目：service 为以“;”分隔的二级分类 id
        s.route("/api/user/uptservice", req -> {
            JsonObject u = user(st, req);
            if (u == null) {
                return Reply.fail("用户不存在");
            }
            JsonArray services = new JsonArray();
            for (String id : req.param("service", "").split(";")) {
                id = id.trim();
                if (id.isEmpty() || services.contains(new com.google.gson.JsonPrimitive(id))) {
                    continue;
                }
                if (!goodsExists(st, id)) {
                    return Reply.fail("服务项目不存在：" + id);
                }
                services.add(id);
            }
            if (services.size() == 0) {
                return Reply.fail("请至少选择一个服务项目");
            }
            u.add("services", services);
            return Reply.ok(null);
        });

        // 意见反馈
        s.route("/api/user/feedback", req -> {
            JsonObject u = user(st, req);
            if (u == null) {
                return Reply.fail("用户不存在");
            }
            String content = req.param("content", "").trim();
            if (content.isEmpty()) {
                return Reply.fail("反馈内容不能为空");
            }
            JsonObject row = new JsonObject();
            row.addProperty("userId", Store.str(u, "userId"));
            row.addProperty("content", content);
            row.addProperty("device", req.param("device", ""));
            row.addProperty("date", System.currentTimeMillis());
            st.table("feedbacks").add(row);
            return Reply.ok(null);
        });

        // 邀请返利记录：被邀请用户的订单，新的在前，按页取
        s.route("/api/order/rebate", req -> {
            JsonObject u = user(st, req);
            if (u == null) {
                return Reply.fail("用户不存在");
            }
            String userId = Store.str(u, "userId");
            List<JsonObject> rows = st.rows("rebates", r -> userId.equals(Store.str(r, "userId")));
            rows.sort(Comparator.comparing((JsonObject r) -> Store.str(r, "serviceTime")).reversed());
            return Reply.ok(page(rows, req, "serviceTime", "userName", "userStatusName", "rebateMoney", "totalPrice",
                    "lowAmount", "partAmount", "status", "goodsName", "carts"));
        });

        // 门店粉丝：总计一行（type 1），其后按月（新的在前），每月按天
        s.route("/api/staff/fans", req -> {
            JsonObject u = user(st, req);
            if (u == null) {
                return Reply.fail("用户不存在");
            }
            if (role(u) != 5) {
                return Reply.fail("您还不是门店店主");
            }
            String userId = Store.str(u, "userId");
            Map<String, Map<String, Integer>> months = new LinkedHashMap<>();
            List<JsonObject> fans = st.rows("fans", r -> userId.equals(Store.str(r, "storeId")));
            fans.sort(Comparator.comparing((JsonObject r) -> Store.str(r, "date")).reversed());
            for (JsonObject f : fans) {
                String day = Store.str(f, "date");
                months.computeIfAbsent(day.substring(0, 7), k -> new LinkedHashMap<>()).merge(day, 1, Integer::sum);
            }
            JsonArray data = new JsonArray();
            JsonObject total = new JsonObject();
            total.addProperty("type", 1);
            total.addProperty("date", "");
            total.addProperty("count", fans.size());
            total.add("list", new JsonArray());
            data.add(total);
            for (Map.Entry<String, Map<String, Integer>> m : months.entrySet()) {
                JsonObject month = new JsonObject();
                JsonArray days = new JsonArray();
                int count = 0;
                for (Map.Entry<String, Integer> d : m.getValue().entrySet()) {
                    JsonObject day = new JsonObject();
                    day.addProperty("date", d.getKey());
                    day.addProperty("count", d.getValue());
                    days.add(day);
                    count += d.getValue();
                }
                month.addProperty("type", 0);
                month.addProperty("date", m.getKey());
                month.addProperty("count", count);
                month.add("list", days);
                data.add(month);
            }
            return Reply.ok(data);
        });

        // 邀请奖励规则页（应用里用网页打开）
        s.route("/wap/activity/inviteRulesByStaff.html", req -> Reply.bytes((
                "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>邀请奖励规则</title></head><body>"
                        + "<h3>邀请奖励规则</h3><ol><li>邀请用户注册并下单，订单完成后您可获得返利。</li>"
                        + "<li>返利按订单金额计算，订单完成或付款后计入账户。</li>"
                        + "<li>返利明细可在“邀请记录”中查看。</li></ol></body></html>")
                .getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8"));
    }

    /** 请求所指的用户（user_id，没有时 appkey） */
    private static JsonObject user(Store st, Req req) {
        String id = req.userId();
        return id == null ? null : st.find("users", "userId", id);
    }

    private static int role(JsonObject u) {
        return u.has("role") ? u.get("role").getAsInt() : 0;
    }

    private static List<JsonObject> cards(Store st, String userId) {
        return st.rows("banks", r -> userId.equals(Store.str(r, "userId")));
    }

    private static boolean goodsExists(Store st, String goodsId) {
        for (JsonObject c : st.rows("categories", r -> true)) {
            for (JsonElement g : c.getAsJsonArray("data")) {
                if (goodsId.equals(Store.str(g.getAsJsonObject(), "goodsId"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 第 curr_page 页（每页 page_size 行），{list:[...]}；超出末页为空表 */
    private static JsonObject page(List<JsonObject> rows, Req req, String... keys) {
        int size = Math.max(1, req.intParam("page_size", 10));
        int page = Math.max(1, req.intParam("curr_page", 1));
        List<JsonObject> part = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            part.add(rows.get(i));
        }
        JsonArray list = new JsonArray();
        for (JsonObject r : part) {
            list.add(Store.pick(r, keys));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }
}
