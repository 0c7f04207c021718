/*
 * Listener interface with one no-argument close method.
 */
package com.garlatia.hbhforworkers.basemodule.interfacehbh;

public interface OnCloseAppListener {

    void close();
}
