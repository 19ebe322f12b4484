package com.dornebex.sdk;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.core.http.callback.ResponseCallback;

/**
 * The server's answer {"ret":..,"msg":..}: a success has ret 0 and its data in msg, an error its text.
 */
abstract class ServerResponseHandler
implements ResponseCallback {

    final SdkManager sdk;

    ServerResponseHandler(SdkManager sdkManager) {
        this.sdk = sdkManager;
    }

    abstract void onAnswer(boolean success, JSONObject data, String msg);

    @Override
    public void onFailure(int code, String response, String msg) {
        onAnswer(false, null, msg);
    }

    @Override
    public void onResponse(int code, String response, String msg) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject data = jsonObject.optJSONObject("msg");
            onAnswer(jsonObject.getInt("ret") == 0 && data != null, data, jsonObject.getString("msg"));
        } catch (JSONException e) {
            onAnswer(false, null, e.getMessage());
        }
    }
}
