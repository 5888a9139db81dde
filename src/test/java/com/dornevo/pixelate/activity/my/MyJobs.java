package com.dornevo.pixelate.activity.my;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornevo.pixelate.TApplication;
import com.dornevo.pixelate.activity.login.biz.LoginBiz;
import com.dornevo.pixelate.bean.ResponseBean;
import com.dornevo.pixelate.bean.UserInfoBean;
import com.dornevo.pixelate.util.StringUtil;

import java.io.IOException;

/** Steps shared by the jobs of the user centre's screens. */
final class MyJobs {

    private MyJobs() {
    }

    /** Logs in as the app does (pixelApp/login, MD5 password, Gson into UserInfoBean) and returns the user. */
    static UserInfoBean logIn(String mobile, String password) throws IOException {
        TApplication.userInfoBean = (UserInfoBean) ResponseBean.getObjectBean(null,
                LoginBiz.postLogin(mobile, StringUtil.encoderByMd5(password)).execute(), UserInfoBean.class);
        return TApplication.userInfoBean;
    }

    /** The visible view under root whose text is exactly text, or null. */
    static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
