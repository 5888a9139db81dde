/*
 * Final step of the register and reset flow. It reads the boolean "type_register", "code" and
 * "phone" extras and lets the user toggle password visibility before submitting a 6–20 character
 * password. sumbit encodes the trimmed password and, according to isRegister, posts either a
 * registration or a forgot-password request through LoginBiz. On success the stored user info is
 * updated. success() then uses AppManager to return to LoginActivity, or to UserInfoActivity for a
 * password change.
 */
package com.dornevo.pixelate.activity.login;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;

import com.dornevo.pixelate.R;
import com.dornevo.pixelate.TApplication;
import com.dornevo.pixelate.activity.BaseActivity;
import com.dornevo.pixelate.activity.login.biz.LoginBiz;
import com.dornevo.pixelate.activity.my.UserInfoActivity;
import com.dornevo.pixelate.bean.ResponseBean;
import com.dornevo.pixelate.bean.UserInfoBean;
import com.dornevo.pixelate.util.AppManager;
import com.dornevo.pixelate.util.NoDoubleClickListener;
import com.dornevo.pixelate.util.StringUtil;
import com.dornevo.pixelate.util.ToastUtil;
import com.dornevo.pixelate.util.UserInfoUtil;
import com.dornevo.pixelate.view.DeleteEditText;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SetPasswordActivity extends BaseActivity {
    @BindView(R.id.activity_setup_edit_phone)
    protected DeleteEditText exitPassword;
    @BindView(R.id.activity_setup_ico_see)
    protected ImageView imgSee;
    @BindView(R.id.activity_setup_btn_login)
    protected Button btnSumbit;

    /**
     * Kept in step with imgSee's level (0 hidden, 1 shown) and the field's input type; init starts
     * it hidden.
     */
    private boolean iSeePassword;
    private ClickListenerMonitor clickListenerMonitor;
    private String strPhone;
    /**
     * True only when RegisterActivity passed true (its mode 0). It is false for recovery or
     * change, and also when the extra is absent, through Bundle.getBoolean's default.
     */
    private boolean isRegister;
    private String strCode;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_setup_psw;
    }

    @Override
    protected void init() {

        Bundle b = getIntent().getExtras();
        isRegister = b.getBoolean("type_register");
        strCode = b.getString("code");
        strPhone = b.getString("phone");

        title_tv.setText("设置密码");

        clickListenerMonitor = new ClickListenerMonitor();
        imgSee.setImageLevel(0);
        iSeePassword = false;
        exitPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        imgSee.setOnClickListener(clickListenerMonitor);
        btnSumbit.setOnClickListener(clickListenerMonitor);
    }

    //点击事件监听
    private class ClickListenerMonitor extends NoDoubleClickListener {

        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.activity_setup_ico_see:
                    if (iSeePassword) {
                        iSeePassword = false;
                        imgSee.setImageLevel(0);
                        exitPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    } else {
                        iSeePassword = true;
                        imgSee.setImageLevel(1);
                        exitPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    }
                    // After the input type changes, the cursor moves to the trimmed length, which
                    // is the end of the text when it has no surrounding spaces. Empty text skips
                    // setSelection.
                    String text = exitPassword.getText().toString().trim();
                    exitPassword.setFocusable(true);
                    if (text.length() > 0) exitPassword.setSelection(text.length());
                    break;

                //确定
                case R.id.activity_setup_btn_login:

                    if (checkPassword(exitPassword.getText().toString().trim())) {

                        // The password is re-read from the field inside sumbit instead of reusing
                        // the value just checked.
                        sumbit();
                    }

                    break;
            }
        }
    }

    private void sumbit() {

       // A null message shows the dialog without text; the callback branches below close it.
       showProcess(null);
        // Encoded once and captured as final so both callbacks can store the same value that was
        // sent.
        final String strPsw = StringUtil.encoderByMd5(exitPassword.getText().toString().trim());
        if (isRegister) {

            LoginBiz.postRegister(strPhone,strPsw,strCode).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    UserInfoBean mUserInfoBean = (UserInfoBean) ResponseBean.getObjectBean(SetPasswordActivity.this, response, UserInfoBean.class);

                    // Registration success depends on the bean's status 200; any other status
                    // toasts the server's message.
                    if(mUserInfoBean.getStatus()==200){
                        mUserInfoBean.setPassword(strPsw);
                        TApplication.userInfoBean = mUserInfoBean;
                        // Registration also logs the user in: the bean goes to TApplication and
                        // UserInfoUtil just as in LoginActivity.
                        UserInfoUtil.saveUserLoginInfo(true,mUserInfoBean);
                        closeProcess();
                        // Tells UserInfoActivity to reload, as a login in LoginActivity does.
                        UserInfoActivity.isChangeHeadImage = true;//注册成功通知用户信息页面更新最新数据
                        success();
                    }else{
                        closeProcess();
                        ToastUtil.showWhiteToast(mUserInfoBean.getMsg());
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    closeProcess();
                    ToastUtil.showWhiteToast("注册失败");
                }
            });
        } else {
            // The reset response is read as raw JSON, and its boolean "status" decides the
            // outcome; optBoolean yields false when the key is absent, so a missing status counts
            // as failure.
            LoginBiz.postForgetPassword(strPhone,strPsw,strCode).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response == null) {
                        ToastUtil.showWhiteToast(R.string.net_no_wending);
                    } else {
                        String json = ResponseBean.getString(SetPasswordActivity.this, response);
                        boolean status;
                        try {
                            JSONObject obj = new JSONObject(json);
                            status = obj.optBoolean("status");
                            if (status) {
                                // Updates only the password on the user already held in
                                // TApplication, then persists it with the one-argument
                                // saveUserLoginInfo.
                                TApplication.userInfoBean.setPassword(strPsw);
                                UserInfoUtil.saveUserLoginInfo(TApplication.userInfoBean);
                                closeProcess();
                                success();
                            } else {
                                closeProcess();
                                ToastUtil.showWhiteToast(obj.optString("msg"));
                            }

                        } catch (JSONException e) {
                            closeProcess();
                            e.printStackTrace();
                            ToastUtil.showWhiteToast("设置失败");
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    closeProcess();
                    ToastUtil.showWhiteToast("设置失败");
                }
            });

        }
    }

    /**
     * Registration toasts, returns to LoginActivity when AppManager has one, then removes the top
     * activity. A reset prefers LoginActivity, falls back to UserInfoActivity, and only toasts
     * when neither is present. The slide-out animation is applied on each branch that navigates.
     */
    private void success() {
        if (isRegister) {
            ToastUtil.showWhiteToast("注册成功");
            if (AppManager.getInstance().isHaveActivity(LoginActivity.class)) {
                AppManager.getInstance().backKillActivity(LoginActivity.class);
            }
            AppManager.getInstance().killTopActivity();
            overridePendingTransition(R.anim.push_no_animation, R.anim.slide_out_to_right);
        } else {
            ToastUtil.showWhiteToast("设置成功");
            if (AppManager.getInstance().isHaveActivity(LoginActivity.class)) {
                AppManager.getInstance().backKillActivity(LoginActivity.class);
                overridePendingTransition(R.anim.push_no_animation, R.anim.slide_out_to_right);
            } else if (AppManager.getInstance().isHaveActivity(UserInfoActivity.class)) {//修改密码：回到个人中心
                AppManager.getInstance().backKillActivity(UserInfoActivity.class);
                overridePendingTransition(R.anim.push_no_animation, R.anim.slide_out_to_right);
            }
        }

    }

    /**
     * The same inclusive 6–20 rule as LoginActivity.check, on trimmed text. Empty and out-of-range
     * input show the same toast; e.g. 20 characters pass and 21 fail.
     */
    private boolean checkPassword(String password) {
        boolean result = false;
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showWhiteToast("请填写6-20位密码");
        }else if(password.length() < 6 || password.length() > 20){
            ToastUtil.showWhiteToast("请填写6-20位密码");
        }else{
            result=true;
        }
        return result;
    }

}
