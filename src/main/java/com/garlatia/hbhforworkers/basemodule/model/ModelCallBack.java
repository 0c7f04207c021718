/*
 * Callback a model reports to: success carries a tag and data, fail carries a message.
 */
package com.garlatia.hbhforworkers.basemodule.model;

public interface ModelCallBack {

    void success(String tag, Object data);

    void fail(String msg);
}
