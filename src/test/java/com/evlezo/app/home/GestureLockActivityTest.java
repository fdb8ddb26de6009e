/*
 * Tests the gesture lock screen through its own lock view, with a logged-in user set up before
 * each test. The screen is opened with the intent that the user center sends, or with extra "page"
 * = 2 for unlocking at start. Drawing is done with touch events placed on the cell centres of the
 * laid-out view. Each step is checked by the state text, the latest toast and the stored pattern,
 * and openedHome drains the screen's started intents to see whether the home was opened.
 */
package com.evlezo.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.evlezo.app.AppTestBase;
import com.evlezo.app.R;
import com.evlezo.app.gesturelock.GestureLockViewGroup;
import com.evlezo.app.home.activity.GestureLockActivity;
import com.evlezo.app.home.activity.HomeActivity;
import com.evlezo.app.user_center.activity.UserCenterActivity;
import com.evlezo.app.utils.PreUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class GestureLockActivityTest extends AppTestBase {
    /**
     * Set by openLock; draw, state and openedHome all act on it, so openLock must be called first.
     */
    private GestureLockActivity screen;

    @Before
    public void logIn() {
        // Every test here runs as a logged-in user; loggedIn is defined in AppTestBase.
        loggedIn();
    }

    private void openLock(Intent intent) {
        screen = open(GestureLockActivity.class, intent);
    }

    private String state() {
        return text(screen, R.id.tv_state);
    }

    /** Draws through the given nodes (0..8, row by row) on the screen's own lock view. */
    private void draw(int... nodes) {
        GestureLockViewGroup lock = screen.findViewById(R.id.gesturelock);
        // The grid is a square of side min(width, height), centred in the view, with a cell a
        // third of that side; if the view was never laid out the cell is 0 and the assert stops
        // the test.
        float cell = Math.min(lock.getWidth(), lock.getHeight()) / 3f;
        assertTrue(cell > 0);
        long t = SystemClock.uptimeMillis();
        // Runs once more than there are nodes: the extra step sends the UP.
        for (int i = 0; i <= nodes.length; i++) {
            // The extra last step reuses the final node, so the UP lands where the drawing ended.
            int node = nodes[Math.min(i, nodes.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == nodes.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Cell centre plus centring offset: for a 600×900 view the cell is 200, the y offset
            // is (900-600)/2=150, and node 4 falls at (300, 450).
            MotionEvent e = MotionEvent.obtain(t, t, action, (lock.getWidth() - 3 * cell) / 2 + cell * (node % 3 + 0.5f),
                    (lock.getHeight() - 3 * cell) / 2 + cell * (node / 3 + 0.5f), 0);
            lock.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    private boolean openedHome() {
        // Drains every queued started intent and returns true at the first one aimed at
        // HomeActivity; the intents it has read are gone afterwards.
        for (Intent started; (started = shadowOf(screen).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null && HomeActivity.class.getName().equals(started.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void patternSetFromTheUserCenterIsDrawnTwiceAndStored() {
        UserCenterActivity center = open(UserCenterActivity.class);
        center.findViewById(R.id.mModifySSPwdLayout).performClick();
        ShadowActivity.IntentForResult started = shadowOf(center).getNextStartedActivityForResult();
        // The user center opens the lock for a result, with request code 4.
        assertEquals(4, started.requestCode);
        openLock(started.intent);
        assertEquals("绘制手势密码", state());

        draw(0, 1, 2);
        assertEquals("最少连接4个点，请重新输入!", state());
        draw(0, 1, 2, 5);
        assertEquals("再次绘制手势密码", state());
        // An accepted first drawing is not stored yet; only a matching second drawing writes the
        // pattern.
        assertEquals("", PreUtils.getGesturePwd());
        draw(0, 1, 2, 4);
        assertEquals("与上一次绘制不一致，请重新绘制", state());
        draw(0, 1, 2, 5);
        assertEquals("密码设置成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("0125", PreUtils.getGesturePwd());
        assertTrue(screen.isFinishing());
        // When the lock was started from the user center it finishes after storing, without
        // opening the home.
        assertFalse(openedHome());
    }

    @Test
    public void storedPatternUnlocksTheStartAndTooManyWrongTriesAreSaid() {
        PreUtils.putValue(PreUtils.GESTURE_KEY, "0125");
        // Page 2 opens the screen in unlock mode with the stored pattern 0125.
        openLock(new Intent().putExtra("page", 2));
        assertEquals("请输入手势密码解锁", state());
        draw(0, 3, 6, 7);
        assertEquals("手势密码错误", state());
        assertFalse(screen.isFinishing());
        draw(0, 1, 2, 5);
        assertEquals("手势密码登录成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertTrue(openedHome());

        openLock(new Intent().putExtra("page", 2));
        draw(0, 3, 6, 7);
        draw(0, 3, 6, 7);
        draw(0, 3, 6, 7);
        // The third wrong drawing in a row shows the too-many-tries text, and the screen stays
        // open.
        assertEquals("错误次数过多，请稍后再试!", state());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void resetTakesTheStoredPatternThenANewOneIsDrawnAndOpensHome() {
        PreUtils.putValue(PreUtils.GESTURE_KEY, "0125");
        openLock(new Intent().putExtra("page", 2));
        screen.findViewById(R.id.tv_reset).performClick();
        assertEquals("请输入原手势密码", state());
        draw(0, 3, 6, 7);
        assertEquals("手势密码错误", state());
        // A wrong old pattern leaves the stored one unchanged.
        assertEquals("0125", PreUtils.getGesturePwd());
        draw(0, 1, 2, 5);
        assertEquals("重置成功!", ShadowToast.getTextOfLatestToast());
        // The right old pattern clears the stored one and switches the same screen into setting
        // mode; the two drawings that follow set 3458.
        assertEquals("", PreUtils.getGesturePwd());
        assertFalse(screen.isFinishing());
        assertEquals("绘制手势密码", state());
        draw(3, 4, 5, 8);
        draw(3, 4, 5, 8);
        assertEquals("3458", PreUtils.getGesturePwd());
        assertTrue(screen.isFinishing());
        assertTrue(openedHome());
    }
}
