/*
 * Covers the goods album screen reached from a goods detail and opened on its own. Photos from the
 * camera and the gallery are cropped, uploaded and listed, the fifth is the limit, and a confirmed
 * delete removes the server row. The detail's grid and the server's gallery rows for goods 3 are
 * compared after the album closes, so each add and delete must have reached the backend.
 */
package com.evlezo.app.ware_manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.GridView;

import com.evlezo.app.R;
import com.evlezo.app.ware_manage.activity.son_activity.AlbumActivity;
import com.evlezo.app.ware_manage.activity.son_activity.WarePreviewActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AlbumTest extends WareScreens {

    /**
     * Counts the server's gallery rows whose goods_id matches the given goods.
     */
    private long galleryOf(String goodsId) {
        return backend.server().rows("gallery").stream().filter(i -> goodsId.equals(i.get("goods_id").getAsString())).count();
    }

    @Test
    public void albumOpenedFromTheDetailAddsPhotosUpToFiveAndDeletes() throws Exception {
        loggedIn();
        grantPhotoPermissions();
        // Goods 3 starts with three album images, so both grids begin at three tiles.
        final WarePreviewActivity p = previewFromList("3");
        final GridView grid = p.findViewById(R.id.mGoodsAlbumGV);
        assertEquals(3, grid.getAdapter().getCount());
        click(p, R.id.addImageLayout);
        final AlbumActivity album = follow(p, AlbumActivity.class);
        final GridView photos = album.findViewById(R.id.mGoodsAlbumGV);
        assertEquals(3, photos.getAdapter().getCount());

        // a camera shot, cropped: the crop goes to the goods' gallery
        photoFromCamera(album, album.findViewById(R.id.mAddImageBtn));
        // The count rises only after the upload has finished and the list has been refreshed,
        // hence the wait.
        waitFor(() -> photos.getAdapter().getCount() == 4);
        // The newest gallery row is the last one in the table.
        JsonObject added = backend.server().rows("gallery").get(backend.server().rows("gallery").size() - 1);
        assertEquals("3", added.get("goods_id").getAsString());
        // The stored image has the cropped size, which shows that the crop was uploaded rather
        // than the raw shot.
        assertEquals("30x30", storedSize(added.get("img_url").getAsString()));
        photoFromGallery(album, album.findViewById(R.id.mAddImageBtn));
        waitFor(() -> photos.getAdapter().getCount() == 5);

        // five is the limit
        click(album, R.id.mAddImageBtn);
        // With five photos, the add button shows the limit toast instead of opening the picker.
        assertEquals(album.getString(R.string.add_image_max_num), ShadowToast.getTextOfLatestToast());

        // delete the first after confirming
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.mDelIV).performClick();
        confirm(true);
        waitFor(() -> photos.getAdapter().getCount() == 4);
        // The first tile is gallery row 3; after the confirmed delete the server no longer has it.
        assertNull(backend.server().find("gallery", "img_id", "3"));

        // back on the detail, its album is loaded again
        click(album, R.id.mToobarBack);
        handBack(p, album);
        settle();
        // Three seeded photos, plus two added, minus one deleted, leaves four.
        assertEquals(4, galleryOf("3"));
        assertEquals(4, grid.getAdapter().getCount());
    }

    @Test
    public void albumOpenedWithoutItsListShowsTheGalleryOnceAPhotoIsAdded() throws Exception {
        loggedIn();
        grantPhotoPermissions();
        AlbumActivity album = open(AlbumActivity.class, new Intent().putExtra("goods_id", "3"));
        final GridView photos = album.findViewById(R.id.mGoodsAlbumGV);
        photoFromGallery(album, album.findViewById(R.id.mAddImageBtn));
        // Opened with only a goods_id, the grid still goes from the three seeded images to four
        // after an add.
        waitFor(() -> photos.getAdapter().getCount() == 4);
    }
}
