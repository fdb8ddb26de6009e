/*
 * Connects the recycle-bin screen's views to its handlers: the select-all checkbox goes to
 * onSelectALLItemBT and the restore button to shelfOrRecycleOnClick. Each is wired only if the
 * layout contains that view. unbind removes both listeners, then lets the base binding release its
 * own views.
 */
package com.evlezo.app.ware_manage.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.internal.DebouncingOnClickListener;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity_ViewBinding;

public class RecycleBinActivity_ViewBinding extends BaseActivity_ViewBinding {
    private RecycleBinActivity target;

    private View view2131493194;

    private View view2131493267;

    @UiThread
    public RecycleBinActivity_ViewBinding(RecycleBinActivity target) {
        // Uses the window's whole decor view as the root for the view lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RecycleBinActivity_ViewBinding(final RecycleBinActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = source.findViewById(R.id.mSelectALLItemBT);
        // The view is optional: if the layout lacks it, no listener is set and its field stays
        // null.
        if (view != null) {
            view2131493194 = view;
            ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton p0, boolean p1) {
                    target.onSelectALLItemBT(p0, p1);
                }
            });
        }
        view = source.findViewById(R.id.mReset);
        if (view != null) {
            view2131493267 = view;
            // ButterKnife's debouncing listener drops a repeat click that arrives before the
            // previous click has been handled on the main thread.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.shelfOrRecycleOnClick(p0);
                }
            });
        }
    }

    @Override
    public void unbind() {
        // A null target means unbind already ran, so a second call throws instead of running
        // again.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // These null checks match the optional lookups, since an absent view never got a listener.
        if (view2131493194 != null) {
            ((CompoundButton) view2131493194).setOnCheckedChangeListener(null);
            view2131493194 = null;
        }
        if (view2131493267 != null) {
            view2131493267.setOnClickListener(null);
            view2131493267 = null;
        }

        super.unbind();
    }
}
