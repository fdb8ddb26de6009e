package com.evlezo.app.widget_view.pulltorefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evlezo.app.R;

/**
 * 下拉刷新, 滑到底部加载更多的ListView. 只有一个头部View, 所以条目点击位置比数据下标大1.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {
    static final int STATE_NORMAL = 0;
    static final int STATE_PULL = 1;
    static final int STATE_RELEASE = 2;
    static final int STATE_REFRESHING = 3;
    /** 手指移动距离与头部拉开距离之比 */
    static final float PULL_RATIO = 1.8f;

    /**
     * 刷新与加载更多回调
     */
    public interface onRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    private final LoadingHeader mHeader;
    private final View mFooterContent;
    private final int mTouchSlop;
    private onRefreshListener mListener;
    private int mState = STATE_NORMAL;
    private boolean mLoadingMore;
    private boolean mPulling;
    private float mLastY = -1;
    private float mDownY;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = new LoadingHeader(context);
        addHeaderView(mHeader.view, null, false);
        View footer = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_footer, this, false);
        mFooterContent = footer.findViewById(R.id.ptr_footer_content);
        addFooterView(footer, null, false);
        super.setOnScrollListener(this);
    }

    public void setOnRefreshListener(onRefreshListener listener) {
        mListener = listener;
    }

    /**
     * 结束刷新或加载更多; hasMore 为false时表示没有更多数据, 同样收起底部加载状态
     */
    public void onRefreshComplete(boolean hasMore) {
        mState = STATE_NORMAL;
        mLoadingMore = false;
        mFooterContent.setVisibility(View.GONE);
        mHeader.hide();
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
                if (isAtTop() && (mHeader.getVisibleHeight() > 0 || dy > 0)) {
                    mPulling = true;
                    mHeader.setVisibleHeight((int) (mHeader.getVisibleHeight() + dy / PULL_RATIO));
                    if (mState != STATE_REFRESHING) {
                        updatePullState(mHeader.getVisibleHeight() >= mHeader.height);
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
                    if (mState == STATE_RELEASE && mListener != null) {
                        startRefresh();
                    } else if (mState == STATE_REFRESHING) {
                        mHeader.setVisibleHeight(mHeader.height);
                    } else {
                        mState = STATE_NORMAL;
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

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && isAtBottom()) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private void updatePullState(boolean release) {
        mState = release ? STATE_RELEASE : STATE_PULL;
        if (release) {
            mHeader.releaseToRefresh();
        } else {
            mHeader.pullToRefresh();
        }
    }

    private void startRefresh() {
        mState = STATE_REFRESHING;
        mHeader.refreshing();
        mHeader.setVisibleHeight(mHeader.height);
        mListener.onRefresh();
    }

    private void startLoadMore() {
        if (mLoadingMore || mState == STATE_REFRESHING || mListener == null) {
            return;
        }
        mLoadingMore = true;
        mFooterContent.setVisibility(View.VISIBLE);
        mListener.onLoadMore();
    }

    private boolean isAtTop() {
        View first = getChildAt(0);
        return getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= getPaddingTop());
    }

    /** 有数据且最后一条已显示 */
    private boolean isAtBottom() {
        int dataCount = getCount() - getHeaderViewsCount() - getFooterViewsCount();
        return dataCount > 0 && getLastVisiblePosition() >= getCount() - 1 - getFooterViewsCount();
    }

    /**
     * 下拉头部: 通过顶部内边距控制显示高度
     */
    static class LoadingHeader implements ILoadingLayout {
        final View view;
        final int height;
        private final TextView mArrow;
        private final TextView mHint;
        private final ProgressBar mProgress;

        LoadingHeader(Context context) {
            view = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, null, false);
            mArrow = (TextView) view.findViewById(R.id.ptr_header_arrow);
            mHint = (TextView) view.findViewById(R.id.ptr_header_hint);
            mProgress = (ProgressBar) view.findViewById(R.id.ptr_header_progress);
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            height = view.getMeasuredHeight();
            setVisibleHeight(0);
        }

        int getVisibleHeight() {
            return height + view.getPaddingTop();
        }

        void setVisibleHeight(int visible) {
            view.setPadding(0, Math.max(visible, 0) - height, 0, 0);
        }

        /**
         * 收起头部, 结束后恢复普通状态
         */
        void hide() {
            animateTo(0, new OnAnimationOverListener() {
                @Override
                public void onOver() {
                    normal();
                }
            });
        }

        void animateTo(int target, final OnAnimationOverListener listener) {
            ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), target);
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setVisibleHeight((Integer) animation.getAnimatedValue());
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.onOver();
                }
            });
            animator.start();
        }

        @Override
        public void refreshing() {
            mArrow.setVisibility(View.GONE);
            mProgress.setVisibility(View.VISIBLE);
            mHint.setText("正在刷新...");
        }

        @Override
        public void normal() {
            mArrow.setVisibility(View.VISIBLE);
            mArrow.setRotation(0);
            mProgress.setVisibility(View.GONE);
            mHint.setText("下拉刷新");
        }

        @Override
        public void pullToRefresh() {
            mArrow.setRotation(0);
            mHint.setText("下拉刷新");
        }

        @Override
        public void releaseToRefresh() {
            mArrow.setRotation(180);
            mHint.setText("松开刷新");
        }
    }
}
