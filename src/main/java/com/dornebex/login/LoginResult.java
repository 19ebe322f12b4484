package com.dornebex.login;

public class LoginResult {

	private String uid;
	private String token;
	private String ext;

	public String getUid() {
		return this.uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getToken() {
		return this.token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}
}
