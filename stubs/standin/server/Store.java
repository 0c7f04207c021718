/*
 * Stand-in for the back end's database: the state of the stand-in server, in memory. Loaded from
 * seed.json (users, parameters, orders, messages, wallets) and holding what the server issues while
 * it runs (log-in tokens, SMS codes, picture captchas, request IDs) and the OSS objects uploaded to
 * it. Callers hold the Store's lock (StandInServer does it per call).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {

    static final long TOKEN_LIFETIME_MS = 7L * 24 * 3600 * 1000;
    static final long SMS_LIFETIME_MS = 5L * 60 * 1000;
    static final long CAPTCHA_LIFETIME_MS = 5L * 60 * 1000;
    static final int SMS_MAX_TRIES = 5;
    /** The bucket object keys of user pictures live in (BaseRequest uploads to "hu8hu"). */
    static final String BUCKET = "hu8hu";

    private static final Pattern DAY = Pattern.compile("\\{day([+-]\\d+)?\\}");
    private final SecureRandom random = new SecureRandom();

    /** By userid, in seed order. Each holds the fields of UserInfo plus the private passMd5. */
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, JsonObject> params = new LinkedHashMap<>();
    final List<JsonObject> orders = new ArrayList<>();
    final List<JsonObject> messages = new ArrayList<>();
    final Map<String, JsonObject> wallets = new LinkedHashMap<>();

    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Code> smsCodes = new HashMap<>();
    private final Map<String, Code> captchas = new HashMap<>();
    private final Map<String, RequestId> requestIds = new HashMap<>();
    final Map<String, String> lastSmsCode = new HashMap<>();
    final Map<String, String> lastCaptcha = new HashMap<>();
    /** OSS objects by "bucket/key". */
    final Map<String, Oss.StoredObject> objects = new HashMap<>();

    private static final class Session {
        final String userid;
        long expiresAt;

        Session(String userid, long expiresAt) {
            this.userid = userid;
            this.expiresAt = expiresAt;
        }
    }

    private static final class Code {
        final String code;
        final long expiresAt;
        int tries;

        Code(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    private static final class RequestId {
        final String userid;
        boolean spent;

        RequestId(String userid) {
            this.userid = userid;
        }
    }

    static Store fromSeed() {
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IllegalStateException("standin/server/seed.json is not on the class path");
            }
            Store store = new Store();
            store.load(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
            return store;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void load(JsonObject seed) {
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject().deepCopy();
            String password = user.remove("password").getAsString();
            user.addProperty("passMd5", ApiCall.md5(password));
            users.put(user.get("userid").getAsString(), user);
        }
        for (JsonElement e : seed.getAsJsonArray("params")) {
            params.put(e.getAsJsonObject().get("paraCode").getAsString(), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            orders.add(withDates(e.getAsJsonObject()));
        }
        for (JsonElement e : seed.getAsJsonArray("messages")) {
            messages.add(withDates(e.getAsJsonObject()));
        }
        for (JsonElement e : seed.getAsJsonArray("wallets")) {
            JsonObject wallet = withDates(e.getAsJsonObject());
            wallets.put(wallet.get("userid").getAsString(), wallet);
        }
        loadMainScreen(seed);
        for (JsonElement e : seed.getAsJsonArray("invitations")) {
            invitations.add(e.getAsJsonObject().deepCopy());
        }
        loadSecurity(seed);
        loadAccount(seed);
    }

    /** A copy with "{day+N}" in its strings (at any depth) replaced by today's date plus N days. */
    static JsonObject withDates(JsonObject source) {
        return (JsonObject) datesIn(source.deepCopy());
    }

    private static JsonElement datesIn(JsonElement element) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                entry.setValue(datesIn(entry.getValue()));
            }
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, datesIn(array.get(i)));
            }
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            Matcher m = DAY.matcher(element.getAsString());
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                int days = m.group(1) == null ? 0 : Integer.parseInt(m.group(1).replace("+", ""));
                m.appendReplacement(sb, LocalDate.now().plusDays(days).toString());
            }
            m.appendTail(sb);
            return new JsonPrimitive(sb.toString());
        }
        return element;
    }

    long now() {
        return System.currentTimeMillis();
    }

    String randomDigits(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return Oss.hex(b);
    }

    // ------------------------------------------------------------------ users and sessions

    JsonObject userByPhone(String phone) {
        for (JsonObject user : users.values()) {
            if (user.get("phone").getAsString().equals(phone)) {
                return user;
            }
        }
        return null;
    }

    /** The stored order of the taskId, or null. */
    JsonObject order(String taskId) {
        for (JsonObject order : orders) {
            if (order.get("taskId").getAsString().equals(taskId)) {
                return order;
            }
        }
        return null;
    }

    String issueToken(JsonObject user) {
        String token = randomHex(16);
        sessions.put(token, new Session(user.get("userid").getAsString(), now() + TOKEN_LIFETIME_MS));
        return token;
    }

    /** The user of a valid token; an unknown, expired or other user's token is refused. */
    JsonObject userForToken(String userid, String token) {
        Session session = token == null ? null : sessions.get(token);
        if (session == null || session.expiresAt <= now() || !session.userid.equals(userid)
                || !users.containsKey(userid)) {
            throw new ApiCall.Refusal(0, "登录已失效，请重新登录");
        }
        return users.get(userid);
    }

    void expireToken(String token) {
        Session session = sessions.get(token);
        if (session != null) {
            session.expiresAt = now();
        }
    }

    /**
     * The user as UserInfo parses it: private fields left out, picture keys turned into URLs of the
     * stand-in OSS bucket, the leader's name and phone added for a sub-worker.
     */
    JsonObject publicUser(JsonObject user, String baseUrl) {
        JsonObject json = user.deepCopy();
        json.remove("passMd5");
        for (String field : new String[]{"headUrl", "data1Url", "data2Url", "workCardImg", "workerSignImg", "promotionCodeUrl"}) {
            if (json.has(field)) {
                json.addProperty(field, objectUrl(json.get(field).getAsString(), baseUrl));
            }
        }
        JsonElement parentId = json.get("parentWorkerId");
        if (parentId != null && users.containsKey(parentId.getAsString())) {
            JsonObject parent = users.get(parentId.getAsString());
            json.addProperty("parentWorkerName", parent.get("workerName").getAsString());
            json.addProperty("parentWorkerPhone", parent.get("phone").getAsString());
        }
        return json;
    }

    /** The URL of an object of the user-picture bucket ("" stays "", a full URL stays as it is). */
    static String objectUrl(String key, String baseUrl) {
        if (key == null || key.isEmpty() || key.startsWith("http://") || key.startsWith("https://")) {
            return key == null ? "" : key;
        }
        return baseUrl + BUCKET + "/" + key;
    }

    /** Whether the key names an object uploaded to the user-picture bucket. */
    boolean hasObject(String key) {
        return objects.containsKey(BUCKET + "/" + key);
    }

    /** The call's field that names an uploaded object of the user-picture bucket, or a refusal. */
    String uploaded(ApiCall call, String name) {
        String key = call.required(name, "请先上传图片");
        if (!hasObject(key)) {
            throw new ApiCall.Refusal(0, "图片不存在，请重新上传");
        }
        return key;
    }

    /** The URLs of a list of object keys of the user-picture bucket. */
    static JsonArray objectUrls(JsonArray keys, String baseUrl) {
        JsonArray urls = new JsonArray();
        for (JsonElement key : keys) {
            urls.add(objectUrl(key.getAsString(), baseUrl));
        }
        return urls;
    }

    // ------------------------------------------------------------------ SMS codes and captchas

    String issueSmsCode(String phone) {
        String code = randomDigits(6);
        smsCodes.put(phone, new Code(code, now() + SMS_LIFETIME_MS));
        lastSmsCode.put(phone, code);
        return code;
    }

    /** Checks and spends the SMS code of the phone; a wrong code counts a try. */
    void checkSmsCode(String phone, String code) {
        Code issued = smsCodes.get(phone);
        if (issued == null || issued.expiresAt <= now() || issued.tries >= SMS_MAX_TRIES) {
            smsCodes.remove(phone);
            throw new ApiCall.Refusal(0, "验证码已失效，请重新获取");
        }
        if (!issued.code.equals(code)) {
            issued.tries++;
            throw new ApiCall.Refusal(0, "验证码错误");
        }
        smsCodes.remove(phone);
    }

    String issueCaptcha(String phone) {
        String code = randomDigits(4);
        captchas.put(phone, new Code(code, now() + CAPTCHA_LIFETIME_MS));
        lastCaptcha.put(phone, code);
        return code;
    }

    boolean hasCaptcha(String phone) {
        Code issued = captchas.get(phone);
        return issued != null && issued.expiresAt > now();
    }

    /** Checks the picture code of the phone; the picture is spent either way (one guess per picture). */
    boolean spendCaptcha(String phone, String code) {
        Code issued = captchas.remove(phone);
        return issued != null && issued.expiresAt > now() && issued.code.equals(code);
    }

    // ------------------------------------------------------------------ request IDs

    String issueRequestId(String userid) {
        String id = randomHex(16);
        requestIds.put(id, new RequestId(userid));
        return id;
    }

    /** Accepts an ID issued to the user and not used yet, once. */
    void spendRequestId(String userid, String id) {
        RequestId issued = requestIds.get(id);
        if (issued == null || !issued.userid.equals(userid)) {
            throw new ApiCall.Refusal(0, "请求ID无效，请重新提交");
        }
        if (issued.spent) {
            throw new ApiCall.Refusal(0, "请勿重复提交");
        }
        issued.spent = true;
    }

    // ------------------------------------------------------------------ main screen (MainApi)

    /** The app version on offer (base/chkver): lastestVer, lastestDate, udpateContent, updateType. */
    JsonObject appVersion;
    /** Pop-up notices of the home screen (wpm/msgPopup), each of one user; isGet 1 once read. */
    final List<JsonObject> popups = new ArrayList<>();
    /** Notices of rewards and penalties the home screen scrolls through (wkm/rewardPunishNotice). */
    final List<JsonObject> rewardPunishNotices = new ArrayList<>();

    private void loadMainScreen(JsonObject seed) {
        appVersion = seed.getAsJsonObject("appVersion").deepCopy();
        for (JsonElement e : seed.getAsJsonArray("popups")) {
            popups.add(withDates(e.getAsJsonObject()));
        }
        for (JsonElement e : seed.getAsJsonArray("rewardPunishNotices")) {
            rewardPunishNotices.add(e.getAsJsonObject().deepCopy());
        }
    }

    // ------------------------------------------------------------------ seed keys of the areas

    /** A copy of a top-level key of seed.json with "{day+N}" filled in, or null when the seed has none. */
    static JsonElement seedKey(String key) {
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            JsonElement value = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().get(key);
            return value == null ? null : datesIn(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Invitations of team leaders to workers: inviteId, workerId (the leader's userid), phone (the
     * invited worker's), status (0 open, 1 accepted, 2 refused).
     */
    final List<JsonObject> invitations = new ArrayList<>();

    // ------------------------------------------------------------------ settings and to-dos (SecurityApi)

    /** Notification sound switches (Ring) by userid; a user not in it has all switched on. */
    final Map<String, JsonObject> rings = new LinkedHashMap<>();
    /** Workers' to-do tasks (WorkerTodoInfo plus userid and status 0 open / 1 done). */
    final List<JsonObject> todoTasks = new ArrayList<>();
    /** Web pages of the settings screen by path: title and paragraphs. */
    final Map<String, JsonObject> pages = new LinkedHashMap<>();

    private void loadSecurity(JsonObject seed) {
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("rings").entrySet()) {
            rings.put(e.getKey(), e.getValue().getAsJsonObject().deepCopy());
        }
        for (JsonElement e : seed.getAsJsonArray("todoTasks")) {
            todoTasks.add(withDates(e.getAsJsonObject()));
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("pages").entrySet()) {
            pages.put(e.getKey(), e.getValue().getAsJsonObject());
        }
    }

    // ------------------------------------------------------------------ order records (MoneyApi, RewardApi, FaceSignApi)

    /** Price-change requests of sub-orders (MoneyApi; seed key "priceChanges"). */
    final List<JsonObject> priceChanges = new ArrayList<>();
    /** Rewards and penalties of workers with their appeals (RewardApi; seed key "rewardPunish"). */
    final List<JsonObject> rewardPunish = new ArrayList<>();
    /** Signature sheets signed on orders (FaceSignApi; seed key "faceSigns"). */
    final List<JsonObject> faceSigns = new ArrayList<>();

    // ------------------------------------------------------------------ account area (UserApi, AuthApi, MessageApi)

    /** The account area's seed tables by seed key (certification, productClasses, cities, areas, cms, banners). */
    final Map<String, JsonElement> accountTables = new HashMap<>();
    /** Short links of base/getShortUrl: code -> the page's URL. */
    final Map<String, String> shortLinks = new HashMap<>();

    private void loadAccount(JsonObject seed) {
        for (String key : new String[]{"certification", "productClasses", "cities", "areas", "cms", "banners"}) {
            accountTables.put(key, datesIn(seed.get(key).deepCopy()));
        }
    }
}
