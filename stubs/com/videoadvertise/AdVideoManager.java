package com.videoadvertise;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the video ad SDK, which can't be had here: it logs the ad data handed to it under the tag
 * "AdVideo" and plays no video.
 */
public class AdVideoManager {

	private static AdVideoManager adVideoManager;

	public static AdVideoManager defaultManager(Context context) {
		if (adVideoManager == null) {
			adVideoManager = new AdVideoManager();
		}
		return adVideoManager;
	}

	public void advertisePushData(String data) {
		Log.i("AdVideo", "ad data: " + data);
	}
}
