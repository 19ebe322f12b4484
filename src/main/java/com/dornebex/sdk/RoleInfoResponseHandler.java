package com.dornebex.sdk;

import org.json.JSONObject;

class RoleInfoResponseHandler
extends ServerResponseHandler {

    RoleInfoResponseHandler(SdkManager sdkManager) {
        super(sdkManager);
    }

    @Override
    void onAnswer(boolean success, JSONObject data, String msg) {
        SDKEntry.getSdkInstance().getCallBack().onUploadInfoCallback(success, success ? "requestUploadUserInfo" : msg);
    }
}
