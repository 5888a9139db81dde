package com.dornevo.pixelate.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornevo.pixelate.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class OrderListActivity_ViewBinding implements Unbinder {
    private OrderListActivity target;

    @UiThread
    public OrderListActivity_ViewBinding(OrderListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderListActivity_ViewBinding(OrderListActivity target, View source) {
        this.target = target;

        target.mPtrFrameLayout = Utils.findRequiredViewAsType(source, R.id.fragment_product_list_ptr, "field 'mPtrFrameLayout'", PtrFrameLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_product_list_recycler, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPtrFrameLayout = null;
        target.mRecyclerView = null;
    }
}
