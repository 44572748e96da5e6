/*
 * Serves the account and team routes from the in-memory tables of the shared Store, using st.codes
 * for the captcha and SMS checks and appending new rows to the users table.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * 快捷登录、注册与团队的接口：图形码校验后发短信码、短信登录、注册用的省市区、提交注册（待审核账号），
 * 团队成员列表、添加成员时发短信码并查手机号是否已注册、添加成员（已注册账号直接加入 / 新建成员账号）。
 * 成员是 users 表里 leaderId 等于负责人 userId 的行。
 */
public final class TeamApi implements StandIn.Api {

    static final String PENDING = "pending";

    @Override
    public void register(StandIn s) {
        Store st = s.store();

        // 图形码 + 手机号 -> 发短信码；type=login 时须已有账号（快捷登录、添加银行卡），其他 type（修改密码用 reg）照发
        s.route("/api/sms_xxj/mmxxj3opp", req -> {
            String mobile = req.param("mobile", "");
            if (!isMobile(mobile)) {
                return Reply.fail("请输入正确的手机号");
            }
            if (!st.codes.captchaOk(req.param("verify_code"))) {
                return Reply.fail("图形校验码错误，请重新输入");
            }
            if ("login".equals(req.param("type")) && user(st, mobile) == null) {
                return Reply.fail("该手机号尚未注册");
            }
            st.codes.sendSms(mobile);
            return Reply.ok(null);
        });

        // 注册发短信码：已注册的手机号不再发
        s.route("/api/sms/send", req -> {
            String mobile = req.param("mobile", "");
            if (!isMobile(mobile)) {
                return Reply.fail("请输入正确的手机号");
            }
            if (!st.codes.captchaOk(req.param("verify_code"))) {
                return Reply.fail("图形校验码错误，请重新输入");
            }
            if ("reg".equals(req.param("type")) && user(st, mobile) != null) {
                return Reply.fail("该手机号已注册，请直接登录");
            }
            st.codes.sendSms(mobile);
            return Reply.ok(null);
        });

        // 校验短信码（不作废，注册提交时还要用同一个码）
        s.route("/api/user/iscode", req -> {
            if (!st.codes.smsOk(req.param("mobile"), req.param("code"))) {
                return Reply.fail("验证码错误或已失效");
            }
            return Reply.ok(null);
        });

        // 短信码登录：已有且审核通过的账号，回答与密码登录相同
        s.route("/api/user/verifylogin", req -> {
            String mobile = req.param("mobile", "");
            JsonObject u = user(st, mobile);
            if (u == null) {
                return Reply.fail("该手机号尚未注册");
            }
            if (!st.codes.smsOk(mobile, req.param("code"))) {
                return Reply.fail("验证码错误或已失效");
            }
            if (PENDING.equals(Store.str(u, "status"))) {
                return Reply.fail("您的注册申请正在审核中，请耐心等候");
            }
            u.addProperty("token", req.param("token", ""));
            JsonObject data = Store.pick(u, "userId", "cityId", "pwd", "mobile", "role");
            return Reply.ok(data);
        });

        // 省（level 1）、某省的市（level 2）、某市的区（level 3）
        s.route("/api/user/regcity", req -> {
            int level = req.intParam("level", 0);
            if (level < 1 || level > 3) {
                return Reply.fail("参数错误");
            }
            int parent = req.intParam("city_id", 0);
            JsonArray list = new JsonArray();
            for (JsonObject r : st.rows("regions", r -> r.get("level").getAsInt() == level
                    && (level == 1 || r.get("parentId").getAsInt() == parent))) {
                list.add(Store.pick(r, "cityId", "name"));
            }
            return Reply.ok(list);
        });

        // 门店注册：校验短信码、手机号唯一、照片已上传，建一个待审核的门店账号
        s.route("/api/user/staffreg", req -> {
            String mobile = req.param("mobile", "");
            String pwd = req.param("pwd", "");
            String name = req.param("name", "");
            String storeName = req.param("store_name", "");
            String[] photos = {req.param("avatar"), req.param("idcard_pos"), req.param("idcard_neg"),
                    req.param("business_img")};
            if (mobile.isEmpty() || pwd.isEmpty() || name.isEmpty() || storeName.isEmpty()) {
                return Reply.fail("请填写完整的注册信息");
            }
            if (!st.codes.smsOk(mobile, req.param("code"))) {
                return Reply.fail("验证码错误或已失效");
            }
            if (user(st, mobile) != null) {
                return Reply.fail("该手机号已注册，请直接登录");
            }
            if (pwd.length() < 6 || pwd.length() > 32) {
                return Reply.fail("请输入6到32位密码");
            }
            for (String p : photos) {
                if (!uploaded(st, p)) {
                    return Reply.fail("照片未上传成功，请重新上传");
                }
            }
            JsonObject u = newUser(st, mobile, name, 5);
            u.addProperty("pwd", pwd);
            u.addProperty("companyName", storeName);
            u.addProperty("avatar", photos[0]);
            u.addProperty("idcardPos", photos[1]);
            u.addProperty("idcardNeg", photos[2]);
            u.addProperty("businessImg", photos[3]);
            u.addProperty("address", req.param("address", ""));
            u.addProperty("device", req.param("device", ""));
            u.addProperty("status", PENDING);
            st.table("users").add(u);
            return Reply.ok(null);
        });

        // 负责人的成员列表
        s.route("/api/group/getmember", req -> {
            JsonObject leader = byId(st, req.userId());
            if (leader == null) {
                return Reply.fail("用户不存在");
            }
            JsonArray staffs = new JsonArray();
            for (JsonObject m : members(st, Store.str(leader, "userId"))) {
                JsonObject o = new JsonObject();
                o.addProperty("staffId", Store.str(m, "userId"));
                o.addProperty("avatar", str(m, "avatar"));
                o.addProperty("name", str(m, "name"));
                o.addProperty("mobile", str(m, "mobile"));
                o.addProperty("address", str(m, "address"));
                o.addProperty("totalNo", num(m, "payedOrderNum"));
                o.addProperty("goodRate", num(m, "goodRate"));
                staffs.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("staffs", staffs);
            return Reply.ok(data);
        });

        // 添加成员第一步：发短信码；data 为 null 表示该手机号还没有账号，否则带回其角色
        s.route("/api/group/mms_code", req -> {
            JsonObject leader = byId(st, req.userId());
            if (leader == null) {
                return Reply.fail("用户不存在");
            }
            String mobile = req.param("mobile", "");
            if (!isMobile(mobile)) {
                return Reply.fail("请输入正确的手机号");
            }
            if (!st.codes.captchaOk(req.param("verify_code"))) {
                return Reply.fail("图形校验码错误，请重新输入");
            }
            if (mobile.equals(Store.str(leader, "mobile"))) {
                return Reply.fail("不能添加自己为团队成员");
            }
            st.codes.sendSms(mobile);
            JsonObject u = user(st, mobile);
            if (u == null) {
                return Reply.ok(null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("role", num(u, "role"));
            return Reply.ok(data);
        });

        // 添加成员：带 service 的是新成员（建角色 4 的账号），否则把已注册的账号加入团队
        s.route("/api/group/addmember", req -> {
            JsonObject leader = byId(st, req.userId());
            if (leader == null) {
                return Reply.fail("用户不存在");
            }
            if (num(leader, "role") == 4) {
                return Reply.fail("抱歉，团队成员暂不允许添加成员");
            }
            String leaderId = Store.str(leader, "userId");
            String mobile = req.param("mobile", "");
            if (!st.codes.smsOk(mobile, req.param("code"))) {
                return Reply.fail("验证码错误或已失效");
            }
            JsonObject u = user(st, mobile);
            if (req.param("service") == null) {
                if (u == null) {
                    return Reply.fail("该手机号尚未注册");
                }
                int role = num(u, "role");
                if (role == 2 || role == 3) {
                    return Reply.fail("企业用户不能成为服务商成员");
                }
                if (role == 5 || leaderId.equals(Store.str(u, "userId"))) {
                    return Reply.fail("门店负责人不能成为团队成员");
                }
                String old = Store.str(u, "leaderId");
                if (leaderId.equals(old)) {
                    return Reply.fail("该师傅已是您的团队成员");
                }
                if (old != null && !old.isEmpty()) {
                    return Reply.fail("该师傅已加入其他团队");
                }
                u.addProperty("leaderId", leaderId);
                u.addProperty("role", 4);
                if (str(u, "address").isEmpty()) {
                    u.addProperty("address", req.param("address", ""));
                }
                return Reply.ok(null);
            }
            if (u != null) {
                return Reply.fail("该手机号已注册，请返回上一步直接添加");
            }
            String name = req.param("real_name", "");
            if (name.isEmpty()) {
                return Reply.fail("请填写成员姓名");
            }
            JsonArray services = new JsonArray();
            for (String id : req.param("service").split(";")) {
                if (id.trim().isEmpty()) {
                    continue;
                }
                if (!serviceExists(st, id.trim())) {
                    return Reply.fail("服务项目不存在");
                }
                services.add(id.trim());
            }
            if (services.size() == 0) {
                return Reply.fail("请选择服务项目");
            }
            String[] photos = {req.param("avatar"), req.param("idcard_pos"), req.param("idcard_neg")};
            for (String p : photos) {
                if (!uploaded(st, p)) {
                    return Reply.fail("照片未上传成功，请重新上传");
                }
            }
            JsonObject m = newUser(st, mobile, name, 4);
            m.addProperty("leaderId", leaderId);
            int cityId = req.intParam("city_id", 0);
            m.addProperty("cityId", cityId);
            JsonObject city = st.find("cities", "cityId", String.valueOf(cityId));
            if (city == null) {
                return Reply.fail("服务城市不存在");
            }
            m.addProperty("cityName", str(city, "cityName"));
            m.addProperty("avatar", photos[0]);
            m.addProperty("idcardPos", photos[1]);
            m.addProperty("idcardNeg", photos[2]);
            m.addProperty("address", req.param("address", ""));
            m.add("services", services);
            st.table("users").add(m);
            return Reply.ok(null);
        });
    }

    /** 新账号的一行（余额、单数、好评率、考试都从零开始） */
    private static JsonObject newUser(Store st, String mobile, String name, int role) {
        JsonObject u = new JsonObject();
        u.addProperty("userId", String.valueOf(st.nextId("users", "userId")));
        u.addProperty("mobile", mobile);
        u.addProperty("pwd", "");
        u.addProperty("name", name);
        u.addProperty("legalName", name);
        u.addProperty("role", role);
        u.addProperty("cityId", 0);
        u.addProperty("cityName", "");
        u.addProperty("avatar", "");
        u.addProperty("getMoney", 0.0);
        u.addProperty("payedOrderNum", 0);
        u.addProperty("goodRate", 0);
        u.addProperty("answerFlag", 0);
        u.add("services", new JsonArray());
        u.addProperty("token", "");
        u.addProperty("companyName", "");
        u.addProperty("servicePhone", "");
        u.addProperty("address", "");
        u.addProperty("status", "normal");
        return u;
    }

    /** 二级服务分类（categories 表每行的 data 里）有这个 goodsId */
    static boolean serviceExists(Store st, String goodsId) {
        for (JsonElement c : st.table("categories")) {
            JsonElement sub = c.getAsJsonObject().get("data");
            if (sub == null || !sub.isJsonArray()) {
                continue;
            }
            for (JsonElement g : sub.getAsJsonArray()) {
                if (goodsId.equals(Store.str(g.getAsJsonObject(), "goodsId"))) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean isMobile(String m) {
        return m != null && m.matches("1\\d{10}");
    }

    static JsonObject user(Store st, String mobile) {
        return st.find("users", "mobile", mobile);
    }

    static JsonObject byId(Store st, String userId) {
        return userId == null || userId.isEmpty() ? null : st.find("users", "userId", userId);
    }

    static List<JsonObject> members(Store st, String leaderId) {
        return st.rows("users", u -> leaderId.equals(Store.str(u, "leaderId")));
    }

    /** 图片地址 http://image.xxx.example/<key> 的文件已传到上传替身 */
    static boolean uploaded(Store st, String url) {
        if (url == null || !url.contains("/")) {
            return false;
        }
        return st.files.containsKey(url.substring(url.lastIndexOf('/') + 1));
    }

    private static String str(JsonObject o, String key) {
        String v = Store.str(o, key);
        return v == null ? "" : v;
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return 0;
        }
        try {
            return (int) e.getAsDouble();
        } catch (RuntimeException ex) {
            return 0;
        }
    }
}
