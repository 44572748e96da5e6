package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * 账号的基本接口：密码登录、退出、个人中心。
 * 用户在表 "users"（种子 data/accounts.json），银行卡在表 "banks"。
 */
public final class AccountApi implements StandIn.Api {

    @Override
    public void register(StandIn s) {
        Store st = s.store();

        // 密码登录：核对手机号与密码，记下设备推送令牌
        s.route("/api/user/login", req -> {
            String mobile = req.param("mobile", "");
            String pwd = req.param("pwd", "");
            if (mobile.isEmpty() || pwd.isEmpty()) {
                return Reply.fail("手机号和密码不能为空");
            }
            JsonObject user = st.find("users", "mobile", mobile);
            if (user == null) {
                return Reply.fail("该手机号尚未注册");
            }
            if (!pwd.equals(Store.str(user, "pwd"))) {
                return Reply.fail("密码错误，请重新输入");
            }
            String status = Store.str(user, "status");
            if ("pending".equals(status)) {
                return Reply.fail("您的注册申请正在审核中，请耐心等候");
            }
            if (status != null && !"normal".equals(status)) {
                return Reply.fail("该账号已停用，请联系客服");
            }
            user.addProperty("token", req.param("token", ""));
            return Reply.ok(Store.pick(user, "userId", "cityId", "pwd", "mobile", "role"));
        });

        // 退出：只凭 appkey（即 userId）认人，清掉设备令牌
        s.route("/api/user/logout", req -> {
            JsonObject user = st.find("users", "userId", String.valueOf(req.userId()));
            if (user == null) {
                return Reply.fail("用户不存在");
            }
            user.addProperty("token", "");
            return Reply.ok(null);
        });

        // 个人中心：余额、银行卡、考试成绩、服务城市等
        s.route("/api/user/usercenter", req -> {
            String userId = String.valueOf(req.userId());
            JsonObject user = st.find("users", "userId", userId);
            if (user == null) {
                return Reply.fail("用户不存在");
            }
            JsonObject data = Store.pick(user, "getMoney", "name", "mobile", "role", "payedOrderNum", "goodRate",
                    "answerFlag", "cityName", "cityId", "avatar", "legalName");
            JsonArray banks = new JsonArray();
            for (JsonObject card : st.rows("banks", r -> userId.equals(Store.str(r, "userId")))) {
                banks.add(Store.pick(card, "bankName", "bankNo", "userName", "mobile"));
            }
            data.add("banks", banks);
            return Reply.ok(data);
        });
    }
}
