/*
 * A screen with two order-number fields and a button. Once both fields are non-empty, the trimmed
 * numbers are passed, with TPID and SERVICE_TYPE, to the sign method of an MsfService obtained
 * from AlibabaSDK. AndroidAnnotations wires the layout, the views and the click handler from the
 * annotations.
 */
package com.garlatia.hbhforworkers;

import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.msf.plugin.MsfService;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_msf)
public class MSFActivity extends BaseActivity {
    @ViewById(R.id.edt_mainOrderNo)
    EditText etMainOrderNo;
    @ViewById(R.id.edt_srcOrderNo)
    EditText etSrcOrderId;
    @ViewById(R.id.btn_btn)
    Button btn;
    @ViewById(R.id.tv_content)
    TextView tvContent;
    @Click(R.id.btn_btn)
    void btnClick(){
        // Each field is trimmed before the emptiness test, so input made only of spaces is tested
        // as an empty string and no sign call is made.
        if (JsonUtil.isEmpty(etMainOrderNo.getText().toString().trim())) {
            toastIfActive("请输入主订单号");
        }else if (JsonUtil.isEmpty(etSrcOrderId.getText().toString().trim())){
            toastIfActive("请输入主订单号");
        }else {
            turnToMsf(etMainOrderNo.getText().toString().trim(),etSrcOrderId.getText().toString().trim());
        }
    }

    void turnToMsf(String mainOrderId,String srcOrderNo){
        String tpid = Constants.TPID;
        int servicetype = Constants.SERVICE_TYPE;
        // MSF_REQUEST is inherited from BaseActivity and is passed to sign as its request code.
        int requestCode = MSF_REQUEST;

        Log.i("msf", "orderIds:"+srcOrderNo+"\nouterid:"+mainOrderId+"\ntpid:"+tpid+"\nservicetype:"+servicetype);
        // The main order number goes in as the outer id and the source order number as the order
        // ids, matching the log line above.
        MsfService myService = AlibabaSDK.getService(MsfService.class);
        myService.sign(this, mainOrderId, srcOrderNo, tpid, servicetype, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
