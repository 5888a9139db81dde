/*
 * Collects a phone number and an SMS code before password setup, for registration, recovery or
 * change depending on the int "type_register" extra. The code button validates the phone, records
 * it in strPhone, starts a 60-second TimeCount that locks the button, and asks LoginBiz to send a
 * code. The next button requires the phone in the field to still equal the one the code was
 * requested for, and a non-empty code. It then forwards phone, code and a boolean registration
 * flag to SetPasswordActivity. The two clicks share state through strPhone and strCode.
 */
package com.dornevo.pixelate.activity.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.dornevo.pixelate.R;
import com.dornevo.pixelate.activity.BaseActivity;
import com.dornevo.pixelate.activity.login.biz.LoginBiz;
import com.dornevo.pixelate.bean.ResponseBean;
import com.dornevo.pixelate.util.IntentUtil;
import com.dornevo.pixelate.util.NoDoubleClickListener;
import com.dornevo.pixelate.util.PatternUtil;
import com.dornevo.pixelate.util.ToastUtil;
import com.dornevo.pixelate.view.DeleteEditText;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.activity_register_edit_phone)
    protected DeleteEditText editPhone;
    @BindView(R.id.activity_register_edit_code)
    protected DeleteEditText editCode;
    @BindView(R.id.activity_register_btn_code)
    protected Button btnCode;
    @BindView(R.id.activity_register_btn_next)
    protected Button btnNext;

    /**
     * Phone the last code request was made for. It is null until the first request and is replaced
     * by the field's value when the next click finds a mismatch.
     */
    private String strPhone;
    /**
     * Holds "#" until the next click reads a typed code, and is reset to "#" whenever the phone no
     * longer matches.
     */
    private String strCode; // 验证码
    private ClickListenerMonitor clickListenerMonitor;
    private TimeCount time;
    /**
     * 0 is register, 1 is recovery and 2 is change. Other values leave the title unset and put no
     * flag in openSetPasswordActivity, which Bundle.getBoolean then reads as false.
     */
    private int type_register;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_register;
    }

    @Override
    protected void init() {

        // getExtras is dereferenced directly, so this screen must be started with a bundle;
        // LoginActivity passes one holding 0 or 1.
        type_register = getIntent().getExtras().getInt("type_register");

        switch (type_register) {
            case 1:
                title_tv.setText("找回密码");
                break;

            case 2:
                title_tv.setText("修改密码");
                break;

            case 0:
                title_tv.setText("注册");
                break;
        }
        strCode = "#";

        clickListenerMonitor = new ClickListenerMonitor();
        btnCode.setOnClickListener(clickListenerMonitor);
        btnNext.setOnClickListener(clickListenerMonitor);
        // 60000 ms in total with a tick every 1000 ms, so the label counts down about once a
        // second until onFinish re-enables the button.
        time = new TimeCount(60000, 1000);
    }

    /**
     * 请求短信验证码
     *
     * @param phone
     */
    private void requestCode(String phone) {

        // The countdown starts before the request, so the button stays locked for the full minute
        // even if the request fails.
        time.start();

        LoginBiz.postCode(phone).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response == null) {
                    ToastUtil.showWhiteToast(R.string.net_no_wending);
                } else {
                    // The raw body is parsed as JSON. An empty "ret" array is treated as failure,
                    // and a non-empty one shows nothing.
                    String json = ResponseBean.getString(RegisterActivity.this, response);
                    try {
                        JSONObject obj = new JSONObject(json);
                        // optJSONArray returns null when "ret" is absent or not an array; length()
                        // then throws, and the generic catch below shows the failure toast.
                        JSONArray jsArr = obj.optJSONArray("ret");
                        if (jsArr.length() == 0) {
                            ToastUtil.showWhiteToast("验证码获取失败");
                        }
                    } catch (JSONException e) {
                        // A parse error is only logged, with no toast to the user.
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showWhiteToast("验证码获取失败");
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                ToastUtil.showWhiteToast("验证码获取失败");
            }
        });

    }


    /**
     * 打开设置密码页面
     */
    private void openSetPasswordActivity() {
        // Maps the int mode to a boolean: 1 and 2 give false (password reset) and 0 gives true
        // (registration).
        Bundle b = new Bundle();
        switch (type_register) {
            case 1:
            case 2:
                b.putBoolean("type_register", false);
                break;
            case 0:
                b.putBoolean("type_register", true);
                break;
        }
        // This is the trimmed code just read by the next click, because this method runs only
        // after isCheckCode passes.
        b.putString("code", strCode);
        b.putString("phone", strPhone);
        IntentUtil.gotoActivity(RegisterActivity.this, SetPasswordActivity.class, b);
    }

    /**
     * 验证手机号
     *
     * @param phone
     * @return true:为验证通过；反之：为不通过并提示
     */
    private boolean isCheckPhone(String phone) {
        boolean result = false;
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showWhiteToast(R.string.activity_login_phoneempty);
            editPhone.requestFocus();
        } else if (!PatternUtil.isPhoneNumber(phone)) {
            ToastUtil.showWhiteToast(R.string.activity_register_error_phone);
            editPhone.requestFocus();
            // Clearing the code here means a code must be typed again once the number is
            // corrected.
            editCode.setText("");
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 验证短信验证码不为空（验证码由服务器校验）
     *
     * @param code
     * @return true:为验证通过；反之：为不通过并提示
     */
    private boolean isCheckCode(String code) {
        boolean result = false;
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showWhiteToast("验证码不能为空");
            editCode.requestFocus();
        } else {
            result = true;
        }
        return result;
    }

    //点击事件监听
    private class ClickListenerMonitor extends NoDoubleClickListener {

        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.activity_register_btn_code:
                    //请求验证短信
                    strPhone = editPhone.getText().toString().trim();
                    if (isCheckPhone(strPhone)) {
                        editCode.requestFocus();
                        requestCode(strPhone);
                    }
                    break;
                case R.id.activity_register_btn_next:

                    String inputPhone = editPhone.getText().toString().trim();

                    if (isCheckPhone(inputPhone)) {
                        // Example: a code requested for phone A while the field now reads B. The
                        // strings differ, so a toast asks for a new code, the code field and
                        // strCode reset, and strPhone becomes B.
                        if (TextUtils.equals(inputPhone, strPhone)) {
                            strCode = editCode.getText().toString().trim();
                            if (isCheckCode(strCode)) {
                                openSetPasswordActivity();
                            }
                        } else {
                            // TextUtils.isEmpty treats the initial null as empty, which tells "no
                            // code requested yet" apart from "phone changed".
                            if (TextUtils.isEmpty(strPhone)) ToastUtil.showWhiteToast("请先获取验证码");
                            else ToastUtil.showWhiteToast("请重新获取验证码");
                            editCode.setText("");
                            strCode = "#";
                            strPhone = inputPhone;
                        }

                    }

                    break;
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the countdown stops onTick and onFinish from touching btnCode after the
        // activity is destroyed.
        time.cancel();
    }

    //验证码获取倒计时
    private class TimeCount extends CountDownTimer {
        @Override
        public void onFinish() {
            btnCode.setText(R.string.activity_register_get_code_again);
            btnCode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The first tick disables the button, and later ticks skip the call because it is
            // already disabled.
            if (btnCode.isEnabled()) btnCode.setEnabled(false);
            // Integer division truncates, e.g. 59400 ms remaining shows 59.
            btnCode.setText("重新获取(" + millisUntilFinished / 1000 + ") ");
        }

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
    }

}
