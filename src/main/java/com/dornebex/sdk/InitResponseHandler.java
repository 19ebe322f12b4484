package com.dornebex.sdk;

import com.dornebex.util.SDKSettings;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.core.http.callback.ResponseCallback;

class InitResponseHandler
implements ResponseCallback {

    final SdkManager sdk;

    InitResponseHandler(SdkManager sdkManager) {
        this.sdk = sdkManager;
    }

    @Override
    public void onFailure(int code, String response, String msg) {
        SDKEntry.getSdkInstance().getCallBack().onInitCallback(false, msg);
    }

    @Override
    public void onResponse(int code, String response, String msg) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            msg = jsonObject.getString("msg");
            if (jsonObject.getInt("ret") == 0) {
                JSONObject msgObject = new JSONObject(msg);
                SDKSettings.isThirdLogin = msgObject.optBoolean("tl");
                SDKSettings.isThirdPayment = msgObject.optBoolean("tp");
                SDKSettings.isForceUpdate = msgObject.optBoolean("fu");
                SDKSettings.md5 = msgObject.optString("md5");
                SDKSettings.url = msgObject.optString("url");
                this.sdk.showPrivacyDialog();
                return;
            }
        } catch (JSONException e) {
            msg = e.getMessage();
        }
        SDKEntry.getSdkInstance().getCallBack().onInitCallback(false, msg);
    }
}
