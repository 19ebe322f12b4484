/*
 * Routes SDK-level results to the game callbacks held by the SDK entry and, where flags or
 * messages call for it, on to the third-party SDK. Init success fans out into a login info copy,
 * permissions, a forced update, the init notice, app list upload, ad info and hot fix requests.
 * Login, logout, pay and upload results are forwarded, some also reported to the ad reporter, and
 * pay init success moves to the UI thread through PayStartTask.
 */
package com.dornebex.sdk;

import android.os.Message;
import android.util.Log;

import com.NXBAdvertise.AdvertisePaymentInfo;
import com.dornebex.login.LoginResult;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.SDKSettings;
import com.dornebex.util.SHLog;
import com.third.base.SdkCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.core.hotfix.HotFixManager;
import sdk.core.pay.PayExtHandler;
import sdk.core.permission.PermissionHelper;
import sdk.core.update.GameUpdater;
import sdk.core.update.UpdateInfo;

class SdkCallbackHandler
implements SdkCallback {

    final SDKEntry entry;

    SdkCallbackHandler(SDKEntry sdkEntry) {
        this.entry = sdkEntry;
    }

    @Override
    public void onExiGameCallback(boolean success, String msg) {
        Log.e("SHLog", msg);
        if (success) {
            // Only the exitGame message goes to the third-party SDK exit; other success messages
            // report exit straight to the game, and failures do nothing.
            if (msg == "exitGame") {
                this.entry.thirdSdk.SDKExit(this.entry.activity, this.entry.thirdSdkListener, null);
            } else {
                this.entry.exitCallback.onExit(success);
            }
        }
    }

    @Override
    public void onInitCallback(boolean success, String msg) {
        SHLog.i("onInitCallback===success==" + success + "===msg==" + msg);
        if (success) {
            // isInit is set before branching, so the third-party path also counts as initialised.
            this.entry.isInit = true;
            // thirdStartInit, sent by the privacy dialog when a third-party flag is set, starts
            // the third-party SDK instead of the steps below, and a positive loginRequestCount
            // also starts third-party login at once.
            if (msg == "thirdStartInit") {
                this.entry.thirdSdk.SDKInit(this.entry.activity, this.entry.thirdSdkListener, this.entry.initCallback);
                if (this.entry.loginRequestCount > 0) {
                    this.entry.thirdSdk.SDKLogin(this.entry.activity, this.entry.thirdSdkListener, null);
                }
                return;
            }
            // The login info copy goes first; its handler then continues login after init.
            SdkManager.getSdkInstance().requestCopyGetLoginInfo(this.entry.activity);
            // Permissions are requested here only for the SDK's own login.
            if (!SDKSettings.isThirdLogin) {
                PermissionHelper.requestPermission(this.entry.activity, this.entry.permissionListener);
            }
            // A forced update runs alongside the rest; if it fails, ForceUpdateCallback ends the
            // process.
            if (SDKSettings.isForceUpdate) {
                UpdateInfo updateInfo = new UpdateInfo();
                updateInfo.setMd5(SDKSettings.md5);
                updateInfo.setUrl(SDKSettings.url);
                this.entry.gameUpdater = new GameUpdater(this.entry.activity, updateInfo);
                this.entry.gameUpdater.updateGame(new ForceUpdateCallback(this));
            }
            // The game hears of success before the app list, ad info and hot fix requests are
            // sent.
            this.entry.initCallback.onInitSuccess(0,
                    this.entry.activity.getString(ResourceUtil.getStringId(this.entry.activity, "shsdk_init_success")));
            SdkManager.getSdkInstance().uploadAppList(this.entry.activity);
            SdkManager.getSdkInstance().requestGetADInfo(this.entry.activity);
            HotFixManager.getInstance(this.entry.activity).hotFixRequest();
        } else {
            this.entry.isInit = false;
            this.entry.initCallback.onInitFailed(-100,
                    this.entry.activity.getString(ResourceUtil.getStringId(this.entry.activity, "shsdk_init_fail")));
        }
    }

    @Override
    public void onLogOutCallback(boolean success, String msg) {
        SHLog.i("onLogOutCallback==success:" + success + "===msg==" + msg);
        if (success) {
            // Before the game is told, the role info type is set to 5 and sent to the ad reporter.
            this.entry.roleInfo.setType("5");
            this.entry.advertiseReporter.setUpdateLevel(this.entry.activity, this.entry.roleInfo);
            this.entry.logoutCallback.onLogoutSuccess();
        } else {
            this.entry.logoutCallback.onLogoutFailed();
        }
    }

    @Override
    public void onLoginCallback(boolean success, String msg) {
        SHLog.i("onLoginCallback==success:" + success + "===msg==" + msg);
        if (success) {
            // With the SDK's own login, msg is a JSON object with uid and token; if either is
            // missing, the error is printed and the game gets no callback.
            if (!SDKSettings.isThirdLogin) {
                LoginResult loginResult = new LoginResult();
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    String uid = jsonObject.getString("uid");
                    String token = jsonObject.getString("token");
                    loginResult.setUid(uid);
                    loginResult.setToken(token);
                    if (this.entry.loginCallback != null) {
                        Log.i("SHTest", "{\"action\":\"\u767b\u5f55\u6210\u529f\"}");
                        this.entry.loginCallback.onLoginSuccess(0, loginResult);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (this.entry.loginCallback != null) {
                SdkManager.getSdkInstance().thirdLogin(msg, this.entry.loginCallback);
            }
        } else {
            this.entry.loginCallback.onLoginFailed(0, msg);
        }
    }

    @Override
    public void onPayExtParamCallback(boolean success, Object object, String url) {
        SHLog.i("onUploadInfoCallback==success:" + success + "===obj==" + object + "===url==" + url);
        // The extra pay parameters map gets the url added and is sent as message 1 to a new
        // PayExtHandler; object must be a HashMap or the cast throws.
        Message message = new Message();
        message.what = 1;
        HashMap map = (HashMap) object;
        map.put("url", url);
        message.obj = map;
        new PayExtHandler().sendMessage(message);
    }

    @Override
    public void onPayFinishCallback(boolean success, String msg) {
        SHLog.i("onPayFinishCallback==success:" + success + "===msg==" + msg);
        AdvertisePaymentInfo advertisePaymentInfo = new AdvertisePaymentInfo();
        // pay_money must be a numeric string in payParams; it is truncated to an int, so 6.99 is
        // reported as 6.
        advertisePaymentInfo.amount = Double.valueOf((String) this.entry.payParams.get("pay_money")).intValue();
        advertisePaymentInfo.contentId = "1";
        if (success) {
            advertisePaymentInfo.success = true;
            this.entry.payCallback.onPaySuccess(0, msg);
        } else {
            advertisePaymentInfo.success = false;
            this.entry.payCallback.onPayFailed(-1, msg);
        }
        // The payment result goes to the ad reporter after the game callback, for success and
        // failure alike.
        this.entry.advertiseReporter.paymentFinish(this.entry.activity, advertisePaymentInfo);
    }

    @Override
    public void onPayInitCallback(boolean success, String msg) {
        SHLog.i("onPayInitCallback==success:" + success + "===msg==" + msg);
        if (success) {
            // PayStartTask chooses between own and third-party pay from SDKSettings when it runs.
            this.entry.activity.runOnUiThread(new PayStartTask(this));
        } else {
            this.entry.payCallback.onPayFailed(-1, msg);
        }
    }

    @Override
    public void onUploadInfoCallback(boolean success, String msg) {
        SHLog.i("onUploadInfoCallback==success:" + success + "===msg==" + msg);
        if (success) {
            // Only requestUploadUserInfo updates the role level with the ad reporter; on failure
            // msg is handed to the third-party SDK upload.
            if (msg == "requestUploadUserInfo") {
                this.entry.advertiseReporter.setUpdateLevel(this.entry.activity, this.entry.roleInfo);
            }
        } else {
            this.entry.thirdSdk.SDKUploadInfo(this.entry.activity, this.entry.thirdSdkListener, msg);
        }
    }

    @Override
    public void onUserCenterCallback(boolean success, String msg) {
        SHLog.i("onUserCenterCallback==success:" + success + "===msg==" + msg);
        // Only openThirdUserCenter opens the third-party user center; other messages are only
        // logged.
        if (success && msg == "openThirdUserCenter") {
            this.entry.thirdSdk.SDKUserCenter(this.entry.activity, this.entry.thirdSdkListener, null);
        }
    }
}
