/*
 * Receives results that the WeChat SDK delivers to this activity and forwards them to the game's
 * web view as JavaScript calls. onCreate reads the app id from the param.cnf config, creates the
 * SDK handle and passes it the launching intent, which reports back through onReq or onResp. A
 * login reply hands its code to wxLoginCallback. A share reply calls shareCallback with an empty
 * string. Either reply closes the activity.
 */
package com.evmenex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.client.sdk.GameClientSDK;
import com.dornebex.util.Utils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private static String TAG = "MicroMsg.WXEntryActivity";
	private GameClientSDK gameClientSDK;
	private IWXAPI api;
	private String WX_APPID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WX_APPID= Utils.getParamCnfValuebyKey(this,"param.cnf","WX_APPID");
		api = WXAPIFactory.createWXAPI(this, WX_APPID, false);
		try {
			Intent intent = getIntent();
			// Any exception while handling the intent is only printed, so nothing is forwarded and
			// the activity stays open.
			api.handleIntent(intent, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReq(BaseReq req) {
		Log.i("SHLog","req.openId"+req.openId);

	}

	@Override
	public void onResp(BaseResp resp) {
		int type = resp.getType();
		switch (type) {
			case ConstantsAPI.COMMAND_SENDAUTH:
				// Only a SendAuth command type reaches this case, so the cast holds; the code is
				// final so the Runnable can capture it.
				final String code = ((SendAuth.Resp) resp).code;

				gameClientSDK = GameClientSDK.getIntance();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Log.i("SHLog", "code = " + code);
						// A null or empty code sends no callback, but the activity still finishes
						// below.
						if (!TextUtils.isEmpty(code)) {
							// escape the code so it cannot break out of the JS string literal
							String safeCode = code.replace("\\", "\\\\").replace("'", "\\'");
							gameClientSDK.getWeb().loadUrl("javascript:wxLoginCallback('" + safeCode + "')");
						}
					}
				});
				// Here this is the activity, not the Runnable, so the activity closes once the
				// callback has been posted.
				this.finish();
				break;
			case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
				gameClientSDK = GameClientSDK.getIntance();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The share result is not inspected, so success and failure both trigger
						// the same empty-argument callback.
						gameClientSDK.getWeb().loadUrl("javascript:shareCallback('')");
					}
				});
				this.finish();
				break;
			default:
				// Other response types leave the activity open.
				break;
		}
	}

}
