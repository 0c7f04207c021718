/*
 * Stand-in for the back end's certification endpoints (sp/... and wkm/allCity): a worker's four
 * parts of certification, each with a status (1 not done, 2 under review, 3 done, 4 refused): real
 * name (ID-card photos), basic info (resident address, work start, company), service categories and
 * service-area streets. Per-user data is the seed key "certification" by userid (a user without an
 * entry has done nothing yet); the category tree, the cities and their districts' streets are the
 * seed keys "productClasses", "cities" and "areas". The stand-in has no back office: checked basic
 * info, categories and streets are taken at once (status 3); ID-card photos wait for review (2).
 * The user's newStatus and authDesc follow the four statuses. Replies are the JSON of the beans
 * under basemodule/bean/userlibrary/authentication.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.server.StandInServer.Access;

final class AuthApi {

    private static final String[] PARTS = {"autonymStatus", "baseInfoStatus", "typeStatus", "addrStatus"};
    /** The ID-card photos of submitIdcard's dataUrlType 1 front, 2 back, 4 in hand, 5 portrait. */
    private static final String[] PHOTOS = {"data1Url", "data2Url", "data4Url", "data5Url"};

    private final Store store;

    AuthApi(Store store) {
        this.store = store;
    }

    void register(StandInServer server) {
        server.route("sp/workerAuthStatus", Access.USER, false, this::authStatus);
        server.route("sp/workerIdcardInfo", Access.USER, false, this::idCardInfo);
        server.route("sp/checkIdCardNo", Access.USER, false, this::checkIdCardNo);
        server.route("sp/checkIdCardDate", Access.USER, false, this::checkIdCardDate);
        server.route("sp/submitIdcard", Access.USER, true, this::submitIdCard);
        server.route("sp/workerAddrInfo", Access.USER, false, this::baseInfo);
        server.route("sp/submitWorkerInfo", Access.USER, true, this::submitBaseInfo);
        server.route("wkm/allCity", Access.USER, false, this::allCity);
        server.route("sp/secondProductClass", Access.USER, false, this::productClasses);
        server.route("sp/workerTypeInfo", Access.USER, false, this::typeInfo);
        server.route("sp/submitWorkerType", Access.USER, true, this::submitType);
        server.route("sp/listWorkerAddr", Access.USER, false, this::cityStreets);
        server.route("sp/workerAreaInfo", Access.USER, false, this::areaInfo);
        server.route("sp/submitWorkerServerAddr", Access.USER, true, this::submitStreets);
    }

    /** The user's certification entry, made (nothing done) on first use. */
    private JsonObject entry(JsonObject user) {
        JsonObject all = store.accountTables.get("certification").getAsJsonObject();
        String userid = user.get("userid").getAsString();
        if (!all.has(userid)) {
            JsonObject entry = new JsonObject();
            for (String part : PARTS) {
                entry.addProperty(part, "1");
            }
            for (String photo : PHOTOS) {
                entry.addProperty(photo, "");
            }
            for (String field : new String[]{"addrTag", "company", "jd", "wd"}) {
                entry.addProperty(field, "");
            }
            entry.add("productClassNos", new JsonArray());
            entry.add("streetNos", new JsonArray());
            all.add(userid, entry);
        }
        return all.getAsJsonObject(userid);
    }

    /** Sets one part's status and the user's overall status that follows from the four. */
    private void setStatus(JsonObject user, String part, String status) {
        JsonObject entry = entry(user);
        entry.addProperty(part, status);
        Set<String> statuses = new HashSet<>();
        for (String p : PARTS) {
            statuses.add(entry.get(p).getAsString());
        }
        String overall = statuses.equals(Set.of("3")) ? "3" : statuses.contains("4") ? "4" : statuses.contains("2") ? "2" : "1";
        String desc = overall.equals("3") ? "已认证" : overall.equals("4") ? "认证未通过" : overall.equals("2") ? "审核中" : "未认证";
        user.addProperty("newStatus", overall);
        user.addProperty("authDesc", desc);
        user.addProperty("showAuthDesc", desc);
    }

    /**
     * {userid, token} -> WorkAuthStatus, read by the certification centre and the wallet. A worker may
     * change categories and streets once they are done; bankHadUpdate is "1" when the bound bank
     * card's holder is not the certified name.
     */
    private JsonObject authStatus(ApiCall call) {
        JsonObject entry = entry(call.user);
        JsonObject reply = ApiCall.reply(1, "获取成功");
        for (String part : PARTS) {
            reply.addProperty(part, entry.get(part).getAsString());
        }
        JsonObject wallet = store.wallets.get(call.user.get("userid").getAsString());
        boolean otherHolder = wallet != null && WalletApi.hasCard(wallet)
                && !wallet.get("accountName").getAsString().equals(call.user.get("workerName").getAsString());
        reply.addProperty("bankHadUpdate", otherHolder ? "1" : "0");
        reply.addProperty("canModifyType", "3".equals(entry.get("typeStatus").getAsString()));
        reply.addProperty("canModifyAddr", "3".equals(entry.get("addrStatus").getAsString()));
        return reply;
    }

    // ------------------------------------------------------------------ real name (ID card)

    /** {userid, token} -> IdCardInfoResponse: the photos (URLs with the OSS style suffix the screen cuts off). */
    private JsonObject idCardInfo(ApiCall call) {
        JsonObject entry = entry(call.user);
        JsonObject reply = ApiCall.reply(1, "获取成功");
        String status = entry.get("autonymStatus").getAsString();
        reply.addProperty("status", status.equals("2") ? "pending" : status.equals("3") ? "approved" : status.equals("4") ? "denied" : "");
        for (String photo : PHOTOS) {
            String key = entry.get(photo).getAsString();
            reply.addProperty(photo, key.isEmpty() ? "" : Store.objectUrl(key, call.baseUrl) + "@300w_300h");
        }
        reply.addProperty("rejectReason", call.user.get("rejectReason").getAsString());
        return reply;
    }

    /** {userid, token, idCardNo} -> accepted when it is a valid number no other worker holds. */
    private JsonObject checkIdCardNo(ApiCall call) {
        String number = call.required("idCardNo", "请输入身份证号").toUpperCase();
        if (!validIdCardNo(number)) {
            throw new ApiCall.Refusal(0, "身份证号不正确，请重新识别");
        }
        for (JsonObject user : store.users.values()) {
            if (user != call.user && number.equals(user.get("idenNo").getAsString())) {
                throw new ApiCall.Refusal(0, "该身份证号已被其他账号认证");
            }
        }
        return ApiCall.reply(1, "校验通过");
    }

    /** 18 characters, the last the check digit of the first 17 (GB 11643). */
    private static boolean validIdCardNo(String number) {
        if (!number.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (number.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == number.charAt(17);
    }

    /** {userid, token, idCardDate: "yyyyMMdd-yyyyMMdd" or "yyyyMMdd-长期"} -> accepted while the card is valid today. */
    private JsonObject checkIdCardDate(ApiCall call) {
        String[] span = call.required("idCardDate", "请输入身份证有效期").split("-");
        try {
            DateTimeFormatter format = DateTimeFormatter.BASIC_ISO_DATE;
            LocalDate today = LocalDate.now();
            if (span.length != 2 || LocalDate.parse(span[0], format).isAfter(today)) {
                throw new ApiCall.Refusal(0, "身份证有效期不正确，请重新识别");
            }
            if (!span[1].equals("长期") && LocalDate.parse(span[1], format).isBefore(today)) {
                throw new ApiCall.Refusal(0, "身份证已过期");
            }
        } catch (DateTimeParseException e) {
            throw new ApiCall.Refusal(0, "身份证有效期不正确，请重新识别");
        }
        return ApiCall.reply(1, "校验通过");
    }

    /**
     * {userid, token, dataUrl (an uploaded OSS object), dataUrlType 1/2/4/5, and with the front
     * side realName, idCardNo, idCardValidity, gender} -> the photo is kept; the front's name and
     * number become the user's. With all four photos the real name goes to review.
     */
    private JsonObject submitIdCard(ApiCall call) {
        String key = call.required("dataUrl", "请先上传照片");
        String type = call.required("dataUrlType", "照片类型不能为空");
        if (!type.matches("[1245]")) {
            throw new ApiCall.Refusal(0, "照片类型不存在");
        }
        if (!store.hasObject(key)) {
            throw new ApiCall.Refusal(0, "照片不存在，请重新上传");
        }
        JsonObject entry = entry(call.user);
        if (type.equals("1")) {
            String number = call.required("idCardNo", "请先识别身份证").toUpperCase();
            if (!validIdCardNo(number)) {
                throw new ApiCall.Refusal(0, "身份证号不正确，请重新识别");
            }
            call.user.addProperty("workerName", call.required("realName", "请先识别身份证"));
            call.user.addProperty("idenNo", number);
            call.user.addProperty("sex", "1".equals(call.param("gender")) ? "1" : "2");
        }
        entry.addProperty("data" + type + "Url", key);
        if (type.equals("1") || type.equals("2")) {
            call.user.addProperty("data" + type + "Url", key);
        }
        boolean all = true;
        for (String photo : PHOTOS) {
            all &= !entry.get(photo).getAsString().isEmpty();
        }
        if (all) {
            setStatus(call.user, "autonymStatus", "2");
        }
        return ApiCall.reply(1, "提交成功");
    }

    // ------------------------------------------------------------------ basic info

    /** {userid, token} -> BaseAuthInfoResponse: the user's address with the resident address's tag and point. */
    private JsonObject baseInfo(ApiCall call) {
        JsonObject entry = entry(call.user);
        JsonObject reply = ApiCall.reply(1, "获取成功");
        reply.addProperty("status", entry.get("baseInfoStatus").getAsString());
        for (String field : new String[]{"province", "city", "area", "street", "addr", "workStartDate"}) {
            reply.addProperty(field, call.user.get(field).getAsString());
        }
        for (String field : new String[]{"addrTag", "company", "jd", "wd"}) {
            reply.addProperty(field, entry.get(field).getAsString());
        }
        return reply;
    }

    /** BaseAuthInfoRequest {userid, token, workStartDate (yyyy-MM), addrTag, addr, company, jd, wd}. */
    private JsonObject submitBaseInfo(ApiCall call) {
        String start = call.required("workStartDate", "请选择从业时间");
        String addrTag = call.required("addrTag", "请选择常住地址");
        String addr = call.required("addr", "请输入街道/门牌号");
        try {
            if (YearMonth.parse(start.substring(0, Math.min(7, start.length()))).isAfter(YearMonth.now())) {
                throw new ApiCall.Refusal(0, "所选时间不能大于当前时间，请重新选择");
            }
        } catch (DateTimeParseException e) {
            throw new ApiCall.Refusal(0, "从业时间格式不正确");
        }
        JsonObject entry = entry(call.user);
        entry.addProperty("addrTag", addrTag);
        entry.addProperty("company", call.optional("company"));
        entry.addProperty("jd", call.param("jd"));
        entry.addProperty("wd", call.param("wd"));
        call.user.addProperty("workStartDate", start);
        call.user.addProperty("addr", addr);
        setStatus(call.user, "baseInfoStatus", "3");
        return ApiCall.reply(1, "提交成功");
    }

    /** {userid, token} -> AllCityResponseBean. */
    private JsonObject allCity(ApiCall call) {
        JsonObject reply = ApiCall.reply(1, "获取成功");
        reply.add("cityList", store.accountTables.get("cities").deepCopy());
        return reply;
    }

    // ------------------------------------------------------------------ service categories

    /** {userid, token} -> ServerCategoryResponse: the category tree (second level with its third). */
    private JsonObject productClasses(ApiCall call) {
        JsonObject reply = ApiCall.reply(1, "获取成功");
        reply.add("productClass", store.accountTables.get("productClasses").deepCopy());
        return reply;
    }

    /**
     * {userid, token} -> ServeCategoryAuthInfo: the chosen third-level categories and their second
     * level, under ok* once done and under noAuth* while under review.
     */
    private JsonObject typeInfo(ApiCall call) {
        JsonObject entry = entry(call.user);
        JsonObject reply = ApiCall.reply(1, "获取成功");
        reply.addProperty("status", entry.get("typeStatus").getAsString());
        addChosen(reply, entry.get("typeStatus").getAsString().equals("3"), "SecondProductClassNoList", "ThirdProductClassNoList",
                store.accountTables.get("productClasses").getAsJsonArray(), "childProductClassList", "productClassNo",
                entry.getAsJsonArray("productClassNos"));
        return reply;
    }

    /** ServeCategorySubmitRequest {userid, token, productClassNoList: third-level numbers}. */
    private JsonObject submitType(ApiCall call) {
        Set<String> known = numbers(store.accountTables.get("productClasses").getAsJsonArray(), "childProductClassList", "productClassNo");
        entry(call.user).add("productClassNos", chosen(call, "productClassNoList", known, "您没有选择任何品类", "品类不存在: "));
        setStatus(call.user, "typeStatus", "3");
        return ApiCall.reply(1, "提交成功");
    }

    // ------------------------------------------------------------------ service-area streets

    /** The districts (areaNo, area, workerStreetList) of the user's city; refused before the basic info names one. */
    private JsonArray districts(JsonObject user) {
        JsonObject areas = store.accountTables.get("areas").getAsJsonObject();
        String city = user.get("city").getAsString();
        if (!areas.has(city)) {
            throw new ApiCall.Refusal(0, city.isEmpty() ? "请先完善基本信息" : "该城市暂未开通服务");
        }
        return areas.getAsJsonArray(city);
    }

    /** {userid, token} -> WorkerAreaAll: the districts of the user's city with their streets. */
    private JsonObject cityStreets(ApiCall call) {
        JsonObject reply = ApiCall.reply(1, "获取成功");
        reply.add("areaList", districts(call.user).deepCopy());
        return reply;
    }

    /** {userid, token} -> WorkerAreaInfo: the chosen streets and their districts, ok* once done, noAuth* before. */
    private JsonObject areaInfo(ApiCall call) {
        JsonObject entry = entry(call.user);
        JsonObject table = store.accountTables.get("areas").getAsJsonObject();
        String city = call.user.get("city").getAsString();
        JsonObject reply = ApiCall.reply(1, "获取成功");
        addChosen(reply, "3".equals(entry.get("addrStatus").getAsString()), "WorkerAreaNoList", "WorkerStreetNoList",
                table.has(city) ? table.getAsJsonArray(city) : new JsonArray(), "workerStreetList", "streetNo",
                entry.getAsJsonArray("streetNos"));
        return reply;
    }

    /** {userid, token, streetNoList} -> the user's service streets, each a street of the user's city. */
    private JsonObject submitStreets(ApiCall call) {
        Set<String> known = numbers(districts(call.user), "workerStreetList", "streetNo");
        entry(call.user).add("streetNos", chosen(call, "streetNoList", known, "您没有选中任何街道", "街道不在服务城市内: "));
        setStatus(call.user, "addrStatus", "3");
        return ApiCall.reply(1, "提交成功");
    }

    // ------------------------------------------------------------------ trees of categories and of districts

    /** The numbers of the items of a tree's groups (third-level categories, a city's streets). */
    private static Set<String> numbers(JsonArray groups, String itemsKey, String noKey) {
        Set<String> numbers = new HashSet<>();
        for (JsonElement group : groups) {
            for (JsonElement item : group.getAsJsonObject().getAsJsonArray(itemsKey)) {
                numbers.add(item.getAsJsonObject().get(noKey).getAsString());
            }
        }
        return numbers;
    }

    /**
     * Adds the chosen items of a tree and their groups (each with only its chosen items) to the
     * reply: as "ok" + name once the part is done, as "noAuth" + name before; the other two empty.
     */
    private static void addChosen(JsonObject reply, boolean done, String groupsName, String itemsName,
                                  JsonArray groups, String itemsKey, String noKey, JsonArray chosen) {
        JsonArray chosenGroups = new JsonArray();
        JsonArray chosenItems = new JsonArray();
        for (JsonElement group : groups) {
            JsonArray items = new JsonArray();
            for (JsonElement item : group.getAsJsonObject().getAsJsonArray(itemsKey)) {
                if (chosen.contains(item.getAsJsonObject().get(noKey))) {
                    items.add(item.deepCopy());
                    chosenItems.add(item.deepCopy());
                }
            }
            if (items.size() > 0) {
                JsonObject copy = group.getAsJsonObject().deepCopy();
                copy.add(itemsKey, items);
                chosenGroups.add(copy);
            }
        }
        reply.add("ok" + groupsName, done ? chosenGroups : new JsonArray());
        reply.add("ok" + itemsName, done ? chosenItems : new JsonArray());
        reply.add("noAuth" + groupsName, done ? new JsonArray() : chosenGroups);
        reply.add("noAuth" + itemsName, done ? new JsonArray() : chosenItems);
    }

    /** The numbers of a list field of the call, at least one, each one of the known ones. */
    private static JsonArray chosen(ApiCall call, String field, Set<String> known, String none, String unknown) {
        Object list = call.body.get(field);
        if (!(list instanceof List) || ((List<?>) list).isEmpty()) {
            throw new ApiCall.Refusal(0, none);
        }
        JsonArray chosen = new JsonArray();
        for (Object no : (List<?>) list) {
            if (!known.contains(String.valueOf(no))) {
                throw new ApiCall.Refusal(0, unknown + no);
            }
            chosen.add(String.valueOf(no));
        }
        return chosen;
    }
}
