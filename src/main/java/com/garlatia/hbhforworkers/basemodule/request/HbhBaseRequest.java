package com.garlatia.hbhforworkers.basemodule.request;

import com.alibaba.sdk.android.oss.OSS;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseRequest;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.OnResponse;

import java.util.HashMap;
import java.util.List;

/**
 * Shared base of the request classes that HbhRequest hands out. Every call is a signed POST of a
 * JSON object through BaseRequest (as the older request/* classes sent the same endpoints), and the
 * reply goes back to the receiver given to HbhRequest, under the tag the caller passed first.
 */
abstract class HbhBaseRequest extends BaseRequest {
    private final OnResponse receiver;

    HbhBaseRequest(OnResponse receiver) {
        this.receiver = receiver;
    }

    /**
     * A call of a logged-in user: userid and token plus the given key/value pairs, signed with the
     * user id.
     */
    void post(String tag, String path, String userid, String token, Object... keyValues) {
        HashMap<String, Object> map = pairs(keyValues);
        map.put("userid", userid);
        map.put("token", token);
        requestDataByPostObject(tag, path, map, userid, receiver);
    }

    /**
     * A call made before log-in: only the given pairs, signed with the phone number (as the older
     * LoginRequest and GetCodeRequest did).
     */
    void postAsGuest(String tag, String path, String phone, Object... keyValues) {
        requestDataByPostObject(tag, path, pairs(keyValues), phone, receiver);
    }

    /**
     * A JSON object built by the caller, which already carries userid and token; it is signed as
     * given.
     */
    void postJson(String tag, String path, String json, String userid) {
        requestDataByPostJson(tag, path, json, userid, receiver);
    }

    /**
     * Uploads the local files to OSS; the object names come back as ALi JSON under the tag.
     */
    void upload(OSS oss, String tag, List<String> paths) {
        requestDataByOSS(oss, tag, paths, receiver);
    }

    private static HashMap<String, Object> pairs(Object... keyValues) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }
}
