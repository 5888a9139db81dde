/*
 * Binds SetPasswordActivity's password input, visibility icon and submit button, and releases them
 * on unbind. Binding must follow setContentView, since every lookup is required and throws when a
 * view is absent.
 */
package com.dornevo.pixelate.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornevo.pixelate.R;
import com.dornevo.pixelate.view.DeleteEditText;

/**
 * Butter Knife binder for SetPasswordActivity. The constructor fills the view fields, and unbind
 * clears them.
 */
public class SetPasswordActivity_ViewBinding implements Unbinder {
  private SetPasswordActivity target;

  @UiThread
  public SetPasswordActivity_ViewBinding(SetPasswordActivity target) {
    // The decor view is the search root, so ids anywhere in the window's content are reachable.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPasswordActivity_ViewBinding(SetPasswordActivity target, View source) {
    this.target = target;

    target.exitPassword = Utils.findRequiredViewAsType(source, R.id.activity_setup_edit_phone, "field 'exitPassword'", DeleteEditText.class);
    target.imgSee = Utils.findRequiredViewAsType(source, R.id.activity_setup_ico_see, "field 'imgSee'", ImageView.class);
    target.btnSumbit = Utils.findRequiredViewAsType(source, R.id.activity_setup_btn_login, "field 'btnSumbit'", Button.class);
  }

  @Override
  @CallSuper
  @SuppressWarnings("ConstantConditions")
  public void unbind() {
    SetPasswordActivity target = this.target;
    // Throws on a repeated unbind. After the first call, the activity's three fields are null and
    // must not be used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.exitPassword = null;
    target.imgSee = null;
    target.btnSumbit = null;
  }
}
