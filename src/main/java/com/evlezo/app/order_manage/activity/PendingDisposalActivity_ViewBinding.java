/*
 * Connects the two tab headers to the activity: a click on mAlreadLayout calls onAlreadLayoutClick
 * and a click on mWaitLayout calls onWaitePaymentClick, each through a DebouncingOnClickListener
 * so taps in quick succession run the handler once. unbind removes both listeners and drops every
 * reference.
 */
package com.evlezo.app.order_manage.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity_ViewBinding;

public class PendingDisposalActivity_ViewBinding extends BaseActivity_ViewBinding {
    private PendingDisposalActivity target;
    private View mAlreadLayoutView;
    private View mWaitLayoutView;

    @UiThread
    public PendingDisposalActivity_ViewBinding(PendingDisposalActivity target) {
        // Looks up the views in the activity's whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PendingDisposalActivity_ViewBinding(final PendingDisposalActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = source.findViewById(R.id.mAlreadLayout);
        // A header missing from the layout is skipped without error, in line with @Optional on the
        // handlers.
        if (view != null) {
            mAlreadLayoutView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onAlreadLayoutClick();
                }
            });
        }
        view = source.findViewById(R.id.mWaitLayout);
        if (view != null) {
            mWaitLayoutView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onWaitePaymentClick();
                }
            });
        }
    }

    @Override
    public void unbind() {
        // A second unbind throws, because target was cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target = null;

        if (mAlreadLayoutView != null) {
            mAlreadLayoutView.setOnClickListener(null);
            mAlreadLayoutView = null;
        }
        if (mWaitLayoutView != null) {
            mWaitLayoutView.setOnClickListener(null);
            mWaitLayoutView = null;
        }

        super.unbind();
    }
}
