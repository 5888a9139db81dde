/*
 * Wraps a builder for a fixed explanation dialog. Its continue button calls rationale.resume() and
 * its cancel button calls rationale.cancel(); instances come from AndPermission.rationaleDialog.
 */
package com.dornevo.pixelate.util.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;

import com.dornevo.pixelate.R;

/**
 * 再次申请前说明权限用途
 */
public class RationaleDialog {

    private final AlertDialog.Builder builder;

    RationaleDialog(@NonNull Context context, @NonNull final Rationale rationale) {
        // The dialog is not cancelable, so back or an outside tap cannot close it without one of
        // the two buttons running.
        builder = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.permission_title_rationale)
                .setMessage(R.string.permission_message_rationale)
                .setPositiveButton(R.string.permission_resume, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rationale.resume();
                    }
                })
                .setNegativeButton(R.string.permission_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rationale.cancel();
                    }
                });
    }

    /**
     * Each call builds and shows a new dialog from the same builder.
     */
    public void show() {
        builder.show();
    }
}
