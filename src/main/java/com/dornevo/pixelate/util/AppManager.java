/*
 * Keeps a single stack of open activities. addActivity pushes them, and killActivity removes them
 * and also finishes them. Every other close operation pops from the top through killActivity, so
 * the stack and the finished screens stay in step.
 */
package com.dornevo.pixelate.util;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * 打开的界面栈
 */
public class AppManager {

	private static final AppManager instance = new AppManager();

	private final Stack<Activity> activityStack = new Stack<>();

	private AppManager() {
	}

	public static AppManager getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 移除并关闭, 重复调用无妨
	 */
	public void killActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 关闭栈顶界面
	 */
	public void killTopActivity() {
		if (!activityStack.isEmpty()) {
			killActivity(activityStack.lastElement());
		}
	}

	/**
	 * 返回到cls界面: 关闭它上面的所有界面, cls保留
	 */
	public void backKillActivity(Class<?> cls) {
		// Subclasses match too. Example: with the stack Main, List, Detail and cls Main, Detail
		// closes and then List; if nothing matches, the stack is emptied.
		while (!activityStack.isEmpty() && !cls.isInstance(activityStack.lastElement())) {
			killActivity(activityStack.lastElement());
		}
	}

	public boolean isHaveActivity(Class<?> cls) {
		for (Activity activity : activityStack) {
			if (cls.isInstance(activity)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 退出应用: 关闭所有界面
	 */
	public void AppExit(Context context) {
		// Each pass removes the top entry, so the loop ends once all are finished.
		while (!activityStack.isEmpty()) {
			killActivity(activityStack.lastElement());
		}
	}
}
