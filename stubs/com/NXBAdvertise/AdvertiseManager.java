package com.NXBAdvertise;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.dornebex.sdk.RoleInfo;

/**
 * Stand-in for the ad SDK's event reporter, which can't be had here: with no ad network behind it,
 * each event is written to the log under the tag "Advertise".
 */
public class AdvertiseManager {

	private static AdvertiseManager advertiseManager;

	public static AdvertiseManager defaultManager(Context context) {
		if (advertiseManager == null) {
			advertiseManager = new AdvertiseManager();
		}
		return advertiseManager;
	}

	public void registration(Activity activity) {
		Log.i("Advertise", "registration");
	}

	public void login(Activity activity) {
		Log.i("Advertise", "login");
	}

	public void setUpdateLevel(Activity activity, RoleInfo roleInfo) {
		Log.i("Advertise", "level " + roleInfo.getRoleLevel());
	}

	public void paymentFinish(Activity activity, AdvertisePaymentInfo info) {
		Log.i("Advertise", "payment amount=" + info.amount + " success=" + info.success);
	}
}
