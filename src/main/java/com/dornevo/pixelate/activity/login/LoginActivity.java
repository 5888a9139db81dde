/*
 * Signs a user in with a phone number and password. init puts the last saved user's mobile into
 * the phone field and attaches one debounced listener to the register, login and forgot-password
 * views. A login click validates the trimmed inputs with check and shows a progress dialog.
 * requestLogin then encodes the password, posts it through LoginBiz and turns the callback's
 * response into a Message for handleMonitorMessage, which dismisses the dialog, shows a toast and
 * closes this screen on success. Register and forgot-password both open RegisterActivity, told
 * apart only by the int "type_register" extra.
 */
package com.dornevo.pixelate.activity.login;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.dornevo.pixelate.R;
import com.dornevo.pixelate.TApplication;
import com.dornevo.pixelate.activity.BaseActivity;
import com.dornevo.pixelate.activity.login.biz.LoginBiz;
import com.dornevo.pixelate.activity.my.UserInfoActivity;
import com.dornevo.pixelate.bean.ResponseBean;
import com.dornevo.pixelate.bean.UserInfoBean;
import com.dornevo.pixelate.util.AppManager;
import com.dornevo.pixelate.util.IntentUtil;
import com.dornevo.pixelate.util.NoDoubleClickListener;
import com.dornevo.pixelate.util.PatternUtil;
import com.dornevo.pixelate.util.ProcessDialogUtil;
import com.dornevo.pixelate.util.StringUtil;
import com.dornevo.pixelate.util.ToastUtil;
import com.dornevo.pixelate.util.UserInfoUtil;
import com.dornevo.pixelate.view.DeleteEditText;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.activity_login_edit_phone)
    protected DeleteEditText editPhone;
    @BindView(R.id.activity_login_edit_password)
    protected DeleteEditText editPassWord;
    @BindView(R.id.activity_login_btn_login)
    protected Button btnSubmit;
    @BindView(R.id.activity_login_forget_pass)
    protected TextView txtForget;

    /**
     * A single instance serves all three clickable views; NoDoubleClickListener delivers the
     * clicks to onNoDoubleClick.
     */
    private ClickListenerMonitor clickListenerMonitor;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void init() {

        title_tv.setText("登录");
        right_tv.setText("注册");

        // When no user is stored this is null and the phone field stays empty.
        UserInfoBean bean = UserInfoUtil.getUserInfo();//获取保存的最新登录过的手机号
        if (bean != null) {
            editPhone.setText(bean.getMobile());
        }

        clickListenerMonitor = new ClickListenerMonitor();

        right_tv.setOnClickListener(clickListenerMonitor);
        btnSubmit.setOnClickListener(clickListenerMonitor);
        txtForget.setOnClickListener(clickListenerMonitor);
    }

    private void requestLogin(String phone, String psw) {

        // The encoded value, not the typed text, is both sent and stored in the bean, so the saved
        // credentials match what the server received.
        final String  password = StringUtil.encoderByMd5(psw);
        LoginBiz.postLogin(phone,password).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // ResponseBean.getObjectBean maps the response to a UserInfoBean, and the switch
                // below reads its status at once.
                UserInfoBean mUserInfoBean = (UserInfoBean) ResponseBean.getObjectBean(LoginActivity.this, response, UserInfoBean.class);
                // what stays 0 unless a case sets it, and handleMonitorMessage ignores 0 through
                // its default branch.
                Message msg = new Message();
                switch (mUserInfoBean.getStatus()) {
                    case 200:
                        if (mUserInfoBean != null) {
                            mUserInfoBean.setPassword(password);
                            // Success is kept in two places: the static TApplication field for the
                            // running process and UserInfoUtil for persistence.
                            TApplication.userInfoBean = mUserInfoBean;
                            UserInfoUtil.saveUserLoginInfo(true,mUserInfoBean);
                            msg.what = 100;
                        }
                        break;
                    default:
                        // Any status other than 200 becomes -101 and carries the server message
                        // under the key "msg", which handleMonitorMessage reads back.
                        msg.what = -101;
                        Bundle b = new Bundle();
                        b.putString("msg", mUserInfoBean.getMsg());
                        msg.setData(b);
                        break;
                }
                // The dialog, the toasts and the closing of the screen are all handled in
                // handleMonitorMessage rather than inside this callback.
                handlerMonitor.sendMessage(msg);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                ToastUtil.showWhiteToast("登录失败");
                // The network-failure path closes the progress dialog here directly instead of
                // sending a message to the handler.
                closeProcess();
            }
        });
    }

    /**
     * Handles the two codes set in requestLogin. Code -101 toasts the server message. Code 100
     * toasts success, sets UserInfoActivity.isChangeHeadImage so that screen reloads its data, and
     * removes this activity through AppManager.
     */
    @Override
    protected void handleMonitorMessage(Message msg) {
        switch (msg.what) {
            case -101:
                ProcessDialogUtil.dismissDialog();
                String strMsg = msg.getData().getString("msg");
                ToastUtil.showWhiteToast(strMsg);
                break;

            case 100:
                ProcessDialogUtil.dismissDialog();
                ToastUtil.showWhiteToast("登录成功");
                UserInfoActivity.isChangeHeadImage = true;//登录成功通知用户信息页面更新最新数据
                AppManager.getInstance().killActivity(this);
                break;

            default:
                break;
        }
    }

    /**
     * 验证输入信息
     *
     * @param phone
     * @param password
     * @return true:为验证通过；反之：为不通过并提示
     */
    private boolean check(String phone, String password) {
        // Checks run in order and stop at the first failure, which toasts and focuses the
        // offending field; e.g. a phone PatternUtil accepts with the password "abc12" (5
        // characters) fails only the length check.
        boolean result = false;
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showWhiteToast(R.string.activity_login_phoneempty);
            editPhone.requestFocus();
        } else if (!PatternUtil.isPhoneNumber(phone)) {
            ToastUtil.showWhiteToast(R.string.activity_register_error_phone);
            editPhone.requestFocus();
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.showWhiteToast(R.string.activity_login_pawempty);
            editPassWord.requestFocus();
        } else if (password.length() < 6 || password.length() > 20) {
            ToastUtil.showWhiteToast("请填写6-20位密码");
            editPassWord.requestFocus();
        } else {
            result = true;
        }
        return result;
    }

    //点击事件监听监听
    private class ClickListenerMonitor extends NoDoubleClickListener {

        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.activity_login_forget_pass:
                    //忘记密码
                    Bundle bundle = new Bundle();
                    // Value 1 makes RegisterActivity title itself for password recovery, and it
                    // later hands false as the registration flag to SetPasswordActivity.
                    bundle.putInt("type_register", 1);
                    IntentUtil.gotoActivity(LoginActivity.this, RegisterActivity.class, bundle);
                    break;

                case R.id.activity_login_btn_login:
                    // Both fields are trimmed before checking and again before sending, so
                    // surrounding spaces never reach the request.
                    if (check(editPhone.getText().toString().trim(), editPassWord.getText().toString().trim())) {
                        // The dialog opened here is closed by handleMonitorMessage or by
                        // onFailure.
                        showProcess("请求中...");
                        requestLogin(editPhone.getText().toString().trim(), editPassWord.getText().toString().trim());
                    }
                    break;

                case R.id.right_tv://快速注册
                    Bundle bundleReg = new Bundle();
                    // Value 0 selects the registration flow in RegisterActivity.
                    bundleReg.putInt("type_register", 0);
                    IntentUtil.gotoActivity(LoginActivity.this, RegisterActivity.class, bundleReg);
                    break;
            }
        }
    }

}
