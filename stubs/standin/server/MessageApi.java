/*
 * Stand-in for the back end's message endpoints of the message centre (wpm/...): the latest message
 * of each category with its unread state (wpm/msgStat), one category's messages a page at a time
 * (wpm/msg) and reading one (wpm/msgread). A message is unread while its isGet is 1. Categories
 * (msgType): 1 system, 2 event, 3 order, 4 bill. Replies are the JSON of MsgStatResponse and
 * HBHMessageList (usermodule/presenter/msg).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import standin.server.StandInServer.Access;

final class MessageApi {

    private final Store store;

    MessageApi(Store store) {
        this.store = store;
    }

    void register(StandInServer server) {
        server.route("wpm/msgStat", Access.USER, false, this::msgStat);
        server.route("wpm/msg", Access.USER, false, this::msgList);
        server.route("wpm/msgread", Access.USER, false, this::msgRead);
    }

    /** The user's messages of a category, newest first. */
    private List<JsonObject> messages(JsonObject user, String msgType) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject message : store.messages) {
            if (message.get("userid").getAsString().equals(user.get("userid").getAsString())
                    && message.get("msgType").getAsString().equals(msgType)) {
                list.add(message);
            }
        }
        list.sort(Comparator.comparing((JsonObject m) -> m.get("upDate").getAsString()).reversed());
        return list;
    }

    /**
     * {userid, token} -> MsgStatResponse: msg1..msg4 hold the latest message of categories 1..4 (an
     * empty object when there is none), its isGet 1 while any message of the category is unread.
     */
    private JsonObject msgStat(ApiCall call) {
        JsonObject reply = ApiCall.reply(1, "获取成功");
        for (int type = 1; type <= 4; type++) {
            List<JsonObject> list = messages(call.user, String.valueOf(type));
            JsonObject latest = new JsonObject();
            if (!list.isEmpty()) {
                latest = withTask(list.get(0));
                boolean unread = false;
                for (JsonObject message : list) {
                    unread |= message.get("isGet").getAsInt() == 1;
                }
                latest.addProperty("isGet", unread ? 1 : 0);
            }
            reply.add("msg" + type, latest);
        }
        return reply;
    }

    /** {userid, token, msgType, page (from 1), pageno (page size)} -> HBHMessageList. */
    private JsonObject msgList(ApiCall call) {
        String msgType = call.required("msgType", "消息类型不能为空");
        int page = number(call, "page");
        int size = number(call, "pageno");
        List<JsonObject> list = messages(call.user, msgType);
        JsonArray pageList = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            pageList.add(withTask(list.get(i)));
        }
        JsonObject reply = ApiCall.reply(1, "获取成功");
        reply.addProperty("msgNum", list.size());
        reply.add("msgList", pageList);
        return reply;
    }

    /** {userid, token, msgId} -> the user's message is read (isGet 0). */
    private JsonObject msgRead(ApiCall call) {
        String msgId = call.required("msgId", "消息不存在");
        for (JsonObject message : store.messages) {
            if (message.get("msgId").getAsString().equals(msgId)
                    && message.get("userid").getAsString().equals(call.user.get("userid").getAsString())) {
                message.addProperty("isGet", 0);
                return ApiCall.reply(1, "已读");
            }
        }
        throw new ApiCall.Refusal(0, "消息不存在");
    }

    private static int number(ApiCall call, String name) {
        try {
            int value = Integer.parseInt(call.required(name, "分页参数错误"));
            if (value >= 1) {
                return value;
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new ApiCall.Refusal(0, "分页参数错误");
    }

    /** A copy of the message; one about an order (relaType 1, 6, 7) names its task in relaMap. */
    private JsonObject withTask(JsonObject message) {
        JsonObject copy = message.deepCopy();
        copy.remove("userid");
        String relaType = message.get("relaType").getAsString();
        if (relaType.equals("1") || relaType.equals("6") || relaType.equals("7")) {
            JsonObject order = store.order(message.get("relaNo").getAsString());
            if (order != null) {
                JsonObject relaMap = new JsonObject();
                relaMap.addProperty("taskId", order.get("taskId").getAsString());
                relaMap.addProperty("isDelete", order.get("isDelete").getAsString());
                copy.add("relaMap", relaMap);
            }
        }
        return copy;
    }
}
