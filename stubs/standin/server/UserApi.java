/*
 * Stand-in for the back end's endpoints of the worker's own account beside log-in: the invitations
 * waiting for a newly registered worker (wkm/invitationlist), the head and work-card pictures
 * (sp/head2, sp/workCardImg: OSS objects uploaded before), the help centre (wpm/cmssort,
 * wpm/cmssearch) and feedback (sp/feedback), the learning page's address (hjt2/hjt2Address), the
 * home banners (wpm/banner) and the short links of shared pages (base/getShortUrl). Replies are the
 * JSON of WorkerLeaderList, UserHead, MyServiceCmsSortResponse, MyServiceSerchResponse, HjtUrlBean,
 * BannerList and ShareInfoResponse.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer.Access;

final class UserApi {

    private final Store store;
    /** Feedback as received: userid, content, time. */
    private final List<JsonObject> feedback = new ArrayList<>();

    UserApi(Store store) {
        this.store = store;
    }

    void register(StandInServer server) {
        server.route("wkm/invitationlist", Access.USER, false, this::invitationList);
        server.route("sp/head2", Access.USER, true, call -> picture(call, "headUrl", "headUrl"));
        server.route("sp/workCardImg", Access.USER, false, call -> picture(call, "imgUrl", "workCardImg"));
        server.route("wpm/cmssort", Access.USER, false, this::cmsSort);
        server.route("wpm/cmssearch", Access.USER, false, this::cmsSearch);
        server.route("sp/feedback", Access.USER, false, this::feedback);
        server.route("hjt2/hjt2Address", Access.USER, false, this::learningPage);
        server.route("wpm/banner", Access.USER, false, this::banners);
        server.route("base/getShortUrl", Access.USER, false, this::shortUrl);
    }

    /** {userid, token} -> WorkerLeaderList: the leaders whose invitation to this phone is still open. */
    private JsonObject invitationList(ApiCall call) {
        String phone = call.user.get("phone").getAsString();
        JsonArray leaders = new JsonArray();
        for (JsonObject invitation : store.invitations) {
            JsonObject leader = store.users.get(invitation.get("workerId").getAsString());
            if (phone.equals(invitation.get("phone").getAsString()) && invitation.get("status").getAsInt() == 0
                    && leader != null) {
                JsonObject item = new JsonObject();
                item.addProperty("head", Store.objectUrl(leader.get("headUrl").getAsString(), call.baseUrl));
                item.addProperty("leaderName", leader.get("workerName").getAsString());
                item.addProperty("leaderPhone", leader.get("phone").getAsString());
                item.addProperty("workerId", leader.get("userid").getAsString());
                leaders.add(item);
            }
        }
        JsonObject reply = ApiCall.reply(1, "获取成功");
        reply.add("workerLeaderList", leaders);
        return reply;
    }

    /**
     * {param: an OSS object name of the picture bucket} -> UserHead: the user's picture field now
     * names that object; headUrl is its URL.
     */
    private JsonObject picture(ApiCall call, String param, String field) {
        String key = store.uploaded(call, param);
        call.user.addProperty(field, key);
        JsonObject reply = ApiCall.reply(1, "上传成功");
        reply.addProperty("headUrl", Store.objectUrl(key, call.baseUrl));
        return reply;
    }

    /** {userid, token} -> MyServiceCmsSortResponse: the help centre's categories and hot articles. */
    private JsonObject cmsSort(ApiCall call) {
        JsonObject cms = store.accountTables.get("cms").getAsJsonObject();
        JsonArray hot = new JsonArray();
        for (JsonElement e : cms.getAsJsonArray("articles")) {
            JsonObject article = e.getAsJsonObject();
            if (article.get("hot").getAsBoolean()) {
                JsonObject item = new JsonObject();
                item.addProperty("title", article.get("title").getAsString());
                item.addProperty("url", articleUrl(article, call));
                item.addProperty("categoryNo", article.get("categoryNo").getAsString());
                item.addProperty("isNew", article.get("isNew").getAsInt());
                item.addProperty("isTop", article.get("isTop").getAsInt());
                hot.add(item);
            }
        }
        JsonObject reply = ApiCall.reply(1, "获取成功");
        reply.add("forumList", cms.getAsJsonArray("forums").deepCopy());
        reply.add("hotIssuesList", hot);
        return reply;
    }

    /** {userid, token, key} -> MyServiceSerchResponse: the articles whose title or text holds the key. */
    private JsonObject cmsSearch(ApiCall call) {
        String key = call.required("key", "请输入关键字");
        JsonArray found = new JsonArray();
        for (JsonElement e : store.accountTables.get("cms").getAsJsonObject().getAsJsonArray("articles")) {
            JsonObject article = e.getAsJsonObject();
            if (article.get("title").getAsString().contains(key) || article.get("content").getAsString().contains(key)) {
                JsonObject item = new JsonObject();
                item.addProperty("title", article.get("title").getAsString());
                item.addProperty("url", articleUrl(article, call));
                item.addProperty("contentId", article.get("contentId").getAsString());
                found.add(item);
            }
        }
        JsonObject reply = ApiCall.reply(1, "获取成功");
        reply.add("issuesUrlList", found);
        return reply;
    }

    private static String articleUrl(JsonObject article, ApiCall call) {
        return call.baseUrl + "h5/article.html?contentId=" + article.get("contentId").getAsString();
    }

    /** {userid, token, content} -> kept; at most 200 characters, as the screen counts. */
    private JsonObject feedback(ApiCall call) {
        String content = call.required("content", "请输入您的意见与反馈");
        if (content.length() > 200) {
            throw new ApiCall.Refusal(0, "您输入的字数已经超过限制");
        }
        JsonObject item = new JsonObject();
        item.addProperty("userid", call.user.get("userid").getAsString());
        item.addProperty("content", content);
        item.addProperty("time", store.now());
        feedback.add(item);
        return ApiCall.reply(1, "反馈成功");
    }

    /** {userid, token} -> HjtUrlBean: the learning page of the user. */
    private JsonObject learningPage(ApiCall call) {
        JsonObject reply = ApiCall.reply(1, "获取成功");
        reply.addProperty("url", call.baseUrl + "h5/hjt.html?userid=" + call.user.get("userid").getAsString());
        return reply;
    }

    /** {userid, token, pos} -> BannerList: the banners of the position; "{base}" is this server's base URL. */
    private JsonObject banners(ApiCall call) {
        String pos = call.required("pos", "位置不能为空");
        JsonArray list = new JsonArray();
        for (JsonElement e : store.accountTables.get("banners").getAsJsonArray()) {
            JsonObject banner = e.getAsJsonObject();
            if (pos.equals(banner.get("pos").getAsString())) {
                JsonObject item = new JsonObject();
                item.addProperty("icon", banner.get("icon").getAsString().replace("{base}", call.baseUrl));
                item.addProperty("linkUrl", banner.get("linkUrl").getAsString().replace("{base}", call.baseUrl));
                list.add(item);
            }
        }
        JsonObject reply = ApiCall.reply(1, "获取成功");
        reply.add("bannerList", list);
        return reply;
    }

    /**
     * {userid, token, shareType, shareSource (2 WeChat friends, 3 moments, 4 QQ, 5 SMS)} ->
     * ShareInfoResponse with a new short link to the shared page. The one type the pages share is
     * "invite": the registration page.
     */
    private JsonObject shortUrl(ApiCall call) {
        String type = call.required("shareType", "分享类型不能为空");
        String source = call.required("shareSource", "分享渠道不能为空");
        if (!source.matches("[2-5]")) {
            throw new ApiCall.Refusal(0, "分享渠道不存在");
        }
        if (!"invite".equals(type)) {
            throw new ApiCall.Refusal(0, "分享类型不存在");
        }
        String code = store.randomHex(4);
        store.shortLinks.put(code, call.baseUrl + "enroll/one?source=" + source);
        String shortUrl = call.baseUrl + "s?c=" + code;
        JsonObject reply = ApiCall.reply(1, "获取成功");
        reply.addProperty("title", "邀请您注册成为师傅");
        reply.addProperty("content", call.user.get("workerName").getAsString() + "邀请您注册成为师傅，在线接单：" + shortUrl);
        reply.addProperty("shortUrl", shortUrl);
        reply.addProperty("imgUrl", "");
        return reply;
    }
}
