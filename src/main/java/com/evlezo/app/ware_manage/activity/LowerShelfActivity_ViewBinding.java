/*
 * Wires LowerShelfActivity's annotated handlers to its views. The select-all toggle is connected
 * to onSelectALLItemBT, and the upper-shelf and recycle-bin buttons are connected to
 * shelfOrRecycleOnClick. Each view is bound only if the source layout contains it, which matches
 * the handlers' @Optional marking. unbind detaches every listener and drops the stored references,
 * then hands off to the base binding.
 */
package com.evlezo.app.ware_manage.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.internal.DebouncingOnClickListener;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity_ViewBinding;

public class LowerShelfActivity_ViewBinding extends BaseActivity_ViewBinding {
    private LowerShelfActivity target;

    private View view2131493194;
    private View view2131493219;
    private View view2131493220;

    @UiThread
    public LowerShelfActivity_ViewBinding(LowerShelfActivity target) {
        // Uses the window's decor view as the root, so all the activity's views are searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LowerShelfActivity_ViewBinding(final LowerShelfActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = source.findViewById(R.id.mSelectALLItemBT);
        if (view != null) {
            view2131493194 = view;
            ((CompoundButton) view).setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener()
                    {
                        @Override
                        public void onCheckedChanged(CompoundButton p0, boolean p1)
                        {
                            target.onSelectALLItemBT(p0, p1);
                        }
                    });
        }
        view = source.findViewById(R.id.mUpperShelf);
        if (view != null) {
            view2131493219 = view;
            // DebouncingOnClickListener filters out repeated clicks in quick succession, so one
            // tap cannot open two confirm dialogs.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.shelfOrRecycleOnClick(p0);
                }
            });
        }
        view = source.findViewById(R.id.mRecycleBin);
        if (view != null) {
            view2131493220 = view;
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
        LowerShelfActivity target = this.target;
        if (target == null) {
            // Clearing target first means a second unbind always fails here instead of detaching
            // again.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        if (view2131493194 != null) {
            ((CompoundButton) view2131493194).setOnCheckedChangeListener(null);
            view2131493194 = null;
        }
        if (view2131493219 != null) {
            view2131493219.setOnClickListener(null);
            view2131493219 = null;
        }
        if (view2131493220 != null) {
            view2131493220.setOnClickListener(null);
            view2131493220 = null;
        }

        // Runs last, after this class's listeners are gone, so the base class releases its own
        // bindings.
        super.unbind();
    }
}
