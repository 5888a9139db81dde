/*
 * Quantity stepper built from an inflated layout: a minus button, a number field and a plus
 * button. Both buttons read the field, change the value and write it back through setNumber, so
 * the field's text is the only state. Minus never goes below 1, while plus has no upper limit.
 * Callers reach the field through getView_edt_number to read the value or to listen for changes.
 */
package com.dornevo.pixelate.activity.creation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornevo.pixelate.R;

/**
 * 购买数量: "-" 按钮, 只能输入数字的输入框, "+" 按钮。初始为 1, 减到 1 为止。
 * 按钮通过输入框的 setText 改数量, 所以输入框上的 TextWatcher 也会收到。
 */
public class AddMinusEditText extends LinearLayout {
    private TextView view_btn_minus;
    private EditText view_edt_number;
    private TextView view_btn_add;

    public AddMinusEditText(Context context) {
        this(context, null);
    }

    public AddMinusEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_add_minus_edit_text, this, true);
        view_btn_minus = (TextView) findViewById(R.id.view_add_minus_btn_minus);
        view_edt_number = (EditText) findViewById(R.id.view_add_minus_edt_number);
        view_btn_add = (TextView) findViewById(R.id.view_add_minus_btn_add);
        // The field starts at 1.
        view_edt_number.setText("1");

        view_btn_minus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Math.max floors the result at 1. For example an empty field reads 0, and 0 - 1 =
                // -1 becomes 1.
                setNumber(Math.max(1, getNumber() - 1));
            }
        });
        view_btn_add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field reads 0, so plus gives 1.
                setNumber(getNumber() + 1);
            }
        });
    }

    public EditText getView_edt_number() {
        return view_edt_number;
    }

    public void setNumber(int number) {
        view_edt_number.setText(String.valueOf(number));
        // Moves the caret to the end of the new text.
        view_edt_number.setSelection(view_edt_number.getText().length());
    }

    // 输入框为空时按 0 算
    private int getNumber() {
        try {
            // The text is not trimmed, and any text outside int range also fails to parse and
            // counts as 0.
            return Integer.parseInt(view_edt_number.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
