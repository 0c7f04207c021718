/*
 * Base for JSON requests to the server. A subclass calls request or imgRequest with a JSON object
 * text, a method path and a key, and each call sends a clone of this object, so the reply is
 * parsed against the fields as they were when sent. The body gets a uid and a hash appended and is
 * sent either as plain JSON or Base64-encoded; the reply is gunzipped when it starts with the gzip
 * magic bytes, then parsed. response routes the outcome: no network goes to noNetError, a missing
 * body to jsonError, and a parsed body to the subclass's result with its flag and msg. Order lists
 * can be cached in a local database and read back page by page.
 */
package com.garlatia.hbhforworkers.utils.network;

import android.content.Context;
import android.util.Log;

import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.encoder.BASE64Encoder;
import com.garlatia.hbhforworkers.entity.order.OrderInList;
import com.garlatia.hbhforworkers.entity.user.User;
import com.garlatia.hbhforworkers.greendao.db.control.DoOrderControl;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.utils.common.UrlUtils;
import com.garlatia.hbhforworkers.basemodule.utils.HashUtil;
import com.garlatia.hbhforworkers.basemodule.utils.NetworkUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CommonRequest implements Cloneable {
    /**
     * Static, so the context set by the latest request call on any instance is the one every
     * instance uses for the network check.
     */
    protected static Context mContext;

    protected User mUser;
    protected String mStep;
    protected int mPageIndex;
    protected OnResultListener mOnResultListener;
    /**
     * Static and not final, so a change affects every request and the paging in getResultFromDb.
     */
    protected static int PAGESIZE = 10;
    /**
     * Step keys passed to the order database as strings; DB_ORDER_DONE holds two comma-separated
     * values in one string.
     */
    protected final static String DB_ORDER_TODAY = "1";
    protected final static String DB_ORDER_TOMORROW = "2";
    protected final static String DB_ORDER_RECEIVE = "3";
    protected final static String DB_ORDER_ARRIVE = "4";
    protected final static String DB_ORDER_INSTALL = "5";
    protected final static String DB_ORDER_DONE = "6,7";
    protected final static String DB_ORDER_RESERVE = "8";
    protected final static String DB_ORDER_ERROR = "9";
    /** The object this one was copied from; a copy hands its reply to the listener set on it last. */
    private final CommonRequest original = this;

    public CommonRequest(){
        // Read once here; nothing in this class refreshes mUser afterwards.
        mUser = GlobalCache.getInst().getUser();
    }

    public void setOnResultListener(OnResultListener onResultListener){
        this.mOnResultListener = onResultListener;
    }

    /**
     * Sends the Base64-encoded form, and the clone receives the reply, so fields changed on this
     * object after the call do not affect how that reply is parsed.
     */
    public void request(Context mContext,String request,String method,String publickKey) {
        this.mContext = mContext;
        copy().okHttpSecurityRequest(request, method, publickKey);
    }

    /**
     * Same flow as request, but the body goes out as plain JSON and without the extra header.
     */
    public void imgRequest(Context mContext, String request, String method, String publickKey){
        this.mContext = mContext;
        copy().okHttpRequest(request,method,publickKey);
    }

    /**
     * The request as it is sent, so that its reply is read with the step, page and other fields
     * it was sent with, and not those of a later request on this shared object.
     */
    private CommonRequest copy() {
        try {
            return (CommonRequest) clone();
        } catch (CloneNotSupportedException e) {
            // Object.clone throws this only for classes that do not implement Cloneable, and this
            // class does.
            return this;
        }
    }

    private void okHttpRequest(String request, String method, String publickKey){
        try{
            StringBuffer parameter = new StringBuffer();
            String uid = String.valueOf( System.currentTimeMillis());
            // request must be a JSON object text ending in its closing brace: {"a":"1"} with uid
            // 123 becomes {"a":"1","uid":"123" with the brace dropped; an empty string throws
            // here, outside the catch.
            parameter.append(request.substring(0,request.length()-1)).append(",\"uid\":\""+uid+"\"");
            // The hash is taken over the sorted body with the brace restored, so it covers uid but
            // not the hash field itself.
            String hash = HashUtil.getHash(HashUtil.sortJson(parameter.toString()+"}"),publickKey,uid);
            // Closes the object again, giving {"a":"1","uid":"123","hash":"…"}.
            parameter.append(",\"hash\":\""+hash+"\"}");
            Log.e("TAG", "request=" +parameter.toString());

            String finalUrl = UrlUtils.getUrl(method);
            // Re-parsing checks that the assembled text is valid JSON; malformed text lands in
            // jsonError and nothing is sent.
            String finalParams = new JSONObject(parameter.toString()).toString();//请求json串

            // When offline, response(false, null) is called, and it reports through noNetError.
            if (NetworkUtil.isNetworkAvaliable(mContext)) {
                OkHttpUtils.postString().url(finalUrl)
                        .addHeader("Accept", "application/json")
                        .addHeader("Accept-Encoding","gzip2")
                        .addHeader("Cookie","Version="+ GlobalCache.getInst().getVersionName())
                        .addHeader("Content-Type","text/plain;charset=utf-8")
                        .content(finalParams)
                        .build()
                        .execute(new Callback<JSONObject>() {
                            @Override
                            public JSONObject parseNetworkResponse(Response response, int id) throws Exception {
                                String jsonString = getRealString(response.body().bytes());
                                Log.e("TAG",jsonString);
                                return new JSONObject(jsonString);
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                call.cancel();
                                // netJsonError takes the listener from the object this copy was
                                // cloned from before reporting.
                                netJsonError();
                            }

                            @Override
                            public void onResponse(JSONObject response, int id) {
                                response(true,response);
                            }
                        });
            } else {
                response(false, null);
            }
        }catch (JSONException e){
            jsonError();
            e.printStackTrace();
        }
    }

    private void okHttpSecurityRequest(String request,String method,String publickKey){
        StringBuffer parameter = new StringBuffer();
        String uid = String.valueOf( System.currentTimeMillis());
        parameter.append(request.substring(0,request.length()-1)).append(",\"uid\":\""+uid+"\"");
        String hash = HashUtil.getHash(HashUtil.sortJson(parameter.toString()+"}"),publickKey,uid);
        parameter.append(",\"hash\":\""+hash+"\"}");
        Log.e("TAG","request="+parameter.toString());

        BASE64Encoder be = new BASE64Encoder();
        // getBytes uses the platform default charset, so non-ASCII text is encoded in that charset
        // before Base64.
        byte[] requestResult = parameter.toString().getBytes();
        String requestResultStr = be.encode(requestResult);

        String finalUrl = UrlUtils.getUrl(method);

        if(NetworkUtil.isNetworkAvaliable(mContext)){
            OkHttpUtils.postString().url(finalUrl)
                    .addHeader("Accept","application/json")
                    .addHeader("Accept-Encoding","gzip2")
                    .addHeader("Cookie","Version="+ GlobalCache.getInst().getVersionName())
                    .addHeader("Content-Type","text/plain;charset=utf-8")
                    .addHeader("para-card","h8h")
                    .content(requestResultStr)
                    .build()
                    .execute(new Callback<JSONObject>() {
                        @Override
                        public JSONObject parseNetworkResponse(Response response, int id){
                            // Read and parse failures leave res null instead of throwing.
                            JSONObject res = null;
                            try {
                                String jsonString = getRealString(response.body().bytes());
                                Log.e("TAG",jsonString);
                                res = new JSONObject(jsonString);
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // A null result is reported once, by response on the main thread.

                            return res;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            call.cancel();
                            netJsonError();
                        }

                        @Override
                        public void onResponse(JSONObject response, int id) {
                            response(true,response);
                        }
                    });
        }else {
            response(false,null);
        }
    }

    //返回数据后解析
    public void response(boolean isNetSuccess,JSONObject obj){
        // Re-reads the listener from the original, so a listener set after the request was sent
        // still gets the reply.
        mOnResultListener = original.mOnResultListener;
        try{
            if(!isNetSuccess){
                noNetError();
            }else if(obj==null){
                jsonError();
            }else{
                ResultBean result = new ResultBean();
                // A reply without a flag counts as FLAG_FAILURE, and msg may be null; a flag that
                // is present but not an integer throws and ends in jsonError.
                result(JsonUtil.getInt(obj,"flag", Constants.FLAG_FAILURE),
                        JsonUtil.getJsonString(obj,"msg"), obj, result);
            }
        }catch (JSONException e){
            jsonError();
            e.printStackTrace();
        }
    }

    public abstract void result(int flag, String msg, JSONObject response, ResultBean resultBean);

    //解析错误
    public void jsonError(){
        ResultBean result = new ResultBean();
        // Uses this object's own listener; response has just refreshed it, and when this is
        // reached from okHttpRequest's catch it is the listener the copy was cloned with.
        mOnResultListener.result(Constants.FLAG_FAILURE,"信息有误，请稍后重试",result);
    }

    //网络非正常结束请求
    public void netJsonError(){
        mOnResultListener = original.mOnResultListener;
        ResultBean result = new ResultBean();
        mOnResultListener.result(Constants.FLAG_FAILURE,"网络不给力，请稍后重试",result);
    }

    //无网络时回调
    public void noNetError(){
        ResultBean result = new ResultBean();
        result.setUser(GlobalCache.getInst().getUser());
        // Gives the subclass FLAG_ERROR with a null response, so result implementations must not
        // read the JSON in this case; the ResultBean carries the cached user.
        result(Constants.FLAG_ERROR,"当前网络不可用，请稍后重试",null,result);
    }

    //二进制流转换异常
    public void ioError(){
        ResultBean result = new ResultBean();
        mOnResultListener.result(Constants.FLAG_FAILURE,"数据流解析有误",result);
    }

    public interface OnResultListener {
        void result(int flag, String msg,ResultBean resultBean);
    }

    //新订单入库
    public void insertOrders(final List<OrderInList> orderInLists, final String step, final int pageIndex){
        // Runs on a new thread so the database writes stay off the caller's thread; nothing waits
        // for it or reports a failure.
        new Thread(){
            @Override
            public void run() {
                super.run();
                // The first page replaces what is stored for this step and user; later pages are
                // added to it.
                if (pageIndex == 1) {
                    DoOrderControl.getInstance().deleteOrder(step, mUser.getSecurity().getUserId());
                }
                DoOrderControl.getInstance().insertOrder(orderInLists, mUser.getSecurity().getUserId());
            }
        }.start();
    }

    //从本地数据库取订单
    public void getResultFromDb(ResultBean resultBean , String step, int pageIndex) {
        List<OrderInList> orders =new ArrayList<>();
        orders.addAll(DoOrderControl.getInstance().getOrderList(step, PAGESIZE, pageIndex,mUser));
        // A full page is taken to mean more rows may follow: with PAGESIZE 10, 10 rows set hasMore
        // and 7 rows leave it untouched.
        if(orders.size()==PAGESIZE){
            resultBean.setHasMore(true);
        }
        resultBean.setOrderInLists(orders);
        // Answers the listener directly with FLAG_ERROR, bypassing the subclass's result.
        mOnResultListener.result(Constants.FLAG_ERROR,"当前网络不可用，请稍后重试",resultBean);
    }

    private int getShort(byte[] data) {
        // & binds tighter than |, so this is (data[0] << 8) | (data[1] & 0xff); bytes 0x1f, 0x8b
        // give 0x1f8b, while a first byte with its high bit set gives a negative value.
        return (data[0] << 8) | data[1] & 0xff;
    }

    private String getRealString(byte[] data) {
        byte[] h = new byte[2];
        // Needs at least two bytes; a shorter body throws here, outside the try.
        h[0] = (data)[0];
        h[1] = (data)[1];
        int head = getShort(h);
        boolean isGzip = head == 0x1f8b;
        InputStream in;
        StringBuilder sb = new StringBuilder();
        try {
            in = new ByteArrayInputStream(data);
            if (isGzip) {
                in = new GZIPInputStream(in);
            }
            // Lines are joined without separators, so any line breaks in the reply are dropped.
            BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"), 1000);
            String line = r.readLine();
            while (line != null) {
                sb.append(line);
                line = r.readLine();
            }
            in.close();
        } catch (Exception e) {
            // Any read or gunzip error is swallowed, and the text read so far is returned,
            // possibly empty.
            e.printStackTrace();
        }
        return sb.toString();
    }

}
