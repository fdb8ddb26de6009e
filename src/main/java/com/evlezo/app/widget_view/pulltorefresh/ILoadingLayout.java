/*
 * States a pull-to-refresh loading view is switched between, one method each.
 */
package com.evlezo.app.widget_view.pulltorefresh;

public interface ILoadingLayout {

    void refreshing();

    void normal();

    void pullToRefresh();

    void releaseToRefresh();
}
