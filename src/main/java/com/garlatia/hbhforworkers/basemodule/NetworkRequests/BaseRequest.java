/*
 * Base class for request models that sends signed HTTP requests through OkHttpUtils and hands the
 * raw response text to an OnResponse callback. Every request entry point follows the same steps:
 * it calls recoverData when AppCode.CHECK_PERMISSION_CHANGE is "1", then startCacheRequest decides
 * whether request details are captured, then filterSubmitRequest decides whether the app-wide
 * requestID must be used up. A request that needs a requestID but has none is answered locally,
 * without any network call. Captured details build up in cacheRequestInfo and are written out
 * through UCrashHandler when a call fails or returns flag 0. Image uploads run one file at a time
 * through the OSS SDK on an UpLoadFileThread.
 */
package com.garlatia.hbhforworkers.basemodule.NetworkRequests;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.garlatia.hbhforworkers.app.AppCode;
import com.garlatia.hbhforworkers.app.H8hApplication;
import com.garlatia.hbhforworkers.app.UCrashHandler;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.ALi;
import com.garlatia.hbhforworkers.basemodule.bean.Cookie;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.interfaceConfig.Config;
import com.garlatia.hbhforworkers.basemodule.interfaceConfig.SwitchIp;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.HashUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.basemodule.utils.SharedPreferencesUtils;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.utils.encoder.BASE64Encoder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;

public class BaseRequest {
    private static final String TAG = BaseRequest.class.getSimpleName();
    /**
     * Static, so every request model shares it. It is read from SwitchIp once when the class
     * loads, and recoverData may later replace it with the address in GlobalCache.
     */
    public  static String baseUrl = SwitchIp.getInstance().getBaseUrl();
    /**
     * Reassigned from GlobalCache on each getHash call. In getHash it only gates the
     * auxiliary-account check; the type itself is read from the static UserInfo.userType.
     */
    public UserInfo mUserInfo;
    public ModelCallBack mModelCallBack;

    /**
     * Each requestDataByOSS call replaces this, interrupting any thread it already holds before
     * starting the new one.
     */
    protected UpLoadFileThread threatFileThread = null;
    protected Gson gson = new Gson();
    /**
     * Keys start with a newline so that each entry begins on its own line in the
     * Properties.toString() text that is saved to file. Later puts under the same key overwrite
     * earlier ones.
     */
    protected Properties cacheRequestInfo = new Properties();
    /**
     * Instance state that the asynchronous callbacks read when they run, not when the request was
     * sent. A later request on the same object can change it before an earlier callback fires.
     */
    private boolean isCacheRequest;//标识是否需要缓存请求
    /**
     * Returned through onResponse.success rather than fail, so callers parse it like a normal
     * server reply that has flag 0.
     */
    private String defaultResponseStr = "{\"flag\": 0,\"msg\": \"网络异常,请稍后重试\"}";//拿不到ID时返回的数据

    /**
     * Turns on capture, and clears the earlier capture, only for an exact match on one of the
     * listed paths. Any other path turns capture off. For example, "odm/arriveMainOrder" is
     * captured but "odm/arrive" is not.
     */
    private void startCacheRequest(String url) {
        switch (url) {
            case "sp/login":
            case "sp/codelogin":
            case "odm/appo":
            case "odm/hangup":
            case "odm/arriveMainOrder":
            case "odm/finish":
            case "odm/ins":
            case "stm/withdraw":
                cacheRequestInfo.clear();
                isCacheRequest = true;
                break;
            default:
                isCacheRequest = false;
        }
    }

