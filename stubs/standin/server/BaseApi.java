/*
 * Stand-in for the back end's base endpoints (base/...): server parameters by code (the splash
 * picture, switches, page addresses; reply CodeParams) and the one-shot request IDs that submit
 * endpoints carry (mainmodule/model/MainModel keeps the ID from msg).
 */
package standin.server;

import com.google.gson.JsonObject;

import standin.server.StandInServer.Access;

final class BaseApi {

    private final Store store;

    BaseApi(Store store) {
        this.store = store;
    }

    void register(StandInServer server) {
        server.route("base/para", Access.USER, false, this::para);
        server.route("base/newRequestID", Access.USER, false, this::newRequestId);
    }

    /** {userid, token, paraCode} -> CodeParams; "{base}" in a value is this server's base URL. */
    private JsonObject para(ApiCall call) {
        String code = call.required("paraCode", "参数编码不能为空");
        JsonObject para = store.params.get(code);
        if (para == null) {
            throw new ApiCall.Refusal(0, "参数不存在: " + code);
        }
        JsonObject reply = ApiCall.reply(1, "获取成功");
        reply.addProperty("paraCode", code);
        reply.addProperty("paraName", para.get("paraName").getAsString());
        reply.addProperty("paraValue", para.get("paraValue").getAsString().replace("{base}", call.baseUrl));
        return reply;
    }

    /** {userid, token} -> msg is a new request ID of the user, accepted once. */
    private JsonObject newRequestId(ApiCall call) {
        return ApiCall.reply(1, store.issueRequestId(call.user.get("userid").getAsString()));
    }
}
