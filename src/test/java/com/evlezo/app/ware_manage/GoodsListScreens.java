package com.evlezo.app.ware_manage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.evlezo.app.AppTestBase;
import com.evlezo.app.R;
import com.evlezo.app.widget_view.pulltorefresh.PullToRefreshListView;
import com.google.gson.JsonObject;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Steps a seller takes on the goods list screens: seed goods, read rows, tick them, tap a row menu's entry. */
abstract class GoodsListScreens extends AppTestBase {

    /** Adds on-sale goods named "<prefix>1".."<prefix>n" to the stand-in's state. */
    protected void addGoods(String prefix, int n, String onSale, String deleted) {
        for (int i = 1; i <= n; i++) {
            JsonObject g = goods("2").deepCopy();
            g.addProperty("goods_id", backend.server().nextId("goods", "goods_id"));
            g.addProperty("goods_name", prefix + i);
            g.addProperty("is_on_sale", onSale);
            g.addProperty("is_delete", deleted);
            backend.server().table("goods").add(g);
        }
    }

    /** The toolbar's edit switch, after checking the screen's title and that the switch offers 编辑. */
    protected TextView editSwitch(Activity screen, String title) {
        TextView right = screen.findViewById(R.id.mToobarRightText);
        assertEquals(title, text(screen, R.id.mToobarCenterText));
        assertEquals("编辑", right.getText().toString());
        return right;
    }

    protected String rowName(ListView list, int i) {
        return text(row(list, i), R.id.mWareNameTV);
    }

    /** Ticks the given rows' check boxes (in edit mode). */
    protected void tick(ListView list, int... rows) {
        for (int i : rows) {
            click(row(list, i).findViewById(R.id.mSelectWarItemBT));
        }
    }

    /**
     * Switches the list to edit mode, ticks the given rows (with none given or -1 first, the select-all
     * box, and then the rows that follow), then taps the batch action and confirms it.
     */
    protected void batch(Activity screen, ListView list, int action, int... rows) {
        click(screen, R.id.mToobarRightText);
        assertEquals("完成", text(screen, R.id.mToobarRightText));
        if (rows.length == 0 || rows[0] == -1) {
            ((CheckBox) screen.findViewById(R.id.mSelectALLItemBT)).setChecked(true);
            rows = java.util.Arrays.copyOfRange(rows, Math.min(1, rows.length), rows.length);
        }
        tick(list, rows);
        click(screen, action);
        confirm(true);
    }

    /**
     * Load-more with no network, then while the backend cannot be reached (the rows stay in sight),
     * then again once it can: the list grows to all rows. Then the screen goes to the back and comes
     * again: page 1 replaces the rows, and load-more brings page 2 again.
     */
    protected void loadMoreAfterAFailureAndAReturn(ActivityController<?> screen, PullToRefreshListView list, int all) {
        ConnectivityManager network = (ConnectivityManager) list.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        loadMore(list);
        assertEquals("网络不可用，请检查网络", ShadowToast.getTextOfLatestToast());
        shadowOf(network).setActiveNetworkInfo(connected);
        String port = System.getProperty("https.proxyPort");
        System.setProperty("https.proxyPort", "1");
        loadMore(list);
        waitForToast("网络请求失败，请稍后重试");
        assertEquals(View.GONE, ((Activity) screen.get()).findViewById(R.id.noDataLayout).getVisibility());
        System.setProperty("https.proxyPort", port);
        loadMore(list);
        assertEquals(all, dataCount(list));
        screen.pause().stop();
        screen.restart().resume();
        idle();
        assertEquals(15, dataCount(list));
        loadMore(list);
        assertEquals(all, dataCount(list));
    }

    /** Opens row i's "more" menu and taps its entry n (from 1). */
    protected void rowMenu(ListView list, int i, int n) {
        click(row(list, i).findViewById(R.id.moreIV));
        click(((ViewGroup) popup()).getChildAt(n - 1));
    }
}
