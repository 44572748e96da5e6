package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 商品：师傅仓库商品（storegoods），门店向平台采购（items 目录、购物车、采购订单）。
 * 表：storeGoods 仓库商品；storeCategories、storeItems 平台目录；storeCarts 购物车行；storeOrders 采购订单。
 * 采购订单 state：0 待付款，1 支付未完成（有过失败的支付），2 已付款，3 货到付款。
 */
public final class GoodsApi implements StandIn.Api {

    static final String GOODS = "storeGoods";
    static final String CATEGORIES = "storeCategories";
    static final String ITEMS = "storeItems";
    static final String CARTS = "storeCarts";
    static final String ORDERS = "storeOrders";

    @Override
    public void register(StandIn s) {
        Store st = s.store();

        // 仓库商品列表：本人、某分类，按新到旧分页
        s.route("/api/storegoods/list", req -> {
            String user = req.userId();
            if (st.find("users", "userId", user) == null) {
                return Reply.fail("用户不存在");
            }
            int classify = req.intParam("classify", 0);
            List<JsonObject> rows = st.rows(GOODS, g -> user.equals(Store.str(g, "userId"))
                    && g.get("classify").getAsInt() == classify);
            rows.sort((a, b) -> Long.compare(b.get("goodsId").getAsLong(), a.get("goodsId").getAsLong()));
            JsonArray list = new JsonArray();
            for (JsonObject g : page(rows, req)) {
                list.add(Store.pick(g, "goodsId", "name", "model", "remark", "price", "status", "install",
                        "delivery", "warranty", "imglist", "classify"));
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            data.addProperty("total", rows.size());
            data.addProperty("currPage", req.intParam("curr_page", 1));
            return Reply.ok(data);
        });

        // 添加仓库商品：进入审核（status 1）
        s.route("/api/storegoods/add", req -> {
            JsonObject g = req.json();
            String user = req.param("appkey");
            if (!g.has("userId") || !g.get("userId").getAsString().equals(user)
                    || st.find("users", "userId", user) == null) {
                return Reply.fail("无权操作");
            }
            String name = Store.str(g, "name");
            int classify = g.has("classify") ? g.get("classify").getAsInt() : 0;
            double price = g.has("price") ? g.get("price").getAsDouble() : 0;
            if (name == null || name.trim().isEmpty() || price <= 0 || classify < 1 || classify > 3) {
                return Reply.fail("请您输入完整的信息");
            }
            JsonArray imgs = g.has("imglist") && g.get("imglist").isJsonArray() ? g.getAsJsonArray("imglist")
                    : new JsonArray();
            JsonObject row = new JsonObject();
            long id = st.nextId(GOODS, "goodsId");
            row.addProperty("goodsId", id);
            row.addProperty("userId", user);
            row.addProperty("classify", classify);
            row.addProperty("name", name.trim());
            row.addProperty("model", Store.str(g, "model"));
            row.addProperty("remark", Store.str(g, "remark"));
            row.addProperty("price", price);
            row.addProperty("status", 1);
            row.addProperty("install", num(g, "install"));
            row.addProperty("delivery", num(g, "delivery"));
            row.addProperty("warranty", (int) num(g, "warranty"));
            row.add("imglist", imgs);
            st.table(GOODS).add(row);
            return Reply.ok(id);
        });

        // 平台目录
        s.route("/api/items/category", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : st.table(CATEGORIES)) {
                out.add(Store.pick(e.getAsJsonObject(), "id", "name"));
            }
            return Reply.ok(out);
        });
        s.route("/api/items/list", req -> {
            int rid = req.intParam("rid", -1);
            List<JsonObject> rows = st.rows(ITEMS, i -> i.get("rid").getAsInt() == rid);
            JsonArray out = new JsonArray();
            for (JsonObject i : page(rows, req)) {
                out.add(itemView(i));
            }
            return Reply.ok(out);
        });
        s.route("/api/items/view", req -> {
            JsonObject i = st.find(ITEMS, "id", req.param("item_id", ""));
            if (i == null) {
                return Reply.fail("商品不存在");
            }
            return Reply.ok(itemView(i));
        });

        // 采购购物车（order_id 0 是本人未下单的购物车）；失败 errorCode "1"，应用忽略
        s.route("/api/store/addcart", req -> {
            String user = req.userId();
            if (!openCart(req)) {
                return Reply.fail("订单不能修改");
            }
            JsonObject item = st.find(ITEMS, "id", req.param("item_id", ""));
            if (item == null) {
                return Reply.fail("商品不存在");
            }
            JsonObject line = cartLine(st, user, item.get("id").getAsInt());
            if (line == null) {
                line = new JsonObject();
                line.addProperty("userId", user);
                line.addProperty("itemId", item.get("id").getAsInt());
                line.addProperty("quantity", 1);
                st.table(CARTS).add(line);
            } else {
                line.addProperty("quantity", line.get("quantity").getAsInt() + 1);
            }
            return Reply.ok(cart(st, user));
        });
        s.route("/api/store/cartnum", req -> {
            String user = req.userId();
            if (!openCart(req)) {
                return Reply.fail("订单不能修改");
            }
            JsonObject line = cartLine(st, user, req.intParam("item_id", -1));
            if (line == null) {
                return Reply.fail("购物车中没有该商品");
            }
            double num;
            try {
                num = Double.parseDouble(req.param("num", ""));
            } catch (NumberFormatException e) {
                return Reply.fail("数量不对");
            }
            if (num != Math.floor(num)) {
                return Reply.fail("数量须为整数");
            }
            if (num < 1) {
                st.table(CARTS).remove(line);
            } else {
                line.addProperty("quantity", (int) num);
            }
            return Reply.ok(cart(st, user));
        });
        s.route("/api/store/delcart", req -> {
            String user = req.userId();
            if (!openCart(req)) {
                return Reply.fail("订单不能修改");
            }
            JsonObject line = cartLine(st, user, req.intParam("item_id", -1));
            if (line == null) {
                return Reply.fail("购物车中没有该商品");
            }
            st.table(CARTS).remove(line);
            return Reply.ok(cart(st, user));
        });
        s.route("/api/store/getcart", req -> {
            if (!openCart(req)) {
                return Reply.fail("订单不存在");
            }
            return Reply.ok(cart(st, req.userId()));
        });

