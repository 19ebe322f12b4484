/*
 * Reads the ad limit settings from a 200 reply and stores them in shared SDKSettings fields for
 * other SDK code to read; failures, other codes and nonzero ret leave those fields as they were.
 */
package com.dornebex.sdk;

import android.util.Log;

import com.dornebex.util.SDKSettings;
import com.dornebex.util.SHLog;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.core.http.callback.ResponseCallback;

class AdInfoResponseHandler
implements ResponseCallback {

    final SdkManager sdk;

    AdInfoResponseHandler(SdkManager sdkManager) {
        this.sdk = sdkManager;
    }

    @Override
    public void onFailure(int code, String response, String msg) {
    }

    @Override
    public void onResponse(int code, String response, String msg) {
        Log.e("SHLog", "requestGetADInfo code" + code);
        if (code == 200) {
            Log.e("SHLog", "initAd_onResponse : " + response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                SHLog.i("responseJson === " + jsonObject);
                // The payload under msg is itself a JSON string, parsed again only when ret is 0;
                // a missing ret or msg throws and is caught below.
                int ret = jsonObject.getInt("ret");
                String retMsg = jsonObject.getString("msg");
                if (ret == 0) {
                    JSONObject msgObject = new JSONObject(retMsg);
                    // Missing keys become empty strings, so a ret 0 reply without limits clears
                    // earlier values.
                    String roleLevel = msgObject.optString("ROLELEVEL", "");
                    String limitMoney = msgObject.optString("LIMIT_MONEY", "");
                    SDKSettings.ad_limit_rolelevel = roleLevel;
                    SDKSettings.ad_limit_money = limitMoney;
                }
            }
            catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }
    }
}
