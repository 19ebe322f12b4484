package com.dornebex.sdk;

import com.dornebex.util.SDKSettings;

import org.json.JSONObject;

class InitResponseHandler
extends ServerResponseHandler {

    InitResponseHandler(SdkManager sdkManager) {
        super(sdkManager);
    }

    @Override
    void onAnswer(boolean success, JSONObject data, String msg) {
        if (!success) {
            SDKEntry.getSdkInstance().getCallBack().onInitCallback(false, msg);
            return;
        }
        SDKSettings.isThirdLogin = data.optBoolean("tl");
        SDKSettings.isThirdPayment = data.optBoolean("tp");
        SDKSettings.isForceUpdate = data.optBoolean("fu");
        SDKSettings.md5 = data.optString("md5");
        SDKSettings.url = data.optString("url");
        this.sdk.showPrivacyDialog();
    }
}
