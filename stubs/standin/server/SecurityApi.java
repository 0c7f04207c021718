/*
 * Stand-in for the back end's account-security and settings endpoints: SMS codes for changing the
 * password or the phone number (a picture captcha guards sending them, as at log-in), the check of
 * such a code, the password change with the old password or after the code, the phone number change
 * in two steps, the notification sound switches, the handwritten signature, the uniform photo of a
 * to-do task, and the about and new-version pages of the settings screen. Replies are the JSON of
 * BaseResponseBean, GetVerifyCodePicResponse, Ring and WorkerSignSaveResponse
 * (usermodule/model/securitycenter, setting, personalcenter/SignPhotoModel).
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import standin.server.StandInServer.Access;

final class SecurityApi {

    /** How long a phone number checked by sp/chgValid2 may be changed or its password reset. */
    static final long VALIDATED_LIFETIME_MS = 10L * 60 * 1000;
    /** The switches of Ring that sp/userRing sets. */
    private static final String[] RING_FIELDS = {"receiveMsg", "receiveWpm", "appoOrder", "orderGoodsArrive"};

    private final Store store;
    private final AccountApi account;
    /** Phone numbers whose SMS code sp/chgValid2 accepted, with the time the check runs out. */
    private final Map<String, Long> validated = new HashMap<>();

    SecurityApi(Store store) {
        this.store = store;
        this.account = new AccountApi(store);
    }

    void register(StandInServer server) {
        server.route("sp/getcode", Access.GUEST, false, this::getCode);
        server.route("sp/chgValid2", Access.GUEST, false, this::chgValid2);
        server.route("sp/checkPhoneExist", Access.GUEST, false, this::checkPhoneExist);
        server.route("sp/chgpass", Access.USER, true, this::chgPass);
        server.route("sp/chgPassOK", Access.USER, true, this::chgPassOk);
        server.route("sp/chgPhoneOK", Access.USER, true, this::chgPhoneOk);
        server.route("sp/getUserRing", Access.USER, false, this::getUserRing);
        server.route("sp/userRing", Access.USER, true, this::userRing);
        server.route("odm/workerSignImg", Access.USER, true, this::workerSignImg);
        server.route("odm/submitTmallUniformSign", Access.USER, true, this::submitTmallUniformSign);
        server.page("base/aboutus", this::page);
        server.page("base/newVersionDesc", this::page);
    }

    /**
     * {userNo, verifyCode}: an SMS code to any well-formed number (the new one of a phone change
     * is not registered yet), after a solved picture as in sp/getLoginCode.
     */
    private JsonObject getCode(ApiCall call) {
        return account.sendSmsCode(call, AccountApi.phone(call, "userNo"));
    }

    /** {userNo, code}: spends the SMS code; the number may then be changed or its password reset. */
    private JsonObject chgValid2(ApiCall call) {
        String phone = AccountApi.phone(call, "userNo");
        store.checkSmsCode(phone, call.required("code", "请输入验证码"));
        validated.put(phone, store.now() + VALIDATED_LIFETIME_MS);
        return ApiCall.reply(1, "验证成功");
    }

    /** The user's number must have been checked by sp/chgValid2 a short while ago. */
    private void requireValidated(JsonObject user) {
        Long until = validated.get(user.get("phone").getAsString());
        if (until == null || until <= store.now()) {
            throw new ApiCall.Refusal(0, "请先验证手机短信验证码");
        }
    }

    /** {userNo}: flag 1 when no user has the number. */
    private JsonObject checkPhoneExist(ApiCall call) {
        if (store.userByPhone(AccountApi.phone(call, "userNo")) != null) {
            throw new ApiCall.Refusal(0, "该手机号已注册");
        }
        return ApiCall.reply(1, "该手机号可以使用");
    }

    /** {pass, newPass}: MD5s of the old and the new password. */
    private JsonObject chgPass(ApiCall call) {
        String pass = call.required("pass", "请输入原密码");
        String newPass = call.required("newPass", "请输入新密码");
        if (!call.user.get("passMd5").getAsString().equalsIgnoreCase(pass)) {
            throw new ApiCall.Refusal(0, "原密码错误");
        }
        call.user.addProperty("passMd5", newPass.toLowerCase());
        return ApiCall.reply(1, "密码修改成功");
    }

    /** {newPass}: the MD5 of the new password, after sp/chgValid2 checked the user's number. */
    private JsonObject chgPassOk(ApiCall call) {
        String newPass = call.required("newPass", "请输入新密码");
        requireValidated(call.user);
        validated.remove(call.user.get("phone").getAsString());
        call.user.addProperty("passMd5", newPass.toLowerCase());
        return ApiCall.reply(1, "密码重置成功");
    }

    /** {code, newPhone}: after sp/chgValid2 checked the old number, the new one's SMS code. */
    private JsonObject chgPhoneOk(ApiCall call) {
        String newPhone = AccountApi.phone(call, "newPhone");
        String code = call.required("code", "请输入验证码");
        requireValidated(call.user);
        if (store.userByPhone(newPhone) != null) {
            throw new ApiCall.Refusal(0, "该手机号已注册");
        }
        store.checkSmsCode(newPhone, code);
        validated.remove(call.user.get("phone").getAsString());
        call.user.addProperty("phone", newPhone);
        return ApiCall.reply(1, "手机号修改成功");
    }

    /** The user's switches, all on until set. */
    private JsonObject ring(JsonObject user) {
        String userid = user.get("userid").getAsString();
        JsonObject ring = store.rings.get(userid);
        if (ring == null) {
            ring = new JsonObject();
            for (String field : RING_FIELDS) {
                ring.addProperty(field, 1);
            }
            store.rings.put(userid, ring);
        }
        return ring;
    }

    /** -> Ring. */
    private JsonObject getUserRing(ApiCall call) {
        JsonObject reply = ApiCall.reply(1, "获取成功");
        for (Map.Entry<String, JsonElement> field : ring(call.user).entrySet()) {
            reply.add(field.getKey(), field.getValue());
        }
        return reply;
    }

    /** Any of the Ring switches, each "0" (off) or "1" (on). */
    private JsonObject userRing(ApiCall call) {
        JsonObject changes = new JsonObject();
        for (String field : RING_FIELDS) {
            String value = call.param(field);
            if (value == null) {
                continue;
            }
            if (!value.equals("0") && !value.equals("1")) {
                throw new ApiCall.Refusal(0, "铃声开关只能是0或1");
            }
            changes.addProperty(field, Integer.parseInt(value));
        }
        if (changes.size() == 0) {
            throw new ApiCall.Refusal(0, "请选择要设置的铃声");
        }
        JsonObject ring = ring(call.user);
        for (Map.Entry<String, JsonElement> change : changes.entrySet()) {
            ring.add(change.getKey(), change.getValue());
        }
        return ApiCall.reply(1, "设置成功");
    }

    /** {imgUrl}: the object key of the uploaded signature -> WorkerSignSaveResponse. */
    private JsonObject workerSignImg(ApiCall call) {
        String key = store.uploaded(call, "imgUrl");
        call.user.addProperty("workerSignImg", key);
        JsonObject reply = ApiCall.reply(1, "签名保存成功");
        reply.addProperty("workerSignImg", Store.objectUrl(key, call.baseUrl));
        return reply;
    }

    /** {todoTaskId, signImgUrl}: the uniform photo of the user's open uniform to-do (type 4). */
    private JsonObject submitTmallUniformSign(ApiCall call) {
        String id = call.required("todoTaskId", "待办任务不能为空");
        JsonObject task = null;
        for (JsonObject candidate : store.todoTasks) {
            if (candidate.get("todoTaskId").getAsString().equals(id)
                    && candidate.get("userid").getAsString().equals(call.user.get("userid").getAsString())) {
                task = candidate;
            }
        }
        if (task == null || task.get("type").getAsInt() != 4) {
            throw new ApiCall.Refusal(0, "待办任务不存在");
        }
        if (task.get("status").getAsInt() != 0) {
            throw new ApiCall.Refusal(0, "该待办任务已完成");
        }
        task.addProperty("signImgUrl", store.uploaded(call, "signImgUrl"));
        task.addProperty("status", 1);
        return ApiCall.reply(1, "提交成功");
    }

    /** A page of seed "pages": its title and paragraphs. */
    private Http.Response page(Http.Request request) {
        JsonObject page = store.pages.get(request.path);
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(page.get("title").getAsString()).append("</title></head><body><h3>")
                .append(page.get("title").getAsString()).append("</h3>");
        for (JsonElement paragraph : page.getAsJsonArray("paragraphs")) {
            html.append("<p>").append(paragraph.getAsString()).append("</p>");
        }
        return new Http.Response(200, WebPages.HTML,
                html.append("</body></html>").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
}
