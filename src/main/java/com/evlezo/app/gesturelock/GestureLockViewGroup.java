/*
 * Draws a 3x3 grid of circles and turns one finger stroke into an ordered list of cell indices 0
 * to 8, counted row by row. onSizeChanged places the cells and onTouchEvent passes touch points to
 * chooseAt. On finger-up, checkAnswer joins the indices into a digit string and compares it with
 * the stored pattern or runs the setup steps. onDraw colours the result, and mClearRunnable wipes
 * it a short time later. mChoose, mMode, mFirstAnswer, mTryTimes and mLockUntil outlive a single
 * stroke, so setup and the try lockout span several gestures.
 */
package com.evlezo.app.gesturelock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.evlezo.app.gesturelock.listener.GestureEventListener;
import com.evlezo.app.gesturelock.listener.GesturePasswordSettingListener;
import com.evlezo.app.gesturelock.listener.GestureUnmatchedExceedListener;
import com.evlezo.app.utils.PreUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3手势密码. 未设置密码时: 第一次绘制交给onFirstInputComplete判断, 第二次绘制一致则保存到
 * PreUtils.GESTURE_KEY并回调onSuccess, 否则onFail. 已设置密码时: 每次绘制回调onGestureEvent(是否匹配),
 * 连续错误达到上限回调onUnmatchedExceedBoundary, 并在30秒内不再接受输入.
 */
public class GestureLockViewGroup extends RelativeLayout {
    /**
     * Cells per side; cell index = row * COUNT + col.
     */
    private static final int COUNT = 3;
    /**
     * Only MODE_ERROR changes how onDraw paints; the other three modes all use the normal colour.
     */
    private static final int MODE_NORMAL = 0;
    private static final int MODE_TOUCHING = 1;
    private static final int MODE_RIGHT = 2;
    private static final int MODE_ERROR = 3;
    /**
     * Compared against SystemClock.uptimeMillis, which stops during deep sleep, so in wall time
     * the lock can last longer than 30 seconds.
     */
    private static final long LOCK_MILLIS = 30 * 1000;
    /**
     * Milliseconds between finger-up and the automatic resetView.
     */
    private static final long CLEAR_DELAY = 600;

    private final float[] mCenterX = new float[COUNT * COUNT];
    private final float[] mCenterY = new float[COUNT * COUNT];
    private float mRadius;
    /**
     * Chosen cells in stroke order; the contains checks in chooseAt keep each index at most once.
     */
    private final List<Integer> mChoose = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The last touch point, used for the line from the last chosen cell to the finger.
     */
    private float mMoveX;
    private float mMoveY;
    private boolean mTouching;
    private int mMode = MODE_NORMAL;

    /** 设置密码时第一次绘制的结果 */
    private String mFirstAnswer;
    /**
     * mMaxTries is the configured limit and mTryTimes the misses still allowed. mTryTimes is reset
     * to mMaxTries after a match, a saved pattern, an expired lock and removePassword.
     */
    private int mMaxTries = 5;
    private int mTryTimes = 5;
    /**
     * 0 means not locked; any other value is the uptime before which every touch-down is refused.
     */
    private long mLockUntil;

    private GestureEventListener mGestureEventListener;
    private GesturePasswordSettingListener mSettingListener;
    private GestureUnmatchedExceedListener mExceedListener;

    /**
     * Posted after each checked stroke; resetView removes it so a pending clear cannot wipe a
     * newer stroke.
     */
    private final Runnable mClearRunnable = new Runnable() {
        @Override
        public void run() {
            resetView();
        }
    };

    public GestureLockViewGroup(Context context) {
        this(context, null);
    }

    public GestureLockViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureLockViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewGroups skip onDraw by default; clearing this flag makes the grid and lines draw.
        setWillNotDraw(false);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setGestureEventListener(GestureEventListener listener) {
        mGestureEventListener = listener;
    }

    public void setGesturePasswordSettingListener(GesturePasswordSettingListener listener) {
        mSettingListener = listener;
    }

