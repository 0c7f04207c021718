/*
 * Single-method callback that receives one string result through onCallBack.
 */
package com.garlatia.hbhforworkers.widget.jsbridge;

public interface CallBackFunction {

	void onCallBack(String data);

}
