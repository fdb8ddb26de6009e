/*
 * Checks the recycle bin list in one scenario seeded with 13 extra deleted goods: paging, a
 * row-menu restore, search and two batch restores. Each assert depends on the rows left by the
 * steps before it.
 */
package com.evlezo.app.ware_manage;

import static org.junit.Assert.*;

import android.widget.CheckBox;
import android.widget.TextView;

import com.evlezo.app.R;
import com.evlezo.app.ware_manage.activity.RecycleBinActivity;
import com.evlezo.app.widget_view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class RecycleBinTest extends GoodsListScreens {

    @Test
    public void recycleBinJob() {
        // Together with the seeded deleted goods this makes 16 rows, one more than the first page
        // of 15.
        addGoods("回收商品", 13, "0", "1");
        ActivityController<RecycleBinActivity> c = fromHomeController(R.id.mWareManagementGV, 3, RecycleBinActivity.class);
        RecycleBinActivity screen = c.get();
        PullToRefreshListView list = screen.findViewById(R.id.recycleBinListView);
        TextView right = editSwitch(screen, "回收站");
        assertEquals(15, dataCount(list));
        loadMoreAfterAFailureAndAReturn(c, list, 16);

        // row menu on the last row: restore 回收商品13 (id 27)
        assertEquals("回收商品13", rowName(list, 15));
        rowMenu(list, 15, 1);
        confirm(true);
        assertEquals("还原成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("0", goods("27", "is_delete"));
        // The restored row leaves the list, so the previous added goods becomes the last row.
        assertEquals(15, dataCount(list));
        assertEquals("回收商品12", rowName(list, 14));

        search(screen, "饼干");
        assertEquals(1, dataCount(list));
        assertEquals("夹心饼干", rowName(list, 0));

        // batch: restore the ticked row, then all the rest
        batch(screen, list, R.id.mReset, 0);
        assertEquals("0", goods("13", "is_delete"));
        assertEquals("编辑", right.getText().toString());
        // After the restore the list shows all deleted goods again rather than the search result:
        // 15 minus the restored row gives 14.
        assertEquals(14, dataCount(list));
        // select-all, then the first row unticked: the other rows are restored
        String kept = rowName(list, 0);
        batch(screen, list, R.id.mReset, -1, 0);
        assertEquals("还原成功！", ShadowToast.getTextOfLatestToast());
        // Goods 12 was the row left unticked, so it stays deleted while the rest are restored.
        assertEquals("1", goods("12", "is_delete"));
        assertEquals("0", goods("26", "is_delete"));
        // restoring keeps the sale state: 14 was on sale when it was recycled
        assertEquals("1", goods("14", "is_on_sale"));
        assertEquals("0", goods("26", "is_on_sale"));
        // Only the unticked row remains, and select-all is cleared.
        assertEquals(1, dataCount(list));
        assertEquals(kept, rowName(list, 0));
        assertFalse(((CheckBox) screen.findViewById(R.id.mSelectALLItemBT)).isChecked());
    }
}
