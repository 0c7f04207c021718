/*
 * Stand-in for the back end's review requests of a finished order: the evaluation page the worker
 * shows the customer in the app's web screen (odm/evaluationPage?userid=&taskId=, plain HTML; its
 * form posts the customer's score, 1 to 5, and comment back to the same path, and the order keeps
 * them as score and evaluation), and the text of the review SMS of a Tmall order
 * (odm/tmallSMSEvaluate), which names the same page. A scored order is not asked again.
 */
package standin.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import standin.server.StandInServer.Access;

import static standin.server.OrderApi.num;
import static standin.server.OrderApi.str;

final class ReviewApi {

    private final Store store;
    private final OrderApi orders;

    ReviewApi(Store store, OrderApi orders) {
        this.store = store;
        this.orders = orders;
    }

    void register(StandInServer server) {
        server.route("odm/tmallSMSEvaluate", Access.USER, false, this::tmallSms);
        server.page("odm/evaluationPage", request -> {
            synchronized (store) {
                return evaluationPage(request);
            }
        });
    }

    /** A finished order that has no score yet may be reviewed. */
    private static String notReviewable(JsonObject order) {
        if (num(order, "step") != 6 && num(order, "step") != 7) {
            return "订单完工后才能邀请评价";
        }
        return num(order, "score") > 0 ? "顾客已评价，无需再次邀请" : null;
    }

    private static String pageUrl(String baseUrl, JsonObject order) {
        return baseUrl + Http.API_PREFIX.substring(1) + "odm/evaluationPage?userid=" + str(order, "runWorkerId") + "&taskId=" + str(order, "taskId");
    }

    /** {taskId} -> TmallSMSEvaluate: the review SMS to the customer of a finished Tmall order. */
    private JsonObject tmallSms(ApiCall call) {
        JsonObject order = orders.order(call);
        if (!OrderApi.tmall(order)) {
            throw new ApiCall.Refusal(0, "该订单不是天猫订单");
        }
        String refused = notReviewable(order);
        if (refused != null) {
            throw new ApiCall.Refusal(0, refused);
        }
        JsonObject worker = store.users.get(str(order, "runWorkerId"));
        JsonObject reply = ApiCall.reply(1, "获取成功");
        reply.addProperty("content", "【天猫服务】" + str(order, "custName") + "您好，您的" + str(order, "productClassName")
                + "已由" + str(worker, "workerName") + "师傅安装完成，请为本次服务评分：" + pageUrl(call.baseUrl, order));
        return reply;
    }

    private static Http.Response page(String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body style=\"font-family:sans-serif;padding:12px\"><h2>" + title + "</h2>"
                + body + "</body></html>";
        return new Http.Response(200, WebPages.HTML, html.getBytes(StandardCharsets.UTF_8));
    }

    /** GET: the page of the worker's order; POST (score, comment): the customer's review is kept. */
    private Http.Response evaluationPage(Http.Request request) {
        Map<String, String> query = WebPages.decode(request.query());
        boolean post = "POST".equals(request.method);
        if (post) {
            query.putAll(WebPages.decode(new String(request.body, StandardCharsets.UTF_8)));
        }
        JsonObject order = null;
        for (JsonObject candidate : store.orders) {
            if (str(candidate, "taskId").equals(query.get("taskId"))
                    && str(candidate, "runWorkerId").equals(query.get("userid"))) {
                order = candidate;
            }
        }
        if (order == null) {
            return page("服务评价", "<p>订单不存在</p>");
        }
        String refused = notReviewable(order);
        if (refused != null) {
            return page("服务评价", "<p>" + (num(order, "score") > 0 ? "感谢您的评价！" : refused) + "</p>");
        }
        if (post) {
            int score = query.getOrDefault("score", "").matches("[1-5]") ? Integer.parseInt(query.get("score")) : 0;
            if (score == 0) {
                return page("服务评价", "<p>请选择1到5分</p>");
            }
            order.addProperty("score", score);
            order.addProperty("evaluation", query.getOrDefault("comment", ""));
            return page("服务评价", "<p>感谢您的评价！</p>");
        }
        JsonObject worker = store.users.get(str(order, "runWorkerId"));
        StringBuilder stars = new StringBuilder();
        for (int i = 5; i >= 1; i--) {
            stars.append("<label><input type=\"radio\" name=\"score\" value=\"").append(i).append("\">").append(i).append("分</label> ");
        }
        return page("服务评价", "<p>" + WebPages.esc(str(order, "custName")) + "您好，" + WebPages.esc(str(worker, "workerName"))
                + "师傅已为您完成" + WebPages.esc(str(order, "productClassName")) + "（订单" + WebPages.esc(str(order, "mainOrderNo"))
                + "），请为本次服务评分。</p><form method=\"post\" action=\"evaluationPage?userid=" + str(order, "runWorkerId")
                + "&amp;taskId=" + str(order, "taskId") + "\">" + stars + "<p><textarea name=\"comment\" placeholder=\"说说您的感受\"></textarea></p>"
                + "<button type=\"submit\">提交评价</button></form>");
    }
}
