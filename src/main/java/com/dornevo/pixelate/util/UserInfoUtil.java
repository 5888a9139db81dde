/*
 * Stores the login flag and the user together as one Gson JSON string in the private "userInfo"
 * preferences. Each read parses a new object, so changes to a returned user last only after they
 * are saved back. getUserLoginInfo answers only for a logged-in state, while getUserInfo also
 * returns the user kept after logout and never returns null.
 */
package com.dornevo.pixelate.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dornevo.pixelate.TApplication;
import com.dornevo.pixelate.bean.LoginBean;
import com.dornevo.pixelate.bean.UserInfoBean;
import com.google.gson.Gson;

/**
 * 登录信息保存: LoginBean 以 json 存在 SharedPreferences 里
 */
public class UserInfoUtil {

	private static final String SP_NAME = "userInfo";
	private static final String KEY_LOGIN = "loginBean";

	private static SharedPreferences getSp() {
		return TApplication.context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	private static LoginBean getLoginBean() {
		String json = getSp().getString(KEY_LOGIN, null);
		return json == null ? null : new Gson().fromJson(json, LoginBean.class);
	}

	/**
	 * 已登录时返回保存的用户, 否则返回null
	 */
	public static UserInfoBean getUserLoginInfo() {
		LoginBean bean = getLoginBean();
		if (bean != null && bean.isLogin()) {
			return bean.getUserInfoBean();
		}
		return null;
	}

	/**
	 * 最近保存的用户(不论是否登录), 没有时返回空用户
	 */
	public static UserInfoBean getUserInfo() {
		LoginBean bean = getLoginBean();
		if (bean != null && bean.getUserInfoBean() != null) {
			return bean.getUserInfoBean();
		}
		return new UserInfoBean();
	}

	public static void saveUserLoginInfo(boolean isLogin, UserInfoBean userInfoBean) {
		LoginBean bean = new LoginBean();
		bean.setLogin(isLogin);
		bean.setUserInfoBean(userInfoBean);
		// apply writes in the background, and the next read already sees the new JSON.
		getSp().edit().putString(KEY_LOGIN, new Gson().toJson(bean)).apply();
	}

	/**
	 * 更新用户, 登录状态不变
	 */
	public static void saveUserLoginInfo(UserInfoBean userInfoBean) {
		LoginBean bean = getLoginBean();
		// When nothing is saved yet, the user is stored as logged out.
		saveUserLoginInfo(bean != null && bean.isLogin(), userInfoBean);
	}
}
