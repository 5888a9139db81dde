/*
 * Base type for server answers: it carries a status, which starts at 200, and a message.
 * newInstance builds a subclass through its no-argument constructor and then hands the parsed JSON
 * to the init(JSONObject) hook, which does nothing here and which a subclass can override to read
 * its own fields.
 */
package com.dornevo.pixelate.bean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

public class BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	// A bean that Gson fills from ret has succeeded unless the answer says otherwise.
	protected int status = 200;

	protected String msg;

	public BaseBean() {
	}

	public BaseBean(int status, String msg) {
		init(status, msg);
	}

	protected void init(JSONObject jSon) throws JSONException {
	}

	public void init(int status, String msg) {
		this.status = status;
		this.msg = msg;
	}

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	/**
	 * A class without an accessible no-argument constructor fails with IllegalArgumentException;
	 * text that is not a JSON object throws JSONException before init runs.
	 */
	public static BaseBean newInstance(Class<? extends BaseBean> clazz, String json) throws JSONException {
		BaseBean bean;
		try {
			bean = clazz.newInstance();
		} catch (InstantiationException | IllegalAccessException e) {
			throw new IllegalArgumentException(e);
		}
		bean.init(new JSONObject(json));
		return bean;
	}
}
