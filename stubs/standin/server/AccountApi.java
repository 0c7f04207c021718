/*
 * Stand-in for the back end's account endpoints (sp/...): log-in with the password or with an SMS
 * code (a picture captcha guards sending the code), the head picture of a phone number on the log-in
 * screen, and the logged-in user's profile. Replies are the JSON of LoginInfo, GetVerifyCodePicResponse,
 * BaseResponseBean and UserInfo (usermodule/model/login/LoginModel, presenter/login/LoginPresenter).
 */
package standin.server;

import com.google.gson.JsonObject;

import standin.server.StandInServer.Access;

final class AccountApi {

    private final Store store;

    AccountApi(Store store) {
        this.store = store;
    }

    void register(StandInServer server) {
        server.route("sp/login", Access.GUEST, false, this::login);
        server.route("sp/getLoginCode", Access.GUEST, false, this::getLoginCode);
        server.route("sp/getVerifyCodePic", Access.GUEST, false, this::getVerifyCodePic);
        server.route("sp/codelogin", Access.GUEST, false, this::codeLogin);
        server.route("sp/headImg", Access.GUEST, false, this::headImg);
        server.route("sp/userinfo", Access.USER, false, this::userInfo);
    }

    /** The call's phone number field, present and well formed. */
    static String phone(ApiCall call, String name) {
        return wellFormed(call.required(name, "请输入手机号"));
    }

    /** The phone number, or a refusal when it is not 1 and ten more digits. */
    static String wellFormed(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw new ApiCall.Refusal(0, "手机号格式不正确");
        }
        return phone;
    }

    /** The registered user of the call's userNo. */
    private JsonObject registered(ApiCall call) {
        String phone = phone(call, "userNo");
        JsonObject user = store.userByPhone(phone);
        if (user == null) {
            throw new ApiCall.Refusal(0, "该手机号未注册");
        }
        return user;
    }

    /** {userNo, pass: MD5 of the password, mac} -> LoginInfo. */
    private JsonObject login(ApiCall call) {
        String phone = call.required("userNo", "请输入手机号");
        String pass = call.required("pass", "请输入密码");
        JsonObject user = store.userByPhone(phone);
        if (user == null || !user.get("passMd5").getAsString().equalsIgnoreCase(pass)) {
            throw new ApiCall.Refusal(0, "账号或密码错误");
        }
        return loggedIn(user);
    }

    /** {userNo, code, mac} -> LoginInfo; the code is the one getLoginCode sent. */
    private JsonObject codeLogin(ApiCall call) {
        JsonObject user = registered(call);
        String code = call.required("code", "请输入验证码");
        store.checkSmsCode(user.get("phone").getAsString(), code);
        return loggedIn(user);
    }

    private JsonObject loggedIn(JsonObject user) {
        JsonObject reply = ApiCall.reply(1, "登录成功");
        reply.addProperty("userid", user.get("userid").getAsString());
        reply.addProperty("token", store.issueToken(user));
        return reply;
    }

    /**
     * {userNo, verifyCode}. Sending an SMS code takes a solved picture: with no picture code the
     * reply is flag -2 and a new picture; a wrong one is flag -3 and a new picture; the right one
     * sends the code (flag 1).
     */
    private JsonObject getLoginCode(ApiCall call) {
        return sendSmsCode(call, registered(call).get("phone").getAsString());
    }

    /** Sends an SMS code to the phone once the call's verifyCode solves its picture (see getLoginCode). */
    JsonObject sendSmsCode(ApiCall call, String phone) {
        JsonObject unsolved = unsolvedPicture(call, phone);
        if (unsolved != null) {
            return unsolved;
        }
        store.issueSmsCode(phone);
        return ApiCall.reply(1, "短信验证码已发送");
    }

    /**
     * Null once the call's verifyCode solves the phone's picture (spent either way); else the reply
     * with a new picture: flag -2 when no code is given or no picture is out, -3 when it is wrong.
     */
    JsonObject unsolvedPicture(ApiCall call, String phone) {
        String verifyCode = call.param("verifyCode");
        if (verifyCode == null || verifyCode.trim().isEmpty() || !store.hasCaptcha(phone)) {
            return captcha(-2, "请输入图形验证码", phone);
        }
        if (!store.spendCaptcha(phone, verifyCode.trim())) {
            return captcha(-3, "图形验证码错误，请重新输入", phone);
        }
        return null;
    }

    /** {userNo} -> GetVerifyCodePicResponse with a new picture. */
    private JsonObject getVerifyCodePic(ApiCall call) {
        JsonObject user = registered(call);
        return captcha(1, "已刷新图形验证码", user.get("phone").getAsString());
    }

    private JsonObject captcha(int flag, String msg, String phone) {
        JsonObject reply = ApiCall.reply(flag, msg);
        reply.addProperty("imageStr", Captcha.pngBase64(store.issueCaptcha(phone)));
        return reply;
    }

    /** {userNo} -> msg is the URL of the user's head picture ("" when none). */
    private JsonObject headImg(ApiCall call) {
        JsonObject user = registered(call);
        return ApiCall.reply(1, Store.objectUrl(user.get("headUrl").getAsString(), call.baseUrl));
    }

    /** {userid, token, mac} -> UserInfo. */
    private JsonObject userInfo(ApiCall call) {
        JsonObject reply = ApiCall.reply(1, "获取成功");
        for (java.util.Map.Entry<String, com.google.gson.JsonElement> field : store.publicUser(call.user, call.baseUrl).entrySet()) {
            reply.add(field.getKey(), field.getValue());
        }
        return reply;
    }
}
