/*
 * Sentinel and bounds checks for the recycler view footer code, keyed on FooterState.STATE_INVALID
 * (-1).
 */
package com.garlatia.hbhforworkers.basemodule.widget.recyclerview;

class CheckUtil {
    static boolean checkExits(final int position) {
        return position != FooterState.STATE_INVALID;
    }

    static boolean isUnregistered(final int viewType) {
        return viewType == FooterState.STATE_INVALID;
    }

    /**
     * With size 3, positions 0 to 2 pass; -1 and 3 fail.
     */
    static boolean checkInRange(final int size, final int destPosition) {
        return destPosition >= 0 && destPosition < size;
    }
}
