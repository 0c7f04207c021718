/*
 * Stand-in for the app's back end (the worker API under the base URL the app keeps in the setting
 * "ip", plus the Aliyun OSS bucket the app uploads photos to). It is a small working replacement:
 * one HTTP server (Http), state in memory, loaded from seed.json beside this class; requests are
 * decoded and checked as the real back end does (Base64 body, signature hash, token, one-shot request
 * ID) and answered with the JSON the app's beans parse. Tests start it in-process on a free port.
 */
package standin.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class StandInServer {

    /** Port of a manual run (main). */
    public static final int DEFAULT_PORT = 8808;

    private final int requestedPort;
    private final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    /** How many requests each path got (test hook). */
    private final Map<String, Integer> calls = new java.util.concurrent.ConcurrentHashMap<>();
    private final Oss oss;
    private Http http;

    /** port 0 picks a free port (read it with getPort after start). */
    public StandInServer(int port) {
        this.requestedPort = port;
        this.store = Store.fromSeed();
        this.oss = new Oss(store);
        new AccountApi(store).register(this);
        new BaseApi(store).register(this);
        OrderApi orders = new OrderApi(store);
        orders.register(this);
        new OrderActionApi(store, orders).register(this);
        new MainApi(store).register(this);
        new LocationApi().register(this);
        new SecurityApi(store).register(this);
        MoneyApi money = new MoneyApi(store, orders);
        money.register(this);
        new TeamApi(store, orders, money).register(this);
        InvoiceApi invoices = new InvoiceApi(store);
        invoices.register(this);
        new CodeListApi().register(this);
        new WalletApi(store, invoices).register(this);
        new WorkApi(store).register(this);
        new RewardApi(store).register(this);
        new ReviewApi(store, orders).register(this);
        new FaceSignApi(store, orders).register(this);
        new UserApi(store).register(this);
        new AuthApi(store).register(this);
        new MessageApi(store).register(this);
        new WebPages(store).register(this);
    }

    public synchronized StandInServer start() throws IOException {
        if (http == null) {
            Http started = new Http(this::handle);
            started.start(requestedPort);
            http = started;
        }
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop();
            http = null;
        }
    }

    public synchronized int getPort() {
        return http == null ? -1 : http.port();
    }

    /** What the app's setting "ip" is set to: http://127.0.0.1:PORT/v2/ */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + Http.API_PREFIX;
    }

    /** What the OSS client's endpoint is set to (an IP host, so the SDK uses path-style /bucket/key). */
    public String getOssEndpoint() {
        return "http://127.0.0.1:" + getPort();
    }

    // ------------------------------------------------------------------ test hooks

    /** The last SMS code issued to the phone (a real SMS can't be sent), or null. */
    public String lastSmsCode(String phone) {
        synchronized (store) {
            return store.lastSmsCode.get(phone);
        }
    }

    /** The digits of the last picture captcha drawn for the phone, or null. */
    public String lastCaptchaCode(String phone) {
        synchronized (store) {
            return store.lastCaptcha.get(phone);
        }
    }

    /** How many requests the path ("sp/login") got since the server started. */
    public int calls(String path) {
        return calls.getOrDefault(path, 0);
    }

    /**
     * A field of a stored order as text ("" when absent; a list or object as its JSON), or null when
     * there is no such order.
     */
    public String orderField(String taskId, String field) {
        synchronized (store) {
            com.google.gson.JsonObject order = store.order(taskId);
            if (order == null) {
                return null;
            }
            com.google.gson.JsonElement value = order.get(field);
            return value == null ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
        }
    }

    /** Changes a field of a stored order as the back office would (a text value). */
    public void setOrderField(String taskId, String field, String value) {
        synchronized (store) {
            com.google.gson.JsonObject order = store.order(taskId);
            if (order != null) {
                order.addProperty(field, value);
            }
        }
    }

    /** Makes a token issued at log-in expired, as if its lifetime had run out. */
    public void expireToken(String token) {
        synchronized (store) {
            store.expireToken(token);
        }
    }

    /** Offers a new version of the app (base/chkver) with its update package; updateType 2 forces it. */
    public void releaseVersion(String version, int updateType, String content) {
        synchronized (store) {
            MainApi.release(store, version, updateType, content);
        }
    }

    /** A stored field of a user ("latitude") as text, or null. */
    public String userField(String userid, String field) {
        synchronized (store) {
            com.google.gson.JsonElement value = store.users.get(userid).get(field);
            return value == null ? null : value.getAsString();
        }
    }

    // ------------------------------------------------------------------ routing

    /** Who may call an endpoint. GUEST: signed with the phone (userNo). USER: signed with userid, token checked. */
    enum Access { GUEST, USER }

    interface Endpoint {
        com.google.gson.JsonObject answer(ApiCall call);
    }

    static final class Route {
        final Access access;
        final boolean submit;
        final Endpoint endpoint;

        Route(Access access, boolean submit, Endpoint endpoint) {
            this.access = access;
            this.submit = submit;
            this.endpoint = endpoint;
        }
    }

    /** Adds an endpoint; submit endpoints must carry an unused request ID from base/newRequestID. */
    void route(String path, Access access, boolean submit, Endpoint endpoint) {
        routes.put(path, new Route(access, submit, endpoint));
    }

    /** Adds a web page or form target of the server's own pages (answered as it is, not as an API call). */
    void page(String path, Http.Handler handler) {
        pages.put(path, handler);
    }

    /** Web pages the app opens in its web view, and their form targets, by path. */
    private final Map<String, Http.Handler> pages = new HashMap<>();

    private Http.Response handle(Http.Request request) {
        calls.merge(request.path, 1, Integer::sum);
        if (pages.containsKey(request.path)) {
            return pages.get(request.path).handle(request);
        }
        Route route = routes.get(request.path);
        if ("PUT".equals(request.method)) {
            return oss.put(request);
        }
        if (route != null && ("POST".equals(request.method) || "GET".equals(request.method))) {
            return api(request, route);
        }
        if ("GET".equals(request.method) || "HEAD".equals(request.method)) {
            return oss.get(request);
        }
        return new Http.Response(404, JSON, ApiCall.toJson(ApiCall.reply(0, "接口不存在: " + request.path))
                .getBytes(StandardCharsets.UTF_8));
    }

    static final String JSON = "application/json;charset=UTF-8";

    private Http.Response api(Http.Request request, Route route) {
        String host = request.header("Host");
        String baseUrl = "http://" + (host == null ? "127.0.0.1:" + getPort() : host) + "/";
        com.google.gson.JsonObject answer;
        synchronized (store) {
            try {
                ApiCall call = ApiCall.read(request, baseUrl);
                if (route.access == Access.USER) {
                    call.user = store.userForToken(call.param("userid"), call.param("token"));
                }
                checkRequestId(call, route);
                answer = route.endpoint.answer(call);
            } catch (ApiCall.Refusal refusal) {
                answer = ApiCall.reply(refusal.flag, refusal.getMessage());
            }
        }
        return new Http.Response(200, JSON, ApiCall.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Submit endpoints carry the headers userid and requestID (BaseRequest.getHeaders). Any call that
     * carries a request ID spends it, so the check can be seen on every endpoint; a submit endpoint
     * without one is refused.
     */
    private void checkRequestId(ApiCall call, Route route) {
        String requestId = call.request.header("requestID");
        if (requestId == null || requestId.isEmpty()) {
            if (route.submit) {
                throw new ApiCall.Refusal(0, "请求ID缺失，请重新提交");
            }
            return;
        }
        String headerUser = call.request.header("userid");
        if (call.user != null && !call.user.get("userid").getAsString().equals(headerUser)) {
            throw new ApiCall.Refusal(0, "请求ID与用户不符，请重新提交");
        }
        store.spendRequestId(headerUser, requestId);
    }

    /** Manual run: java standin.server.StandInServer [port]; runs until the process is stopped. */
    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StandInServer server = new StandInServer(port).start();
        System.out.println("Stand-in server: " + server.getBaseUrl() + "  (OSS endpoint " + server.getOssEndpoint() + ")");
        System.out.println("Seed users (phone / password): 13800000001/123456 worker, 13800000002/654321 team leader,"
                + " 13800000003/111111 and 13800000004/222222 sub-workers");
        Thread.currentThread().join();
    }
}
