/*
 * Runs the off-shelf list through one long scenario, seeded with 13 extra off-shelf goods so that
 * the first page shows 15 rows and all pages together show 16. Search, a row-menu up-shelf, a
 * price change in a separate screen and two batch actions follow one another. Each row count and
 * goods id asserted depends on the steps before it.
 */
package com.evlezo.app.ware_manage;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.CheckBox;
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
        // Together with the seeded off-shelf goods this makes 16 rows, one more than the 15 on the
        // first page.
        addGoods("下架商品", 13, "0", "0");
        ActivityController<LowerShelfActivity> c = fromHomeController(R.id.mWareManagementGV, 2, LowerShelfActivity.class);
        LowerShelfActivity screen = c.get();
        PullToRefreshListView list = screen.findViewById(R.id.lowerShelfListView);
        TextView right = editSwitch(screen, "商品下架");
        assertEquals(15, dataCount(list));
        loadMoreAfterAFailureAndAReturn(c, list, 16);

        search(screen, "夹克");
        assertEquals(1, dataCount(list));
        assertEquals("防风夹克", rowName(list, 0));
        search(screen, "");
        assertEquals(16, dataCount(list));
        // Clearing the search brings back all rows, with the newest added goods first.
        assertEquals("下架商品13", rowName(list, 0));

        // row menu: up-shelf 防风夹克 (id 10)
        rowMenu(list, 14, 3);
        confirm(true);
        assertEquals("上架成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("1", goods("10", "is_on_sale"));
        assertEquals("编辑", right.getText().toString());
        // The up-shelved row leaves the list, so the count drops from 16 to 15, and edit mode
        // stays off.
        assertEquals(15, dataCount(list));

        // row menu: change price; the list reloads when it is back in front
        rowMenu(list, 0, 2);
        Intent started = started(screen, ChangePriceActivity.class);
        // The list is paused and stopped before the child screen opens, so restart and resume act
        // as the return to it, and that return triggers the reload.
        c.pause().stop();
        ChangePriceActivity price = open(ChangePriceActivity.class, started);
        type(price, R.id.shopPriceET, "66.5");
        click(price, R.id.mCheckButton);
        waitForToast("修改成功");
        c.restart().resume();
        idle();
        // 66.5 is stored and shown with two decimals.
        assertEquals("66.50", goods("9", "shop_price"));
        assertEquals("￥66.50", text(row(list, 0), R.id.mPriceTV));

        // batch: up-shelf two ticked rows, then recycle all the rest
        batch(screen, list, R.id.mUpperShelf, 0, 1);
        assertEquals("上架成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("1", goods("9", "is_on_sale"));
        assertEquals("1", goods("11", "is_on_sale"));
        assertEquals("编辑", right.getText().toString());
        // Two rows left the list, so 15 becomes 13.
        assertEquals(13, dataCount(list));
        // select-all, then the first row unticked: the other rows are recycled
        String kept = rowName(list, 0);
        batch(screen, list, R.id.mRecycleBin, -1, 0);
        assertEquals("已移入回收站", ShadowToast.getTextOfLatestToast());
        // Goods 27 is the last added goods and is recycled, while goods 9 was put back on sale
        // earlier and is not.
        assertEquals("1", goods("27", "is_delete"));
        assertEquals("0", goods("15", "is_delete"));
        assertEquals("0", goods("9", "is_delete"));
        assertEquals(1, dataCount(list));
        assertEquals(kept, rowName(list, 0));
        // The batch clears select-all.
        assertFalse(((CheckBox) screen.findViewById(R.id.mSelectALLItemBT)).isChecked());
    }
}
