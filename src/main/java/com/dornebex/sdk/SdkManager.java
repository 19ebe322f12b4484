package com.dornebex.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import com.dornebex.base.BaseApi;
import com.dornebex.sdk.callback.ExitCallback;
import com.dornebex.sdk.callback.LoginCallback;
import com.dornebex.util.SDKSettings;
import com.dornebex.util.Utils;

import java.util.HashMap;

import sdk.core.http.RequestCall;
import sdk.core.underage.UnderAgeManager;
import sdk.core.view.dialog.PrivacyDialog;

/**
 * Sends the SDK's requests to its server and hands each answer to its handler.
 */
public class SdkManager {

    private static SdkManager sdkManager;
    Activity activity;
    private String baseUrl;
    private String cpid;
    private SdkRequestApi api;
    private ProgressDialog progressDialog;

    public static SdkManager getSdkInstance() {
        if (sdkManager == null) {
            sdkManager = new SdkManager();
        }
        return sdkManager;
    }

    void init(Activity activity) {
        this.activity = activity;
        this.baseUrl = Utils.getParamCnfValuebyKey(activity, "param.cnf", "BASE_URL");
        this.cpid = Utils.getParamCnfValuebyKey(activity, "param.cnf", "CPID");
        this.api = BaseApi.create(SdkRequestApi.class, this.baseUrl);
        this.api.sdkInit(this.cpid).execute(new InitResponseHandler(this));
    }

    void showPrivacyDialog() {
        PrivacyDialog dialog = new PrivacyDialog(this.activity, new PrivacyDialogListener(this));
        if ("true".equals(this.activity.getSharedPreferences("deepsea", Context.MODE_PRIVATE).getString("isAgreePrivacyPolicy", ""))) {
            dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        } else {
            dialog.show();
        }
    }

    public void requestCopyGetLoginInfo(Activity activity) {
        this.api.requestCopyLogin(this.cpid).addParams("device", deviceId())
                .execute(new CopyLoginInfoHandler(this, activity));
    }

    public void uploadAppList(Activity activity) {
        StringBuilder apps = new StringBuilder();
        for (PackageInfo packageInfo : activity.getPackageManager().getInstalledPackages(0)) {
            apps.append(apps.length() == 0 ? "" : ",").append(packageInfo.packageName);
        }
        this.api.sdkUploadAppList(this.cpid).addParams("device", deviceId()).addParams("apps", apps).execute(null);
    }

    public void requestGetADInfo(Activity activity) {
        this.api.requestGetADParams(this.cpid).execute(new AdInfoResponseHandler(this));
        this.api.requestGetAllAd(this.cpid).execute(new VideoAdResponseHandler(this, activity));
    }

    void requestCheckUserInfo() {
        SharedPreferences preferences = this.activity.getSharedPreferences("deepsea", Context.MODE_PRIVATE);
        this.api.requestCheckUserInfo(this.cpid).addParams("username", preferences.getString("username", ""))
                .addParams("password", preferences.getString("password", "")).execute(new CheckUserResponseHandler(this));
    }

    public void thirdLogin(String msg, LoginCallback loginCallback) {
        this.api.requestThirdLogin(this.cpid).addParams("device", deviceId()).addParams("data", msg)
                .execute(new LoginResponseHandler(this, UnderAgeManager.getInstance(this.activity), loginCallback));
    }

    void requestShowFloatView(Activity activity) {
        showProgressDialog();
        this.api.requestShowFloatView(this.cpid).execute(new FloatAdResponseHandler(this, activity));
    }

    void requestInitPay(HashMap payParams) {
        showProgressDialog();
        this.api.requestInitPay(this.cpid).addParams("uid", SDKSettings.uid).addParams("token", SDKSettings.token)
                .addParams(payParams).execute(new PayOrderResponseHandler(this, payParams, this.activity));
    }

    public void startPay(HashMap orderParams, Activity activity) {
        SDKEntry.getSdkInstance().payParams = orderParams;
        SDKEntry.getSdkInstance().getCallBack().onPayInitCallback(true, "startPay");
    }

    public void sdkPay(Activity activity, HashMap payParams) {
        SDKEntry.getSdkInstance().getCallBack().onPayExtParamCallback(true, payParams, this.baseUrl + "cashier");
    }

    void uploadUserInfo(RoleInfo roleInfo) {
        RequestCall call = "1".equals(roleInfo.type) ? this.api.requestCreaterRole(this.cpid)
                : "2".equals(roleInfo.type) ? this.api.requestEnterGame(this.cpid) : this.api.requestRoleUpgrade(this.cpid);
        call.addParams("uid", SDKSettings.uid).addParams("token", SDKSettings.token).addParams("server_id", roleInfo.serverId)
                .addParams("role_id", roleInfo.roleId).addParams("role_name", roleInfo.roleName)
                .addParams("role_level", roleInfo.roleLevel).execute(new RoleInfoResponseHandler(this));
    }

    void requestSetActionLog(String action) {
        this.api.requestSetActionLog(this.cpid).addParams("uid", SDKSettings.uid).addParams("action", action)
                .execute(new ActionLogResponseHandler(this));
    }

    void showExitDialog(ExitCallback exitCallback) {
        new AlertDialog.Builder(this.activity).setMessage("Exit the game?")
                .setPositiveButton("Exit", new ExitDialogConfirmListener(this, exitCallback))
                .setNegativeButton("Cancel", new DialogDismissListener(this)).show();
    }

    private void showProgressDialog() {
        dismissProgressDialog();
        this.progressDialog = ProgressDialog.show(this.activity, null, "Loading...", true, true);
    }

    public void dismissProgressDialog() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    private String deviceId() {
        return Settings.Secure.getString(this.activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
