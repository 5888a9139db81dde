/*
 * Connects PixelateActivity's eight view fields to the layout. The constructor looks up each one
 * by id under the given root (the window's decor view by default): the ZoomEditImageView editor,
 * three ImageView buttons, the tile RecyclerView, two TextViews and the save Button. unbind nulls
 * them all and throws if it is called a second time.
 */
package com.dornevo.pixelate.activity.creation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornevo.pixelate.R;
import com.dornevo.pixelate.activity.creation.view.ZoomEditImageView;

public class PixelateActivity_ViewBinding implements Unbinder {
    private PixelateActivity target;

    @UiThread
    public PixelateActivity_ViewBinding(PixelateActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PixelateActivity_ViewBinding(PixelateActivity target, View source) {
        this.target = target;

        // The editor is required to be a ZoomEditImageView; ButterKnife throws if the id is
        // missing or the view has another type.
        target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ZoomEditImageView.class);
        target.ivDotEdit = Utils.findRequiredViewAsType(source, R.id.iv_dot_edit, "field 'ivDotEdit'", ImageView.class);
        target.ivPieceEdit = Utils.findRequiredViewAsType(source, R.id.iv_piece_edit, "field 'ivPieceEdit'", ImageView.class);
        target.ivUndo = Utils.findRequiredViewAsType(source, R.id.iv_undo, "field 'ivUndo'", ImageView.class);
        target.rvCubeEdit = Utils.findRequiredViewAsType(source, R.id.rv_cube_edit, "field 'rvCubeEdit'", RecyclerView.class);
        target.tvBuy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'tvBuy'", TextView.class);
        target.tvImageSize = Utils.findRequiredViewAsType(source, R.id.tv_image_size, "field 'tvImageSize'", TextView.class);
        target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PixelateActivity target = this.target;
        // Clearing target first means any later unbind call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping every view reference lets the views be released once the activity is unbound.
        target.ivImg = null;
        target.ivDotEdit = null;
        target.ivPieceEdit = null;
        target.ivUndo = null;
        target.rvCubeEdit = null;
        target.tvBuy = null;
        target.tvImageSize = null;
        target.btnSave = null;
    }
}
