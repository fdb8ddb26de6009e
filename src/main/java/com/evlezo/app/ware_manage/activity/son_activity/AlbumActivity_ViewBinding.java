/*
 * Binds AlbumActivity's add-image button to addImageBtn through a debouncing click listener, on
 * top of the base activity's bindings. The button is optional: when the layout has no such view,
 * nothing is wired. unbind releases the listener and may be called only once.
 */
package com.evlezo.app.ware_manage.activity.son_activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity_ViewBinding;

public class AlbumActivity_ViewBinding extends BaseActivity_ViewBinding {
    private AlbumActivity target;

    private View addImageBtnView;

    @UiThread
    public AlbumActivity_ViewBinding(AlbumActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AlbumActivity_ViewBinding(final AlbumActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = source.findViewById(R.id.mAddImageBtn);
        if (view != null) {
            addImageBtnView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.addImageBtn();
                }
            });
        }
    }

    @Override
    public void unbind() {
        // A second unbind throws, because the first one clears the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        if (addImageBtnView != null) {
            addImageBtnView.setOnClickListener(null);
            addImageBtnView = null;
        }

        super.unbind();
    }
}
