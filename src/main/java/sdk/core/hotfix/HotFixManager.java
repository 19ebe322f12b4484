package sdk.core.hotfix;

import android.content.Context;
import android.text.TextUtils;

import com.dornebex.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.core.http.RequestCall;
import sdk.core.http.callback.ResponseCallback;

/**
 * Asks the server for a patch of the game, and keeps the one that it names in prefs "deepsea".
 */
public class HotFixManager
implements ResponseCallback {

	private static HotFixManager hotFixManager;
	private final Context context;

	private HotFixManager(Context context) {
		this.context = context;
	}

	public static HotFixManager getInstance(Context context) {
		if (hotFixManager == null || hotFixManager.context != context) {
			hotFixManager = new HotFixManager(context);
		}
		return hotFixManager;
	}

	public void hotFixRequest() {
		new RequestCall(Utils.getParamCnfValuebyKey(this.context, "param.cnf", "BASE_URL") + "requestHotFix")
				.addParams("cpid", Utils.getParamCnfValuebyKey(this.context, "param.cnf", "CPID")).execute(this);
	}

	@Override
	public void onFailure(int code, String response, String msg) {
	}

	@Override
	public void onResponse(int code, String response, String msg) {
		try {
			String patch = new JSONObject(response).getJSONObject("msg").optString("patch");
			if (!TextUtils.isEmpty(patch)) {
				Utils.setSharedPreferences("deepsea", "hotfix", patch, this.context);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
