/*
 * Binds ProductListFragment's pull-to-refresh frame and RecyclerView from the fragment's view, and
 * releases them on unbind. After unbind, those two fields are null.
 */
package com.dornevo.pixelate.activity.list.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornevo.pixelate.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Butter Knife binder for this fragment. The constructor fills the view fields from the
 * fragment's inflated view, and unbind clears them.
 */
public class ProductListFragment_ViewBinding implements Unbinder {
  private ProductListFragment target;

  @UiThread
  public ProductListFragment_ViewBinding(ProductListFragment target, View source) {
    this.target = target;

    // Throws if source lacks this id or the view has another type, so the fragment layout must
    // contain both views.
    target.mPtrFrameLayout = Utils.findRequiredViewAsType(source, R.id.fragment_product_list_ptr, "field 'mPtrFrameLayout'", PtrFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_product_list_recycler, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductListFragment target = this.target;
    // Calling unbind twice throws here rather than being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPtrFrameLayout = null;
    target.mRecyclerView = null;
  }
}
