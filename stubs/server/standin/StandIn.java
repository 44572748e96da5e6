package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * 后台替身：一个内存里的小服务器，按路径回答应用调用的每个接口（主机名不管，源码里的各个主机都指向本机）。
 * 状态来自 data/ 下的种子文件，每次 reset 重新装入。
 * 用法：测试里经系统类加载器调用 {@link #ensureStarted()}（每个 JVM 一次）；也可单独运行 main。
 * 监听地址取 -Dstandin.ip（默认 127.0.0.1）的 80 与 443 端口。
 */
public final class StandIn {

    /** 一个接口的处理 */
    public interface Route {
        Reply handle(Req req) throws Exception;
    }

    /** 一组接口（按业务分文件），reset 时重新建立 */
    public interface Api {
        void register(StandIn s);
    }

    private static StandIn instance;

    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<String, Route> prefixRoutes = new LinkedHashMap<>();
    private Store store;
    private HttpServer http;
    private HttpsServer https;

    public static synchronized StandIn ensureStarted() throws Exception {
        if (instance == null) {
            StandIn s = new StandIn();
            s.reset();
            s.start();
            instance = s;
        }
        return instance;
    }

    public static StandIn get() {
        return instance;
    }

    public Store store() {
        return store;
    }

    /** 注册一个路径（完全匹配，不含查询串） */
    public void route(String path, Route r) {
        routes.put(path, r);
    }

    /** 注册一个路径前缀（如 "/staff/v1/"），完全匹配优先 */
    public void prefix(String prefix, Route r) {
        prefixRoutes.put(prefix, r);
    }

    /** 重新装入种子数据，重建所有接口 */
    public synchronized void reset() throws Exception {
        store = Store.load();
        routes.clear();
        prefixRoutes.clear();
        for (Api api : apis()) {
            api.register(this);
        }
    }

    private static List<Api> apis() throws Exception {
        List<Api> list = new ArrayList<>();
        list.add(new ControlApi());
        // 各业务的接口类：存在就装入（每个文件在 standin 包里，类名列在这里）
        String[] names = {"UploadApi", "AccountApi", "MyApi", "TeamApi", "RobApi", "OrderApi", "PayApi",
                "GoodsApi", "OldApi"};
        for (String n : names) {
            try {
                list.add((Api) Class.forName("standin." + n).getDeclaredConstructor().newInstance());
            } catch (ClassNotFoundException e) {
                // 还没写的业务
            }
        }
        return list;
    }

    private void start() throws Exception {
        String ip = System.getProperty("standin.ip", "127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(ip, 80), 50);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(8, daemon()));
        http.start();
        String ks = System.getProperty("standin.keystore");
        if (ks != null) {
            char[] pw = "changeit".toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(ks)) {
                keyStore.load(in, pw);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
            kmf.init(keyStore, pw);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            ctx.createSSLEngine(); // 趁早初始化 JSSE 的静态表（Robolectric 之后会把 Conscrypt 放到首位）
            https = HttpsServer.create(new InetSocketAddress(ip, 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ctx));
            https.createContext("/", this::serve);
            https.setExecutor(Executors.newFixedThreadPool(8, daemon()));
            https.start();
        }
    }

    private static java.util.concurrent.ThreadFactory daemon() {
        return r -> {
            Thread t = new Thread(r, "standin");
            t.setDaemon(true);
            return t;
        };
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req req = new Req(ex);
            Route r;
            synchronized (this) {
                r = routes.get(req.path);
                if (r == null) {
                    for (Map.Entry<String, Route> e : prefixRoutes.entrySet()) {
                        if (req.path.startsWith(e.getKey())) {
                            r = e.getValue();
                            break;
                        }
                    }
                }
            }
            if (r == null) {
                reply = Reply.status(404, "no route " + req.path);
            } else if (req.path.startsWith("/api/") && !req.signOk()) {
                reply = Reply.fail("签名错误");
            } else {
                synchronized (store) {
                    JsonObject seen = new JsonObject(); // 测试据此查看请求是否经 https 送达、查询串里带了什么
                    seen.addProperty("path", req.path);
                    seen.addProperty("scheme", ex instanceof HttpsExchange ? "https" : "http");
                    seen.addProperty("query", String.valueOf(ex.getRequestURI().getRawQuery()));
                    store.table("requests").add(seen);
                    reply = r.handle(req);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500, String.valueOf(e));
        }
        byte[] body = reply.body;
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        ex.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        ensureStarted();
        System.out.println("standin listening on " + System.getProperty("standin.ip", "127.0.0.1") + ":80/443");
        Thread.currentThread().join();
    }

    /** 测试与启动器读取验证码、短信码，重置数据 */
    static final class ControlApi implements Api {
        @Override
        public void register(StandIn s) {
            s.route("/standin/captcha", req -> Reply.text(s.store().codes.lastCaptcha()));
            s.route("/standin/sms", req -> Reply.text(s.store().codes.lastSms(req.param("mobile"))));
            s.route("/standin/reset", req -> {
                s.reset();
                return Reply.text("ok");
            });
            s.route("/standin/state", req -> {
                JsonObject o = new JsonObject();
                o.add(req.param("table"), Store.GSON.toJsonTree(s.store().table(req.param("table"))));
                return Reply.json(o);
            });
        }
    }
}