        // 购物车结算：生成采购订单，清空购物车
        s.route("/api/store/initorder", req -> {
            JsonObject d = req.json();
            String user = req.param("appkey");
            JsonObject u = st.find("users", "userId", user);
            if (u == null || !user.equals(Store.str(d, "userId"))) {
                return Reply.fail("无权操作");
            }
            List<JsonObject> lines = st.rows(CARTS, l -> user.equals(Store.str(l, "userId")));
            if (lines.isEmpty()) {
                return Reply.fail("购物车是空的");
            }
            long now = System.currentTimeMillis();
            long id = Math.max(st.nextId(ORDERS, "orderId"), 80001);
            JsonArray carts = new JsonArray();
            double total = 0;
            for (JsonObject l : lines) {
                JsonObject item = st.find(ITEMS, "id", l.get("itemId").getAsString());
                int q = l.get("quantity").getAsInt();
                double price = item.get("wholesalePrice").getAsDouble();
                JsonObject c = new JsonObject();
                c.addProperty("itemId", item.get("id").getAsInt());
                c.addProperty("itemName", Store.str(item, "name"));
                c.addProperty("quantity", q);
                c.addProperty("realPrice", price);
                carts.add(c);
                total += q * price;
            }
            JsonObject o = new JsonObject();
            o.addProperty("orderId", String.valueOf(id));
            o.addProperty("orderNo", "CG" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + id);
            o.addProperty("userId", user);
            o.addProperty("createTime", now);
            o.addProperty("payTime", 0);
            String store = Store.str(u, "companyName");
            o.addProperty("store", store == null || store.isEmpty() ? Store.str(u, "name") : store);
            o.addProperty("storePhone", Store.str(u, "mobile"));
            o.addProperty("address", Store.str(u, "address"));
            o.addProperty("state", 0);
            o.addProperty("stateName", "待付款");
            o.addProperty("totalPrice", Math.round(total * 100) / 100.0);
            o.addProperty("payWay", d.has("payWay") ? d.get("payWay").getAsInt() : 1);
            o.add("carts", carts);
            st.table(ORDERS).add(o);
            for (JsonObject l : lines) {
                st.table(CARTS).remove(l);
            }
            return Reply.ok(Store.pick(o, "orderId", "orderNo", "totalPrice"));
        });

        // 采购订单
        s.route("/api/store/orderlist", req -> {
            String user = req.userId();
            List<JsonObject> rows = st.rows(ORDERS, o -> user.equals(Store.str(o, "userId")));
            rows.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
            JsonArray out = new JsonArray();
            for (JsonObject o : page(rows, req)) {
                out.add(o.deepCopy());
            }
            return Reply.ok(out);
        });
        s.route("/api/store/orderdetail", req -> {
            JsonObject o = st.find(ORDERS, "orderId", req.param("order_id", ""));
            if (o == null || !Store.str(o, "userId").equals(req.param("appkey"))) {
                return Reply.fail("订单不存在");
            }
            return Reply.ok(o.deepCopy());
        });
    }

    private static boolean openCart(Req req) {
        return "0".equals(req.param("order_id", "0"));
    }

    private static JsonObject cartLine(Store st, String user, int itemId) {
        for (JsonObject l : st.rows(CARTS, l -> user.equals(Store.str(l, "userId")))) {
            if (l.get("itemId").getAsInt() == itemId) {
                return l;
            }
        }
        return null;
    }

    /** 本人的整个购物车：商品信息加数量，实付单价为采购价 */
    static JsonArray cart(Store st, String user) {
        JsonArray out = new JsonArray();
        for (JsonObject l : st.rows(CARTS, l -> user.equals(Store.str(l, "userId")))) {
            JsonObject item = st.find(ITEMS, "id", l.get("itemId").getAsString());
            JsonObject c = new JsonObject();
            c.addProperty("itemId", item.get("id").getAsInt());
            c.addProperty("itemName", Store.str(item, "name"));
            c.addProperty("itemTitle", Store.str(item, "title"));
            c.add("wholesalePrice", item.get("wholesalePrice"));
            c.add("retailPrice", item.get("retailPrice"));
            c.addProperty("quantity", l.get("quantity").getAsInt());
            c.add("payAmount", item.get("wholesalePrice"));
            out.add(c);
        }
        return out;
    }

    private static JsonObject itemView(JsonObject i) {
        return Store.pick(i, "id", "name", "title", "wholesalePrice", "retailPrice", "mainImgs", "contentImgs");
    }

    private static double num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
    }

    /** page_size / curr_page（从 1 开始）分页 */
    static List<JsonObject> page(List<JsonObject> rows, Req req) {
        int size = Math.max(1, req.intParam("page_size", 20));
        int pageNo = Math.max(1, req.intParam("curr_page", 1));
        int from = Math.min(rows.size(), (pageNo - 1) * size);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }
}
