package com.dornebex.sdk;

import com.dornebex.util.SDKSettings;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.core.http.callback.ResponseCallback;

class CheckUserResponseHandler
implements ResponseCallback {

    final SdkManager sdk;

    CheckUserResponseHandler(SdkManager sdkManager) {
        this.sdk = sdkManager;
    }

    @Override
    public void onFailure(int code, String response, String msg) {
        SDKEntry.getSdkInstance().getCallBack().onLoginCallback(false, msg);
    }

    @Override
    public void onResponse(int code, String response, String msg) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            msg = jsonObject.getString("msg");
            if (jsonObject.getInt("ret") == 0) {
                JSONObject msgObject = new JSONObject(msg);
                SDKSettings.uid = msgObject.getString("uid");
                SDKSettings.token = msgObject.getString("token");
                SDKEntry.getSdkInstance().isLogin = true;
                SDKEntry.getSdkInstance().getCallBack().onLoginCallback(true, msg);
                this.sdk.requestShowFloatView(this.sdk.activity);
                return;
            }
        } catch (JSONException e) {
            msg = e.getMessage();
        }
        SDKEntry.getSdkInstance().getCallBack().onLoginCallback(false, msg);
    }
}
