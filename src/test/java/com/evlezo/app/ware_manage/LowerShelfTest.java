package com.evlezo.app.ware_manage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evlezo.app.R;
import com.evlezo.app.ware_manage.activity.LowerShelfActivity;
import com.evlezo.app.ware_manage.activity.son_activity.ChangePriceActivity;
import com.evlezo.app.widget_view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LowerShelfTest extends GoodsListScreens {

    @Test
    public void offShelfListJob() {
        addGoods("下架商品", 13, "0", "0");
        ActivityController<LowerShelfActivity> c = fromHomeController(2, LowerShelfActivity.class);
        LowerShelfActivity screen = c.get();
        PullToRefreshListView list = screen.findViewById(R.id.lowerShelfListView);
        TextView right = screen.findViewById(R.id.mToobarRightText);
        assertEquals("商品下架", ((TextView) screen.findViewById(R.id.mToobarCenterText)).getText().toString());
        assertEquals("编辑", right.getText().toString());
        assertEquals(15, dataCount(list));
        loadMore(list);
        assertEquals(16, dataCount(list));

        search(screen, "夹克");
        assertEquals(1, dataCount(list));
        assertEquals("防风夹克", rowName(list, 0));
        search(screen, "");
        assertEquals(16, dataCount(list));
        assertEquals("下架商品13", rowName(list, 0));

        // row menu: up-shelf 防风夹克 (id 10)
        tap(row(list, 14).findViewById(R.id.moreIV));
        menuEntry(3);
        confirm(true);
        assertEquals("上架成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("1", goods("10", "is_on_sale"));
        assertEquals("编辑", right.getText().toString());
        assertEquals(15, dataCount(list));

        // row menu: change price; the list reloads when it is back in front
        tap(row(list, 0).findViewById(R.id.moreIV));
        menuEntry(2);
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChangePriceActivity.class.getName(), started.getComponent().getClassName());
        c.pause().stop();
        ChangePriceActivity price = open(ChangePriceActivity.class, started);
        ((EditText) price.findViewById(R.id.shopPriceET)).setText("66.5");
        tap(price.findViewById(R.id.mCheckButton));
        waitForToast("修改成功");
        c.restart().resume();
        idle();
        assertEquals("66.50", goods("9", "shop_price"));
        assertEquals("￥66.50", ((TextView) row(list, 0).findViewById(R.id.mPriceTV)).getText().toString());

        // batch: up-shelf two ticked rows, then recycle all the rest
        tap(right);
        assertEquals("完成", right.getText().toString());
        tap(row(list, 0).findViewById(R.id.mSelectWarItemBT));
        tap(row(list, 1).findViewById(R.id.mSelectWarItemBT));
        tap(screen.findViewById(R.id.mUpperShelf));
        confirm(true);
        assertEquals("上架成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("1", goods("9", "is_on_sale"));
        assertEquals("1", goods("11", "is_on_sale"));
        assertEquals("编辑", right.getText().toString());
        assertEquals(13, dataCount(list));
        tap(right);
        ((CheckBox) screen.findViewById(R.id.mSelectALLItemBT)).setChecked(true);
        tap(screen.findViewById(R.id.mRecycleBin));
        confirm(true);
        assertEquals("已移入回收站", ShadowToast.getTextOfLatestToast());
        assertEquals("1", goods("27", "is_delete"));
        assertEquals("1", goods("15", "is_delete"));
        assertEquals("0", goods("9", "is_delete"));
        assertEquals(0, dataCount(list));
    }
}
