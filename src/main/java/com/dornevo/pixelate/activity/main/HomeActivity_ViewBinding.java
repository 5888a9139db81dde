/*
 * Binds HomeActivity's four corner layouts, a plain ImageView and a Fresco SimpleDraweeView, and
 * nulls all six on unbind. The binder takes a target and a root view. The one-argument form roots
 * the search at the window's decor view, so the content view must already be set.
 */
package com.dornevo.pixelate.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornevo.pixelate.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // Each required lookup throws if its id is missing or the view has a different type.
    target.llayoutTopLeft = Utils.findRequiredViewAsType(source, R.id.activity_main_top_left, "field 'llayoutTopLeft'", LinearLayout.class);
    target.llayoutTopRight = Utils.findRequiredViewAsType(source, R.id.activity_main_top_right, "field 'llayoutTopRight'", LinearLayout.class);
    target.llayoutBottomLeft = Utils.findRequiredViewAsType(source, R.id.activity_main_bottom_left, "field 'llayoutBottomLeft'", LinearLayout.class);
    target.llayoutBottomRight = Utils.findRequiredViewAsType(source, R.id.activity_main_bottom_right, "field 'llayoutBottomRight'", LinearLayout.class);
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.activity_main_head_img, "field 'imgHead'", ImageView.class);
    // The two head views sit under separate ids, activity_main_head_img and
    // activity_main_head_head, and both must exist.
    target.simgHead = Utils.findRequiredViewAsType(source, R.id.activity_main_head_head, "field 'simgHead'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llayoutTopLeft = null;
    target.llayoutTopRight = null;
    target.llayoutBottomLeft = null;
    target.llayoutBottomRight = null;
    target.imgHead = null;
    target.simgHead = null;
  }
}
