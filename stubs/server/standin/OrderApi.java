package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

/**
 * 订单的接口：师傅（及队长团队）的订单列表、店长看板与按状态的列表、商品订单发货与收货、
 * 服务订单的详情、接单、拒单、指派、购物车与收费项目、开始服务、上传服务照片、生成账单、保修服务。
 *
 * 服务订单 status：0 抢单池 → 1 待上门（队长自己拿着时为“待指派”）→ doing → 2 服务中 → uploadimg + closeaccount
 * → 3 待支付（账单已出；支付在 PayApi，付款后 5）→ 5 保修期 → 6 已过保；售后：8 申请保修 → doafter → 9 → doneafter → 5。
 * 拒单（nodo）：订单回到抢单池（0），拒单人的拒单次数 +1，记一条 cancellogs。
 * 商品订单（orderType 2）status：1 待发货 → send → 2 配送中 → complete → 5 已完成。
 * 收费项目目录：表 serviceGoods（二级分类，rootGoodsId 归属）与 serviceItems（每城市的项目与单价）。
 */
public final class OrderApi implements StandIn.Api {

    static final String ORDERS = "orders";
    /** 进行中与已完成的服务订单状态 */
    private static final List<Integer> ORDERING = Arrays.asList(1, 2, 3, 4, 8, 9, 10);
    private static final List<Integer> FINISHED = Arrays.asList(5, 6);
    private static final int GOODS_ORDER = 2;

