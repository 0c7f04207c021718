/*
 * Callback that reports whether an update exists, with the new version name and code.
 */
package com.garlatia.hbhforworkers.basemodule.interfacehbh;

public interface OnUpdateListener {

    void isUpdate(boolean flag, String newVersionName, int newVersionCode);
}
