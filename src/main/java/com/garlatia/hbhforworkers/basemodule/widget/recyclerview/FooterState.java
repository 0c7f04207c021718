/*
 * Integer codes for a list footer's states, with -1 marking an invalid or absent value.
 */
package com.garlatia.hbhforworkers.basemodule.widget.recyclerview;

public class FooterState {
    public static final int STATE_LOAD_MORE = 0;
    public static final int STATE_NO_MORE = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_GONE = 3;
    public static final int STATE_INVALID = -1;
}
