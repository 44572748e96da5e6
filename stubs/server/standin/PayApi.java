/*
 * Registers payment routes that keep records in the payments table and update the linked order.
 * userpay and store/online create a pending record. unified checks the owner, the order and the
 * amount (within 0.005), returns launch parameters for the chosen channel and marks the record
 * unified. payok settles only a unified record whose channel matches, and payerror marks the
 * record failed and moves an unpaid store order from state 0 to 1. store/delivery first looks for
 * a store order owned by user_id and settles it as cash on delivery; otherwise it settles the
 * service order as an offline payment.
 */
package standin;

import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 支付：服务订单（表 orders，status）与采购订单（表 storeOrders，state）的支付流水（表 payments）。
 * 流水 status：pending（已建）→ unified（已向所选渠道下单）→ paid（渠道确认后 payok）/ failed（payerror）；
 * 线下与货到付款：offline。
 * 渠道（微信、支付宝）在这里从不确认付款：只有走到 payok 的流水（选过渠道、仍未完成）才记为已付。
 */
public final class PayApi implements StandIn.Api {

    static final String PAYMENTS = "payments";
    /** 服务订单可以收款的状态：3、4 账单已出，10 待支付 */
    private static final int[] PAYABLE = {3, 4, 10};

    private static final String WX_APPID = "wxstandin0000001";
    private static final String WX_MCH_ID = "1900000109";
    private static final String WX_KEY = "standinwxpaykey0123456789abcdefg";
    private static final String ALI_APPID = "2021000000000001";
    private static final String ALI_KEY = "standin-alipay-key";

    private final SecureRandom random = new SecureRandom();

