/*
 * Binds MyWorksActivity's tab strip and ViewPager, found under the activity_display_hall ids, and
 * clears both on unbind. Both lookups are required, so binding fails with an exception if either
 * view is absent or of another type.
 */
package com.dornevo.pixelate.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornevo.pixelate.R;
import com.dornevo.pixelate.view.PagerSlidingTabStrip;

/**
 * Butter Knife binder for MyWorksActivity. The constructor fills the view fields, and unbind
 * clears them.
 */
public class MyWorksActivity_ViewBinding implements Unbinder {
  private MyWorksActivity target;

  @UiThread
  public MyWorksActivity_ViewBinding(MyWorksActivity target) {
    // The one-argument form searches from the decor view and therefore needs the content view set
    // first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyWorksActivity_ViewBinding(MyWorksActivity target, View source) {
    this.target = target;

    target.mPagerSlidingTabStrip = Utils.findRequiredViewAsType(source, R.id.activity_display_hall_psts, "field 'mPagerSlidingTabStrip'", PagerSlidingTabStrip.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.activity_display_hall_viewpage, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  @SuppressWarnings("ConstantConditions")
  public void unbind() {
    MyWorksActivity target = this.target;
    // Throws if unbind is called again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPagerSlidingTabStrip = null;
    target.mViewPager = null;
  }
}
