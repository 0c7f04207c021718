/*
 * Stand-in for the back end's code lists (base/codelist): the named lists of choices the app shows
 * (bank names, problem types, reasons), looked up by codeType in the seed key "codelists"
 * ({"<codeType>": [{name, value, content1..5}, ...]}). The reply is the JSON of BankListResponse
 * and CodeList (codeList, each item with its codeType).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.server.StandInServer.Access;

final class CodeListApi {

    void register(StandInServer server) {
        server.route("base/codelist", Access.USER, false, this::codeList);
    }

    /** The items of one list; an unknown list is refused. */
    static JsonArray items(String codeType) {
        JsonObject lists = (JsonObject) Store.seedKey("codelists");
        if (lists == null || !lists.has(codeType)) {
            throw new ApiCall.Refusal(0, "没有该字典: " + codeType);
        }
        return lists.getAsJsonArray(codeType);
    }

    /** The item of the list whose field (name or value) is the given text, or null. */
    static JsonObject find(String codeType, String field, String text) {
        for (JsonElement item : items(codeType)) {
            if (item.getAsJsonObject().get(field).getAsString().equals(text)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** {userid, token, codeType} -> {codeList: [...]}. */
    private JsonObject codeList(ApiCall call) {
        String codeType = call.required("codeType", "字典类型不能为空");
        JsonArray list = new JsonArray();
        for (JsonElement item : items(codeType)) {
            JsonObject copy = item.getAsJsonObject().deepCopy();
            copy.addProperty("codeType", codeType);
            list.add(copy);
        }
        JsonObject reply = ApiCall.reply(1, "获取成功");
        reply.add("codeList", list);
        return reply;
    }
}