    @Override
    public void register(StandIn s) {
        Store st = s.store();

        // 服务订单：为订单总价建一条待支付流水
        s.route("/api/pay/userpay", req -> {
            String user = req.userId();
            JsonObject o = st.find("orders", "orderId", req.param("order_id", ""));
            if (o == null) {
                return Reply.fail("订单不存在");
            }
            if (!user.equals(Store.str(o, "staffId"))) {
                return Reply.fail("无权操作此订单");
            }
            if (!payable(o)) {
                return Reply.fail("订单当前不能支付");
            }
            int payType = o.has("payType") ? o.get("payType").getAsInt() : 1;
            return Reply.ok(view(newPayment(st, "service", o, user, o.get("totalPrice").getAsDouble(), payType,
                    "pending", null)));
        });

        // 采购订单：同上
        s.route("/api/pay/store/online", req -> {
            String user = req.userId();
            JsonObject o = st.find(GoodsApi.ORDERS, "orderId", req.param("order_id", ""));
            if (o == null || !user.equals(Store.str(o, "userId"))) {
                return Reply.fail("订单不存在");
            }
            if (!storePayable(o)) {
                return Reply.fail("订单当前不能支付");
            }
            return Reply.ok(view(newPayment(st, "store", o, user, o.get("totalPrice").getAsDouble(), 6,
                    "pending", null)));
        });

        // 统一下单：按所选渠道算出调起支付的参数
        s.route("/api/pay/unified", req -> {
            JsonObject d = req.json();
            JsonObject p = st.find(PAYMENTS, "payId", str(d, "payId"));
            if (p == null || !"pending".equals(Store.str(p, "status"))) {
                return Reply.fail("支付单不存在或已处理");
            }
            if (!Store.str(p, "userId").equals(str(d, "userId")) || !Store.str(p, "orderId").equals(str(d, "orderId"))) {
                return Reply.fail("支付单与订单不符");
            }
            double amount = d.has("amount") ? d.get("amount").getAsDouble() : -1;
            if (Math.abs(amount - p.get("amount").getAsDouble()) > 0.005) {
                return Reply.fail("支付金额不符");
            }
            String channel = str(d, "channel");
            JsonObject data;
            if ("wx_app".equals(channel)) {
                p.addProperty("channel", "wx");
                data = wxParams(p);
            } else if ("alipay_app".equals(channel)) {
                p.addProperty("channel", "alipay");
                data = new JsonObject();
                data.addProperty("orderStr", alipayOrderStr(p));
            } else {
                return Reply.fail("不支持的支付渠道");
            }
            p.addProperty("status", "unified");
            return Reply.ok(data);
        });

        // 渠道确认后的到账：只认已向该渠道下单、尚未完成的流水
        s.route("/api/pay/payok", req -> {
            JsonObject p = st.find(PAYMENTS, "payId", req.param("user_pay_id", ""));
            if (p == null || !Store.str(p, "userId").equals(req.param("appkey"))) {
                return Reply.fail("支付单不存在");
            }
            if (!"unified".equals(Store.str(p, "status")) || !req.param("channel", "").equals(Store.str(p, "channel"))) {
                return Reply.fail("支付单未确认");
            }
            p.addProperty("status", "paid");
            p.addProperty("paidTime", System.currentTimeMillis());
            settle(st, p, "已付款", 2);
            return Reply.ok(null);
        });

        // 支付失败或取消：记下来，订单仍未付
        s.route("/api/pay/payerror", req -> {
            JsonObject p = st.find(PAYMENTS, "payId", req.param("user_pay_id", ""));
            if (p == null || !Store.str(p, "userId").equals(req.param("appkey"))) {
                return Reply.fail("支付单不存在");
            }
            if ("paid".equals(Store.str(p, "status"))) {
                return Reply.fail("该支付单已完成");
            }
            p.addProperty("status", "failed");
            p.addProperty("failedChannel", req.param("channel"));
            p.addProperty("failCount", (p.has("failCount") ? p.get("failCount").getAsInt() : 0) + 1);
            if ("store".equals(Store.str(p, "kind"))) {
                JsonObject o = st.find(GoodsApi.ORDERS, "orderId", Store.str(p, "orderId"));
                if (o != null && o.get("state").getAsInt() == 0) {
                    o.addProperty("state", 1);
                    o.addProperty("stateName", "支付未完成");
                }
            }
            return Reply.ok(null);
        });

        // 线下收款（服务订单）或货到付款（采购订单）
        s.route("/api/pay/store/delivery", req -> {
            String user = req.param("user_id", "");
            String orderId = req.param("order_id", "");
            JsonObject so = st.find(GoodsApi.ORDERS, "orderId", orderId);
            if (so != null && user.equals(Store.str(so, "userId"))) {
                if (!storePayable(so)) {
                    return Reply.fail("订单当前不能支付");
                }
                JsonObject p = newPayment(st, "store", so, user, so.get("totalPrice").getAsDouble(), 6,
                        "offline", "delivery");
                settle(st, p, "货到付款", 3);
                return Reply.ok(view(p));
            }
            JsonObject o = st.find("orders", "orderId", orderId);
            if (o == null || !user.equals(Store.str(o, "staffId"))) {
                return Reply.fail("订单不存在");
            }
            if (!payable(o)) {
                return Reply.fail("订单当前不能支付");
            }
            int payType = o.has("payType") ? o.get("payType").getAsInt() : 1;
            JsonObject p = newPayment(st, "service", o, user, o.get("totalPrice").getAsDouble(), payType,
                    "offline", "offline");
            settle(st, p, null, 0);
            return Reply.ok(view(p));
        });
    }

    /** 流水完成后改订单：服务订单进入保修期（5）；采购订单改为 storeState */
    private static void settle(Store st, JsonObject p, String storeStateName, int storeState) {
        if ("service".equals(Store.str(p, "kind"))) {
            JsonObject o = st.find("orders", "orderId", Store.str(p, "orderId"));
            o.addProperty("status", 5);
        } else {
            JsonObject o = st.find(GoodsApi.ORDERS, "orderId", Store.str(p, "orderId"));
            o.addProperty("state", storeState);
            o.addProperty("stateName", storeStateName);
            o.addProperty("payTime", System.currentTimeMillis());
        }
    }

