/*
 * call passes its varargs unchanged to the subclass's callback.
 */
package com.garlatia.hbhforworkers.basemodule.widget.view.citypicker;

public abstract class XCallbackListener {

    public void call(Object... data) {
        callback(data);
    }

    protected abstract void callback(Object... data);
}