    @Override
    public void register(StandIn s) {
        Store st = s.store();

        // 进行中的订单（师傅本人的；队长另含成员的）
        s.route("/api/orderstaff/ordering", req -> {
            JsonObject u = user(st, req.userId());
            if (u == null) {
                return Reply.fail("用户不存在");
            }
            return Reply.ok(listOf(st, u, o -> !isGoods(o) && ORDERING.contains(num(o, "status")), null));
        });

        // 已完成的订单，按页
        s.route("/api/orderstaff/finishorder", req -> {
            JsonObject u = user(st, req.userId());
            if (u == null) {
                return Reply.fail("用户不存在");
            }
            return Reply.ok(listOf(st, u, o -> !isGoods(o) && FINISHED.contains(num(o, "status")), req));
        });

        // 店长看板：各状态的订单数与账户余额
        s.route("/api/orderstaff/manager", req -> {
            JsonObject u = user(st, req.userId());
            if (u == null) {
                return Reply.fail("用户不存在");
            }
            String[] keys = {"servicedNum", "goodsedNum", "assigedNum", "serviceingNum", "sendNum", "sendingNum",
                    "repairingNum", "assigningNum"};
            JsonObject data = new JsonObject();
            for (int flag = 0; flag < keys.length; flag++) {
                data.addProperty(keys[flag], team(st, u, flagFilter(u, flag)).size());
            }
            data.addProperty("account", u.has("getMoney") ? u.get("getMoney").getAsDouble() : 0);
            return Reply.ok(data);
        });

        // 按状态的订单（flag 0..7），按页
        s.route("/api/orderstaff/list", req -> {
            JsonObject u = user(st, req.userId());
            if (u == null) {
                return Reply.fail("用户不存在");
            }
            int flag = req.intParam("flag", -1);
            if (flag < 0 || flag > 7) {
                return Reply.fail("参数错误");
            }
            JsonArray list = new JsonArray();
            for (JsonObject o : page(team(st, u, flagFilter(u, flag)), req)) {
                list.add(statusRow(o));
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return Reply.ok(data);
        });

        // 商品订单发货：service_time 为预计送达（几小时几分）
        s.route("/api/ordergoods/send", req -> {
            JsonObject u = user(st, req.userId());
            JsonObject o = st.find(ORDERS, "orderId", req.param("order_id", ""));
            if (u == null || o == null || !isGoods(o) || !mine(st, u, o)) {
                return Reply.fail("订单不存在");
            }
            if (num(o, "status") != 1) {
                return Reply.fail("订单不是待发货状态");
            }
            String time = req.param("service_time", "");
            if (time.isEmpty()) {
                return Reply.fail("请选择送达时间");
            }
            o.addProperty("status", 2);
            o.addProperty("arriveIn", time);
            o.addProperty("sendTime", System.currentTimeMillis());
            return Reply.ok(null);
        });

        // 商品订单确认收货（货到付款的订单由师傅收款后确认）
        s.route("/api/ordergoods/complete", req -> {
            JsonObject u = user(st, req.userId());
            JsonObject o = st.find(ORDERS, "orderId", req.param("order_id", ""));
            if (u == null || o == null || !isGoods(o) || !mine(st, u, o)) {
                return Reply.fail("订单不存在");
            }
            if (num(o, "status") != 2) {
                return Reply.fail("订单不是配送中状态");
            }
            o.addProperty("status", 5);
            o.addProperty("completeTime", System.currentTimeMillis());
            return Reply.ok(null);
        });

        // 订单详情；找不到时也带一个空的 order（几个页面先读 data.order 再看 errorCode）
        s.route("/api/order/orderdetail", req -> {
            JsonObject o = st.find(ORDERS, "orderId", req.param("order_id", ""));
            JsonObject data = new JsonObject();
            if (o == null) {
                JsonObject empty = new JsonObject();
                for (String k : new String[]{"userImgs", "staffImgs", "rateVos", "carts"}) {
                    empty.add(k, new JsonArray());
                }
                data.add("order", empty);
                JsonObject r = new JsonObject();
                r.addProperty("errorCode", "1");
                r.addProperty("errorMsg", "订单不存在");
                r.add("data", data);
                return Reply.json(r);
            }
            data.add("order", detail(o));
            return Reply.ok(data);
        });

        // 接单：待上门 -> 服务中
        s.route("/api/orderstaff/doing", req -> {
            JsonObject u = user(st, req.userId());
            JsonObject o = st.find(ORDERS, "orderId", req.param("order_id", ""));
            if (u == null || o == null) {
                return Reply.fail("订单不存在");
            }
            if (!Store.str(u, "userId").equals(Store.str(o, "staffId"))) {
                return Reply.fail("订单已经指派给其他师傅");
            }
            if (num(o, "status") != 1) {
                return Reply.fail("订单状态已改变，请刷新");
            }
            o.addProperty("status", 2);
            JsonObject order = new JsonObject();
            order.add("carts", cartsOf(o).deepCopy());
            JsonObject data = new JsonObject();
            data.add("order", order);
            return Reply.ok(data);
        });

        // 拒单：订单回到抢单池，拒单次数 +1（回答新的次数），记一条拒单日志
        s.route("/api/orderstaff/nodo", req -> {
            JsonObject u = user(st, req.userId());
            JsonObject o = st.find(ORDERS, "orderId", req.param("order_id", ""));
            if (u == null || o == null) {
                return Reply.fail("订单不存在");
            }
            if (!mine(st, u, o)) {
                return Reply.fail("订单已经指派给其他师傅");
            }
            if (num(o, "status") != 1) {
                return Reply.fail("订单已开始服务，不能拒单");
            }
            String userId = Store.str(u, "userId");
            o.addProperty("status", 0);
            o.addProperty("staffId", "");
            o.addProperty("staffName", "");
            JsonObject log = Store.pick(o, "orderId", "goodsName", "sn");
            log.addProperty("userId", userId);
            log.addProperty("remark", req.param("remark", ""));
            log.addProperty("createTime", System.currentTimeMillis());
            st.table("cancellogs").add(log);
            int times = st.rows("cancellogs", r -> userId.equals(Store.str(r, "userId"))).size();
            u.addProperty("refuseNum", times);
            return Reply.ok(times);
        });

        // 队长：能做这类服务的成员
        s.route("/api/group/getordermember", req -> {
            JsonObject u = user(st, req.userId());
            if (u == null || num(u, "role") != 5) {
                return Reply.fail("您不是团队负责人");
            }
            String goodsId = req.param("goods_id", "");
            JsonArray staffs = new JsonArray();
            for (JsonObject m : members(st, Store.str(u, "userId"))) {
                if (!canDo(m, goodsId)) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("staffId", Store.str(m, "userId"));
                row.add("name", m.get("name"));
                row.add("mobile", m.get("mobile"));
                row.add("avatar", m.has("avatar") ? m.get("avatar") : JsonNull.INSTANCE);
                row.addProperty("totalNo", num(m, "payedOrderNum"));
                row.add("goodRate", m.has("goodRate") ? m.get("goodRate") : JsonNull.INSTANCE);
                staffs.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("staffs", staffs);
            return Reply.ok(data);
        });

        // 队长把待上门的订单指派（改派）给成员
        s.route("/api/group/ordertomember", req -> {
            JsonObject u = user(st, req.userId());
            if (u == null || num(u, "role") != 5) {
                return Reply.fail("您不是团队负责人");
            }
            JsonObject m = user(st, req.param("staff_id"));
            if (m == null || !Store.str(u, "userId").equals(Store.str(m, "leaderId"))) {
                return Reply.fail("该成员不在您的团队");
            }
            JsonObject o = st.find(ORDERS, "orderId", req.param("order_id", ""));
            if (o == null || !mine(st, u, o)) {
                return Reply.fail("订单不存在");
            }
            if (num(o, "status") != 1) {
                return Reply.fail("订单已开始服务，不能指派");
            }
            o.addProperty("staffId", Store.str(m, "userId"));
            o.addProperty("staffName", Store.str(m, "name"));
            return Reply.ok(null);
        });

        // 纯服务订单开始服务：记下配件费
        s.route("/api/orderstaff/working", req -> {
            JsonObject o = ownOrder(st, req, 2);
            if (o == null) {
                return Reply.fail("订单不存在或不在服务中");
            }
            Integer part = partAmount(req.param("part_amount", ""));
            if (part == null) {
                return Reply.fail("配件费须为整数元");
            }
            o.addProperty("partAmount", part);
            o.addProperty("working", true);
            total(o);
            return Reply.ok(null);
        });

        // 购物车：user_id 是下单用户，appkey 是接单师傅
        s.route("/api/order/addcart", req -> {
            JsonObject o = cartOrder(st, req);
            if (o == null) {
                return Reply.fail("订单当前不能修改项目");
            }
            JsonObject item = st.find("serviceItems", "itemId", req.param("item_id", ""));
            if (item == null) {
                return Reply.fail("项目不存在");
            }
            if (line(o, Store.str(item, "itemId")) == null) {
                addLine(st, o, item, 1);
            }
            total(o);
            return Reply.ok(cartsOf(o));
        });

        s.route("/api/order/cartnum", req -> {
            JsonObject o = cartOrder(st, req);
            if (o == null) {
                return Reply.fail("订单当前不能修改项目");
            }
            int n = req.intParam("num", -1);
            if (n < 0) {
                return Reply.fail("数量有误");
            }
            String itemId = req.param("item_id", "");
            JsonObject line = line(o, itemId);
            if (n == 0) {
                if (line != null) {
                    cartsOf(o).remove(line);
                }
            } else if (line != null) {
                line.addProperty("num", n);
            } else {
                // 加入购物车的请求还没到：按这个数量加入
                JsonObject item = st.find("serviceItems", "itemId", itemId);
                if (item == null) {
                    return Reply.fail("项目不存在");
                }
                addLine(st, o, item, n);
            }
            total(o);
            return Reply.ok(cartsOf(o));
        });

        s.route("/api/order/delcart", req -> {
            JsonObject o = cartOrder(st, req);
            if (o == null) {
                return Reply.fail("订单当前不能修改项目");
            }
            JsonObject line = line(o, req.param("item_id", ""));
            if (line != null) {
                cartsOf(o).remove(line);
            }
            total(o);
            return Reply.ok(cartsOf(o));
        });

        // 改一项的单价
        s.route("/api/order/uptcartamount", req -> {
            String cartId = req.param("cart_id", "");
            Double price = amount(req.param("amount", ""));
            for (JsonObject o : st.rows(ORDERS, r -> true)) {
                for (JsonElement e : cartsOf(o)) {
                    JsonObject line = e.getAsJsonObject();
                    if (cartId.equals(Store.str(line, "cartId"))) {
                        if (!req.param("user_id", "").equals(Store.str(o, "userId"))
                                || !req.param("appkey", "").equals(Store.str(o, "staffId"))
                                || num(o, "status") != 2) {
                            return Reply.fail("订单当前不能修改项目");
                        }
                        if (price == null) {
                            return Reply.fail("单价有误");
                        }
                        putNumber(line, "price", price);
                        total(o);
                        return Reply.ok(null);
                    }
                }
            }
            return Reply.fail("项目不存在");
        });

        // 收费项目的二级分类：goods_id 为一级分类（"0" 为全部），只列本城市有项目的
        s.route("/api/goods/secondgoods", req -> {
            String root = req.param("goods_id", "");
            int cityId = req.intParam("city_id", 0);
            JsonArray glist = new JsonArray();
            for (JsonObject g : st.rows("serviceGoods", g -> "0".equals(root) || root.equals(Store.str(g, "rootGoodsId")))) {
                String goodsId = Store.str(g, "goodsId");
                if (!items(st, goodsId, cityId).isEmpty()) {
                    glist.add(Store.pick(g, "goodsId", "goodsName"));
                }
            }
            JsonObject data = new JsonObject();
            data.add("glist", glist);
            return Reply.ok(data);
        });

        // 一个二级分类下本城市的收费项目（num 0，由页面按购物车填），可分页
        // 维修类选项目页所用的主机回的是 itemMap：同一大类下各二级分类名 → 本城市的项目（没有项目的分类不列）
        s.route("/api/goods/homeitem", req -> {
            if (req.host.startsWith("www.repair-service.")) {
                JsonObject goods = st.find("serviceGoods", "goodsId", req.param("goods_id", ""));
                String root = goods == null ? "" : Store.str(goods, "rootGoodsId");
                JsonObject itemMap = new JsonObject();
                for (JsonObject g : st.rows("serviceGoods", g -> root.equals(Store.str(g, "rootGoodsId")))) {
                    JsonArray list = itemRows(items(st, Store.str(g, "goodsId"), req.intParam("city_id", 0)));
                    if (list.size() > 0) {
                        itemMap.add(Store.str(g, "goodsName"), list);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("itemMap", itemMap);
                return Reply.ok(data);
            }
            List<JsonObject> items = items(st, req.param("goods_id", ""), req.intParam("city_id", 0));
            if (req.param("page_size") != null) {
                items = page(items, req);
            }
            return Reply.ok(itemRows(items));
        });

        // 服务完成的照片（七牛上的地址，逗号分隔）
        s.route("/api/order/uploadimg", req -> {
            JsonObject o = ownOrder(st, req, 2);
            if (o == null) {
                return Reply.fail("订单不存在或不在服务中");
            }
            JsonArray imgs = o.has("staffImgs") && o.get("staffImgs").isJsonArray()
                    ? o.getAsJsonArray("staffImgs") : new JsonArray();
            int added = 0;
            for (String url : req.param("imgs", "").split(",")) {
                url = url.trim();
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    JsonObject img = new JsonObject();
                    img.addProperty("imgUrl", url);
                    imgs.add(img);
                    added++;
                }
            }
            if (added == 0) {
                return Reply.fail("请上传服务照片");
            }
            o.add("staffImgs", imgs);
            return Reply.ok(null);
        });

        // 生成正式账单：配件费入账，总价 = max(项目合计, 最低消费) + 配件费，订单进入待支付
        s.route("/api/orderstaff/closeaccount", req -> {
            JsonObject o = ownOrder(st, req, 2);
            if (o == null) {
                return Reply.fail("订单不存在或不在服务中");
            }
            if (cartsOf(o).size() == 0) {
                return Reply.fail("您还没有选择任何服务");
            }
            if (!o.has("staffImgs") || o.getAsJsonArray("staffImgs").size() == 0) {
                return Reply.fail("请先上传服务照片");
            }
            Integer part = partAmount(req.param("part_amount", ""));
            if (part == null) {
                return Reply.fail("配件费须为整数元");
            }
            o.addProperty("partAmount", part);
            total(o);
            o.addProperty("status", 3);
            o.addProperty("closeTime", System.currentTimeMillis());
            return Reply.ok(Store.pick(o, "orderId", "totalPrice"));
        });

        // 保修服务：开始（8 -> 9）与完成（9 -> 5）
        s.route("/api/orderstaff/doafter", req -> {
            JsonObject o = ownOrder(st, req, 8);
            if (o == null) {
                return Reply.fail("订单不存在或没有保修申请");
            }
            o.addProperty("status", 9);
            return Reply.ok(null);
        });

        s.route("/api/orderstaff/doneafter", req -> {
            JsonObject o = ownOrder(st, req, 9);
            if (o == null) {
                return Reply.fail("订单不存在或不在保修服务中");
            }
            o.addProperty("status", 5);
            return Reply.ok(null);
        });
    }

    // ---------------------------------------------------------------- 列表

    /** 进行中 / 已完成列表的 data */
    private static JsonObject listOf(Store st, JsonObject u, Predicate<JsonObject> p, Req pageReq) {
        List<JsonObject> rows = team(st, u, p);
        if (pageReq != null) {
            rows = page(rows, pageReq);
        }
        JsonArray list = new JsonArray();
        for (JsonObject o : rows) {
            JsonObject row = Store.pick(o, "orderId", "userId", "goodsId", "cityId", "goodsName", "rootGoodsId",
                    "rootGoodsName", "sn", "listType", "status", "staffId", "staffName", "partAmount", "lowAmount",
                    "serviceTime", "address", "totalPrice");
            row.addProperty("staffStatusName", statusName(o));
            JsonArray carts = new JsonArray();
            for (JsonElement c : cartsOf(o)) {
                carts.add(Store.pick(c.getAsJsonObject(), "itemName", "num", "price"));
            }
            row.add("carts", carts);
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    /** 店长按状态：0 已完成服务单 1 已完成商品单 2 待上门（成员） 3 服务中 4 待发货 5 配送中 6 售后 7 待指派（自己拿着） */
    private static Predicate<JsonObject> flagFilter(JsonObject u, int flag) {
        String me = Store.str(u, "userId");
        switch (flag) {
            case 0:
                return o -> !isGoods(o) && FINISHED.contains(num(o, "status"));
            case 1:
                return o -> isGoods(o) && num(o, "status") == 5;
            case 2:
                return o -> !isGoods(o) && num(o, "status") == 1 && !me.equals(Store.str(o, "staffId"));
            case 3:
                return o -> !isGoods(o) && Arrays.asList(2, 3, 4).contains(num(o, "status"));
            case 4:
                return o -> isGoods(o) && num(o, "status") == 1;
            case 5:
                return o -> isGoods(o) && num(o, "status") == 2;
            case 6:
                return o -> !isGoods(o) && Arrays.asList(8, 9, 10).contains(num(o, "status"));
            default:
                return o -> !isGoods(o) && num(o, "status") == 1 && me.equals(Store.str(o, "staffId"));
        }
    }

    /** 按状态列表里的一行 */
    private static JsonObject statusRow(JsonObject o) {
        JsonObject row = Store.pick(o, "orderId", "userId", "goodsId", "rootGoodsId", "goodsName", "rootGoodsName",
                "cityId", "sn", "status", "orderType", "userName", "userMobile", "serviceTime", "address");
        row.addProperty("staffStatusName", statusName(o));
        if (isGoods(o)) {
            row.addProperty("deliveryPrice", Store.str(o, "deliveryPrice") == null ? "0" : Store.str(o, "deliveryPrice"));
            row.addProperty("installPrice", Store.str(o, "installPrice") == null ? "0" : Store.str(o, "installPrice"));
            row.addProperty("isInstall", num(o, "isInstall"));
            row.addProperty("payWay", Store.str(o, "payWay") == null ? "1" : Store.str(o, "payWay"));
        } else {
            row.add("deliveryPrice", JsonNull.INSTANCE);
            row.add("installPrice", JsonNull.INSTANCE);
            row.addProperty("isInstall", 0);
            row.addProperty("payWay", Store.str(o, "payWay") == null ? "1" : Store.str(o, "payWay"));
        }
        row.add("payAmount", o.has("payAmount") ? o.get("payAmount") : o.get("totalPrice"));
        JsonArray carts = new JsonArray();
        for (JsonElement e : cartsOf(o)) {
            JsonObject c = e.getAsJsonObject();
            JsonObject car = Store.pick(c, "itemName", "num");
            car.add("realPrice", c.get("price"));
            car.addProperty("install", c.has("install") ? c.get("install").getAsDouble() : 0);
            car.addProperty("delivery", c.has("delivery") ? c.get("delivery").getAsDouble() : 0);
            carts.add(car);
        }
        row.add("carts", carts);
        return row;
    }

    /** 详情里的订单：状态名按当前状态，照片、评价、购物车总是数组 */
    private static JsonObject detail(JsonObject o) {
        JsonObject d = o.deepCopy();
        d.addProperty("staffStatusName", statusName(o));
        for (String k : new String[]{"userImgs", "staffImgs", "rateVos", "carts"}) {
            if (!d.has(k) || !d.get(k).isJsonArray()) {
                d.add(k, new JsonArray());
            }
        }
        return d;
    }

    static String statusName(JsonObject o) {
        int status = num(o, "status");
        if (isGoods(o)) {
            switch (status) {
                case 0:
                    return "待抢单";
                case 1:
                    return "待发货";
                case 2:
                    return "配送中";
                default:
                    return "已完成";
            }
        }
        switch (status) {
            case 0:
                return "待抢单";
            case 1:
                return "待上门";
            case 2:
                return "服务中";
            case 3:
            case 4:
            case 10:
                return "待支付";
            case 5:
                return "保修期";
            case 6:
                return "已过保";
            case 8:
                return "申请保修";
            case 9:
                return "保修服务中";
            default:
                return "";
        }
    }

    // ---------------------------------------------------------------- 人与订单

    private static JsonObject user(Store st, String userId) {
        return userId == null || userId.isEmpty() ? null : st.find("users", "userId", userId);
    }

    private static List<JsonObject> members(Store st, String leaderId) {
        return st.rows("users", r -> leaderId.equals(Store.str(r, "leaderId")));
    }

    /** 订单是这个人的：他接的，或（他是队长）他的成员接的 */
    private static boolean mine(Store st, JsonObject u, JsonObject o) {
        String me = Store.str(u, "userId");
        String staffId = Store.str(o, "staffId");
        if (me.equals(staffId)) {
            return true;
        }
        if (num(u, "role") != 5 || staffId == null || staffId.isEmpty()) {
            return false;
        }
        JsonObject staff = user(st, staffId);
        return staff != null && me.equals(Store.str(staff, "leaderId"));
    }

    private static List<JsonObject> team(Store st, JsonObject u, Predicate<JsonObject> p) {
        return st.rows(ORDERS, o -> mine(st, u, o) && p.test(o));
    }

    /** 师傅本人接的、处于给定状态的订单（user_id 为师傅） */
    private static JsonObject ownOrder(Store st, Req req, int status) {
        JsonObject o = st.find(ORDERS, "orderId", req.param("order_id", ""));
        String userId = req.userId();
        if (o == null || userId == null || !userId.equals(Store.str(o, "staffId")) || num(o, "status") != status) {
            return null;
        }
        return o;
    }

    /** 可以改购物车的订单：user_id 为下单用户，appkey 为接单师傅，订单待上门或服务中 */
    private static JsonObject cartOrder(Store st, Req req) {
        JsonObject o = st.find(ORDERS, "orderId", req.param("order_id", ""));
        if (o == null || isGoods(o) || !req.param("user_id", "").equals(Store.str(o, "userId"))
                || !req.param("appkey", "").equals(Store.str(o, "staffId"))) {
            return null;
        }
        int status = num(o, "status");
        return status == 1 || status == 2 ? o : null;
    }

    /** 成员能做这项服务：没填服务类型的算全能 */
    private static boolean canDo(JsonObject m, String goodsId) {
        if (!m.has("services") || !m.get("services").isJsonArray() || m.getAsJsonArray("services").size() == 0) {
            return true;
        }
        for (JsonElement e : m.getAsJsonArray("services")) {
            if (!e.isJsonNull() && goodsId.equals(e.getAsString())) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- 购物车与目录

    private static JsonArray cartsOf(JsonObject o) {
        if (!o.has("carts") || !o.get("carts").isJsonArray()) {
            o.add("carts", new JsonArray());
        }
        return o.getAsJsonArray("carts");
    }

    private static JsonObject line(JsonObject o, String itemId) {
        for (JsonElement e : cartsOf(o)) {
            if (itemId.equals(Store.str(e.getAsJsonObject(), "itemId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static void addLine(Store st, JsonObject o, JsonObject item, int num) {
        long max = 0;
        for (JsonObject r : st.rows(ORDERS, r -> true)) {
            for (JsonElement e : cartsOf(r)) {
                try {
                    max = Math.max(max, Long.parseLong(Store.str(e.getAsJsonObject(), "cartId")));
                } catch (RuntimeException ignored) {
                    // 非数字编号
                }
            }
        }
        JsonObject line = new JsonObject();
        line.addProperty("cartId", String.valueOf(max + 1));
        line.add("orderId", o.get("orderId"));
        line.add("goodsId", item.get("goodsId"));
        line.add("itemId", item.get("itemId"));
        line.add("itemName", item.get("itemName"));
        line.addProperty("num", num);
        line.add("price", item.get("price"));
        cartsOf(o).add(line);
    }

    private static List<JsonObject> items(Store st, String goodsId, int cityId) {
        return st.rows("serviceItems", i -> goodsId.equals(Store.str(i, "goodsId")) && num(i, "cityId") == cityId);
    }

    /** 项目的回复行，num 0 */
    private static JsonArray itemRows(List<JsonObject> items) {
        JsonArray data = new JsonArray();
        for (JsonObject i : items) {
            JsonObject row = Store.pick(i, "goodsId", "itemId", "itemName", "price");
            row.addProperty("num", 0);
            data.add(row);
        }
        return data;
    }

    /** 总价 = max(项目合计, 最低消费) + 配件费 */
    static void total(JsonObject o) {
        double sum = 0;
        for (JsonElement e : cartsOf(o)) {
            JsonObject c = e.getAsJsonObject();
            sum += c.get("price").getAsDouble() * c.get("num").getAsDouble();
        }
        double low = o.has("lowAmount") ? o.get("lowAmount").getAsDouble() : 0;
        double part = o.has("partAmount") ? o.get("partAmount").getAsDouble() : 0;
        putNumber(o, "totalPrice", Math.max(sum, low) + part);
    }

    /** 金额：空为 0，负数或不是数为 null */
    private static Double amount(String text) {
        if (text == null || text.trim().isEmpty()) {
            return 0d;
        }
        try {
            double v = Double.parseDouble(text.trim());
            return v < 0 || Double.isNaN(v) || Double.isInfinite(v) ? null : v;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** 配件费：整数元（应用里是 int），空为 0，负数、小数或不是数为 null */
    private static Integer partAmount(String text) {
        Double v = amount(text);
        return v == null || v != Math.rint(v) || v > Integer.MAX_VALUE ? null : (int) Math.rint(v);
    }

    /** 金额保留到分 */
    private static void putNumber(JsonObject o, String key, double v) {
        o.addProperty(key, Math.round(v * 100) / 100.0);
    }

    private static boolean isGoods(JsonObject o) {
        return num(o, "orderType") == GOODS_ORDER;
    }

    private static <T> List<T> page(List<T> rows, Req req) {
        int size = Math.max(1, req.intParam("page_size", 10));
        int from = (Math.max(1, req.intParam("curr_page", 1)) - 1) * size;
        if (from >= rows.size()) {
            return new ArrayList<>();
        }
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    static int num(JsonObject o, String key) {
        try {
            return o.has(key) && !o.get(key).isJsonNull() ? (int) o.get(key).getAsDouble() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
