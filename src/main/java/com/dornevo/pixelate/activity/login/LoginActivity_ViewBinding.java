/*
 * Binds LoginActivity's phone field, password field, submit button and forgot-password text from a
 * root view, and nulls them again on unbind. The one-argument constructor uses the window's decor
 * view as that root, so it must run after the content view is set.
 */
package com.dornevo.pixelate.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornevo.pixelate.R;
import com.dornevo.pixelate.view.DeleteEditText;

/**
 * Butter Knife binder for LoginActivity. The constructor fills the view fields, and unbind
 * clears them.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or names a view of another type, so layout errors
    // show up at bind time.
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.activity_login_edit_phone, "field 'editPhone'", DeleteEditText.class);
    target.editPassWord = Utils.findRequiredViewAsType(source, R.id.activity_login_edit_password, "field 'editPassWord'", DeleteEditText.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.activity_login_btn_login, "field 'btnSubmit'", Button.class);
    target.txtForget = Utils.findRequiredViewAsType(source, R.id.activity_login_forget_pass, "field 'txtForget'", TextView.class);
  }

  @Override
  @CallSuper
  @SuppressWarnings("ConstantConditions")
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws. After the first, all four fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editPhone = null;
    target.editPassWord = null;
    target.btnSubmit = null;
    target.txtForget = null;
  }
}
