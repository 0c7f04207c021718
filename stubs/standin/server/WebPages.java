/*
 * Stand-in for the back end's web pages, the H5 pages the app opens in H5ForHBHActivity02: plain
 * HTML (the files in h5/ beside this class, or pages made from the stored state), served on the web
 * host that UrlUtils.getUrl2 names and under the API's base URL alike (a path is read without /v2/).
 * The registration page (enroll/one) posts its form to enroll/code (an SMS code for a phone not yet
 * registered) and enroll/submit, which creates the worker and answers LoginInfo; the page's script
 * then hands that reply to the app's hbh.h5RegistSuccess. Short links made by base/getShortUrl
 * redirect from s?c=CODE.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class WebPages {

    static final String HTML = "text/html;charset=UTF-8";

    private final Store store;

    WebPages(Store store) {
        this.store = store;
    }

    void register(StandInServer server) {
        server.page("enroll/one", request -> file("enroll.html"));
        server.page("enroll/code", request -> json(this::enrollCode, request));
        server.page("enroll/submit", request -> json(this::enrollSubmit, request));
        server.page("invitation", request -> file("invitation.html"));
        server.page("h5/hjt.html", request -> file("hjt.html"));
        server.page("h5/banner.png", request -> file("banner.png"));
        server.page("h5/help.html", this::helpCategory);
        server.page("h5/article.html", this::article);
        server.page("wkm/workerServiceSummary", this::serviceSummary);
        server.page("s", this::shortLink);
    }

    // ------------------------------------------------------------------ registration

    /** {phone} -> an SMS code for a phone that is not registered yet. */
    private JsonObject enrollCode(Map<String, String> form) {
        store.issueSmsCode(newPhone(form));
        return ApiCall.reply(1, "验证码已发送");
    }

    /** {phone, code, password} -> the new worker, logged in: LoginInfo (userid, token). */
    private JsonObject enrollSubmit(Map<String, String> form) {
        String phone = newPhone(form);
        String code = form.getOrDefault("code", "").trim();
        if (code.isEmpty()) {
            throw new ApiCall.Refusal(0, "请输入验证码");
        }
        String password = form.getOrDefault("password", "");
        if (password.length() < 6 || password.length() > 16) {
            throw new ApiCall.Refusal(0, "请设置6-16位登录密码");
        }
        store.checkSmsCode(phone, code);
        int last = 0;
        for (String id : store.users.keySet()) {
            last = Math.max(last, Integer.parseInt(id));
        }
        String userid = String.valueOf(last + 1);
        JsonObject user = new JsonObject();
        user.addProperty("userid", userid);
        user.addProperty("phone", phone);
        user.addProperty("passMd5", ApiCall.md5(password));
        user.addProperty("workerName", "");
        user.addProperty("workerNo", "W" + userid);
        user.addProperty("isParent", 0);
        for (String field : new String[]{"sex", "province", "city", "area", "street", "addr", "idenNo", "relaTel",
                "approRemark", "rejectReason", "workStartDate", "headUrl", "data1Url", "data2Url", "workCardImg",
                "workerSignImg", "promotionCodeUrl"}) {
            user.addProperty(field, "");
        }
        user.addProperty("authStatus", "0");
        user.addProperty("newStatus", "1");
        user.addProperty("authDesc", "未认证");
        user.addProperty("showAuthDesc", "未认证");
        user.addProperty("isReviceOrder", "0");
        user.addProperty("isSetPass", "1");
        user.addProperty("isUnkown", "1");
        user.addProperty("score", "5.0");
        user.addProperty("workType", "1");
        user.addProperty("workerId", "1");
        user.addProperty("hideCustomPhone", false);
        user.addProperty("longitude", 0);
        user.addProperty("latitude", 0);
        user.addProperty("hasNewRewardPunish", false);
        user.addProperty("subWorkerCanViewMoney", 1);
        user.addProperty("canChangePrice", false);
        user.addProperty("showAnnualStatis", false);
        store.users.put(userid, user);
        JsonObject reply = ApiCall.reply(1, "注册成功");
        reply.addProperty("userid", userid);
        reply.addProperty("token", store.issueToken(user));
        return reply;
    }

    /** The form's phone, well formed and not registered yet. */
    private String newPhone(Map<String, String> form) {
        String phone = form.getOrDefault("phone", "").trim();
        if (phone.isEmpty()) {
            throw new ApiCall.Refusal(0, "请输入手机号");
        }
        AccountApi.wellFormed(phone);
        if (store.userByPhone(phone) != null) {
            throw new ApiCall.Refusal(0, "该手机号已注册，请直接登录");
        }
        return phone;
    }

    // ------------------------------------------------------------------ pages from the stored state

    /** h5/help.html?categoryNo=NO: the help centre's articles of one category, as links. */
    private Http.Response helpCategory(Http.Request request) {
        String categoryNo = query(request).getOrDefault("categoryNo", "");
        StringBuilder body = new StringBuilder();
        String title = "帮助中心";
        synchronized (store) {
            JsonObject cms = store.accountTables.get("cms").getAsJsonObject();
            for (JsonElement e : cms.getAsJsonArray("forums")) {
                if (e.getAsJsonObject().get("categoryNo").getAsString().equals(categoryNo)) {
                    title = e.getAsJsonObject().get("categoryName").getAsString();
                }
            }
            body.append("<ul>");
            for (JsonElement e : cms.getAsJsonArray("articles")) {
                JsonObject article = e.getAsJsonObject();
                if (article.get("categoryNo").getAsString().equals(categoryNo)) {
                    body.append("<li><a href=\"article.html?contentId=").append(esc(article.get("contentId").getAsString()))
                            .append("\">").append(esc(article.get("title").getAsString())).append("</a></li>");
                }
            }
            body.append("</ul>");
        }
        return page(title, body.toString());
    }

    /** h5/article.html?contentId=ID: one article of the help centre. */
    private Http.Response article(Http.Request request) {
        String contentId = query(request).getOrDefault("contentId", "");
        synchronized (store) {
            for (JsonElement e : store.accountTables.get("cms").getAsJsonObject().getAsJsonArray("articles")) {
                JsonObject article = e.getAsJsonObject();
                if (article.get("contentId").getAsString().equals(contentId)) {
                    return page(article.get("title").getAsString(), "<p>" + esc(article.get("content").getAsString()) + "</p>");
                }
            }
        }
        return notFound();
    }

    /** wkm/workerServiceSummary?userid=ID: the worker's score and finished orders. */
    private Http.Response serviceSummary(Http.Request request) {
        String userid = query(request).getOrDefault("userid", "");
        synchronized (store) {
            JsonObject user = store.users.get(userid);
            if (user == null) {
                return notFound();
            }
            int finished = 0;
            for (JsonObject order : store.orders) {
                if (userid.equals(order.get("runWorkerId").getAsString()) && order.has("finishedDate")) {
                    finished++;
                }
            }
            return page("我的积分", "<p>" + esc(user.get("workerName").getAsString()) + "</p><p>服务评分："
                    + esc(user.get("score").getAsString()) + "</p><p>已完工工单：" + finished + "</p>");
        }
    }

    /** s?c=CODE: a short link of base/getShortUrl, redirected to its page. */
    private Http.Response shortLink(Http.Request request) {
        String target;
        synchronized (store) {
            target = store.shortLinks.get(query(request).getOrDefault("c", ""));
        }
        if (target == null) {
            return notFound();
        }
        return new Http.Response(302, null, null).header("Location", target);
    }

    // ------------------------------------------------------------------ helpers

    private Http.Response json(java.util.function.Function<Map<String, String>, JsonObject> answer, Http.Request request) {
        JsonObject reply;
        synchronized (store) {
            try {
                reply = answer.apply(decode(new String(request.body, StandardCharsets.UTF_8)));
            } catch (ApiCall.Refusal refusal) {
                reply = ApiCall.reply(refusal.flag, refusal.getMessage());
            }
        }
        return new Http.Response(200, StandInServer.JSON, ApiCall.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static Http.Response file(String name) {
        try (InputStream in = WebPages.class.getResourceAsStream("h5/" + name)) {
            if (in == null) {
                return notFound();
            }
            return new Http.Response(200, name.endsWith(".png") ? "image/png" : HTML, in.readAllBytes());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Http.Response page(String title, String body) {
        String html = "<!DOCTYPE html><html lang=\"zh-CN\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title)
                + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
        return new Http.Response(200, HTML, html.getBytes(StandardCharsets.UTF_8));
    }

    private static Http.Response notFound() {
        return new Http.Response(404, HTML, "<html><body>页面不存在</body></html>".getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(Http.Request request) {
        return decode(request.query());
    }

    /** The fields of a query string or an x-www-form-urlencoded body (a field without "=" is left out). */
    static Map<String, String> decode(String text) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : text == null ? new String[0] : text.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
