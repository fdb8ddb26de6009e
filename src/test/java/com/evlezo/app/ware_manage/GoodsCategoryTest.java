/*
 * Covers the shop's own goods categories: listing, adding, renaming and deleting them through a
 * name dialog and a confirm dialog. Each change is checked both in the list and in the server's
 * shop_categories table. The second test covers refusals: deleting with nothing picked, a
 * duplicate name, and a category that still has sub-categories, none of which change the table.
 * nameDialog and typeName find the showing dialog that has the category field, so they work both
 * for adding and for renaming.
 */
package com.evlezo.app.ware_manage;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.evlezo.app.R;
import com.evlezo.app.ware_manage.activity.GoodsCategoryActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GoodsCategoryTest extends GoodsListScreens {

    @Test
    public void shopCategoriesJob() {
        GoodsCategoryActivity screen = fromHome(R.id.mWareManagementGV, 4, GoodsCategoryActivity.class);
        ListView list = screen.findViewById(R.id.mShopList);
        assertEquals("商品分类", text(screen, R.id.mToobarCenterText));
        // The seed data has five categories, and the first is 夏季新品.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("夏季新品", rowName(list, 0));

        // add
        click(screen, R.id.mNextButton);
        assertEquals("添加分类", text(nameDialog(), R.id.titleText));
        typeName("秋季上新");
        confirm(true);
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("秋季上新", rowName(list, 5));
        JsonObject added = backend.server().find("shop_categories", "cat_name", "秋季上新");
        // A category added here is top-level (parent 0) and belongs to user 1.
        assertEquals("0", added.get("parent_id").getAsString());
        assertEquals("1", added.get("user_id").getAsString());

        // an empty name is refused and the dialog stays open
        click(screen, R.id.mNextButton);
        typeName("  ");
        confirm(true);
        // A name of only spaces is refused with a toast and the dialog stays open, so
        // confirm(false) is still needed to close it.
        assertEquals("请输入分类名称", ShadowToast.getTextOfLatestToast());
        confirm(false);
        // Still six rows: the refused add did not reach the server.
        assertEquals(6, backend.server().table("shop_categories").size());

        // rename: the row's edit label opens the dialog with the current name
        click(row(list, 1).findViewById(R.id.mEditNameTV));
        assertEquals("数码热卖", text(nameDialog(), R.id.categoryInfoET));
        typeName("数码精选");
        confirm(true);
        assertEquals("数码精选", rowName(list, 1));
        assertEquals("数码精选", backend.server().find("shop_categories", "cat_id", "2").get("cat_name").getAsString());

        // delete the picked category; its goods lose it
        click(row(list, 3));
        // Tapping a row selects it, and the label shows its name after a leading >.
        assertEquals(">换季清仓", text(screen, R.id.mShopNameTV));
        click(screen, R.id.mDelButton);
        confirm(true);
        assertNull(backend.server().find("shop_categories", "cat_id", "4"));
        // Goods 9 was in the deleted category; its user_cat is reset to 0 instead of the goods
        // being removed.
        assertEquals("0", goods("9", "user_cat"));
        assertEquals(5, list.getAdapter().getCount());
    }

    @Test
    public void aMissingPickAndTheServersRefusalsAreShown() {
        loggedIn();
        GoodsCategoryActivity screen = open(GoodsCategoryActivity.class);
        ListView list = screen.findViewById(R.id.mShopList);
        click(screen, R.id.mDelButton);
        confirm(true);
        // Delete with nothing selected is refused locally after the confirmation, and no request
        // is sent.
        assertEquals("请先选择分类", ShadowToast.getTextOfLatestToast());

        click(screen, R.id.mNextButton);
        typeName("特价专区");
        confirm(true);
        // 特价专区 already exists, so the server refuses the add with its own reason.
        waitForToast("分类名称已存在");

        // 夏季新品 holds the sub-category 女装上新
        click(row(list, 0));
        click(screen, R.id.mDelButton);
        confirm(true);
        waitForToast("该分类下还有子分类，不能删除");
        // Neither refused request changed the server table or the list.
        assertEquals(5, backend.server().table("shop_categories").size());
        assertEquals(5, list.getAdapter().getCount());
    }

    /**
     * Several dialogs can be showing at once; only the one with the category field is returned,
     * and a missing one fails the test.
     */
    private Dialog nameDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.categoryInfoET) != null) return d;
        }
        throw new AssertionError("no category dialog");
    }

    /**
     * Sets the name text on the current category dialog without confirming it.
     */
    private void typeName(String text) {
        ((EditText) nameDialog().findViewById(R.id.categoryInfoET)).setText(text);
    }
}
