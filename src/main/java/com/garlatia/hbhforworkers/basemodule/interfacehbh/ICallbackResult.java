/*
 * Single-method callback that hands back a result as an untyped Object.
 */
package com.garlatia.hbhforworkers.basemodule.interfacehbh;

public interface ICallbackResult {

    void OnBackResult(Object obj);
}
