/*
 * Binds the optional selectedBtn view to CheckSelectGoodsActivity.onAddSelectedBtn through a
 * debouncing listener, and detaches it in unbind. unbind may run only once.
 */
package com.evlezo.app.promotion.activity.son_activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity_ViewBinding;

public class CheckSelectGoodsActivity_ViewBinding extends BaseActivity_ViewBinding {
    private CheckSelectGoodsActivity target;

    /**
     * Holds the bound button so unbind can clear its listener; it stays null when the layout lacks
     * the id.
     */
    private View view2131493545;

    @UiThread
    public CheckSelectGoodsActivity_ViewBinding(CheckSelectGoodsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CheckSelectGoodsActivity_ViewBinding(final CheckSelectGoodsActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Lookups start from the source root; the decor view is used when the one-argument
        // constructor is called.
        view = source.findViewById(R.id.selectedBtn);
        if (view != null) {
            view2131493545 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onAddSelectedBtn();
                }
            });
        }
    }

    @Override
    public void unbind() {
        // A repeated unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target = null;

        if (view2131493545 != null) {
            view2131493545.setOnClickListener(null);
            view2131493545 = null;
        }

        // The base class releases its own bindings after this listener is removed.
        super.unbind();
    }
}
