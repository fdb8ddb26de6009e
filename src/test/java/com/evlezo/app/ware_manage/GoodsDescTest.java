/*
 * Drives the goods description editor from the goods detail screen and checks what the editor
 * shows and what the backend stores. The content helper flattens the editor into one string, so a
 * single assertion covers the order and kind of every block. The first test adds a gallery
 * picture, saves, and reopens the editor expecting the same blocks back. The second covers a null
 * description, the refusal to save an empty editor, and an HTML description passed straight in the
 * intent.
 */
package com.evlezo.app.ware_manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evlezo.app.R;
import com.evlezo.app.ware_manage.activity.son_activity.EditGoodsDescActivity;
import com.evlezo.app.ware_manage.activity.son_activity.WarePreviewActivity;
import com.evlezo.app.widget_view.richtextview.EditData;
import com.evlezo.app.widget_view.richtextview.RichTextEditor;
import com.google.gson.JsonNull;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class GoodsDescTest extends WareScreens {

    /**
     * The editor's first child holds one view per block, so its child count and child positions
     * identify blocks.
     */
    private static ViewGroup blocks(EditGoodsDescActivity desc) {
        return (ViewGroup) ((RichTextEditor) desc.findViewById(R.id.richtext_editor)).getChildAt(0);
    }

    private static String content(EditGoodsDescActivity desc) {
        StringBuilder sb = new StringBuilder();
        List<EditData> data = ((RichTextEditor) desc.findViewById(R.id.richtext_editor)).buildEditData();
        // A block with input text is written as [text], any other block as <image path>. For
        // example, a text block followed by a picture gives "[a]<path>", and an editor with no
        // blocks gives "".
        for (EditData d : data) sb.append(d.getInputStr() != null ? "[" + d.getInputStr() + "]" : "<" + d.getImagePath() + ">");
        return sb.toString();
    }

    @Test
    public void descriptionFromTheDetailGetsAPictureAndTextAndIsShownAgain() throws Exception {
        loggedIn();
        grantPhotoPermissions();
        final WarePreviewActivity p = previewFromList("1");
        click(p, R.id.mShopDescLayout);
        final EditGoodsDescActivity desc = follow(p, EditGoodsDescActivity.class);
        // The seeded description of goods 1 opens as one text block.
        assertEquals("[优质商品，欢迎选购]", content(desc));

        // a picture from the gallery is uploaded and placed after the text, then more text
        pickFromGallery(desc, desc.findViewById(R.id.mAddPicture));
        // The upload runs asynchronously; three blocks means the text, the picture and a new text
        // field after it, which is child 2.
        waitFor(() -> blocks(desc).getChildCount() == 3);
        // The server chooses the uploaded file's name, so the expected address is built from the
        // stored file that matches images/upload/<digits>.jpg.
        String pic = "http://www.seller-shop.example/" + backend.server().files.keySet().stream()
                .filter(f -> f.matches("images/upload/\\d+\\.jpg")).findFirst().get();
        ((EditText) blocks(desc).getChildAt(2)).setText("纯棉 面料");
        click(desc, R.id.mSaveBtn);
        waitFor(desc::isFinishing);
        // Each block is saved as its own paragraph, the picture is centred at full width, and the
        // space typed into the new text is written as &nbsp with no semicolon.
        assertEquals("<div class=\"content\"><p>优质商品，欢迎选购</p><p style=\"text-align:center\"><img width=\"100%\" src=\""
                + pic + "\"/></p><p>纯棉&nbsp面料</p></div>", goods("1").get("goods_desc").getAsString());

        // back on the detail, which reloads; the editor opens with what was saved
        handBack(p, desc);
        // handBack makes the detail reload; settle waits until that request has finished before
        // the editor is opened again.
        settle();
        click(p, R.id.mShopDescLayout);
        EditGoodsDescActivity again = follow(p, EditGoodsDescActivity.class);
        // the space saved as &nbsp comes back as a space
        assertEquals("[优质商品，欢迎选购]<" + pic + ">[纯棉 面料]", content(again));
    }

    @Test
    public void aGoodsWithoutDescriptionOpensAnEmptyEditorThatRefusesToSaveNothing() throws Exception {
        loggedIn();
        // With goods_desc set to JSON null the editor builds no blocks at all, so content is
        // empty.
        goods("2").add("goods_desc", JsonNull.INSTANCE);
        WarePreviewActivity p = previewFromList("2");
        click(p, R.id.mShopDescLayout);
        EditGoodsDescActivity desc = follow(p, EditGoodsDescActivity.class);
        assertEquals("", content(desc));
        click(desc, R.id.mSaveBtn);
        // Saving nothing only shows the toast; the screen stays open.
        assertEquals(desc.getString(R.string.input_goods_info), ShadowToast.getTextOfLatestToast());
        assertFalse(desc.isFinishing());

        // a relative picture that is neither jpg nor png is left out; the rest opens
        EditGoodsDescActivity gif = open(EditGoodsDescActivity.class, new Intent().putExtra("goodsDesc",
                "<p>新品</p><p><img src=\"/images/a.gif\"/></p><p><img src=\"/images/b.png\"/></p>"));
        // The gif is left out, the relative png path is made absolute on the shop's address, and
        // the text block is kept, which leaves one text block and one image block.
        assertEquals("[新品]<http://www.seller-shop.example/images/b.png>", content(gif));
    }
}
