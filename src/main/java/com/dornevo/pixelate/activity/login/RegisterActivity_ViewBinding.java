/*
 * Binds RegisterActivity's phone and code inputs and its code and next buttons, and clears those
 * four fields on unbind. Bind only after the layout is inflated, because the one-argument
 * constructor searches the window's decor view.
 */
package com.dornevo.pixelate.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornevo.pixelate.R;
import com.dornevo.pixelate.view.DeleteEditText;

/**
 * Butter Knife binder for RegisterActivity. The constructor fills the view fields, and unbind
 * clears them.
 */
public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Delegates to the two-argument constructor with the decor view, so views are found anywhere
    // in the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    // A missing id or a view of a different class throws here instead of leaving a null field.
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.activity_register_edit_phone, "field 'editPhone'", DeleteEditText.class);
    target.editCode = Utils.findRequiredViewAsType(source, R.id.activity_register_edit_code, "field 'editCode'", DeleteEditText.class);
    target.btnCode = Utils.findRequiredViewAsType(source, R.id.activity_register_btn_code, "field 'btnCode'", Button.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.activity_register_btn_next, "field 'btnNext'", Button.class);
  }

  @Override
  @CallSuper
  @SuppressWarnings("ConstantConditions")
  public void unbind() {
    RegisterActivity target = this.target;
    // Guards against a double unbind; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editPhone = null;
    target.editCode = null;
    target.btnCode = null;
    target.btnNext = null;
  }
}
