package com.evlezo.app.ware_manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evlezo.app.AppTestBase;
import com.evlezo.app.R;
import com.evlezo.app.home.activity.HomeActivity;
import com.evlezo.app.widget_view.pulltorefresh.PullToRefreshListView;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Steps a seller takes on the goods list screens: open from the home grid, tick, tap menus, confirm. */
abstract class GoodsListScreens extends AppTestBase {

    /** Opens the screen that the home screen's goods grid starts from the given cell. */
    protected <T extends Activity> T fromHome(int cell, Class<T> screen) {
        return fromHomeController(cell, screen).get();
    }

    protected <T extends Activity> ActivityController<T> fromHomeController(int cell, Class<T> screen) {
        loggedIn();
        HomeActivity home = open(HomeActivity.class);
        GridView grid = home.findViewById(R.id.mWareManagementGV);
        grid.performItemClick(null, cell, cell);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(screen, started).setup();
        idle();
        return c;
    }

    /** Adds on-sale goods named "<prefix>1".."<prefix>n" to the stand-in's state. */
    protected void addGoods(String prefix, int n, String onSale, String deleted) {
        for (int i = 1; i <= n; i++) {
            JsonObject g = backend.server().find("goods", "goods_id", "2").deepCopy();
            g.addProperty("goods_id", backend.server().nextId("goods", "goods_id"));
            g.addProperty("goods_name", prefix + i);
            g.addProperty("is_on_sale", onSale);
            g.addProperty("is_delete", deleted);
            backend.server().table("goods").add(g);
        }
    }

    protected String goods(String id, String field) {
        return backend.server().find("goods", "goods_id", id).get(field).getAsString();
    }

    /** The shown row of data item i (one pull-to-refresh header before the data). */
    protected View row(ListView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        return list.getChildAt(i + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    /** Scrolls to the last row and lets the list settle, which asks for the next page. */
    protected void loadMore(PullToRefreshListView list) {
        list.setSelection(list.getCount() - 1);
        row(list, 0);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idle();
    }

    protected String rowName(ListView list, int i) {
        return ((TextView) row(list, i).findViewById(R.id.mWareNameTV)).getText().toString();
    }

    protected int dataCount(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** A tap, then the main looper runs (ButterKnife's click debouncing re-arms on it). */
    protected void tap(View v) {
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void search(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.mSearchEditText)).setText(text);
        tap(screen.findViewById(R.id.mSearchIV));
        idle();
    }

    /** Taps entry n (from 1) of the row menu that "more" opened. */
    protected void menuEntry(int n) {
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup content = (ViewGroup) menu.getContentView();
        tap(content.getChildAt(n - 1));
    }

    /** Taps 确定 (or 取消) in the confirm dialog that is showing. */
    protected void confirm(boolean ok) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.mCheckBtn) != null) {
                tap(d.findViewById(ok ? R.id.mCheckBtn : R.id.mCancelBtn));
                idle();
                return;
            }
        }
        throw new AssertionError("no confirm dialog");
    }
}
