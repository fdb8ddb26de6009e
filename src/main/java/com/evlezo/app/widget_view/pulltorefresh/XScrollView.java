package com.evlezo.app.widget_view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.evlezo.app.R;

/**
 * 下拉刷新的ScrollView. 布局中的唯一子View作为内容, 上方加刷新头部, 下方加加载更多底部.
 */
public class XScrollView extends ScrollView {

    /**
     * 刷新与加载更多回调
     */
    public interface IXScrollViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final PullToRefreshListView.LoadingHeader mHeader;
    private final View mFooter;
    private final View mFooterContent;
    private final int mTouchSlop;
    private IXScrollViewListener mListener;
    private int mState = PullToRefreshListView.STATE_NORMAL;
    private boolean mPullLoadEnable = true;
    private boolean mLoadingMore;
    private boolean mPulling;
    private float mLastY = -1;
    private float mDownY;

    public XScrollView(Context context) {
        this(context, null);
    }

    public XScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = new PullToRefreshListView.LoadingHeader(context);
        mFooter = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_footer, null, false);
        mFooterContent = mFooter.findViewById(R.id.ptr_footer_content);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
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
        wrapper.addView(mFooter, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(wrapper, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setXScrollViewListener(IXScrollViewListener listener) {
        mListener = listener;
    }

    /**
     * 是否允许上拉加载更多
     */
    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        if (!enable) {
            mLoadingMore = false;
            mFooterContent.setVisibility(View.GONE);
        }
    }

    public void stopRefresh() {
        if (mState != PullToRefreshListView.STATE_NORMAL || mHeader.getVisibleHeight() > 0) {
            mState = PullToRefreshListView.STATE_NORMAL;
            mHeader.hide();
        }
    }

    public void stopLoadMore() {
        mLoadingMore = false;
        mFooterContent.setVisibility(View.GONE);
    }

    /**
     * 内容不足一屏时ScrollView不拦截触摸, 这里在顶部下拉时主动拦截
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastY = ev.getRawY();
            mDownY = mLastY;
            mPulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && getScrollY() == 0
                && ev.getRawY() - mDownY > mTouchSlop) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mDownY = mLastY;
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getRawY();
                if (mLastY < 0) {
                    mLastY = y;
                    mDownY = y;
                }
                float dy = y - mLastY;
                mLastY = y;
                if (getScrollY() == 0 && (mHeader.getVisibleHeight() > 0 || dy > 0)) {
                    mPulling = true;
                    mHeader.setVisibleHeight((int) (mHeader.getVisibleHeight() + dy / PullToRefreshListView.PULL_RATIO));
                    if (mState != PullToRefreshListView.STATE_REFRESHING) {
                        boolean release = mHeader.getVisibleHeight() >= mHeader.height;
                        mState = release ? PullToRefreshListView.STATE_RELEASE : PullToRefreshListView.STATE_PULL;
                        if (release) {
                            mHeader.releaseToRefresh();
                        } else {
                            mHeader.pullToRefresh();
                        }
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float total = ev.getRawY() - mDownY;
                mLastY = -1;
                if (mPulling) {
                    mPulling = false;
                    if (mState == PullToRefreshListView.STATE_RELEASE && mListener != null) {
                        mState = PullToRefreshListView.STATE_REFRESHING;
                        mHeader.refreshing();
                        mHeader.setVisibleHeight(mHeader.height);
                        mListener.onRefresh();
                    } else if (mState == PullToRefreshListView.STATE_REFRESHING) {
                        mHeader.setVisibleHeight(mHeader.height);
                    } else {
                        mState = PullToRefreshListView.STATE_NORMAL;
                        mHeader.hide();
                    }
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && total < -mTouchSlop && isAtBottom()) {
                    startLoadMore();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isAtBottom() {
        View child = getChildAt(0);
        return child != null && getScrollY() + getHeight() >= child.getMeasuredHeight() - mFooter.getHeight();
    }

    private void startLoadMore() {
        if (!mPullLoadEnable || mLoadingMore || mListener == null
                || mState == PullToRefreshListView.STATE_REFRESHING) {
            return;
        }
        mLoadingMore = true;
        mFooterContent.setVisibility(View.VISIBLE);
        mListener.onLoadMore();
    }
}
