/*
 * Contract for a component that can be given a type, shown, hidden and asked whether it is
 * showing.
 */
package com.garlatia.hbhforworkers.basemodule.widget.view.citypicker;

public interface CanShow {

    void setType(int type);

    void hide();

    boolean isShow();

    void show();
}
