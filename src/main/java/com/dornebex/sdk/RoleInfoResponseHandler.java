package com.dornebex.sdk;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.core.http.callback.ResponseCallback;

class RoleInfoResponseHandler
implements ResponseCallback {

    final SdkManager sdk;

    RoleInfoResponseHandler(SdkManager sdkManager) {
        this.sdk = sdkManager;
    }

    @Override
    public void onFailure(int code, String response, String msg) {
        SDKEntry.getSdkInstance().getCallBack().onUploadInfoCallback(false, msg);
    }

    @Override
    public void onResponse(int code, String response, String msg) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getInt("ret") == 0) {
                SDKEntry.getSdkInstance().getCallBack().onUploadInfoCallback(true, "requestUploadUserInfo");
                return;
            }
            msg = jsonObject.getString("msg");
        } catch (JSONException e) {
            msg = e.getMessage();
        }
        SDKEntry.getSdkInstance().getCallBack().onUploadInfoCallback(false, msg);
    }
}
