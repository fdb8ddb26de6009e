/*
 * Tests the 3×3 pattern lock view with no activity around it by feeding it synthetic touch events.
 * Each test lays the view out at 300×300 px, so the cells are 100 px and the node centres fall at
 * 50, 150 and 250 px. A recording listener notes every callback in one shared list, and the tests
 * compare that list as a string after each drawing. One test covers setting a pattern: a first
 * drawing, then a confirmation. The other checks a stored pattern and the lock-out after three
 * wrong tries.
 */
package com.evlezo.app.gesturelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evlezo.app.gesturelock.listener.GestureEventListener;
import com.evlezo.app.gesturelock.listener.GesturePasswordSettingListener;
import com.evlezo.app.gesturelock.listener.GestureUnmatchedExceedListener;
import com.evlezo.app.utils.PreUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GestureLockViewGroupTest {
    /**
     * A fresh view is built in setUp for each test, so the setting and unlocking states of one
     * test never reach the next.
     */
    private GestureLockViewGroup lock;
    /**
     * Callback log shared by the three listeners, in call order; tests clear it between phases so
     * that each assertion sees only the new calls.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // Nulls PreUtils' static preferences field before any other PreUtils call in the test,
        // then deletes the stored pattern, so each test starts with no gesture key.
        PreUtils.preferences = null;
        PreUtils.deleteValueByKey(PreUtils.GESTURE_KEY);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        lock = new GestureLockViewGroup(activity);
        // The exact 300 px square gives the 100 px cells that the coordinates in send rely on;
        // without measure and layout the view has no node positions to hit.
        lock.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        lock.layout(0, 0, 300, 300);
        lock.setGesturePasswordSettingListener(new GesturePasswordSettingListener() {
            @Override
            public boolean onFirstInputComplete(int count) {
                events.add("first" + count);
                // Accepts a first input only above 3 nodes, so a 3-node drawing is reported
                // ("first3") but not kept, and a 4-node drawing moves on to the confirmation.
                return count > 3;
            }

            @Override
            public void onSuccess() {
                events.add("success");
            }

            @Override
            public void onFail() {
                events.add("fail");
            }
        });
        lock.setGestureEventListener(new GestureEventListener() {
            @Override
            public void onGestureEvent(boolean matched) {
                events.add("matched=" + matched);
            }
        });
        // Allows 3 unmatched tries; the third wrong drawing reports "exceed" right after its own
        // "matched=false".
        lock.setGestureUnmatchedExceedListener(3, new GestureUnmatchedExceedListener() {
            @Override
            public void onUnmatchedExceedBoundary() {
                events.add("exceed");
            }
        });
    }

    /** Draws through the given nodes (0..8, row by row; node centres at 50/150/250 px). */
    private void draw(int... nodes) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < nodes.length; i++) {
            // Every event carries the same time t; only the first is a DOWN and the rest are MOVEs
            // through the listed nodes.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            send(t, action, nodes[i]);
        }
        // The UP is sent at the last node again, which ends the drawing without adding a node.
        send(t, MotionEvent.ACTION_UP, nodes[nodes.length - 1]);
    }

    private void send(long t, int action, int node) {
        // Maps a node index to its centre: node 5 is column 5%3=2 and row 5/3=1, so (250, 150).
        MotionEvent e = MotionEvent.obtain(t, t, action, 50 + 100 * (node % 3), 50 + 100 * (node / 3), 0);
        lock.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void setThenConfirmStoresPassword() {
        assertFalse(lock.isSetPassword());
        draw(0, 1, 2);          // too short: rejected by the listener
        draw(0, 1, 2, 5);       // accepted first input
        draw(0, 1, 2, 4);       // confirmation differs
        draw(0, 1, 2, 5);       // confirmation matches
        // "fail" follows the differing confirmation, and "success" follows the matching one; the
        // rejected 3-node try gives only "first3".
        assertEquals("[first3, first4, fail, success]", events.toString());
        assertTrue(lock.isSetPassword());
        assertEquals("0125", PreUtils.getGesturePwd());
        // nodes passed over (1 between 0 and 2, 5 and 7 likewise) are picked up too
        lock.removePassword();
        assertFalse(lock.isSetPassword());
        events.clear();
        // With the crossed nodes added the path reads 0,1,2,5,8,7,6, so the listener sees a count
        // of 7 even though only 4 nodes were named.
        draw(0, 2, 8, 6);
        assertEquals("[first7]", events.toString());
    }

    @Test
    public void storedPasswordMatchesAndTooManyWrongTriesLocks() {
        PreUtils.putValue(PreUtils.GESTURE_KEY, "0125");
        draw(0, 1, 2, 5);
        assertEquals("[matched=true]", events.toString());
        events.clear();
        draw(0, 3, 6, 7);
        draw(0, 3, 6, 7);
        assertEquals("[matched=false, matched=false]", events.toString());
        draw(0, 3, 6, 7);
        assertEquals("[matched=false, matched=false, matched=false, exceed]", events.toString());
        events.clear();
        // Once the limit is reached, a drawing gives only "exceed" and no matched event.
        draw(0, 1, 2, 5);       // locked: even the right pattern is not checked
        assertEquals("[exceed]", events.toString());
    }
}
