/*
 * Keeps a vertical run of text fields and image blocks inside a scroll view, built up only by
 * appending at the end. insertText and insertImage both look at the last child: an empty trailing
 * text field is reused for the text, or the image is placed just before it; otherwise a new field
 * is appended. After any image insert, an empty text field follows it, so typing can go on below
 * the picture. buildEditData walks the children in order and exports non-blank text fields and
 * image blocks whose tag is a string path. Network images share one lazily created Volley
 * ImageLoader, and each image's delete button removes only that block.
 */
package com.evlezo.app.widget_view.richtextview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.evlezo.app.home.activity.SellerApplication;
import com.evlezo.app.utils.image.BitmapCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文编辑器: 按顺序排列的文字段(EditText)与图片段, 末尾总保留一个可输入的文字段
 */
public class RichTextEditor extends ScrollView {
    /**
     * The ScrollView's single direct child; every segment lives here, in display order.
     */
    private final LinearLayout mContainer;
    /**
     * Created on the first network image and reused for every later one, together with its
     * BitmapCache.
     */
    private ImageLoader mImageLoader;

    public RichTextEditor(Context context) {
        this(context, null);
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichTextEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        // dp(10) at density 2.0 gives (int)(20 + 0.5) = 20 px on each side.
        int padding = dp(10);
        mContainer.setPadding(padding, padding, padding, padding);
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Starts with one hinted text field, so the first insert finds an empty trailing field to
        // fill or to put an image before.
        mContainer.addView(createEditText("请输入商品描述"));
    }

    /**
     * 在末尾插入一段文字; 末尾文字段为空时直接填入
     */
    public void insertText(String text) {
        // Only a trailing field with zero length is reused; a field that already has text is left
        // alone and the new text gets its own field.
        EditText last = getLastEmptyEditText();
        if (last != null) {
            last.setText(text);
        } else {
            // The field just appended is the last child, so the cast on the next line reaches it.
            mContainer.addView(createEditText(""));
            ((EditText) mContainer.getChildAt(mContainer.getChildCount() - 1)).setText(text);
        }
    }

    /**
     * 在末尾插入一张图片(bitmap为null时按imagePath加载网络或本地图片), 其后补一个空文字段
     */
    public void insertImage(Bitmap bitmap, String imagePath) {
        // Nothing to show: no block and no extra text field are added.
        if (bitmap == null && TextUtils.isEmpty(imagePath)) {
            return;
        }
        EditText last = getLastEmptyEditText();
        // Example: children [text "a", empty field] give index 1, so the result is [text "a",
        // image, empty field].
        int index = last != null ? mContainer.indexOfChild(last) : mContainer.getChildCount();
        mContainer.addView(createImageBlock(bitmap, imagePath), index);
        // The image went to the end, so a fresh empty field is added after it.
        if (last == null) {
            mContainer.addView(createEditText(""));
        }
    }

    /**
     * 按顺序导出内容, 跳过空的文字段
     */
    public List<EditData> buildEditData() {
        List<EditData> list = new ArrayList<>();
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            View child = mContainer.getChildAt(i);
            if (child instanceof EditText) {
                String text = ((EditText) child).getText().toString();
                // Whitespace-only fields are skipped, but kept text is stored untrimmed.
                if (!TextUtils.isEmpty(text.trim())) {
                    list.add(new EditData(text, null));
                }
            } else if (child.getTag() instanceof String) {
                list.add(new EditData(null, (String) child.getTag()));
            }
        }
        return list;
    }

    private EditText getLastEmptyEditText() {
        int count = mContainer.getChildCount();
        if (count == 0) {
            return null;
        }
        View last = mContainer.getChildAt(count - 1);
        // A field holding only spaces has non-zero length, so it does not count as empty here.
        if (last instanceof EditText && ((EditText) last).getText().length() == 0) {
            return (EditText) last;
        }
        return null;
    }

    private EditText createEditText(String hint) {
        EditText editText = new EditText(getContext());
        editText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setGravity(Gravity.TOP | Gravity.LEFT);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        editText.setTextColor(Color.parseColor("#333333"));
        editText.setHint(hint);
        return editText;
    }

    private View createImageBlock(Bitmap bitmap, String imagePath) {
        final FrameLayout block = new FrameLayout(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(200));
        lp.topMargin = dp(5);
        lp.bottomMargin = dp(5);
        block.setLayoutParams(lp);
        // The path stored here is what buildEditData exports for this block.
        block.setTag(imagePath);

        NetworkImageView imageView = new NetworkImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        block.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else if (imagePath.startsWith("http")) {
            if (mImageLoader == null) {
                mImageLoader = new ImageLoader(SellerApplication.getInstence().getRequestQueue(), new BitmapCache());
            }
            imageView.setImageUrl(imagePath, mImageLoader);
        } else {
            // Any path without the http prefix is read as a local file and decoded at full size.
            imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        }

        TextView delete = new TextView(getContext());
        delete.setText("×");
        delete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        delete.setTextColor(Color.WHITE);
        delete.setBackgroundColor(Color.parseColor("#80000000"));
        delete.setGravity(Gravity.CENTER);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the image block goes; the text fields around it stay where they are.
                mContainer.removeView(block);
            }
        });
        block.addView(delete, new FrameLayout.LayoutParams(dp(32), dp(32), Gravity.TOP | Gravity.RIGHT));
        return block;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 32 dp at density 1.5 is 48 + 0.5 = 48.5, truncated to 48.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
