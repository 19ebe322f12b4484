/*
 * Turns the float view config reply into shared FloatSettings state and, when the server switches
 * the feature on, builds and initialises the float controller for the activity. A failure shows a
 * timeout toast. Any response hides the progress dialog; a 200 reply then parses the nested JSON
 * and writes the URL list, on flag and open flag together, so a failed parse still stores whatever
 * defaults or partial values it reached.
 */
package com.dornebex.sdk;

import android.app.Activity;
import android.content.Context;

import com.dornebex.floatingView.FloatController;
import com.dornebex.floatingView.settings.FloatSettings;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.SHLog;
import com.dornebex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.core.http.callback.ResponseCallback;

class FloatAdResponseHandler
implements ResponseCallback {

    final SdkManager sdk;
    final Context context;

    FloatAdResponseHandler(SdkManager sdk, Context context) {
        this.sdk = sdk;
        this.context = context;
    }

    @Override
    public void onFailure(int code, String errorResponse, String msg) {
        SHLog.i("ServerOnResponse onFailure === code === " + code + " === errorResponse === " + errorResponse
                + " === message === " + msg);
        if (this.context != null) {
            ToastUtil.show(this.context, this.context.getString(ResourceUtil.getStringId(this.context, "shsdk_request_time_out_tip")));
        }
    }

    @Override
    public void onResponse(int code, String response, String msg) {
        SHLog.i("ServerOnResponse === code === " + code + " === response === " + response + " === message === " + msg);
        this.sdk.dismissProgressDialog();
        if (code == 200) {
            List<String> urlList = new ArrayList<>();
            // Defaults that are stored when ret is nonzero, parsing fails or the feature is off:
            // an empty list, isOn 0 and the view closed.
            int isOn = 0;
            boolean isOpen = false;
            try {
                JSONObject jsonObject = new JSONObject(response);
                SHLog.i("responseJson === " + jsonObject);
                int ret = jsonObject.getInt("ret");
                String retMsg = jsonObject.getString("msg");
                SHLog.i("code=" + ret + ",msg=" + retMsg);
                if (ret == 0) {
                    JSONObject msgObject = new JSONObject(retMsg);
                    isOn = msgObject.optInt("isOn");
                    if (isOn == 1) {
                        // The float field is itself a JSON array string; each entry is kept as its
                        // JSON text, so an array of two objects gives a list of two strings.
                        JSONArray floatArray = new JSONArray(msgObject.optString("float"));
                        int length = floatArray.length();
                        if (length > 0) {
                            // only a non-empty float list opens the float view
                            isOpen = true;
                            for (int index = 0; index < length; ++index) {
                                urlList.add(floatArray.getJSONObject(index).toString());
                            }
                        } else {
                            // With an empty float array the single default entry is stored but
                            // isOpen stays false, so the feature is marked on but the view not
                            // open.
                            urlList.add(msgObject.optString("default"));
                        }
                    }
                }
            }
            catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
            FloatSettings.setURLLIST(urlList);
            FloatSettings.setIsOnFloat(isOn);
            FloatSettings.setIsOpenFloat(isOpen);
            // isOn can already be 1 when a later parse step failed, so the controller is then
            // built with the list stored so far; the context must be an Activity or the cast
            // throws.
            if (isOn == 1) {
                FloatController controller = FloatController.getInstance((Activity) this.context);
                controller.init();
                FloatSettings.setCONTROLLER(controller);
            }
        }
    }
}
