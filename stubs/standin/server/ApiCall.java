/*
 * Stand-in for the back end's request check: one call of the app's API, decoded and verified as the
 * app sends it (basemodule/NetworkRequests/BaseRequest): the body is the signed JSON object, Base64
 * encoded when the header para-card is "h8h" (outside the test environment), plain otherwise. The
 * hash field is MD5(key + sorted JSON without hash + uid) in upper case (basemodule/utils/HashUtil),
 * where key is the userid of a logged-in call or the phone (userNo) of a call made before log-in.
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

final class ApiCall {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final Http.Request request;
    /** The signed fields as sent (hash included). */
    final JSONObject body;
    /** http://host:port/ as the app reached the server; used to build picture and page URLs. */
    final String baseUrl;
    /** The logged-in user of a USER endpoint (set after the token check). */
    JsonObject user;

    private ApiCall(Http.Request request, JSONObject body, String baseUrl) {
        this.request = request;
        this.body = body;
        this.baseUrl = baseUrl;
    }

    /** A refused call: answered with the flag and message (HTTP 200, as the app expects). */
    static final class Refusal extends RuntimeException {
        final int flag;

        Refusal(int flag, String msg) {
            super(msg);
            this.flag = flag;
        }
    }

    static ApiCall read(Http.Request request, String baseUrl) {
        byte[] raw = request.body;
        String text;
        if ("h8h".equals(request.header("para-card"))) {
            try {
                text = new String(Base64.getMimeDecoder().decode(raw), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                throw new Refusal(0, "请求格式错误");
            }
        } else {
            text = new String(raw, StandardCharsets.UTF_8);
        }
        JSONObject body;
        try {
            body = JSON.parseObject(text);
        } catch (RuntimeException e) {
            body = null;
        }
        if (body == null) {
            throw new Refusal(0, "请求格式错误");
        }
        ApiCall call = new ApiCall(request, body, baseUrl);
        call.checkHash();
        return call;
    }

    private void checkHash() {
        String hash = param("hash");
        String uid = param("uid");
        if (hash == null || uid == null) {
            throw new Refusal(0, "请求校验失败");
        }
        String key = body.containsKey("userid") ? param("userid") : param("userNo");
        Map<String, Object> signed = new HashMap<>(body);
        signed.remove("hash");
        String expected = md5(key + JSON.toJSONString(sorted(signed)) + uid).toUpperCase(Locale.ROOT);
        if (!expected.equals(hash)) {
            throw new Refusal(0, "请求校验失败");
        }
    }

    /** Keys sorted at every level as HashUtil.sortJson does (an empty map or list becomes null). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static Object sorted(Object value) {
        if (value instanceof Map) {
            Map map = (Map) value;
            if (map.isEmpty()) {
                return null;
            }
            TreeMap tree = new TreeMap();
            for (Iterator it = map.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry entry = (Map.Entry) it.next();
                tree.put(entry.getKey(), sorted(entry.getValue()));
            }
            return tree;
        }
        if (value instanceof List) {
            List list = (List) value;
            if (list.isEmpty()) {
                return null;
            }
            List copy = new ArrayList(list.size());
            for (Object item : list) {
                copy.add(sorted(item));
            }
            return copy;
        }
        return value;
    }

    static String md5(String text) {
        return Oss.hex(Oss.md5(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** A field of the call as text, or null when absent. */
    String param(String name) {
        Object value = body.get(name);
        return value == null ? null : value.toString();
    }

    /** A field that may be left out, trimmed ("" when absent). */
    String optional(String name) {
        String value = param(name);
        return value == null ? "" : value.trim();
    }

    /** A field that must be present and not empty. */
    String required(String name, String msgWhenMissing) {
        String value = param(name);
        if (value == null || value.trim().isEmpty()) {
            throw new Refusal(0, msgWhenMissing);
        }
        return value.trim();
    }

    /** The items of the page the call asks for: page (from 1) and pageno (its size), 1 and 10 when not sent. */
    <T> List<T> page(List<T> all) {
        int page = Math.max(1, Integer.parseInt(param("page") == null ? "1" : param("page")));
        int size = Math.max(1, Integer.parseInt(param("pageno") == null ? "10" : param("pageno")));
        return all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size));
    }

    static JsonObject reply(int flag, String msg) {
        JsonObject json = new JsonObject();
        json.addProperty("flag", flag);
        json.addProperty("msg", msg);
        return json;
    }

    static String toJson(JsonObject json) {
        return GSON.toJson(json);
    }
}
