/*
 * Posts an account's uid and login flag to the server's requestUnderAge path, shows the answer's
 * text in an alert when it says limit, and passes the flag to the latest request's callback. One
 * shared instance is kept for the current activity, and each request replaces the callback, so
 * overlapping requests all report to the newest one.
 */
package sdk.core.underage;

import android.app.Activity;
import android.app.AlertDialog;

import com.dornebex.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.core.http.RequestCall;
import sdk.core.http.callback.ResponseCallback;

/**
 * Asks the server whether an account's play is limited by age, and shows its text when it is.
 */
public class UnderAgeManager
implements ResponseCallback {

	private static UnderAgeManager underAgeManager;
	private final Activity activity;
	private LoginLimitCallback callback;

	public UnderAgeManager(Activity activity) {
		this.activity = activity;
	}

	public static UnderAgeManager getInstance(Activity activity) {
		// A different activity gets a fresh instance, so alerts are built on the activity passed
		// last.
		if (underAgeManager == null || underAgeManager.activity != activity) {
			underAgeManager = new UnderAgeManager(activity);
		}
		return underAgeManager;
	}

	public void requestShowUnderAgeView(String uid, LoginLimitCallback callback, boolean isLogin) {
		this.callback = callback;
		new RequestCall(Utils.getParamCnfValuebyKey(this.activity, "param.cnf", "BASE_URL") + "requestUnderAge")
				.addParams("uid", uid).addParams("is_login", isLogin).execute(this);
	}

	@Override
	public void onFailure(int code, String response, String msg) {
		// A failed request counts as not limited.
		if (this.callback != null) {
			this.callback.isLoginLimit(false);
		}
	}

	@Override
	public void onResponse(int code, String response, String msg) {
		boolean limited = false;
		try {
			// An error answer's msg is text, so getJSONObject throws and the callback hears not
			// limited.
			JSONObject msgObject = new JSONObject(response).getJSONObject("msg");
			limited = msgObject.optBoolean("limit");
			if (limited) {
				new AlertDialog.Builder(this.activity).setMessage(msgObject.optString("text"))
						.setPositiveButton(android.R.string.ok, null).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (this.callback != null) {
			this.callback.isLoginLimit(limited);
		}
	}
}
