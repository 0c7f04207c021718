/*
 * Stand-in for Android-PullToRefresh's com.handmark.pulltorefresh.library.ILoadingLayout (not
 * served by any registry): the texts shown in the pull-down header / pull-up footer.
 */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

    /** Shown while pulling, before the pull is far enough to refresh. */
    void setPullLabel(CharSequence pullLabel);

    /** Shown while the refresh runs. */
    void setRefreshingLabel(CharSequence refreshingLabel);

    /** Shown while pulling once letting go would refresh. */
    void setReleaseLabel(CharSequence releaseLabel);
}
