/*
 * Part of the Tmall master app (MSF) stand-in; no registry serves that SDK and the master app
 * itself can't be had. This small screen takes its place: it shows the order it was opened
 * for and the master-app mobile, and returns RESULT_OK with the extra "ResultToPartner" (JSON:
 * outerId, orderIds, tpId, serviceType, siginsuccess, verifysuccess) when the worker taps
 * 成功 or 失败; back returns RESULT_CANCELED. A mobile entered is cached for PreHandler.
 * It also answers the master app's address msf://identify?outId=..&tpId=..&serviceType=.. that the
 * app opens when the master app is installed. Declare it in the manifest.
 */
package com.alibaba.sdk.android.msf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.msf.common.db.PreHandler;
import com.alibaba.sdk.android.msf.dto.MsfUserDTO;

import org.json.JSONException;
import org.json.JSONObject;

public class MsfSignActivity extends Activity {

    private static final String EXTRA_OUTER_ID = "outerId";
    private static final String EXTRA_ORDER_IDS = "orderIds";
    private static final String EXTRA_TP_ID = "tpId";
    private static final String EXTRA_SERVICE_TYPE = "serviceType";

    private EditText mobileView;

    public static void start(Activity activity, String outerId, String orderIds, String tpId, int serviceType, int requestCode) {
        Intent intent = new Intent(activity, MsfSignActivity.class);
        intent.putExtra(EXTRA_OUTER_ID, outerId);
        intent.putExtra(EXTRA_ORDER_IDS, orderIds);
        intent.putExtra(EXTRA_TP_ID, tpId);
        intent.putExtra(EXTRA_SERVICE_TYPE, serviceType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri address = getIntent().getData();
        if (address != null) {
            getIntent().putExtra(EXTRA_OUTER_ID, address.getQueryParameter("outId"));
            getIntent().putExtra(EXTRA_TP_ID, address.getQueryParameter("tpId"));
            getIntent().putExtra(EXTRA_SERVICE_TYPE, Integer.parseInt(address.getQueryParameter("serviceType")));
        }
        setTitle("喵师傅");
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView info = new TextView(this);
        info.setText("喵师傅签到/核销\n订单：" + getIntent().getStringExtra(EXTRA_OUTER_ID)
                + "\n淘宝订单：" + getIntent().getStringExtra(EXTRA_ORDER_IDS));
        root.addView(info);

        mobileView = new EditText(this);
        mobileView.setHint("接单手机号");
        mobileView.setInputType(InputType.TYPE_CLASS_PHONE);
        MsfUserDTO user = PreHandler.getUserDTO(this);
        if (user != null) {
            mobileView.setText(user.getMobile());
        }
        root.addView(mobileView);

        root.addView(resultButton("成功", true));
        root.addView(resultButton("失败", false));
        setContentView(root);
    }

    private Button resultButton(String text, final boolean success) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(success);
            }
        });
        return button;
    }

    private void finishWith(boolean success) {
        String mobile = mobileView.getText().toString().trim();
        if (!mobile.isEmpty()) {
            PreHandler.saveUserDTO(this, new MsfUserDTO(mobile));
        }
        JSONObject result = new JSONObject();
        try {
            result.put("outerId", getIntent().getStringExtra(EXTRA_OUTER_ID));
            result.put("orderIds", getIntent().getStringExtra(EXTRA_ORDER_IDS));
            result.put("tpId", getIntent().getStringExtra(EXTRA_TP_ID));
            result.put("serviceType", getIntent().getIntExtra(EXTRA_SERVICE_TYPE, 0));
            result.put("siginsuccess", success);
            result.put("verifysuccess", success);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        setResult(RESULT_OK, new Intent().putExtra("ResultToPartner", result.toString()));
        finish();
    }
}
