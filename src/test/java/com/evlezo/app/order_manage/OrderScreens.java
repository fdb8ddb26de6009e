package com.evlezo.app.order_manage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evlezo.app.AppTestBase;
import com.evlezo.app.R;
import com.evlezo.app.order_manage.activity.son_activity.CloseOrderActivity;
import com.evlezo.app.order_manage.activity.son_activity.CloseReasonActivity;
import com.evlezo.app.order_manage.activity.son_activity.WaitePaymentOrderActivity;
import com.evlezo.app.order_manage.vo.OrderVO;
import com.evlezo.app.widget_view.pulltorefresh.PullToRefreshListView;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Steps a seller takes on the order screens: seed orders, read a list's orders, tap row menus and popups. */
abstract class OrderScreens extends AppTestBase {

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

    /** The order detail as a list row opens it (order_id and the list's status code). */
    protected WaitePaymentOrderActivity detail(String orderId, String status) {
        loggedIn();
        return open(WaitePaymentOrderActivity.class, new Intent().putExtra("order_id", orderId).putExtra("order_status", status));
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
        waitFor(() -> expected.equals(ids(list)));
    }

    /** The screen's order list with this id, once it shows these orders in this order. */
    protected PullToRefreshListView orders(Activity screen, int listId, String... ids) {
        PullToRefreshListView list = screen.findViewById(listId);
        waitForIds(list, Arrays.asList(ids));
        return list;
    }

    /** Taps row i and checks the order detail it starts: the order id and the list's status code. */
    protected void opensDetail(Activity screen, ListView list, int i, String orderId, String status) {
        row(list, i).performClick();
        Intent detail = started(screen, WaitePaymentOrderActivity.class);
        assertEquals(orderId, detail.getStringExtra("order_id"));
        assertEquals(status, detail.getStringExtra("order_status"));
    }

    /** Opens row i's "more" menu and taps the entry with the given label. */
    protected void rowMenu(ListView list, int i, String label) {
        row(list, i).findViewById(R.id.moreIV).performClick();
        menu(label);
    }

    /** Picks the second reason (买家误拍或重拍) on the close screen, confirms, and waits until the close is answered. */
    protected void closeWithSecondReason(CloseOrderActivity close) {
        close.findViewById(R.id.closeReasonLayout).performClick();
        CloseReasonActivity reasons = followForResult(close, CloseReasonActivity.class);
        row(reasons.findViewById(R.id.closeReasonListView), 1).performClick();
        handBack(close, reasons, Activity.RESULT_OK);
        close.findViewById(R.id.mCheckButton).performClick();
        waitFor(close::isFinishing);
    }

    /** Opens the detail screen's "more" popup and taps the entry with the given label. */
    protected void detailMenu(Activity screen, String label) {
        screen.findViewById(R.id.moreLayout).performClick();
        menu(label);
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

    /** The hint of the list's pull-down header: 正在刷新... while a refresh runs, 下拉刷新 at rest. */
    private static String pullHint(ListView list) {
        return text(list.getAdapter().getView(0, null, list), R.id.ptr_header_hint);
    }

    /** Pulls the list down from its top past the header and lets go, as a seller refreshes it. */
    protected void pull(ListView list) {
        row(list, 0);
        pull((View) list);
        assertEquals("正在刷新...", pullHint(list));
    }

    /** Waits until the list's refresh has ended and its header is back at rest. */
    protected void waitForPullEnded(final ListView list) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "下拉刷新".equals(pullHint(list));
        });
    }
}
