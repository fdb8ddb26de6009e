/*
 * List with a pull-down header that triggers refresh and a footer that shows while more rows load.
 * One LoadingHeader supplies both views and holds the touch logic: onTouchEvent passes it whether
 * the list is at the top or bottom, and falls back to ListView handling when it does not consume
 * the event. Loading more starts either when scrolling stops with the last data row visible or
 * after an upward swipe at the bottom. Callers end either action with onRefreshComplete.
 * LoadingHeader is package-visible and reused by XScrollView.
 */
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
    /**
     * Header states: idle, pulled below the threshold, pulled past the header height so that
     * releasing refreshes, and refreshing.
     */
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

    /**
     * Created in the constructor; its views are added before any adapter data.
     */
    private final LoadingHeader mHeader;
    private onRefreshListener mListener;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHeader = new LoadingHeader(this);
        // Header and footer are not selectable and carry no data object.
        addHeaderView(mHeader.view, null, false);
        addFooterView(mHeader.footer, null, false);
        // The list registers itself as its scroll listener through super; a later call to the
        // public setter would replace it and stop scroll-triggered loading.
        super.setOnScrollListener(this);
    }

    public void setOnRefreshListener(onRefreshListener listener) {
        mListener = listener;
    }

    /**
     * 结束刷新或加载更多; hasMore 为false时表示没有更多数据, 同样收起底部加载状态
     */
    public void onRefreshComplete(boolean hasMore) {
        // Clears the loading flag and footer, then animates the header closed and resets its
        // labels.
        mHeader.stopLoadMore();
        mHeader.hide();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The header gets the event first; when it returns true, ListView never sees the event, so
        // the list does not scroll during a pull.
        return mHeader.onTouch(ev, isAtTop(), isAtBottom(), mListener) || super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Scroll trigger: fires only once scrolling has fully stopped at the end of the data.
        if (scrollState == SCROLL_STATE_IDLE && isAtBottom()) {
            mHeader.loadMore(mListener);
        }
    }

    /**
     * Required by the listener interface; nothing is done per frame.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private boolean isAtTop() {
        View first = getChildAt(0);
        // At the top means position 0, the header, is first and not scrolled above the top
        // padding; a list with no child views also counts as at the top.
        return getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= getPaddingTop());
    }

    /** 有数据且最后一条已显示 */
    private boolean isAtBottom() {
        // Header and footer are excluded: 1 header, 10 rows and 1 footer give a count of 12 and 10
        // data rows, and the bottom is reached once position 10, the last row, is visible.
        int dataCount = getCount() - getHeaderViewsCount() - getFooterViewsCount();
        return dataCount > 0 && getLastVisiblePosition() >= getCount() - 1 - getFooterViewsCount();
    }

    /**
     * 下拉头部: 通过顶部内边距控制显示高度. 同时带底部加载View, 并处理两个控件共用的下拉刷新/上拉加载触摸
     */
    static class LoadingHeader implements ILoadingLayout {
        /**
         * Pull-down view; its top padding hides or reveals it, see setVisibleHeight.
         */
        final View view;
        final View footer;
        /**
         * Natural header height, measured once; pulling to this height arms the refresh.
         */
        final int height;
        /**
         * System touch slop in pixels; upward swipes shorter than this never load more.
         */
        final int touchSlop;
        int state = STATE_NORMAL;
        /**
         * Cleared through XScrollView.setPullLoadEnable to block loadMore.
         */
        boolean loadEnable = true;
        /**
         * Raw Y where the gesture began; XScrollView also reads it to decide when to intercept.
         */
        float downY;
        private final View mOwner;
        private final View mFooterContent;
        private final TextView mArrow;
        private final TextView mHint;
        private final ProgressBar mProgress;
        /**
         * Blocks repeated onLoadMore calls until stopLoadMore.
         */
        private boolean mLoadingMore;
        /**
         * Set once a move in this gesture has changed the header, so UP or CANCEL knows to settle
         * it.
         */
        private boolean mPulling;
        /**
         * -1 means no gesture is being tracked; set on DOWN and cleared on UP or CANCEL.
         */
        private float mLastY = -1;

        LoadingHeader(View owner) {
            mOwner = owner;
            touchSlop = ViewConfiguration.get(owner.getContext()).getScaledTouchSlop();
            view = LayoutInflater.from(owner.getContext()).inflate(R.layout.pull_to_refresh_header, null, false);
            footer = LayoutInflater.from(owner.getContext()).inflate(R.layout.pull_to_refresh_footer, null, false);
            mFooterContent = footer.findViewById(R.id.ptr_footer_content);
            mArrow = (TextView) view.findViewById(R.id.ptr_header_arrow);
            mHint = (TextView) view.findViewById(R.id.ptr_header_hint);
            mProgress = (ProgressBar) view.findViewById(R.id.ptr_header_progress);
            // UNSPECIFIED measuring gives the full natural height before the view is attached.
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            height = view.getMeasuredHeight();
            // Starts hidden: top padding becomes -height.
            setVisibleHeight(0);
        }

        /**
         * 控件的触摸处理: 顶部下拉拉开头部, 拉过头部高度松开则刷新; 底部上拉则加载更多. 返回false时交给父类处理
         */
        boolean onTouch(MotionEvent ev, boolean atTop, boolean atBottom, onRefreshListener listener) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Records where the gesture starts and clears the pull flag from the previous
                    // gesture.
                    mLastY = ev.getRawY();
                    downY = mLastY;
                    mPulling = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float y = ev.getRawY();
                    // If DOWN was not seen here, the first move becomes the start of the gesture.
                    if (mLastY < 0) {
                        mLastY = y;
                        downY = y;
                    }
                    float dy = y - mLastY;
                    mLastY = y;
                    // Pull while at the top when moving down or while the header is already open,
                    // so moving back up closes it before the list scrolls.
                    if (atTop && (getVisibleHeight() > 0 || dy > 0)) {
                        mPulling = true;
                        // The header opens by finger travel divided by PULL_RATIO: 90 px down
                        // opens it by 50 px.
                        setVisibleHeight((int) (getVisibleHeight() + dy / PULL_RATIO));
                        // While refreshing, labels stay fixed and only the height follows the
                        // finger.
                        if (state != STATE_REFRESHING) {
                            state = getVisibleHeight() >= height ? STATE_RELEASE : STATE_PULL;
                            if (state == STATE_RELEASE) {
                                releaseToRefresh();
                            } else {
                                pullToRefresh();
                            }
                        }
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Total travel since the gesture began; negative means upward.
                    float total = ev.getRawY() - downY;
                    mLastY = -1;
                    if (mPulling) {
                        mPulling = false;
                        // Released past the threshold with a listener set: lock at full height and
                        // refresh; without a listener the header just closes.
                        if (state == STATE_RELEASE && listener != null) {
                            state = STATE_REFRESHING;
                            refreshing();
                            setVisibleHeight(height);
                            listener.onRefresh();
                        } else if (state == STATE_REFRESHING) {
                            // Already refreshing: snap back to full height instead of staying
                            // partly pulled.
                            setVisibleHeight(height);
                        } else {
                            hide();
                        }
                        // 控件自身收到取消事件 (此时不在下拉中, 直接交给父类)
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        mOwner.onTouchEvent(cancel);
                        cancel.recycle();
                        return true;
                    }
                    // An upward swipe longer than the touch slop that ends at the bottom loads
                    // more; with a slop of 24, total must be below -24.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && total < -touchSlop && atBottom) {
                        loadMore(listener);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }

        void loadMore(onRefreshListener listener) {
            // Skipped while disabled, already loading, refreshing, or without a listener.
            if (!loadEnable || mLoadingMore || state == STATE_REFRESHING || listener == null) {
                return;
            }
            mLoadingMore = true;
            // Footer content stays visible until stopLoadMore hides it.
            mFooterContent.setVisibility(View.VISIBLE);
            listener.onLoadMore();
        }

        void stopLoadMore() {
            mLoadingMore = false;
            mFooterContent.setVisibility(View.GONE);
        }

        /**
         * Visible height is header height plus top padding: padding -height shows 0 px, padding 0
         * shows it fully, and positive padding means pulled beyond.
         */
        int getVisibleHeight() {
            return height + view.getPaddingTop();
        }

        void setVisibleHeight(int visible) {
            // Negative targets clamp to 0, so the header is never hidden by more than its own
            // height.
            view.setPadding(0, Math.max(visible, 0) - height, 0, 0);
        }

        /**
         * 收起头部, 结束后恢复普通状态
         */
        void hide() {
            // State resets at once so a new pull is not taken for refreshing; labels reset only
            // when the animation ends.
            state = STATE_NORMAL;
            animateTo(0, new OnAnimationOverListener() {
                @Override
                public void onOver() {
                    normal();
                }
            });
        }

        void animateTo(int target, final OnAnimationOverListener listener) {
            // Animates from the current visible height to the target over 200 ms.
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
                    // onAnimationEnd also follows a cancel, so the callback runs either way.
                    listener.onOver();
                }
            });
            animator.start();
        }

        @Override
        public void refreshing() {
            // Spinner replaces the arrow during a refresh.
            mArrow.setVisibility(View.GONE);
            mProgress.setVisibility(View.VISIBLE);
            mHint.setText("正在刷新...");
        }

        @Override
        public void normal() {
            // Full reset after hiding: arrow back upright and visible, spinner gone.
            mArrow.setVisibility(View.VISIBLE);
            mArrow.setRotation(0);
            mProgress.setVisibility(View.GONE);
            mHint.setText("下拉刷新");
        }

        @Override
        public void pullToRefresh() {
            // Below the threshold the arrow returns to its resting angle.
            mArrow.setRotation(0);
            mHint.setText("下拉刷新");
        }

        @Override
        public void releaseToRefresh() {
            // Past the threshold the arrow turns half a circle and the hint asks to release.
            mArrow.setRotation(180);
            mHint.setText("松开刷新");
        }
    }
}
