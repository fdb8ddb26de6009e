/*
 * Wires the Next button in AddWareActivity's layout to onNext and removes that wiring on unbind,
 * in addition to what BaseActivity_ViewBinding binds. The button lookup is optional, so a layout
 * without the button binds nothing for it. The one-argument constructor searches the window's
 * decor view.
 */
package com.evlezo.app.ware_manage.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity_ViewBinding;

public class AddWareActivity_ViewBinding extends BaseActivity_ViewBinding {
    private AddWareActivity target;

    private View mNextButtonView;

    @UiThread
    public AddWareActivity_ViewBinding(AddWareActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddWareActivity_ViewBinding(AddWareActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        
        view = source.findViewById(R.id.mNextButton);
        if (view != null) {
            mNextButtonView = view;
            // The debouncing listener ignores repeat clicks until the first one has been handled,
            // so a double tap runs onNext once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onNext();
                }
            });
        }
        
    }

    @Override
    public void unbind() {
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        if (mNextButtonView != null) {
            mNextButtonView.setOnClickListener(null);
            mNextButtonView = null;
        }
        
        super.unbind();
    }
}
