/*
 * Connects the ware list screen's views to its handlers. The dialog checkbox is required: it is
 * stored into the activity's mShowDialogCB field and sends changes to onCheckedChanged. The
 * select-all checkbox, the lower-shelf button and the recycle-bin button are optional and are
 * wired only when the layout has them. unbind clears the stored field and every listener that was
 * set, then calls the base unbind.
 */
package com.evlezo.app.ware_manage.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity_ViewBinding;

public class WareListActivity_ViewBinding extends BaseActivity_ViewBinding {
    private WareListActivity target;

    private View view2131493326;

    private View view2131493194;

    private View view2131493376;

    private View view2131493220;

    @UiThread
    public WareListActivity_ViewBinding(WareListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WareListActivity_ViewBinding(final WareListActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks this view, and castView throws if the view
        // is not a CheckBox, so a wrong layout fails here at bind time.
        view = Utils.findRequiredView(source, R.id.mShowDialogCB, "field 'mShowDialogCB'");
        target.mShowDialogCB = Utils.castView(view, R.id.mShowDialogCB, "field 'mShowDialogCB'", CheckBox.class);
        view2131493326 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p0, p1);
            }
        });
        view = source.findViewById(R.id.mSelectALLItemBT);
        if (view != null) {
            view2131493194 = view;
            ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton p0, boolean p1) {
                    target.onSelectALLItemBT(p0, p1);
                }
            });
        }
        // The lower-shelf and recycle-bin buttons share one handler, which receives the clicked
        // view.
        view = source.findViewById(R.id.mLowerShelf);
        if (view != null) {
            view2131493376 = view;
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
        WareListActivity target = this.target;
        // Reads the target before nulling the field, so the activity's stored checkbox can still
        // be cleared below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mShowDialogCB = null;

        ((CompoundButton) view2131493326).setOnCheckedChangeListener(null);
        view2131493326 = null;
        if (view2131493194 != null) {
            ((CompoundButton) view2131493194).setOnCheckedChangeListener(null);
            view2131493194 = null;
        }
        if (view2131493376 != null) {
            view2131493376.setOnClickListener(null);
            view2131493376 = null;
        }
        if (view2131493220 != null) {
            view2131493220.setOnClickListener(null);
            view2131493220 = null;
        }

        super.unbind();
    }
}
