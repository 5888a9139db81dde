/*
 * Builds dialogs entirely in code. The confirm, single-input and logistics dialogs all go through
 * show(), which adds confirm and cancel buttons and lets a Confirm callback decide whether a
 * confirm press closes the dialog. wrap() stacks input fields in a padded vertical layout. The
 * image dialog stands apart and closes on a tap anywhere. The shared instance holds no state, so
 * each call depends only on its arguments.
 */
package com.dornevo.pixelate.util.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dornevo.pixelate.R;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 通用对话框
 */
public class DialogUtil {

    private static final DialogUtil instance = new DialogUtil();

    private DialogUtil() {
    }

    public static DialogUtil getInstance() {
        return instance;
    }

    /**
     * 确认框: 点确定调用 listener.onClick(), 返回true时关闭
     *
     * @param type 调用方只传0或1, 外观相同
     */
    public void showCommonDialog(Context context, String message, int type, final DialogVerifyListener listener) {
        show(new AlertDialog.Builder(context).setMessage(message), new Confirm() {
            @Override
            public boolean close() {
                return listener.onClick();
            }
        });
    }

    /**
     * 单个输入框: 点确定调用 listener.onClick(输入内容), 返回true时关闭
     */
    public void showEditDialog(Context context, String title, final DialogVerifyListener listener) {
        // The field is made before the dialog so that the confirm callback can read its text at
        // press time. The text is trimmed, so "  abc " reaches the listener as "abc" and blank
        // input arrives as "".
        final EditText editText = new EditText(context);
        show(new AlertDialog.Builder(context).setTitle(title).setView(wrap(context, editText)), new Confirm() {
            @Override
            public boolean close() {
                return listener.onClick(editText.getText().toString().trim());
            }
        });
    }

    /**
     * 物流信息: 物流公司和物流单号, 以"公司&&单号"传给 listener.onClick(String)。
     * 两项都填了就关闭(调用方总是返回false), 否则留着让用户补填。
     */
    public void showEdit2Dialog(Context context, final DialogVerifyListener listener) {
        final EditText editCompany = new EditText(context);
        editCompany.setHint(R.string.dialog_util_logistics_company);
        final EditText editNumber = new EditText(context);
        editNumber.setHint(R.string.dialog_util_logistics_number);
        show(new AlertDialog.Builder(context).setTitle(R.string.dialog_util_logistics_title)
                .setView(wrap(context, editCompany, editNumber)), new Confirm() {
            @Override
            public boolean close() {
                String company = editCompany.getText().toString().trim();
                String number = editNumber.getText().toString().trim();
                // Example: company "X" with an empty number sends "X&&". The listener runs on
                // every press, even when a field is empty.
                boolean close = listener.onClick(company + "&&" + number);
                return close || (!TextUtils.isEmpty(company) && !TextUtils.isEmpty(number));
            }
        });
    }

    /**
     * 全屏看大图, 点击关闭
     */
    public void showImageDialog(Context context, String imageUrl) {
        // A full-screen theme without a title bar lets the image fill the display.
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        SimpleDraweeView imageView = new SimpleDraweeView(context);
        imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        imageView.setImageURI(imageUrl);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The image view fills the dialog, so a tap anywhere reaches the click listener.
        dialog.setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.show();
    }

    private interface Confirm {
        /** 点确定时调用, 返回true时关闭 */
        boolean close();
    }

    /** 带确定/取消的对话框: 确定只在 confirm.close() 返回true时关闭 */
    private static void show(AlertDialog.Builder builder, final Confirm confirm) {
        // The buttons get null listeners: the positive one is replaced below, and the negative one
        // keeps the default behaviour of closing without calling confirm.
        final AlertDialog dialog = builder
                .setPositiveButton(R.string.dialog_util_confirm, null)
                .setNegativeButton(R.string.dialog_util_cancel, null)
                .create();
        dialog.show();
        // getButton returns a button only after show(), so this order is needed. A listener set on
        // the button itself replaces the automatic dismiss, which leaves the choice to
        // confirm.close().
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirm.close()) {
                    dialog.dismiss();
                }
            }
        });
    }

    private static View wrap(Context context, View... views) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // This is 20 dp in pixels; at density 3.0 that gives 60 px at the sides, 30 px on top and
        // none below.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
        layout.setPadding(padding, padding / 2, padding, 0);
        for (View view : views) {
            // Each field takes the full width and its own height.
            layout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return layout;
    }
}
