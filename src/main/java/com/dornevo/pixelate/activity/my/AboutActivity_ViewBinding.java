/*
 * Binds AboutActivity's two text views from its view tree and clears them on unbind. The
 * one-argument constructor searches the window's decor view, so call it after setContentView.
 */
package com.dornevo.pixelate.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornevo.pixelate.R;

/**
 * Butter Knife binder for AboutActivity. The constructor fills the view fields, and unbind
 * clears them.
 */
public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    // Throws when the id is missing or is not a TextView, so both ids must be in the activity's
    // layout.
    target.txtVersion = Utils.findRequiredViewAsType(source, R.id.activity_about_version, "field 'txtVersion'", TextView.class);
    target.txtEn = Utils.findRequiredViewAsType(source, R.id.activity_about_txt1, "field 'txtEn'", TextView.class);
  }

  @Override
  @CallSuper
  @SuppressWarnings("ConstantConditions")
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtVersion = null;
    target.txtEn = null;
  }
}
