/*
 * A callback interface with one no-argument method that implementers run when it is invoked.
 */
package com.garlatia.hbhforworkers.widget.dialog;

public interface ConfirmListener {

    void confirmListener();
}
