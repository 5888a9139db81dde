/*
 * Holds one user's profile and session fields, each starting as an empty string. The getters turn
 * a null field into "", because the setters accept null; callers can therefore compare or
 * concatenate without null checks.
 */
package com.dornevo.pixelate.bean;

public class UserInfoBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String id = "";

	private String mobile = "";

	private String password = "";

	private String nickName = "";

	private String headPic = "";

	private String token = "";

	public String getId() {
		return id == null ? "" : id;
	}

	public String getToken() {
		return token == null ? "" : token;
	}

	public String getMobile() {
		return mobile == null ? "" : mobile;
	}

	public String getPassword() {
		return password == null ? "" : password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNickName() {
		return nickName == null ? "" : nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadImage() {
		return headPic == null ? "" : headPic;
	}

	public void setHeadImage(String headImage) {
		this.headPic = headImage;
	}

	/**
	 * Back to a guest; the phone stays so that the login screen can offer it again.
	 */
	public void clear() {
		id = "";
		password = "";
		nickName = "";
		headPic = "";
		token = "";
	}
}
