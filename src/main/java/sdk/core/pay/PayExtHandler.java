/*
 * Posts an order to the cashier url it carries and reports paid or not to the SDK's pay-finish
 * callback; messages with what 1 start the request on the main looper, and this object receives
 * the answer.
 */
package sdk.core.pay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dornebex.sdk.SDKEntry;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.core.http.RequestCall;
import sdk.core.http.callback.ResponseCallback;

/**
 * Posts an order to the cashier whose url it carries, and finishes the pay with the cashier's answer.
 */
public class PayExtHandler
extends Handler
implements ResponseCallback {

	public PayExtHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == 1) {
			HashMap order = (HashMap) message.obj;
			// Removing url first keeps it out of the posted parameters, and it changes the
			// caller's map in place.
			new RequestCall((String) order.remove("url")).addParams(order).execute(this);
		}
	}

	@Override
	public void onFailure(int code, String response, String msg) {
		SDKEntry.getSdkInstance().getCallBack().onPayFinishCallback(false, msg);
	}

	@Override
	public void onResponse(int code, String response, String msg) {
		boolean paid = false;
		try {
			JSONObject jsonObject = new JSONObject(response);
			msg = jsonObject.getString("msg");
			// getString returns an object msg as its JSON text, which is then parsed for paid; a
			// plain-text msg fails to parse, leaving paid false with that text as the message.
			paid = jsonObject.getInt("ret") == 0 && new JSONObject(msg).optBoolean("paid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SDKEntry.getSdkInstance().getCallBack().onPayFinishCallback(paid, msg);
	}
}
