package com.evlezo.app.order_manage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evlezo.app.AppTestBase;
import com.evlezo.app.R;
import com.evlezo.app.home.activity.HomeActivity;
import com.evlezo.app.order_manage.vo.OrderVO;
import com.evlezo.app.widget_view.pulltorefresh.PullToRefreshListView;
import com.google.gson.JsonObject;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Steps a seller takes on the order screens: open from the home grid, read rows, tap menus, pass results back. */
abstract class OrderScreens extends AppTestBase {

    /**
     * ButterKnife's click debouncing is a static flag that a posted runnable sets back; a test that
     * ends right after a bound click leaves it off for the next test in this JVM.
     */
    @Before
    public void enableBoundClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Opens the screen that the home screen's order grid starts from the given cell. */
    protected <T extends Activity> T fromHome(int cell, Class<T> screen) {
        loggedIn();
        HomeActivity home = open(HomeActivity.class);
        GridView grid = home.findViewById(R.id.mOrderManagementGV);
        grid.performItemClick(null, cell, cell);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return open(screen, started);
    }

    /** The screen a screen started (for a result or not), asserted by class, then opened. */
    protected <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return open(screen, started);
    }

    /** The intent a screen started for a result (taken off both of Robolectric's started lists). */
    protected Intent startedForResult(Activity from) {
        Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).getNextStartedActivity();
        return started;
    }

    /** Hands a finished child's result to the screen that started it for a result. */
    protected void returnResult(Activity child, Activity caller, Intent started) {
        assertEquals(Activity.RESULT_OK, shadowOf(child).getResultCode());
        shadowOf(caller).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    protected JsonObject order(String id) {
        return backend.server().find("orders", "order_id", id);
    }

    protected String order(String id, String field) {
        return order(id).get(field).getAsString();
    }

    /** Adds n orders with one goods line each, added one hour apart from the day before yesterday back. */
    protected void addOrders(int n, String orderStatus, String payStatus, String shippingStatus) {
        for (int i = 0; i < n; i++) {
            JsonObject o = order("2").deepCopy();
            String id = backend.server().nextId("orders", "order_id");
            o.addProperty("order_id", id);
            o.addProperty("order_sn", "2099" + id);
            o.addProperty("order_status", orderStatus);
            o.addProperty("pay_status", payStatus);
            o.addProperty("shipping_status", shippingStatus);
            o.addProperty("add_time", String.valueOf(Long.parseLong(order("3", "add_time")) - 3600L * (i + 1)));
            backend.server().table("orders").add(o);
            JsonObject line = backend.server().find("order_goods", "order_id", "2").deepCopy();
            line.addProperty("rec_id", backend.server().nextId("order_goods", "rec_id"));
            line.addProperty("order_id", id);
            backend.server().table("order_goods").add(line);
        }
    }

    /** The order ids a list shows, in order. */
    protected List<String> ids(ListView list) {
        List<String> ids = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            ids.add(((OrderVO) list.getItemAtPosition(i)).getOrder_id());
        }
        return ids;
    }

    protected void waitForIds(final ListView list, final List<String> expected) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(ids(list));
            }
        });
    }

    /** The shown row of data item i (one pull-to-refresh header before the data). */
    protected View row(ListView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 40000);
        return list.getChildAt(i + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    protected String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the screen's own view with this id (list rows may reuse the id, so they are skipped). */
    protected String text(Activity screen, int id) {
        return ((TextView) own(screen.findViewById(android.R.id.content), id)).getText().toString();
    }

    private View own(View v, int id) {
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup && !(v instanceof android.widget.AdapterView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = own(((ViewGroup) v).getChildAt(i), id);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** Pulls the list up to load the next page, as the list's own gesture does. */
    protected void loadMore(PullToRefreshListView list) throws Exception {
        Field f = PullToRefreshListView.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((PullToRefreshListView.onRefreshListener) f.get(list)).onLoadMore();
        idle();
    }

    /** The content of the row menu or detail popup shown last. */
    protected View popup() {
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return menu.getContentView();
    }

    /** Taps the menu entry with the given label in the row menu or detail popup that is showing. */
    protected void menu(String label) {
        View entry = find(popup(), label);
        if (entry == null) {
            throw new AssertionError("no menu entry " + label);
        }
        entry.performClick();
    }

    /** The clickable view that shows the label (itself or an ancestor), or null when none is visible. */
    protected View find(View v, String label) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
            View c = v;
            while (!c.isClickable() && c.getParent() instanceof View) {
                c = (View) c.getParent();
            }
            return c;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), label);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
