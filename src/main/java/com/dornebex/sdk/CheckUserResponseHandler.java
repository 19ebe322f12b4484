package com.dornebex.sdk;

import com.dornebex.util.SDKSettings;

import org.json.JSONObject;

class CheckUserResponseHandler
extends ServerResponseHandler {

    CheckUserResponseHandler(SdkManager sdkManager) {
        super(sdkManager);
    }

    @Override
    void onAnswer(boolean success, JSONObject data, String msg) {
        if (success) {
            SDKSettings.uid = data.optString("uid");
            SDKSettings.token = data.optString("token");
            SDKEntry.getSdkInstance().isLogin = true;
        }
        SDKEntry.getSdkInstance().getCallBack().onLoginCallback(success, msg);
        if (success) {
            this.sdk.requestShowFloatView(this.sdk.activity);
        }
    }
}
