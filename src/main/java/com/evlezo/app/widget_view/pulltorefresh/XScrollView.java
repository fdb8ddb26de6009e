/*
 * ScrollView with the same pull-down header and load-more footer as the list, driven by its own
 * LoadingHeader. After inflation, its single content child is moved into a vertical wrapper
 * between header and footer, so the ScrollView's one child becomes header, content, footer.
 * Touches reach the header first, with the top meaning scroll offset 0. Interception makes sure a
 * downward drag at the top reaches onTouchEvent even when the content itself would not scroll.
 * Callers end work with stopRefresh and stopLoadMore.
 */
package com.evlezo.app.widget_view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 下拉刷新的ScrollView. 布局中的唯一子View作为内容, 上方加刷新头部, 下方加加载更多底部.
 */
public class XScrollView extends ScrollView {

    /**
     * 刷新与加载更多回调
     */
    public interface IXScrollViewListener extends PullToRefreshListView.onRefreshListener {
    }

    private final PullToRefreshListView.LoadingHeader mHeader;
    private IXScrollViewListener mListener;

    public XScrollView(Context context) {
        this(context, null);
    }

    public XScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHeader = new PullToRefreshListView.LoadingHeader(this);
        // Overscroll effects are turned off.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child is moved; ScrollView allows just one.
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        LinearLayout wrapper = new LinearLayout(getContext());
        wrapper.setOrientation(LinearLayout.VERTICAL);
        wrapper.addView(mHeader.view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (content != null) {
            removeView(content);
            wrapper.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        wrapper.addView(mHeader.footer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Added after the content was removed, so the ScrollView still has exactly one child.
        addView(wrapper, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setXScrollViewListener(IXScrollViewListener listener) {
        mListener = listener;
    }

    /**
     * 是否允许上拉加载更多
     */
    public void setPullLoadEnable(boolean enable) {
        mHeader.loadEnable = enable;
        // Disabling also hides a footer that is already showing.
        if (!enable) {
            mHeader.stopLoadMore();
        }
    }

    public void stopRefresh() {
        // Hides only when the header is open or not idle, which avoids a needless animation.
        if (mHeader.state != PullToRefreshListView.STATE_NORMAL || mHeader.getVisibleHeight() > 0) {
            mHeader.hide();
        }
    }

    public void stopLoadMore() {
        mHeader.stopLoadMore();
    }

    /**
     * 内容不足一屏时ScrollView不拦截触摸, 这里在顶部下拉时主动拦截
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Passing false, false and no listener means only the start position is recorded;
            // onTouchEvent may never see DOWN if a child handles it.
            mHeader.onTouch(ev, false, false, null); // 记下按下位置
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && getScrollY() == 0
                && ev.getRawY() - mHeader.downY > mHeader.touchSlop) {
            // A downward drag past the touch slop at scroll 0 is taken over, so onTouchEvent gets
            // the moves and opens the header.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // At the top means scroll offset 0.
        return mHeader.onTouch(ev, getScrollY() == 0, isAtBottom(), mListener) || super.onTouchEvent(ev);
    }

    private boolean isAtBottom() {
        View child = getChildAt(0);
        // At the bottom once the visible edge reaches the footer: with a 2000 px wrapper, 100 px
        // footer and 800 px view, that is scrollY of 1100 or more.
        return child != null && getScrollY() + getHeight() >= child.getMeasuredHeight() - mHeader.footer.getHeight();
    }
}