    /**
     * @param tryTimes 允许连续输错的次数
     */
    public void setGestureUnmatchedExceedListener(int tryTimes, GestureUnmatchedExceedListener listener) {
        // Also refills the remaining tries, but leaves an active lock in place.
        mMaxTries = tryTimes;
        mTryTimes = tryTimes;
        mExceedListener = listener;
    }

    public boolean isSetPassword() {
        // Reads the store on every call, so a removePassword takes effect on the next stroke.
        return !TextUtils.isEmpty(PreUtils.getGesturePwd());
    }

    public void removePassword() {
        // Clears the stored pattern and any half-finished setup, the try count and the lock, but
        // does not redraw the current trail.
        PreUtils.deleteValueByKey(PreUtils.GESTURE_KEY);
        mFirstAnswer = null;
        mTryTimes = mMaxTries;
        mLockUntil = 0;
    }

    /**
     * 清除当前绘制的轨迹
     */
    public void resetView() {
        // Cancels a pending delayed clear so it cannot fire after the view has already been reset.
        removeCallbacks(mClearRunnable);
        mChoose.clear();
        mTouching = false;
        mMode = MODE_NORMAL;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // When the height is not fixed it follows the width. For example, width 900 with AT_MOST
        // 600 gives 600, and width 900 with UNSPECIFIED gives 900.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST
                    ? Math.min(width, MeasureSpec.getSize(heightMeasureSpec)) : width;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The grid is a centred square with the shorter side as its edge. For w=900 and h=1200:
        // size 900, cell 300, left 0, top 150, cell 4 centred at (450, 600), and radius 90.
        float size = Math.min(w, h);
        float cell = size / COUNT;
        float left = (w - size) / 2f;
        float top = (h - size) / 2f;
        for (int i = 0; i < COUNT * COUNT; i++) {
            mCenterX[i] = left + cell * (i % COUNT + 0.5f);
            mCenterY[i] = top + cell * (i / COUNT + 0.5f);
        }
        mRadius = cell * 0.3f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // mRadius stays 0 until the first layout. Returning false for the down event means the
        // rest of that gesture is not delivered to this view.
        if (!isEnabled() || mRadius <= 0) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // While locked, every touch-down fires the exceed listener again and is consumed.
                // mTouching stays false, so move and up events draw nothing.
                if (SystemClock.uptimeMillis() < mLockUntil) {
                    if (mExceedListener != null) {
                        mExceedListener.onUnmatchedExceedBoundary();
                    }
                    return true;
                }
                // The first touch after the lock has expired restores the full try count.
                if (mLockUntil != 0) {
                    mLockUntil = 0;
                    mTryTimes = mMaxTries;
                }
                resetView();
                mTouching = true;
                mMode = MODE_TOUCHING;
                chooseAt(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouching) {
                    chooseAt(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mTouching) {
                    chooseAt(x, y);
                    mTouching = false;
                    // A stroke that touched no cell is ignored: no check, no lost try and no
                    // scheduled clear.
                    if (!mChoose.isEmpty()) {
                        checkAnswer();
                        postDelayed(mClearRunnable, CLEAR_DELAY);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is dropped without being checked.
                resetView();
                break;
            default:
                break;
        }
        // Stored for every action so onDraw can draw the trailing line to the finger.
        mMoveX = x;
        mMoveY = y;
        invalidate();
        return true;
    }

    /**
     * 手指落在某个点上时选中它; 与上一个点之间隔着的点一并选中
     */
    private void chooseAt(float x, float y) {
        for (int i = 0; i < COUNT * COUNT; i++) {
            float dx = x - mCenterX[i];
            float dy = y - mCenterY[i];
            // The hit area is 1.2 times the drawn radius, since 1.44 is 1.2 squared. Cells already
            // chosen are skipped.
            if (dx * dx + dy * dy <= mRadius * mRadius * 1.44f && !mChoose.contains(i)) {
                if (!mChoose.isEmpty()) {
                    int last = mChoose.get(mChoose.size() - 1);
                    // row and col are the sums of both cells' rows and columns. They are both even
                    // only when a cell lies exactly halfway between. From 0 to 8: row 2, col 2,
                    // middle 1*3+1 = 4. From 0 to 2: row 0, col 2, middle 1. From 0 to 5: row 1 is
                    // odd, so nothing is added.
                    int row = last / COUNT + i / COUNT;
                    int col = last % COUNT + i % COUNT;
                    int middle = row / 2 * COUNT + col / 2;
                    if (row % 2 == 0 && col % 2 == 0 && !mChoose.contains(middle)) {
                        // The skipped middle cell is added before the new cell so the stroke order
                        // stays geometric.
                        mChoose.add(middle);
                    }
                }
                mChoose.add(i);
                // At most one cell is chosen per touch event; the first hit in index order wins.
                return;
            }
        }
    }

    private void checkAnswer() {
        // Each index is a single digit because COUNT is 3. For example, 0,4,8,5 gives "0485".
        StringBuilder sb = new StringBuilder();
        for (int index : mChoose) {
            sb.append(index);
        }
        String answer = sb.toString();
        if (isSetPassword()) {
            boolean matched = answer.equals(PreUtils.getGesturePwd());
            mMode = matched ? MODE_RIGHT : MODE_ERROR;
            if (matched) {
                mTryTimes = mMaxTries;
            } else {
                // Only misses count down. The count can reach 0 and stays there until the first
                // touch after the lock expires.
                mTryTimes--;
            }
            if (mGestureEventListener != null) {
                mGestureEventListener.onGestureEvent(matched);
            }
            // With the default of 5, the fifth miss in a row brings the count to 0 and starts the
            // lock, after onGestureEvent(false) has already been sent.
            if (!matched && mTryTimes <= 0) {
                mLockUntil = SystemClock.uptimeMillis() + LOCK_MILLIS;
                if (mExceedListener != null) {
                    mExceedListener.onUnmatchedExceedBoundary();
                }
            }
        } else if (mFirstAnswer == null) {
            // With no setting listener, a first stroke of any length is accepted. If the listener
            // rejects it, mFirstAnswer stays null and the next stroke counts as a first stroke
            // again.
            if (mSettingListener == null || mSettingListener.onFirstInputComplete(mChoose.size())) {
                mFirstAnswer = answer;
                mMode = MODE_RIGHT;
            } else {
                mMode = MODE_ERROR;
            }
        } else if (mFirstAnswer.equals(answer)) {
            // The confirming stroke matched, so the pattern is saved and the setup state is
            // cleared.
            PreUtils.putValue(PreUtils.GESTURE_KEY, answer);
            mFirstAnswer = null;
            mTryTimes = mMaxTries;
            mMode = MODE_RIGHT;
            if (mSettingListener != null) {
                mSettingListener.onSuccess();
            }
        } else {
            // mFirstAnswer is kept, so the following stroke is compared with the same first
            // pattern again.
            mMode = MODE_ERROR;
            if (mSettingListener != null) {
                mSettingListener.onFail();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRadius <= 0) {
            return;
        }
        int color = mMode == MODE_ERROR ? Color.parseColor("#E60011") : Color.parseColor("#2D8CF0");
        mPaint.setStrokeWidth(mRadius / 12f + 1);
        for (int i = 0; i < COUNT * COUNT; i++) {
            boolean chosen = mChoose.contains(i);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(chosen ? color : Color.parseColor("#CCCCCC"));
            canvas.drawCircle(mCenterX[i], mCenterY[i], mRadius, mPaint);
            if (chosen) {
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(mCenterX[i], mCenterY[i], mRadius / 3f, mPaint);
            }
        }
        mPaint.setColor(color);
        mPaint.setStrokeWidth(mRadius / 6f + 1);
        // Joins each consecutive pair of chosen cells, in stroke order.
        for (int i = 1; i < mChoose.size(); i++) {
            int from = mChoose.get(i - 1);
            int to = mChoose.get(i);
            canvas.drawLine(mCenterX[from], mCenterY[from], mCenterX[to], mCenterY[to], mPaint);
        }
        // The trailing line to the finger is drawn only while the stroke is still in progress.
        if (mTouching && !mChoose.isEmpty()) {
            int last = mChoose.get(mChoose.size() - 1);
            canvas.drawLine(mCenterX[last], mCenterY[last], mMoveX, mMoveY, mPaint);
        }
    }
}