    private static boolean payable(JsonObject o) {
        int status = o.get("status").getAsInt();
        for (int s : PAYABLE) {
            if (s == status) {
                return true;
            }
        }
        return false;
    }

    private static boolean storePayable(JsonObject o) {
        int state = o.get("state").getAsInt();
        return state == 0 || state == 1;
    }

    private static JsonObject newPayment(Store st, String kind, JsonObject order, String user, double amount,
                                         int payType, String status, String channel) {
        long seq = st.nextId(PAYMENTS, "seq");
        JsonObject p = new JsonObject();
        p.addProperty("seq", seq);
        p.addProperty("payId", "P" + (900000 + seq));
        p.addProperty("kind", kind);
        p.addProperty("orderId", Store.str(order, "orderId"));
        p.addProperty("userId", user);
        p.addProperty("amount", amount);
        p.addProperty("payType", payType);
        p.addProperty("status", status);
        p.addProperty("channel", channel);
        p.addProperty("createTime", System.currentTimeMillis());
        st.table(PAYMENTS).add(p);
        return p;
    }

    private static JsonObject view(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("orderNo", Store.str(p, "payId"));
        o.add("payType", p.get("payType"));
        o.add("amount", p.get("amount"));
        return o;
    }

    private static String str(JsonObject o, String key) {
        String v = Store.str(o, key);
        return v == null ? "" : v;
    }

    /** 微信 APP 支付参数，按微信的 MD5 规则签名 */
    private JsonObject wxParams(JsonObject p) throws Exception {
        Map<String, String> m = new TreeMap<>();
        m.put("appid", WX_APPID);
        m.put("partnerid", WX_MCH_ID);
        // In WeChat's real APP payment flow, the prepayid comes from WeChat's unified-order
        // service. This stub builds it locally from the current time and the digits of payId, so
        // WeChat is never contacted.
        m.put("prepayid", "wx" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + Store.str(p, "payId").substring(1));
        m.put("noncestr", hex(16));
        m.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        m.put("package", "Sign=WXPay");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : m.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        sb.append("key=").append(WX_KEY);
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        StringBuilder sign = new StringBuilder();
        for (byte b : md5.digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
            sign.append(String.format("%02X", b));
        }
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : m.entrySet()) {
            o.addProperty(e.getKey(), e.getValue());
        }
        o.addProperty("sign", sign.toString());
        return o;
    }

    /** 支付宝 APP 支付的订单串：业务参数加公共参数，按键排序后签名 */
    private String alipayOrderStr(JsonObject p) throws Exception {
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", Store.str(p, "payId"));
        biz.addProperty("total_amount", String.format("%.2f", p.get("amount").getAsDouble()));
        biz.addProperty("subject", "store".equals(Store.str(p, "kind")) ? "门店采购订单" : "服务订单");
        biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
        Map<String, String> m = new TreeMap<>();
        m.put("app_id", ALI_APPID);
        m.put("biz_content", biz.toString());
        m.put("charset", "utf-8");
        m.put("method", "alipay.trade.app.pay");
        // Alipay's app payment takes RSA or RSA2 as sign_type and signs with an RSA private key.
        // This stub signs with HMAC-SHA256 over a shared key instead.
        m.put("sign_type", "HMAC-SHA256");
        m.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        m.put("version", "1.0");
        StringBuilder plain = new StringBuilder();
        StringBuilder encoded = new StringBuilder();
        for (Map.Entry<String, String> e : m.entrySet()) {
            if (plain.length() > 0) {
                plain.append('&');
                encoded.append('&');
            }
            plain.append(e.getKey()).append('=').append(e.getValue());
            encoded.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(ALI_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        String sign = Base64.getEncoder().encodeToString(mac.doFinal(plain.toString().getBytes(StandardCharsets.UTF_8)));
        return encoded + "&sign=" + URLEncoder.encode(sign, "UTF-8");
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
