/*
 * Passes the video ad config from a 200 reply with ret 0 to the video ad manager for the activity;
 * other codes, nonzero ret, failures and JSON errors change nothing.
 */
package com.dornebex.sdk;

import android.app.Activity;
import android.util.Log;

import com.dornebex.util.SHLog;
import com.videoadvertise.AdVideoManager;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.core.http.callback.ResponseCallback;

class VideoAdResponseHandler
implements ResponseCallback {

    final SdkManager sdk;
    final Activity activity;

    VideoAdResponseHandler(SdkManager sdk, Activity activity) {
        this.sdk = sdk;
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String response, String msg) {
    }

    @Override
    public void onResponse(int code, String response, String msg) {
        if (code == 200) {
            Log.e("SHLog", "initAd_onResponse : " + response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                SHLog.i("responseJson === " + jsonObject);
                int ret = jsonObject.getInt("ret");
                // msg holds a JSON string that is parsed and turned back into text, so a payload
                // that is not a JSON object throws here, and the manager receives the parsed
                // object's rendering, not the raw text.
                String retMsg = jsonObject.getString("msg");
                if (ret == 0) {
                    JSONObject msgObject = new JSONObject(retMsg);
                    AdVideoManager.defaultManager(this.activity).advertisePushData(msgObject.toString());
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