    /**
     * True for endpoints that must send the userid and requestID headers and use up the app-wide
     * requestID. Matching is exact and case-sensitive, so the url must be passed in the same form
     * as the listed literal.
     */
    private boolean filterSubmitRequest(String url) {

        return "sp/chgPhoneOK".equals(url)//修改手机号码
                || "sp/chgPassOK".equals(url)//忘记密码
                || "odm/submitTmallUniformSign".equals(url)

                || "sp/chgpass".equals(url)//修改登陆密码
                || "sp/head2".equals(url)//修改头像
                || "sp/userRing".equals(url)//设置用户铃声
                || "sp/submitWorkerType".equals(url)//选择工种
                || "sp/submitWorkerInfo".equals(url)
                || "sp/submitIdcard".equals(url)//修改身份证信息
                || "sp/submitIdcard".equals(url)//修改身份证信息
                || "sp/submitWorkerServerAddr".equals(url)//服务区域

                || "stm/bankbindwithp".equals(url)//绑定转账银行卡
                || "stm/withdraw".equals(url)//提现
                || "wpm/appwork2".equals(url)
                || "wpm/solvework".equals(url)//维修安装处理
                || "wpm/replywork".equals(url)//维修安装处理
                || "wpm/replywork2".equals(url)//维修安装处理

                || "stm/helpInvoice".equals(url)//第三方我帮您开票
                || "stm/selfInvoice".equals(url)//自主开票
                || "stm/updateSelfInvoice".equals(url)//自主开票修改

                || "sp/addSubWorker".equals(url)//添加小号
                || "wkm/viewMoney".equals(url)//查看现金奖励

                || "odm/confirmAppDate".equals(url)
                || "odm/chgmemo".equals(url)//工单备注
                || "odm/assign".equals(url)
                || "odm/finish".equals(url)
                || "odm/unassign".equals(url)
                || "odm/refuse".equals(url)
                || "odm/assignSub".equals(url)
                || "odm/appo".equals(url)
                || "odm/hangup".equals(url)
                || "odm/arrive".equals(url)
                || "odm/arriveMainOrder".equals(url)
                || "odm/signResult".equals(url)
                || "odm/ins".equals(url)
                || "odm/inspiclist".equals(url)//服务报告举证
                || "odm/inspic".equals(url)//服务报告举证
                || "odm/deleteInsPic".equals(url)//删除服务报告举证图片
                || "wkm/appeal".equals(url)//申诉
                || "odm/scancode".equals(url)
                || "odm/reuploadPicList".equals(url)//多次上传

                || "/odm/undoPriceAdjustmentRecord".equals(url)
                || "/odm/submitPriceAdjustment ".equals(url)
                || "odm/appoContact".equals(url)
                || "odm/callLog".equals(url)
                || "odm/saveFaceSign".equals(url)//签名
                || "odm/workerSignImg".equals(url)
                || "wkm/serviceRate".equals(url)//申请评价
                || "odm/assignSub2".equals(url)//新逻辑派小号
                || "odm/changeAssignPrice".equals(url)
                ;
    }

    /**
     * Builds a new header map for each call. AppInfo carries the Cookie serialized to JSON. The
     * para-card header is added only outside the test environment. The userid and requestID
     * headers are added only for submit requests.
     */
    private HashMap<String, String> getHeaders(boolean isFilterSubmitRequest, String requestId) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("Accept-Encoding", "gzip");
        // Asks the server to close the connection after this exchange, so the request does not
        // reuse a kept-alive connection.
        headers.put("Connection", "close");
        Cookie mCookie = Cookie.getCookie();
        headers.put("AppInfo", gson.toJson(mCookie));
        headers.put("Content-Type", "text/plain;charset=utf-8");
        if (!Config.isTestEnvironment()) {
            headers.put("para-card", "h8h");
        }

        if (isFilterSubmitRequest) {
            headers.put("userid", getUserid());
            headers.put("requestID", StringUtils.getStringWithWord(requestId, ""));
        }

