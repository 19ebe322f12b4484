package com.third.base;

/**
 * Stand-in: the callback interface through which the third-party channel SDK answers (see ThirdSdk).
 */
public interface SdkCallback {

	void onExiGameCallback(boolean success, String msg);

	void onInitCallback(boolean success, String msg);

	void onLogOutCallback(boolean success, String msg);

	void onLoginCallback(boolean success, String msg);

	void onPayExtParamCallback(boolean success, Object object, String url);

	void onPayFinishCallback(boolean success, String msg);

	void onPayInitCallback(boolean success, String msg);

	void onUploadInfoCallback(boolean success, String msg);

	void onUserCenterCallback(boolean success, String msg);
}
