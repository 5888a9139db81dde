/*
 * Connects CreateSettingActivity's seven view fields to the layout. The constructor looks up each
 * view by id under the given root (the window's decor view by default) as the declared type: four
 * EditTexts, a CheckBox, a RecyclerView and a Button. unbind nulls all seven, and it may run once
 * only.
 */
package com.dornevo.pixelate.activity.creation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornevo.pixelate.R;

public class CreateSettingActivity_ViewBinding implements Unbinder {
    private CreateSettingActivity target;

    @UiThread
    public CreateSettingActivity_ViewBinding(CreateSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreateSettingActivity_ViewBinding(CreateSettingActivity target, View source) {
        this.target = target;

        // Each lookup is required: ButterKnife throws if the id is missing from the layout or the
        // view is not of the stated type. The quoted field name is used in that error message.
        target.etCols = Utils.findRequiredViewAsType(source, R.id.et_setting_cols, "field 'etCols'", EditText.class);
        target.etRows = Utils.findRequiredViewAsType(source, R.id.et_setting_rows, "field 'etRows'", EditText.class);
        target.etTemplateWidth = Utils.findRequiredViewAsType(source, R.id.et_setting_template_width, "field 'etTemplateWidth'", EditText.class);
        target.etTemplateHeight = Utils.findRequiredViewAsType(source, R.id.et_setting_template_height, "field 'etTemplateHeight'", EditText.class);
        target.cbAllSelect = Utils.findRequiredViewAsType(source, R.id.cb_all_select, "field 'cbAllSelect'", CheckBox.class);
        target.rvCubeSetting = Utils.findRequiredViewAsType(source, R.id.rv_cube_setting, "field 'rvCubeSetting'", RecyclerView.class);
        target.btnSaveSetting = Utils.findRequiredViewAsType(source, R.id.btn_save_setting, "field 'btnSaveSetting'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateSettingActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views once unbinding is done.
        target.etCols = null;
        target.etRows = null;
        target.etTemplateWidth = null;
        target.etTemplateHeight = null;
        target.cbAllSelect = null;
        target.rvCubeSetting = null;
        target.btnSaveSetting = null;
    }
}