        return headers;
    }

    /**
     * Changes the caller's map in place and returns that same map. The order matters: uid must be
     * put in before hashing so the hash covers it, and hash is put in last so it is not part of
     * its own input.
     */
    private HashMap<String, String> getHash(HashMap<String, String> map, String publicKey) {
        mUserInfo = GlobalCache.getInstance().getUserInfo();
        //子账号运行时添加isSubRun标识
        if (mUserInfo != null
                && UserInfo.userType == UserInfo.USER_TYPE_AUXILIARY) {
            map.put("isSubRun", "1");
        }

        // A millisecond timestamp used as a per-request value. Two calls in the same millisecond
        // get the same uid.
        String uid = String.valueOf(System.currentTimeMillis());
        map.put("uid", uid);
        map.put("hash", HashUtil.getHash(map, publicKey, uid));

        LogUtil.i("request:" + GsonUtils.toJson(map));
        if (isCacheRequest) {
            // Stored only while capture is on. It replaces any earlier "\nrequest" entry.
            cacheRequestInfo.put("\nrequest", GsonUtils.toJson(map));
        }
        return map;
    }

    /**
     * Expects paramsJson to be a JSON object string ending in its closing brace. That brace is cut off so
     * fields can be appended, and an empty string throws StringIndexOutOfBoundsException. For "{}"
     * the result starts with "{," because every appended field begins with a comma.
     */
    private String getHash(String paramsJson, String publicKey) {
        mUserInfo = GlobalCache.getInstance().getUserInfo();
        StringBuffer buffer = new StringBuffer();
        buffer.append(paramsJson.substring(0, paramsJson.length() - 1));
        //子账号运行时添加isSubRun标识
        if (mUserInfo != null
                && UserInfo.userType == UserInfo.USER_TYPE_AUXILIARY) {
            buffer.append(",\"isSubRun\":\"1\"");
        }

        //附加用户类型
        buffer.append(",\"workerType\":\"" + UserInfo.userType + "\"");

        String uid = String.valueOf(System.currentTimeMillis());
        buffer.append(",\"uid\":\"" + uid + "\"");
        // The hash is computed over the text closed with "}" and key-sorted by sortJson, before
        // the hash field exists. For example, input {"a":"1"} from a normal user becomes
        // {"a":"1","workerType":"<type>","uid":"<ms>","hash":"<h>"}.
        String hash = HashUtil.getHash(HashUtil.sortJson(buffer.toString() + "}"), publicKey, uid);
        buffer.append(",\"hash\":\"" + hash + "\"");
        buffer.append("}");

        LogUtil.i("request:" + buffer.toString());
        if (isCacheRequest) {
            if (isCacheRequest)
                cacheRequestInfo.put("\nrequest", buffer.toString());
        }
        return buffer.toString();
    }

    /**
     * GET entry point. Query parameters, if any, must already be part of url, because only headers
     * are added.
     */
    protected void requestDataByUrl(final String requestCode, final String url, final OnResponse onResponse) {
        // recoverData sets the flag to "2" only when a UserInfo is cached. With no cached user it
        // returns early, and it runs again on the next request.
        if ("1".equals(AppCode.CHECK_PERMISSION_CHANGE)) {
            recoverData();
        }
        startCacheRequest(url);
        if (filterSubmitRequest(url)) {
            // With no requestID, nothing is sent. An event asks for a new ID, and success receives
            // the fallback body with the bare url rather than baseUrl + url, unlike a real reply.
            if (CheckUtil.isEmpty(H8hApplication.getInstance().requestID.toString())) {
                postEvent("noticeGetRequestId");
                onResponse.success(requestCode, url, defaultResponseStr);
            } else {
                doRequestDataByUrl(requestCode, url, onResponse, true, H8hApplication.getInstance().requestID.toString());
                // Cleared right after the asynchronous call is queued, so each ID serves one
                // request. The next submit request needs a fresh ID or it takes the fallback
                // branch.
                H8hApplication.getInstance().requestID.setLength(0);
            }

        } else {
            doRequestDataByUrl(requestCode, url, onResponse, false, "");
        }
    }

    /**
     * Sends the GET and sends the outcome to onResponse. isSubmitRequest decides whether a new
     * requestID is requested afterwards.
     */
    private void doRequestDataByUrl(final String requestCode, final String url, final OnResponse onResponse, final boolean isSubmitRequest, String requestId) {
        HashMap<String, String> header = getHeaders(isSubmitRequest, requestId);
        GetBuilder getBuilder = OkHttpUtils.get();
        if (header != null)
            getBuilder.headers(header);
        getBuilder.url(baseUrl + url);

        // Taken just before execute, so the logged duration covers queueing and the network round
        // trip.
        final long beginTime = System.currentTimeMillis();
        getBuilder.url(baseUrl + url).build()
                .execute(new ResultCallBack() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        LogUtil.i(baseUrl + url + " =" + (System.currentTimeMillis() - beginTime) + "ms");
                        LogUtil.i("exception:" + e.toString());
                        LogUtil.i("-------------------------------华丽的分割线------------------------------");
                        // On a GET, getHash is never called, so the saved capture holds only the
                        // Url and error entries and no request body.
                        if (isCacheRequest) {
                            cacheRequestInfo.put("\nUrl", url + "\n");
                            cacheRequestInfo.put("\nerror", e.toString());
                            UCrashHandler.saveCrashInfoToFile(H8hApplication.getInstance(), cacheRequestInfo.toString());
                        }
                        // Posted after success and after failure alike, so another requestID is
                        // fetched for the next submit request.
                        if (isSubmitRequest) {
                            postEvent("noticeGetRequestId");
                        }
                        onResponse.fail(call, e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, "onResponse：complete");
                        // The callback id only selects a log line here and does not change how the
                        // response is handled.
                        switch (id) {
                            case 100:
                                Log.e(TAG, "http");
                                break;
                            case 101:
                                Log.e(TAG, "https");
                                break;
                            default:
                                break;
                        }
                        LogUtil.i(baseUrl + url + " =" + (System.currentTimeMillis() - beginTime) + "ms");
                        LogUtil.i("response:" + response);
                        LogUtil.i("-------------------------------华丽的分割线------------------------------");
                        if (isCacheRequest) {
                            // A flag of 0 counts as a failed business result worth saving, even
                            // though the HTTP call succeeded. Other flags are only passed on.
                            BaseResponseBean b = GsonUtils.fromJson(response, BaseResponseBean.class);
                            if (b.getFlag() == 0) {
                                cacheRequestInfo.put("\nUrl", url + "\n");
                                cacheRequestInfo.put("\nresponse", response.toString());
                                UCrashHandler.saveCrashInfoToFile(H8hApplication.getInstance(), cacheRequestInfo.toString());
                            }
                        }
                        if (isSubmitRequest) {
                            postEvent("noticeGetRequestId");
                        }
                        // Real replies report baseUrl + url, while the no-requestID branch reports
                        // url alone.
                        onResponse.success(requestCode, baseUrl + url, response);
                    }
                });
    }

    /**
     * Restores the base address and the static user-type flags from GlobalCache. isParent 0 with a
     * null parentWorkerId gives normal. isParent 1 gives headman and not leader, and 2 gives
     * headman and leader. Anything else, such as isParent 0 with a parentWorkerId, or 3, gives
     * auxiliary.
     */
    private void recoverData() {
        baseUrl = GlobalCache.getInstance().getIp();
        UserInfo userInfo = GlobalCache.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }
        int isParent = userInfo.isParent;
        String parentWorkerId = userInfo.parentWorkerId;
        if (isParent == 0 && parentWorkerId == null) {
            UserInfo.isWorkerLeader = false;
            UserInfo.userType = UserInfo.USER_TYPE_NORMAL;
        } else if (isParent == 1 || isParent == 2) {
            UserInfo.userType = UserInfo.USER_TYPE_HEADMAN;
            if (isParent == 2) {
                UserInfo.isWorkerLeader = true;
            } else {
                UserInfo.isWorkerLeader = false;
            }
        } else {
            UserInfo.isWorkerLeader = false;
            UserInfo.userType = UserInfo.USER_TYPE_AUXILIARY;
        }
        AppCode.CHECK_PERMISSION_CHANGE = "2";
    }

    /**
     * POST entry point for string-valued parameters. The requestID gating and capture steps are
     * the same as in requestDataByUrl.
     */
    protected void requestDataByPost(final String requestCode, final String url, final HashMap<String, String> map, String publicKey, final OnResponse onResponse) {
        if ("1".equals(AppCode.CHECK_PERMISSION_CHANGE)) {
            recoverData();
        }
        startCacheRequest(url);
        if (filterSubmitRequest(url)) {
            if (CheckUtil.isEmpty(H8hApplication.getInstance().requestID.toString())) {
                postEvent("noticeGetRequestId");
                onResponse.success(requestCode, url, defaultResponseStr);
            } else {
                doRequestDataByPost(requestCode, url, map, publicKey, onResponse, true, H8hApplication.getInstance().requestID.toString());
                H8hApplication.getInstance().requestID.setLength(0);
            }
        } else {
            doRequestDataByPost(requestCode, url, map, publicKey, onResponse, false, "");
        }
    }

    /**
     * The map becomes JSON, then getHash adds isSubRun, workerType, uid and hash. Outside the test
     * environment the body is Base64 of the text's bytes in the platform default charset. In test
     * it is sent as plain JSON.
     */
    private void doRequestDataByPost(final String requestCode, final String url, final HashMap<String, String> map, String publicKey, final OnResponse onResponse, final boolean isSubmitRequest, String requestId) {
        HashMap<String, String> header = getHeaders(isSubmitRequest, requestId);
        // Read once here, so the body encoding and the para-card header in getHeaders both follow
        // the same check made at send time.
        final boolean isTest = Config.isTestEnvironment();
        String submitJson = HashUtil.mapToJson(map);
        PostStringBuilder postBuilder = OkHttpUtils.postString();
        if (header != null)
            postBuilder.headers(header);
        {
            postBuilder.mediaType(MediaType.parse("application/json; charset=utf-8;gzip"));
            if (!isTest) {
                postBuilder.content(new BASE64Encoder().encode(getHash(submitJson, publicKey).toString().getBytes()));
            } else {
                postBuilder.content(getHash(submitJson, publicKey));
            }
        }
        final long beginTime = System.currentTimeMillis();
        postBuilder.url(baseUrl + url).build()
                .execute(new ResultCallBack() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        LogUtil.i(baseUrl + url + " =" + (System.currentTimeMillis() - beginTime) + "ms");
                        LogUtil.i("exception:" + e.toString());
                        LogUtil.i("-------------------------------华丽的分割线------------------------------");
                        // Because getHash ran first, the saved capture holds the request body as
                        // well as the Url and error.
                        if (isCacheRequest) {
                            cacheRequestInfo.put("\nUrl", url + "\n");
                            cacheRequestInfo.put("\nerror", e.toString());
                            UCrashHandler.saveCrashInfoToFile(H8hApplication.getInstance(), cacheRequestInfo.toString());
                        }
                        if (isSubmitRequest) {
                            postEvent("noticeGetRequestId");
                        }
                        onResponse.fail(call, e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, "onResponse：complete");
                        switch (id) {
                            case 100:
                                Log.e(TAG, "http");
                                break;
                            case 101:
                                Log.e(TAG, "https");
                                break;
                            default:
                                break;
                        }
                        LogUtil.i(baseUrl + url + " =" + (System.currentTimeMillis() - beginTime) + "ms");
                        LogUtil.i("response:" + response);
                        LogUtil.i("-------------------------------华丽的分割线------------------------------");
                        if (isCacheRequest) {
                            BaseResponseBean b = GsonUtils.fromJson(response, BaseResponseBean.class);
                            // Same rule as the GET path: a flag 0 reply is saved along with the
                            // captured request, and success is still called.
                            if (b.getFlag() == 0) {
                                cacheRequestInfo.put("\nUrl", url + "\n");
                                cacheRequestInfo.put("\nresponse", response.toString());
                                UCrashHandler.saveCrashInfoToFile(H8hApplication.getInstance(), cacheRequestInfo.toString());
                            }
                        }
                        if (isSubmitRequest) {
                            postEvent("noticeGetRequestId");
                        }
                        onResponse.success(requestCode, baseUrl + url, response);
                    }
                });
    }

    /**
     * Same flow as requestDataByPost, but the parameter values are Objects, which
     * HashUtil.mapToJson serializes.
     */
    protected void requestDataByPostObject(final String requestCode, final String url, final HashMap<String, Object> map, String publicKey, final OnResponse onResponse) {
        if ("1".equals(AppCode.CHECK_PERMISSION_CHANGE)) {
            recoverData();
        }
        startCacheRequest(url);
        if (filterSubmitRequest(url)) {
            if (CheckUtil.isEmpty(H8hApplication.getInstance().requestID.toString())) {
                postEvent("noticeGetRequestId");
                onResponse.success(requestCode, url, defaultResponseStr);
            } else {
                doRequestDataByPostObject(requestCode, url, map, publicKey, onResponse, true, H8hApplication.getInstance().requestID.toString());
                H8hApplication.getInstance().requestID.setLength(0);
            }
        } else {
            doRequestDataByPostObject(requestCode, url, map, publicKey, onResponse, false, "");
        }
    }

    /**
     * Differs from doRequestDataByPost only in the map's value type. Headers, signing, encoding
     * and callbacks are the same.
     */
    private void doRequestDataByPostObject(final String requestCode, final String url, final HashMap<String, Object> map, String publicKey, final OnResponse onResponse, final boolean isSubmitRequest, String requestId) {
        HashMap<String, String> header = getHeaders(isSubmitRequest, requestId);
        final boolean isTest = Config.isTestEnvironment();
        String submitJson = HashUtil.mapToJson(map);
        PostStringBuilder postBuilder = OkHttpUtils.postString();
        if (header != null)
            postBuilder.headers(header);
        {
            postBuilder.mediaType(MediaType.parse("application/json; charset=utf-8;gzip"));
            if (!isTest) {
                // Signing comes before encoding, so the hash is computed over the plain JSON that
                // the server gets after Base64 decoding.
                postBuilder.content(new BASE64Encoder().encode(getHash(submitJson, publicKey).toString().getBytes()));
            } else {
                postBuilder.content(getHash(submitJson, publicKey));
            }
        }
        final long beginTime = System.currentTimeMillis();
        postBuilder.url(baseUrl + url).build()
                .execute(new ResultCallBack() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        LogUtil.i(baseUrl + url + " =" + (System.currentTimeMillis() - beginTime) + "ms");
                        LogUtil.i("exception:" + e.toString());
                        LogUtil.i("-------------------------------华丽的分割线------------------------------");
                        if (isCacheRequest) {
                            cacheRequestInfo.put("\nUrl", url + "\n");
                            cacheRequestInfo.put("\nerror", e.toString());
                            UCrashHandler.saveCrashInfoToFile(H8hApplication.getInstance(), cacheRequestInfo.toString());
                        }
                        if (isSubmitRequest) {
                            postEvent("noticeGetRequestId");
                        }
                        onResponse.fail(call, e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, "onResponse：complete");
                        switch (id) {
                            case 100:
                                Log.e(TAG, "http");
                                break;
                            case 101:
                                Log.e(TAG, "https");
                                break;
                            default:
                                break;
                        }
                        LogUtil.i(baseUrl + url + " =" + (System.currentTimeMillis() - beginTime) + "ms");
                        LogUtil.i("response:" + response);
                        LogUtil.i("-------------------------------华丽的分割线------------------------------");
                        if (isCacheRequest) {
                            BaseResponseBean b = GsonUtils.fromJson(response, BaseResponseBean.class);
                            if (b.getFlag() == 0) {
                                cacheRequestInfo.put("\nUrl", url + "\n");
                                cacheRequestInfo.put("\nresponse", response.toString());
                                UCrashHandler.saveCrashInfoToFile(H8hApplication.getInstance(), cacheRequestInfo.toString());
                            }
                        }
                        if (isSubmitRequest) {
                            postEvent("noticeGetRequestId");
                        }
                        onResponse.success(requestCode, baseUrl + url, response);
                    }
                });
    }

    /**
     * params must already be a JSON object string. getHash removes its last character before
     * adding the signing fields.
     */
    protected void requestDataByPostJson(final String requestCode, final String url, String params, String publicKey, final OnResponse onResponse) {
        if ("1".equals(AppCode.CHECK_PERMISSION_CHANGE)) {
            recoverData();
        }
        startCacheRequest(url);
        if (filterSubmitRequest(url)) {
            if (CheckUtil.isEmpty(H8hApplication.getInstance().requestID.toString())) {
                postEvent("noticeGetRequestId");
                onResponse.success(requestCode, url, defaultResponseStr);
            } else {
                doRequestDataByPostJson(requestCode, url, params, publicKey, onResponse, true, H8hApplication.getInstance().requestID.toString());
                H8hApplication.getInstance().requestID.setLength(0);
            }
        } else {
            doRequestDataByPostJson(requestCode, url, params, publicKey, onResponse, false, "");
        }
    }

    /**
     * Sends caller-built JSON as is, apart from the fields getHash adds. No map conversion is done
     * here.
     */
    private void doRequestDataByPostJson(final String requestCode, final String url, String params, String publicKey, final OnResponse onResponse, final boolean isSubmitRequest, String requestId) {
        HashMap<String, String> header = getHeaders(isSubmitRequest, requestId);
        final boolean isTest = Config.isTestEnvironment();

        PostStringBuilder postBuilder = OkHttpUtils.postString();
        if (header != null)
            postBuilder.headers(header);
        {
            postBuilder.mediaType(MediaType.parse("application/json; charset=utf-8;gzip"));
            if (!isTest) {
                // The Base64 text is the actual request body outside the test environment, and the
                // media type stays JSON either way.
                postBuilder.content(new BASE64Encoder().encode(getHash(params, publicKey).toString().getBytes()));
            } else {
                postBuilder.content(getHash(params, publicKey));
            }
        }
        final long beginTime = System.currentTimeMillis();
        postBuilder.url(baseUrl + url).build()
                .execute(new ResultCallBack() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        LogUtil.i(baseUrl + url + " =" + (System.currentTimeMillis() - beginTime) + "ms");
                        LogUtil.i("exception:" + e.toString());
                        LogUtil.i("-------------------------------华丽的分割线------------------------------");
                        if (isCacheRequest) {
                            cacheRequestInfo.put("\nUrl", url + "\n");
                            cacheRequestInfo.put("\nerror", e.toString());
                            UCrashHandler.saveCrashInfoToFile(H8hApplication.getInstance(), cacheRequestInfo.toString());
                        }
                        if (isSubmitRequest) {
                            postEvent("noticeGetRequestId");
                        }
                        onResponse.fail(call, e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, "onResponse：complete");
                        switch (id) {
                            case 100:
                                Log.e(TAG, "http");
                                break;
                            case 101:
                                Log.e(TAG, "https");
                                break;
                            default:
                                break;
                        }
                        LogUtil.i(baseUrl + url + " =" + (System.currentTimeMillis() - beginTime) + "ms");
                        LogUtil.i("response:" + response);
                        LogUtil.i("-------------------------------华丽的分割线------------------------------");
                        // Capture here holds the signed JSON text before Base64, so the saved file
                        // is readable even for production requests.
                        if (isCacheRequest) {
                            BaseResponseBean b = GsonUtils.fromJson(response, BaseResponseBean.class);
                            if (b.getFlag() == 0) {
                                cacheRequestInfo.put("\nUrl", url + "\n");
                                cacheRequestInfo.put("\nresponse", response.toString());
                                UCrashHandler.saveCrashInfoToFile(H8hApplication.getInstance(), cacheRequestInfo.toString());
                            }
                        }
                        if (isSubmitRequest) {
                            postEvent("noticeGetRequestId");
                        }
                        onResponse.success(requestCode, baseUrl + url, response);
                    }
                });
    }

    /**
     * Uploads skip startCacheRequest and the requestID gating. Only recoverData runs first, and
     * any earlier upload thread is interrupted and dropped before a new one starts.
     */
    protected void requestDataByOSS(OSS oss, String requestCode, List<String> filePath, final OnResponse onResponse) {
        if ("1".equals(AppCode.CHECK_PERMISSION_CHANGE)) {
            recoverData();
        }
        if (threatFileThread != null) {
            threatFileThread.interrupt();
            threatFileThread = null;
        }
        threatFileThread = new UpLoadFileThread(oss, requestCode, filePath, onResponse);
        threatFileThread.start();
    }

    public void setModelCallBack(ModelCallBack mModelCallBack) {
        this.mModelCallBack = mModelCallBack;
    }

    /**
     * Wraps the type and payload in an EventCenter and posts it on the default EventBus.
     * Subscribers choose what to do by the type string.
     */
    protected void postEvent(String type, Object event) {
        EventBus.getDefault().post(new EventCenter<>(type, event));
    }

    protected void postEvent(String type) {
        EventBus.getDefault().post(new EventCenter(type));
    }

    /**
     * Read from shared preferences on every call, so a token saved after login is seen without
     * restarting.
     */
    protected String getToken() {
        return SharedPreferencesUtils.getSharePrefString("token");
    }

    protected String getUserid() {
        return SharedPreferencesUtils.getSharePrefString("userid");
    }

    /**
     * Starting parameter map for logged-in calls. Callers add their own fields and usually pass it
     * to a POST method, where uid and hash are added.
     */
    protected HashMap getHashMapWhenLogined() {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userid", getUserid());
        paramsMap.put("token", getToken());
        return paramsMap;
    }

    /**
     * 获取用户类型（0 普通技工 1 管家宝主账号 2 子账号）
     */
    protected int getUserType() {
        // The returned value is the static UserInfo.userType, the same field getHash compares
        // against USER_TYPE_AUXILIARY and recoverData sets.
        GlobalCache.getInstance().getUserInfo();
        return UserInfo.userType;
    }

    /**
     * 获取是否为大号
     */
    protected boolean isWorkerLeader() {
        GlobalCache.getInstance().getUserInfo();
        return UserInfo.isWorkerLeader;
    }

    /**
     * The object key is "img/", then a 17-digit yyyyMMddHHmmssSSS time in the default locale, then
     * the userid. Two names made in the same millisecond for the same user are identical.
     */
    public String getOSSName() {
        Date nowTime = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        String dateStr = sdf2.format(nowTime);
        return "img/" + dateStr + getUserid();
    }

    /**
     * Uploads the files one after another. run only starts the first upload, and each success
     * callback starts the next. The final success or the first failure goes to onResponse.
     */
    protected class UpLoadFileThread extends Thread {
        private OSS oss;
        private String requestCode;
        private List<String> filePaths;
        private OnResponse onResponse;
        private List<String> successPath = new ArrayList<>();
        /**
         * Counts the uploads started so far, beginning at 0 for each new thread. After it is
         * increased, number - 1 is the index of the file being sent.
         */
        int number;

        public UpLoadFileThread(OSS oss, String requestCode, List<String> filePath, final OnResponse onResponse) {
            this.oss = oss;
            this.requestCode = requestCode;
            this.filePaths = filePath;
            this.onResponse = onResponse;
        }

        @Override
        public void run() {
            super.run();
            // Cleared at the start so the reported list covers only this thread's uploads.
            successPath.clear();
            // Only the first key is made on this thread. Later keys are made in the OSS success
            // callback.
            String urlPath = getOSSName();
            asyncPutObjectFromLocalFile(urlPath);
            LogUtil.e(urlPath + "---UpLoadFileThread---");
        }

        /**
         * With an empty file list, number and size are both 0, so it returns at once and
         * onResponse is never called.
         */
        private void asyncPutObjectFromLocalFile(final String uploadObject) {
            String bucketName = "";

            if (number == filePaths.size()) {
                return;
            }

            number++;
            PutObjectRequest put = null;
            // The bucket depends on the environment, while the local file and the key are the same
            // in both branches.
            if (Config.isTestEnvironment()) {
                bucketName = "hu8hudev";
                put = new PutObjectRequest(bucketName, uploadObject, filePaths.get(number - 1));
            } else {
                bucketName = "hu8hu";
                put = new PutObjectRequest(bucketName, uploadObject, filePaths.get(number - 1));
            }

            oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    LogUtil.i("PutObject:上传图片成功");
                    LogUtil.i("ETag：" + result.getETag());
                    LogUtil.i("RequestId：" + result.getRequestId());
                    LogUtil.i("-------------------------------华丽的分割线------------------------------");
                    // Records the remote object key, not the local file path, so callers get
                    // server-side names.
                    successPath.add(uploadObject);

                    // More files remain while number is below filePaths.size(). For three files,
                    // number is 1, 2 and 3 after each success, and the third success reports the
                    // list.
                    if (number <= filePaths.size() - 1) {
                        asyncPutObjectFromLocalFile(getOSSName());
                    } else {
                        // The url argument is empty, and the body is the list of keys wrapped in
                        // ALi and serialized to JSON.
                        onResponse.success(requestCode, "", GsonUtils.toJson(new ALi(successPath)));
                    }
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion,
                                      ServiceException serviceException) {
                    // 请求异常
                    if (clientExcepion != null) {
                        clientExcepion.printStackTrace();
                    }
                    if (serviceException != null) {
                        LogUtil.e("ErrorCode：" + serviceException.getErrorCode());
                        LogUtil.e("HostId：" + serviceException.getHostId());
                        LogUtil.e("RawMessage：" + serviceException.getRawMessage());
                    }
                    LogUtil.i("-------------------------------华丽的分割线------------------------------");
                    // Any failure ends the chain: later files are not uploaded, and keys already
                    // uploaded are not reported. The Call is null, and the exception is null when
                    // only the service side failed.
                    onResponse.fail(null, clientExcepion);
                }
            });
        }
    }

    /**
     * Compares the exception's exact class name, so only SocketTimeoutException itself shows the
     * timeout toast, not any subclass.
     */
    private void checkNet(Exception e, String url) {
        if (CheckUtil.isEmpty(e.getClass().getName()))
            return;
        if ("java.net.SocketTimeoutException".equals(e.getClass().getName())) {
            ToastUtils.showShort(url + "网络超时");
        }
    }
}
