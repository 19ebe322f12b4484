/*
 * Handles the reply to the action log request: a failure is ignored, and any reply, whatever its
 * status code, is only written to the error log.
 */
package com.dornebex.sdk;

import android.util.Log;

import sdk.core.http.callback.ResponseCallback;

class ActionLogResponseHandler
implements ResponseCallback {

    final SdkManager sdk;

    ActionLogResponseHandler(SdkManager sdkManager) {
        this.sdk = sdkManager;
    }

    @Override
    public void onFailure(int code, String response, String msg) {
    }

    @Override
    public void onResponse(int code, String response, String msg) {
        Log.e("SHLog", "requestActionLog code" + code);
    }
}
