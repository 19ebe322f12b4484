/*
 * Handles the reply to an order request made before payment. A failure reports pay init failure to
 * the SDK callback and shows a timeout toast. A nonzero ret shows a message, opening the
 * certification dialog when the reply carries real-name data; ret 0 copies the order number and
 * extra data into the order parameters and then starts payment through the SDK manager.
 */
package com.dornebex.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dornebex.certification.CertificationDialog;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.SDKSettings;
import com.dornebex.util.SHLog;
import com.dornebex.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.core.http.callback.ResponseCallback;

class PayOrderResponseHandler
implements ResponseCallback {

    final SdkManager sdk;

    /**
     * The map given at construction; order_num and 3rdext are written into this same map before it
     * is passed to startPay.
     */
    final HashMap orderParams;

    final Activity activity;

    PayOrderResponseHandler(SdkManager sdk, HashMap orderParams, Activity activity) {
        this.sdk = sdk;
        this.orderParams = orderParams;
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String errorResponse, String msg) {
        SHLog.i("ServerOnResponse onFailure === code === " + code + " === errorResponse === " + errorResponse
                + " === message === " + msg);
        SDKEntry.getSdkInstance().getCallBack().onPayInitCallback(false, msg);
        if (this.activity != null) {
            ToastUtil.show(this.activity, this.activity.getString(ResourceUtil.getStringId(this.activity, "shsdk_request_time_out_tip")));
        }
    }

    @Override
    public void onResponse(int code, String response, String msg) {
        SHLog.i("ServerOnResponse === code === " + code + " === response === " + response + " === message === " + msg);
        this.sdk.dismissProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing ret defaults to 0, so such a reply is treated as success and goes on to
            // payment.
            int ret = jsonObject.optInt("ret", 0);
            String retMsg = jsonObject.optString("msg", "");
            if (ret != 0) {
                try {
                    // A plain substring match on msg; if msg then fails to parse, no dialog
                    // appears, and if the nested sm string fails, the dialog is already shown but
                    // no toast follows.
                    if (retMsg.contains("sm")) {
                        String sm = new JSONObject(retMsg).optString("sm");
                        new CertificationDialog(this.activity).show(new RealNameRetryListener(this));
                        String showText = new JSONObject(sm).optString("show_text");
                        if (!TextUtils.isEmpty(showText)) {
                            Toast.makeText(this.activity, showText, Toast.LENGTH_LONG).show();
                        }
                    } else if (ret == -12) {
                        Toast.makeText(this.activity, retMsg, Toast.LENGTH_LONG).show();
                    } else if (!TextUtils.isEmpty(retMsg)) {
                        Toast.makeText(this.activity, retMsg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    JSONObject msgObject = new JSONObject(retMsg);
                    String data = msgObject.optString("data");
                    SDKSettings.isThirdPayment = msgObject.optBoolean("tp");
                    // A data value of exactly [] means no order data, so order_num keeps the
                    // caller's value; when o_num itself is missing, -1 is stored.
                    if (!data.equals("[]")) {
                        JSONObject dataObject = new JSONObject(data);
                        this.orderParams.put("order_num", dataObject.optString("o_num", "-1"));
                        this.orderParams.put("3rdext", dataObject.optString("3rdext", ""));
                    }
                } finally {
                    // payment goes on even when the order data could not be read
                    this.sdk.startPay(this.orderParams, this.activity);
                }
            }
        } catch (JSONException e) {
            // A JSON error while reading order data reaches this catch only after startPay has run
            // in the finally block.
            Log.e("SHLog", e.getLocalizedMessage());
        }
    }
}
