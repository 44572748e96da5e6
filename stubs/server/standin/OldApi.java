/*
 * Answers JSON posts for a service-staff app by registering each action as its own route under the
 * base path, together with three fixed HTML pages. Every request body's token is resolved through
 * the session rows to a staff row; actions wrapped by staff answer code 401 when that lookup gives
 * null, while app.init, user.login and user.mobileverify run without it. Handlers read and change
 * the rows the Store holds in place, moving an order between numeric status codes, pricing
 * per-order cart rows with BigDecimal and paging lists twenty at a time. register must run before
 * any request, since it sets the shared store and turns each seeded order's dayOffset/hour into a
 * serviceTime counted from today.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * 旧版接口 /staff/v1/模块.动作 的替身：请求体是 JSON（其中 token 表明是哪位服务人员），
 * 回答外壳 {code, msg, data}（code 0 成功）。种子在 data/old.json（表名都以 old_ 开头）。
 * 路径逐个注册：UploadApi 的前缀 "/" 先于本类注册，会盖住 "/staff/v1/" 前缀。
 */
public final class OldApi implements StandIn.Api {

    private static final String BASE = "/staff/v1/";
    private static final int PAGE_SIZE = 20;
    private static final TimeZone ZONE = TimeZone.getTimeZone("GMT+8:00");

    /** 一个动作：body 为请求 JSON，staff 为 token 对应的服务人员（不需登录的动作可能为 null） */
    private interface Action {
        Reply handle(JsonObject body, JsonObject staff) throws Exception;
    }

    private Store st;

