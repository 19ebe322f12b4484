/*
 * Completes a login from the server reply. On ret 0 it marks the SDK instance logged in, stores
 * uid, token and related values in SDKSettings and the deepsea preferences, notifies the ad and
 * push modules, and starts the under-age check, which later delivers the login result through
 * LoginLimitListener. Users without real-name status get a certification dialog, and the float
 * view request follows. A nonzero ret shows the server message as a toast; onFailure and JSON
 * errors end without a callback.
 */
package com.dornebex.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.NXBAdvertise.AdvertiseManager;
import com.dornebex.certification.CertificationDialog;
import com.dornebex.login.LoginResult;
import com.dornebex.pushBroadcast.PushBroadcastManager;
import com.dornebex.sdk.callback.LoginCallback;
import com.dornebex.util.SDKSettings;
import com.dornebex.util.ToastUtil;
import com.dornebex.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.core.http.callback.ResponseCallback;
import sdk.core.underage.UnderAgeManager;

class LoginResponseHandler
implements ResponseCallback {

    final SdkManager sdk;
    final UnderAgeManager underAgeChecker;
    final LoginCallback loginCallback;

    LoginResponseHandler(SdkManager sdk, UnderAgeManager underAgeChecker, LoginCallback loginCallback) {
        this.sdk = sdk;
        this.underAgeChecker = underAgeChecker;
        this.loginCallback = loginCallback;
    }

    @Override
    public void onFailure(int code, String response, String msg) {
    }

    @Override
    public void onResponse(int code, String response, String msg) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // The payload under msg is a JSON string parsed again below; a missing tokenid stops
            // before any state changes, while a missing t stops after SDKSettings is updated but
            // before storage and the callback.
            int ret = jsonObject.getInt("ret");
            String retMsg = jsonObject.getString("msg");
            if (ret == 0) {
                JSONObject msgObject = new JSONObject(retMsg);
                String uid = msgObject.optString("uid", "");
                String token = msgObject.getString("tokenid");
                String platUid = msgObject.optString("plat_uid", "");
                boolean isRegister = msgObject.optBoolean("is_register", false);
                SDKEntry.getSdkInstance().isLogin = true;
                // Registration is reported to the ad module only for new accounts, while login is
                // reported below for every successful reply.
                if (isRegister) {
                    AdvertiseManager.defaultManager(this.sdk.activity).registration(this.sdk.activity);
                }
                SDKSettings.isCertification = msgObject.optString("isrealname");
                SDKSettings.uid = uid;
                SDKSettings.token = token;
                SDKSettings.plat_uid = platUid;
                String password = msgObject.getString("t");
                SharedPreferences.Editor editor = this.sdk.activity.getSharedPreferences("deepsea", Context.MODE_PRIVATE).edit();
                // The same keys the pasted login details use are overwritten here with the uid and
                // the t value.
                editor.putString("username", uid);
                editor.putString("password", password);
                editor.putString("isPush", "true");
                editor.commit();
                LoginResult loginResult = new LoginResult();
                loginResult.setUid(uid);
                loginResult.setToken(token);
                loginResult.setExt(retMsg);
                AdvertiseManager.defaultManager(this.sdk.activity).login(this.sdk.activity);
                Utils.setSharedPreferences("deepsea", "isPush", "true", this.sdk.activity);
                PushBroadcastManager.startBroadcast(false, this.sdk.activity);
                // The game callback is not called here; LoginLimitListener calls it with ret,
                // which is 0 on this path, once the under-age check answers.
                this.underAgeChecker.requestShowUnderAgeView(uid, new LoginLimitListener(this, ret, loginResult), true);
                // Any value other than 1, including the empty string from a missing isrealname,
                // opens the certification dialog.
                if (!"1".equals(SDKSettings.isCertification)) {
                    new CertificationDialog(this.sdk.activity).show(new RealNameSuccessListener(this.sdk));
                }
                this.sdk.requestShowFloatView(this.sdk.activity);
            } else {
                ToastUtil.show(this.sdk.activity, retMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
