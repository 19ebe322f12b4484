package com.third.base;

import android.app.Activity;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import java.util.HashMap;

/**
 * Stand-in for the third-party channel SDK (login and pay provider), which can't be had here. There is
 * no channel behind it: each call answers at once through the SdkCallback. Its pay is a billing
 * stand-in and always answers unpaid.
 */
public class ThirdSdk {

	public void SDKInit(Activity activity, SdkCallback listener, Object initCallback) {
		listener.onInitCallback(true, "requestInitSuccess");
	}

	public void SDKLogin(Activity activity, SdkCallback listener, Object extra) {
		listener.onLoginCallback(true, "ch_" + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
	}

	public void SDKPay(Activity activity, HashMap payParams, SdkCallback listener) {
		listener.onPayFinishCallback(false, "unpaid");
	}

	public void SDKExit(Activity activity, SdkCallback listener, Object extra) {
		listener.onExiGameCallback(true, "channelExit");
	}

	public void SDKUploadInfo(Activity activity, SdkCallback listener, String info) {
		Log.i("ThirdSdk", "upload info: " + info);
	}

	public void SDKUserCenter(Activity activity, SdkCallback listener, Object extra) {
		Toast.makeText(activity, "Channel user center", Toast.LENGTH_SHORT).show();
	}
}