    @Override
    public void register(StandIn s) {
        st = s.store();
        placeScheduleOrders();

        open(s, "app.init", this::appInit);
        open(s, "user.login", this::login);
        open(s, "user.mobileverify", this::mobileVerify);
        staff(s, "user.logout", this::logout);
        staff(s, "user.msgStatus", (b, me) -> {
            JsonObject o = new JsonObject();
            o.addProperty("hasNewMessage", unread(me) > 0);
            return Reply.v1ok(o);
        });

        staff(s, "order.getlists", this::robList);
        staff(s, "order.take", this::take);
        staff(s, "order.details", (b, me) -> {
            JsonObject order = visibleOrder(b, me);
            return order == null ? Reply.v1fail(1, "订单不存在") : Reply.v1ok(out(order));
        });
        staff(s, "order.updatestatus", this::updateStatus);
        staff(s, "order.receiveservice", (b, me) -> advanceStatus(b, me, new int[]{101}, 103, "已接收订单"));
        staff(s, "order.startservice", (b, me) -> advanceStatus(b, me, new int[]{102, 103, 104}, 105, "已开始服务"));
        staff(s, "order.refuseservice", this::refuse);
        staff(s, "order.wapsorderlists", this::schedule);
        staff(s, "order.stafflog", this::staffLog);
        staff(s, "rate.staff.reply", this::reply);
        staff(s, "order.uploadimg", this::uploadImages);
        staff(s, "order.pickup", this::pickup);

        staff(s, "system.goods.goodCateList", (b, me) -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : st.rows("old_cates", c -> i(c, "parentId") == 0)) {
                list.add(Store.pick(c, "id", "name", "img", "nextname", "needPic"));
            }
            return Reply.v1ok(list);
        });
        staff(s, "system.goods.goodCateList3", this::cateList3);
        staff(s, "order.goodslists", this::goodsLists);
        staff(s, "order.addItem2", (b, me) -> setCartNum(b, me, true));
        staff(s, "order.subItem2", (b, me) -> setCartNum(b, me, true));
        staff(s, "order.addItem3", (b, me) -> setCartNum(b, me, false));
        staff(s, "order.subItem3", (b, me) -> setCartNum(b, me, false));
        staff(s, "order.getCart2", (b, me) -> {
            JsonObject order = chargingOrder(b, me);
            return order == null ? Reply.v1fail(1, "订单当前不能选择收费项目") : Reply.v1ok(cart(i(order, "id")));
        });
        staff(s, "order.clearCart", (b, me) -> {
            JsonObject order = chargingOrder(b, me);
            if (order == null) {
                return Reply.v1fail(1, "订单当前不能选择收费项目");
            }
            removeRows("old_cart", "orderId", i(order, "id"));
            return Reply.v1ok(null);
        });
        staff(s, "order.create", this::createBill);

        staff(s, "staff.get", (b, me) -> i(b, "id") == i(me, "id")
                ? Reply.v1ok(staffOut(me)) : Reply.v1fail(1, "只能查看自己的资料"));
        staff(s, "staff.update", this::updateStaff);
        staff(s, "staff.withdraw", this::withdraw);
        staff(s, "bankinfo.get", (b, me) -> {
            JsonObject card = st.find("old_banks", "staffId", Store.str(me, "id"));
            return Reply.v1ok(card == null ? null : Store.pick(card, "bank", "bankNo", "bankUsername", "sellerId"));
        });
        staff(s, "bankinfo.update", this::updateBank);
        staff(s, "staff.stimelists", this::stimeList);
        staff(s, "staff.stimeedit", this::stimeEdit);
        staff(s, "staffleave.lists", (b, me) -> Reply.v1ok(page(st.rows("old_leaves",
                l -> i(l, "staffId") == i(me, "id")), b, "startTime", "endTime", "reason", "id")));
        staff(s, "staffleave.add", this::addLeave);

        staff(s, "msg.lists", (b, me) -> {
            List<JsonObject> mine = st.rows("old_messages", m -> i(m, "staffId") == i(me, "id"));
            mine.sort((x, y) -> Long.compare(y.get("sendTime").getAsLong(), x.get("sendTime").getAsLong()));
            return Reply.v1ok(page(mine, b, "id", "title", "content", "sendTime"));
        });
        staff(s, "msg.get", (b, me) -> {
            JsonObject o = new JsonObject();
            o.addProperty("num", unread(me));
            return Reply.v1ok(o);
        });
        staff(s, "msg.read", (b, me) -> {
            JsonObject m = st.find("old_messages", "id", String.valueOf(i(b, "id")));
            if (m == null || i(m, "staffId") != i(me, "id")) {
                return Reply.v1fail(1, "消息不存在");
            }
            m.addProperty("read", 1);
            return Reply.v1ok(null);
        });
        staff(s, "msg.delete", this::deleteMessages);

        staff(s, "statistics.detail", this::statisticsDetail);
        staff(s, "statistics.month", this::statisticsMonth);

        // 旧版的网页（关于我们、帮助、派单区域）
        for (String page : new String[]{"/More/staffaboutus", "/More/detail", "/district/index"}) {
            s.route(page, req -> Reply.bytes(("<html><head><meta charset=\"utf-8\"><title>"
                    + (page.contains("about") ? "关于我们" : page.contains("district") ? "派单区域" : "使用帮助")
                    + "</title></head><body><p>维修服务人员端</p></body></html>").getBytes("UTF-8"),
                    "text/html;charset=UTF-8"));
        }
    }

    private void open(StandIn s, String name, Action a) {
        s.route(BASE + name, req -> {
            JsonObject body = req.json();
            return a.handle(body, me(body));
        });
    }

    private void staff(StandIn s, String name, Action a) {
        s.route(BASE + name, req -> {
            JsonObject body = req.json();
            JsonObject me = me(body);
            return me == null ? Reply.v1fail(401, "登录已失效，请重新登录") : a.handle(body, me);
        });
    }

    /** token 对应的服务人员；未登录的 token（app.init 发的）为 null */
    private JsonObject me(JsonObject body) {
        String token = s(body, "token");
        JsonObject session = token == null ? null : st.find("old_sessions", "token", token);
        return session == null || i(session, "staffId") == 0 ? null
                : st.find("old_staff", "id", String.valueOf(i(session, "staffId")));
    }

    // ---------- 账户 ----------

    private Reply appInit(JsonObject b, JsonObject me) {
        if (s(b, "systemInfo") == null || s(b, "appVersion") == null) {
            return Reply.v1fail(1, "缺少设备信息");
        }
        JsonObject session = new JsonObject();
        session.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        session.addProperty("key", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        session.addProperty("staffId", 0);
        session.addProperty("device", s(b, "systemInfo"));
        st.table("old_sessions").add(session);
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "成功");
        o.add("data", st.table("old_config").get(0).deepCopy());
        o.add("token", session.get("token"));
        o.add("key", session.get("key"));
        return Reply.json(o);
    }

    /** 旧版登录（本版没有这个界面；测试如同那个界面一样调用它）：返回 token、key 与 LocalUserInfo */
    private Reply login(JsonObject b, JsonObject ignored) {
        JsonObject staff = st.find("old_staff", "mobile", String.valueOf(s(b, "mobile")));
        if (staff == null || !Store.str(staff, "pwd").equals(s(b, "password"))) {
            return Reply.v1fail(1, "手机号或密码错误");
        }
        String token = s(b, "token");
        JsonObject session = token == null ? null : st.find("old_sessions", "token", token);
        if (session == null) {
            session = new JsonObject();
            session.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            session.addProperty("key", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
            st.table("old_sessions").add(session);
        }
        session.addProperty("staffId", i(staff, "id"));
        JsonObject user = new JsonObject();
        user.add("staff", staffOut(staff));
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "登录成功");
        o.add("data", user);
        o.add("token", session.get("token"));
        o.add("key", session.get("key"));
        return Reply.json(o);
    }

    private Reply logout(JsonObject b, JsonObject me) {
        JsonObject session = st.find("old_sessions", "token", s(b, "token"));
        session.addProperty("staffId", 0);
        return Reply.v1ok(null);
    }

    private Reply mobileVerify(JsonObject b, JsonObject me) {
        String mobile = s(b, "mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return Reply.v1fail(1, "手机号码不正确");
        }
        st.codes.sendSms(mobile);
        return Reply.v1ok(null);
    }

    private JsonObject staffOut(JsonObject staff) {
        JsonObject o = Store.pick(staff, "id", "name", "mobile", "avatar", "brief", "address",
                "totalMoney", "withdrawMoney", "frozenMoney");
        JsonObject extend = Store.pick(staff, "totalMoney", "withdrawMoney", "frozenMoney");
        JsonObject seller = new JsonObject();
        seller.add("extend", extend);
        o.add("seller", seller);
        return o;
    }

    private Reply updateStaff(JsonObject b, JsonObject me) {
        boolean changed = false;
        for (String k : new String[]{"avatar", "brief", "name", "address"}) {
            String v = s(b, k);
            if (v != null && !v.trim().isEmpty()) {
                me.addProperty(k, v.trim());
                changed = true;
            }
        }
        return changed ? Reply.v1ok(staffOut(me)) : Reply.v1fail(1, "没有要修改的内容");
    }

    // ---------- 抢单与订单 ----------

    private static String statusText(int status) {
        switch (status) {
            case 99: return "待接单";
            case 101: return "待接收";
            case 102: return "已派单";
            case 103: return "已接单";
            case 104: return "已确认";
            case 105: return "服务中";
            case 107: return "保修中";
            case 108: return "已收费";
            case 109: return "已完成";
            case 300: return "已取消";
            case 304: return "已拒绝";
            case 305: return "已挂起";
            case 306: return "保修挂起";
            default: return "未知";
        }
    }

    /** 给应用的订单：去掉内部字段，补上状态文字与是否已被抢 */
    private JsonObject out(JsonObject order) {
        JsonObject o = order.deepCopy();
        o.addProperty("orderStatusStr", statusText(i(order, "status")));
        o.addProperty("isRob", i(order, "staffId") != 0 ? 1 : 0);
        for (String k : new String[]{"pool", "staffId", "dayOffset", "hour"}) {
            o.remove(k);
        }
        return o;
    }

    /** 种子里用 dayOffset/hour 表示的预定，落到从今天起的日期上 */
    private void placeScheduleOrders() {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        day.setTimeZone(ZONE);
        for (JsonObject o : st.rows("old_orders", o -> o.has("dayOffset"))) {
            Calendar c = Calendar.getInstance(ZONE);
            c.add(Calendar.DAY_OF_MONTH, i(o, "dayOffset"));
            o.addProperty("serviceTime", day.format(c.getTime()) + " " + Store.str(o, "hour"));
        }
    }

    private JsonObject order(JsonObject b) {
        return st.find("old_orders", "id", String.valueOf(i(b, "orderId")));
    }

    /** 自己的订单，或抢单池里的订单 */
    private JsonObject visibleOrder(JsonObject b, JsonObject me) {
        JsonObject o = order(b);
        return o != null && (i(o, "staffId") == i(me, "id") || (i(o, "pool") == 1 && i(o, "staffId") == 0)) ? o : null;
    }

    private JsonObject mine(JsonObject b, JsonObject me) {
        JsonObject o = order(b);
        return o != null && i(o, "staffId") == i(me, "id") ? o : null;
    }

    private Reply robList(JsonObject b, JsonObject me) {
        List<JsonObject> pool = st.rows("old_orders", o -> i(o, "pool") == 1);
        pool.sort((x, y) -> Integer.compare(i(y, "id"), i(x, "id")));
        JsonArray all = new JsonArray();
        for (JsonObject o : pool) {
            all.add(out(o));
        }
        return Reply.v1ok(slice(all, b));
    }

    private Reply take(JsonObject b, JsonObject me) {
        if (i(b, "staffId") != i(me, "id")) {
            return Reply.v1fail(1, "服务人员信息有误，请重新登录");
        }
        JsonObject o = order(b);
        if (o == null || i(o, "pool") != 1) {
            return Reply.v1fail(1, "订单不存在");
        }
        if (i(o, "staffId") != 0) {
            return Reply.v1fail(2, "此单已被抢");
        }
        o.addProperty("staffId", i(me, "id"));
        o.addProperty("status", 99);
        return Reply.v1ok(out(o));
    }

    /** 订单详情底部按钮提交的状态：当前状态 → 允许的新状态 */
    private static boolean allowed(int from, int to) {
        switch (from) {
            case 99: return to == 103 || to == 304;
            case 102: case 103: case 104: return to == 105;
            case 105: return to == 305;
            case 305: return to == 105;
            case 107: case 306: return to == 108;
            case 108: return to == 109 || to == 306;
            default: return false;
        }
    }

    private Reply updateStatus(JsonObject b, JsonObject me) {
        JsonObject o = mine(b, me);
        if (o == null) {
            return Reply.v1fail(1, "订单不存在");
        }
        int to = i(b, "status");
        if (!allowed(i(o, "status"), to)) {
            return Reply.v1fail(1, "订单当前状态为" + statusText(i(o, "status")) + "，不能这样操作");
        }
        if (to == 304) {
            // 拒绝：订单回到抢单池，等别人接
            o.addProperty("staffId", 0);
            o.addProperty("pool", 1);
            o.addProperty("status", 99);
            return Reply.v1ok(out(o));
        }
        o.addProperty("status", to);
        return Reply.v1ok(out(o));
    }

    private Reply advanceStatus(JsonObject b, JsonObject me, int[] from, int to, String msg) {
        JsonObject o = mine(b, me);
        if (o == null) {
            return Reply.v1fail(1, "订单不存在");
        }
        for (int f : from) {
            if (i(o, "status") == f) {
                o.addProperty("status", to);
                JsonObject r = new JsonObject();
                r.addProperty("code", 0);
                r.addProperty("msg", msg);
                r.add("data", out(o));
                return Reply.json(r);
            }
        }
        return Reply.v1fail(1, "订单当前状态为" + statusText(i(o, "status")) + "，不能这样操作");
    }

    private Reply refuse(JsonObject b, JsonObject me) {
        JsonObject o = mine(b, me);
        if (o == null || i(o, "status") >= 105) {
            return Reply.v1fail(1, o == null ? "订单不存在" : "服务已开始，不能拒绝");
        }
        o.addProperty("staffId", 0);
        o.addProperty("pool", 1);
        o.addProperty("status", 99);
        JsonObject r = new JsonObject();
        r.addProperty("code", 0);
        r.addProperty("msg", "已拒绝该订单");
        r.add("data", out(o));
        return Reply.json(r);
    }

    /**
     * 日程/预定：两代客户端共用这个接口。data.time 与 data.times 为从今天起 5 天的零点（秒），
     * data.date 为查询的日期（"0" 表示今天），data.list 是当天的订单，每单的 data 为只含它自己的一组
     * （新的日程页按 list[].data 分组显示，旧的预定页把 list 当订单列表）。
     */
    private Reply schedule(JsonObject b, JsonObject me) {
        Calendar c = Calendar.getInstance(ZONE);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        JsonArray time = new JsonArray();
        JsonArray times = new JsonArray();
        for (int d = 0; d < 5; d++) {
            long sec = c.getTimeInMillis() / 1000 + d * 86400L;
            time.add(sec);
            JsonObject t = new JsonObject();
            t.addProperty("date", sec);
            times.add(t);
        }
        String date = s(b, "date");
        long sec = date == null || "0".equals(date) ? time.get(0).getAsLong() : Long.parseLong(date);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        day.setTimeZone(ZONE);
        String wanted = day.format(new Date(sec * 1000));
        List<JsonObject> orders = st.rows("old_orders", o -> i(o, "staffId") == i(me, "id")
                && Store.str(o, "serviceTime") != null && Store.str(o, "serviceTime").startsWith(wanted)
                && i(o, "status") != 300 && i(o, "status") != 109);
        orders.sort((x, y) -> Store.str(x, "serviceTime").compareTo(Store.str(y, "serviceTime")));
        JsonArray list = new JsonArray();
        for (JsonObject o : orders) {
            JsonObject item = out(o);
            JsonArray group = new JsonArray();
            group.add(out(o));
            item.add("data", group);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("date", date == null ? "0" : date);
        data.add("time", time);
        data.add("times", times);
        data.add("list", list);
        return Reply.v1ok(data);
    }

    private Reply staffLog(JsonObject b, JsonObject me) {
        JsonObject o = mine(b, me);
        String content = s(b, "content");
        if (o == null) {
            return Reply.v1fail(1, "订单不存在");
        }
        if (content == null || content.trim().isEmpty()) {
            return Reply.v1fail(1, "日志内容不能为空");
        }
        JsonObject log = new JsonObject();
        log.addProperty("content", content.trim());
        log.addProperty("createTime", now("yyyy-MM-dd HH:mm"));
        o.getAsJsonArray("staffLog").add(log);
        return Reply.v1ok(out(o));
    }

    /** 回复评价：评价按订单编号存（评价 id 即订单 id），orderId 优先，没有时用 id */
    private Reply reply(JsonObject b, JsonObject me) {
        int orderId = i(b, "orderId") != 0 ? i(b, "orderId") : i(b, "id");
        JsonObject o = st.find("old_orders", "id", String.valueOf(orderId));
        String content = s(b, "content");
        if (o == null || i(o, "staffId") != i(me, "id") || !o.has("orderRate") || o.get("orderRate").isJsonNull()) {
            return Reply.v1fail(1, "该订单没有可回复的评价");
        }
        if (content == null || content.trim().isEmpty()) {
            return Reply.v1fail(1, "回复内容不能为空");
        }
        JsonObject rate = o.getAsJsonObject("orderRate");
        if (s(rate, "reply") != null && !s(rate, "reply").isEmpty()) {
            return Reply.v1fail(1, "已经回复过了");
        }
        rate.addProperty("reply", content.trim());
        return Reply.v1ok(out(o));
    }

    private Reply uploadImages(JsonObject b, JsonObject me) {
        JsonObject o = mine(b, me);
        if (o == null) {
            return Reply.v1fail(1, "订单不存在");
        }
        JsonArray images = b.has("images") && b.get("images").isJsonArray() ? b.getAsJsonArray("images") : new JsonArray();
        if (images.size() == 0) {
            return Reply.v1fail(1, "请至少上传一张图片");
        }
        o.getAsJsonArray("staffImages").addAll(images);
        return Reply.v1ok(out(o));
    }

    private Reply pickup(JsonObject b, JsonObject me) {
        JsonObject o = mine(b, me);
        if (o == null) {
            return Reply.v1fail(1, "订单不存在");
        }
        if (s(b, "barcode") == null || s(b, "barcode").isEmpty()) {
            return Reply.v1fail(1, "请先扫描条形码");
        }
        o.addProperty("barcode", s(b, "barcode"));
        if (b.has("orderServiceExpand") && b.get("orderServiceExpand").isJsonArray()) {
            o.add("orderServiceExpand", b.get("orderServiceExpand").deepCopy());
        }
        return Reply.v1ok(out(o));
    }

    // ---------- 收费项目与购物车 ----------

    /** 服务中（105）的自己的订单才能选收费项目 */
    private JsonObject chargingOrder(JsonObject b, JsonObject me) {
        JsonObject o = mine(b, me);
        return o != null && i(o, "status") == 105 ? o : null;
    }

    private Reply cateList3(JsonObject b, JsonObject me) {
        int cateId = i(b, "cateId");
        if (s(b, "moregoods") == null) {
            // 二级分类
            JsonArray list = new JsonArray();
            for (JsonObject c : st.rows("old_cates", c -> i(c, "parentId") == cateId && cateId != 0)) {
                list.add(Store.pick(c, "id", "name"));
            }
            return Reply.v1ok(list);
        }
        JsonObject order = chargingOrder(b, me);
        if (order == null) {
            return Reply.v1fail(1, "订单当前不能选择收费项目");
        }
        return Reply.v1ok(goodsTypes(cateId, i(b, "cityId") != 0 ? i(b, "cityId") : i(order, "cityId"), i(order, "id"), null));
    }

    /** 二级分类 cateId 下的小类及其项目（只含本城市的），num 为购物车中的数量；keyword 非空时只留名字含它的项目 */
    private JsonObject goodsTypes(int cateId, int cityId, int orderId, String keyword) {
        JsonArray types = new JsonArray();
        for (JsonObject t : st.rows("old_cates", c -> cateId == 0 ? isType(c) : i(c, "parentId") == cateId)) {
            types.add(typeOut(t, cityId, orderId, keyword));
        }
        JsonObject cart = cart(orderId);
        JsonObject data = new JsonObject();
        data.add("goods", types);
        data.add("totalAmount", cart.get("totalAmount"));
        data.add("totalPrice", cart.get("totalPrice"));
        return data;
    }

    private boolean isType(JsonObject c) {
        JsonObject parent = st.find("old_cates", "id", String.valueOf(i(c, "parentId")));
        return parent != null && i(parent, "parentId") != 0;
    }

    private JsonObject typeOut(JsonObject t, int cityId, int orderId, String keyword) {
        JsonObject type = Store.pick(t, "id", "name");
        JsonArray goods = new JsonArray();
        int num = 0;
        for (JsonObject g : st.rows("old_goods", g -> i(g, "typeId") == i(t, "id")
                && (i(g, "cityId") == 0 || cityId == 0 || i(g, "cityId") == cityId)
                && (keyword == null || Store.str(g, "name").contains(keyword)))) {
            JsonObject item = Store.pick(g, "id", "name", "price", "typeId", "marketPrice",
                    "companyDeduct", "personalDeduct", "employeeDeduct");
            JsonObject inCart = cartRow(orderId, i(g, "id"));
            int n = inCart == null ? 0 : i(inCart, "num");
            item.addProperty("num", n);
            num += n;
            goods.add(item);
        }
        type.addProperty("num", num);
        type.add("goods", goods);
        return type;
    }

    private Reply goodsLists(JsonObject b, JsonObject me) {
        String keyword = s(b, "keyword");
        int typeId = i(b, "typeId");
        JsonArray types = new JsonArray();
        for (JsonObject t : st.rows("old_cates", c -> isType(c) && (typeId == 0 || i(c, "id") == typeId))) {
            JsonObject type = typeOut(t, 0, 0, keyword == null || keyword.isEmpty() ? null : keyword);
            if (keyword == null || type.getAsJsonArray("goods").size() > 0) {
                types.add(type);
            }
        }
        JsonObject data = new JsonObject();
        data.add("goods", types);
        data.addProperty("totalAmount", 0);
        data.addProperty("totalPrice", 0);
        return Reply.v1ok(data);
    }

    private JsonObject cartRow(int orderId, int goodsId) {
        for (JsonObject r : st.rows("old_cart", r -> i(r, "orderId") == orderId && i(r, "id") == goodsId)) {
            return r;
        }
        return null;
    }

    private JsonObject cart(int orderId) {
        JsonArray items = new JsonArray();
        int amount = 0;
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject r : st.rows("old_cart", r -> i(r, "orderId") == orderId)) {
            JsonObject item = r.deepCopy();
            item.remove("orderId");
            item.remove("cateId");
            items.add(item);
            amount += i(r, "num");
            total = total.add(BigDecimal.valueOf(d(r, "price")).multiply(BigDecimal.valueOf(i(r, "num"))));
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        o.addProperty("totalAmount", amount);
        o.addProperty("totalPrice", total.doubleValue());
        return o;
    }

    /**
     * 加减购物车：num 是点过加减后的数量（客户端先改数量再提交），0 表示移出购物车。
     * 价格等取服务器上的项目。withTypes 为 true 时回答所在二级分类的项目（addItem2/subItem2），否则回答购物车。
     */
    private Reply setCartNum(JsonObject b, JsonObject me, boolean withTypes) {
        JsonObject order = chargingOrder(b, me);
        if (order == null) {
            return Reply.v1fail(1, "订单当前不能选择收费项目");
        }
        int orderId = i(order, "id");
        JsonObject goods = st.find("old_goods", "id", String.valueOf(i(b, "id")));
        int num = i(b, "num");
        if (goods == null || num < 0) {
            return Reply.v1fail(1, "收费项目不存在");
        }
        JsonObject row = cartRow(orderId, i(goods, "id"));
        if (num == 0) {
            if (row != null) {
                st.table("old_cart").remove(row);
            }
        } else {
            if (row == null) {
                row = Store.pick(goods, "id", "name", "price", "typeId", "marketPrice",
                        "companyDeduct", "personalDeduct", "employeeDeduct");
                row.addProperty("orderId", orderId);
                st.table("old_cart").add(row);
            }
            row.addProperty("num", num);
        }
        if (!withTypes) {
            return Reply.v1ok(cart(orderId));
        }
        JsonObject type = st.find("old_cates", "id", String.valueOf(i(goods, "typeId")));
        int cateId = i(b, "cateId") != 0 ? i(b, "cateId") : i(type, "parentId");
        return Reply.v1ok(goodsTypes(cateId, i(order, "cityId"), orderId, null));
    }

    /** 下单：提交的项目按服务器价格合计，须与 totalPrice 一致；成功后订单为已收费（108），购物车清空 */
    private Reply createBill(JsonObject b, JsonObject me) {
        JsonObject order = chargingOrder(b, me);
        if (order == null) {
            return Reply.v1fail(1, "订单当前不能下单");
        }
        JsonArray posted = b.has("goods") && b.get("goods").isJsonArray() ? b.getAsJsonArray("goods") : new JsonArray();
        JsonArray goods = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement e : posted) {
            JsonObject p = e.getAsJsonObject();
            JsonObject g = st.find("old_goods", "id", String.valueOf(i(p, "id")));
            int num = i(p, "num");
            if (g == null || num <= 0) {
                return Reply.v1fail(1, "收费项目有误");
            }
            total = total.add(BigDecimal.valueOf(d(g, "price")).multiply(BigDecimal.valueOf(num)));
            JsonObject item = new JsonObject();
            item.addProperty("num", num);
            item.add("ordergoods", Store.pick(g, "name", "price"));
            goods.add(item);
        }
        if (goods.size() == 0) {
            return Reply.v1fail(1, "请先添加收费项目");
        }
        if (total.subtract(BigDecimal.valueOf(d(b, "totalPrice"))).abs().compareTo(new BigDecimal("0.01")) > 0) {
            return Reply.v1fail(1, "金额不一致，请刷新后重试");
        }
        order.add("goods", goods);
        order.addProperty("totalFee", total.doubleValue());
        order.addProperty("payFee", total.doubleValue());
        order.addProperty("status", 108);
        removeRows("old_cart", "orderId", i(order, "id"));
        return Reply.v1ok(out(order));
    }

    // ---------- 钱 ----------

    private Reply withdraw(JsonObject b, JsonObject me) {
        JsonObject card = st.find("old_banks", "staffId", Store.str(me, "id"));
        BigDecimal money;
        try {
            money = new BigDecimal(String.valueOf(s(b, "money")).trim());
        } catch (NumberFormatException e) {
            return Reply.v1fail(1, "提现金额不正确");
        }
        if (card == null) {
            return Reply.v1fail(1, "请先添加银行卡");
        }
        if (s(b, "verifyCode") == null || s(b, "verifyCode").isEmpty()) {
            return Reply.v1fail(1, "缺少验证码");
        }
        BigDecimal left = BigDecimal.valueOf(d(me, "withdrawMoney"));
        if (money.signum() <= 0 || money.compareTo(left) > 0) {
            return Reply.v1fail(1, "提现金额超出可提现余额");
        }
        me.addProperty("withdrawMoney", left.subtract(money).doubleValue());
        me.addProperty("totalMoney", BigDecimal.valueOf(d(me, "totalMoney")).subtract(money).doubleValue());
        JsonObject w = new JsonObject();
        w.addProperty("staffId", i(me, "id"));
        w.addProperty("money", money.doubleValue());
        w.addProperty("bankNo", Store.str(card, "bankNo"));
        w.addProperty("status", "pending");
        w.addProperty("time", now("yyyy-MM-dd HH:mm:ss"));
        st.table("old_withdrawals").add(w);
        return Reply.v1ok(null);
    }

    private Reply updateBank(JsonObject b, JsonObject me) {
        String phone = s(b, "bank_phone");
        String number = s(b, "card_number");
        if (!st.codes.smsOk(phone, s(b, "verifycode"))) {
            return Reply.v1fail(1, "短信验证码错误");
        }
        if (number == null || !number.matches("\\d{16,19}") || s(b, "bank_name") == null || s(b, "holder_name") == null) {
            return Reply.v1fail(1, "银行卡信息不完整");
        }
        JsonObject card = st.find("old_banks", "staffId", Store.str(me, "id"));
        if (card == null) {
            card = new JsonObject();
            card.addProperty("staffId", i(me, "id"));
            card.addProperty("sellerId", Store.str(me, "sellerId"));
            st.table("old_banks").add(card);
        }
        card.addProperty("bank", s(b, "bank_name"));
        card.addProperty("bankNo", number);
        card.addProperty("bankUsername", s(b, "holder_name"));
        card.addProperty("bankPhone", phone);
        return Reply.v1ok(Store.pick(card, "bank", "bankNo", "bankUsername", "sellerId"));
    }

    // ---------- 服务时间、请假 ----------

    private JsonObject stime(JsonObject me) {
        JsonObject row = st.find("old_stime", "staffId", Store.str(me, "id"));
        if (row == null) {
            row = new JsonObject();
            row.addProperty("staffId", i(me, "id"));
            row.add("hours", new JsonArray());
            st.table("old_stime").add(row);
        }
        return row;
    }

    private Reply stimeList(JsonObject b, JsonObject me) {
        JsonArray open = stime(me).getAsJsonArray("hours");
        JsonArray list = new JsonArray();
        for (int h = 0; h < 24; h++) {
            JsonObject o = new JsonObject();
            o.addProperty("hour", h);
            o.addProperty("status", open.contains(new JsonPrimitive(h)) ? 1 : 0);
            list.add(o);
        }
        return Reply.v1ok(list);
    }

    /** status 1：hours 为接单的钟点（其余不接）；status 0：hours 中的钟点不接单 */
    private Reply stimeEdit(JsonObject b, JsonObject me) {
        JsonArray hours = b.has("hours") && b.get("hours").isJsonArray() ? b.getAsJsonArray("hours") : new JsonArray();
        for (JsonElement h : hours) {
            if (h.getAsInt() < 0 || h.getAsInt() > 23) {
                return Reply.v1fail(1, "时段不正确");
            }
        }
        JsonObject row = stime(me);
        JsonArray open = new JsonArray();
        for (int h = 0; h < 24; h++) {
            boolean listed = hours.contains(new JsonPrimitive(h));
            boolean wasOpen = row.getAsJsonArray("hours").contains(new JsonPrimitive(h));
            if (i(b, "status") == 1 ? listed : wasOpen && !listed) {
                open.add(h);
            }
        }
        row.add("hours", open);
        return Reply.v1ok(null);
    }

    private Reply addLeave(JsonObject b, JsonObject me) {
        String start = s(b, "startTime");
        String end = s(b, "endTime");
        String reason = s(b, "reason");
        if (start == null || end == null || !start.matches("\\d{4}-\\d{2}-\\d{2}") || !end.matches("\\d{4}-\\d{2}-\\d{2}")
                || end.compareTo(start) < 0) {
            return Reply.v1fail(1, "请假日期不正确");
        }
        if (reason == null || reason.trim().isEmpty()) {
            return Reply.v1fail(1, "请填写请假事由");
        }
        for (JsonObject l : st.rows("old_leaves", l -> i(l, "staffId") == i(me, "id"))) {
            if (start.compareTo(Store.str(l, "endTime")) <= 0 && end.compareTo(Store.str(l, "startTime")) >= 0) {
                return Reply.v1fail(1, "与已有的请假时间重叠");
            }
        }
        JsonObject l = new JsonObject();
        l.addProperty("id", st.nextId("old_leaves", "id"));
        l.addProperty("staffId", i(me, "id"));
        l.addProperty("startTime", start);
        l.addProperty("endTime", end);
        l.addProperty("reason", reason.trim());
        st.table("old_leaves").add(l);
        return Reply.v1ok(null);
    }

    // ---------- 消息 ----------

    private int unread(JsonObject me) {
        return st.rows("old_messages", m -> i(m, "staffId") == i(me, "id") && i(m, "read") == 0).size();
    }

    private Reply deleteMessages(JsonObject b, JsonObject me) {
        JsonArray ids = b.has("id") && b.get("id").isJsonArray() ? b.getAsJsonArray("id") : new JsonArray();
        if (ids.size() == 0) {
            return Reply.v1fail(1, "请选择要删除的消息");
        }
        for (JsonElement id : ids) {
            JsonObject m = st.find("old_messages", "id", String.valueOf(id.getAsInt()));
            if (m != null && i(m, "staffId") == i(me, "id")) {
                st.table("old_messages").remove(m);
            }
        }
        return Reply.v1ok(null);
    }

    // ---------- 统计 ----------

    private List<JsonObject> finished(JsonObject me) {
        List<JsonObject> list = st.rows("old_orders", o -> i(o, "staffId") == i(me, "id") && i(o, "status") == 109);
        list.sort((x, y) -> Store.str(y, "serviceTime").compareTo(Store.str(x, "serviceTime")));
        return list;
    }

    private static String month(JsonObject o) {
        return Store.str(o, "serviceTime").substring(0, 7).replace("-", "");
    }

    private Reply statisticsDetail(JsonObject b, JsonObject me) {
        String m = s(b, "month");
        JsonArray all = new JsonArray();
        for (JsonObject o : finished(me)) {
            if (m == null || m.equals(month(o))) {
                all.add(out(o));
            }
        }
        return Reply.v1ok(slice(all, b));
    }

    private Reply statisticsMonth(JsonObject b, JsonObject me) {
        JsonArray list = new JsonArray();
        JsonObject current = null;
        for (JsonObject o : finished(me)) {
            if (current == null || !month(o).equals(Store.str(current, "month"))) {
                current = new JsonObject();
                current.addProperty("month", month(o));
                current.addProperty("income", 0.0);
                current.addProperty("orderNum", 0);
                list.add(current);
            }
            current.addProperty("income", BigDecimal.valueOf(d(current, "income")).add(BigDecimal.valueOf(d(o, "payFee"))).doubleValue());
            current.addProperty("orderNum", i(current, "orderNum") + 1);
        }
        return Reply.v1ok(list);
    }

    // ---------- 工具 ----------

    /** 第 page 页（每页 20 条，从 1 开始） */
    private static JsonArray slice(JsonArray all, JsonObject b) {
        int page = Math.max(1, i(b, "page"));
        JsonArray out = new JsonArray();
        for (int k = (page - 1) * PAGE_SIZE; k < Math.min(all.size(), page * PAGE_SIZE); k++) {
            out.add(all.get(k));
        }
        return out;
    }

    private static JsonArray page(List<JsonObject> rows, JsonObject b, String... keys) {
        JsonArray all = new JsonArray();
        for (JsonObject r : rows) {
            all.add(Store.pick(r, keys));
        }
        return slice(all, b);
    }

    private void removeRows(String table, String key, int value) {
        for (JsonObject r : st.rows(table, r -> i(r, key) == value)) {
            st.table(table).remove(r);
        }
    }

    private static String now(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
        f.setTimeZone(ZONE);
        return f.format(new Date());
    }

    /** 字符串或数字都当字符串读；没有或为 null 时为 null */
    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e instanceof JsonNull || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    /** 字符串或数字都当整数读；读不出时为 0 */
    private static int i(JsonObject o, String key) {
        try {
            return (int) Double.parseDouble(s(o, key));
        } catch (Exception e) {
            return 0;
        }
    }

    private static double d(JsonObject o, String key) {
        try {
            return Double.parseDouble(s(o, key));
        } catch (Exception e) {
            return 0;
        }
    }
}
