package com.dornebex.sdk;

import android.app.Activity;

import com.NXBAdvertise.AdvertiseManager;
import com.dornebex.sdk.callback.ExitCallback;
import com.dornebex.sdk.callback.InitCallback;
import com.dornebex.sdk.callback.LoginCallback;
import com.dornebex.sdk.callback.LogoutCallback;
import com.dornebex.sdk.callback.PayCallback;
import com.dornebex.util.SDKSettings;
import com.dornebex.util.SHLog;
import com.third.base.SdkCallback;
import com.third.base.ThirdSdk;

import java.util.Arrays;
import java.util.HashMap;

import sdk.core.permission.PermissionListener;
import sdk.core.update.GameUpdater;

public class SDKEntry {

    private static SDKEntry sdkEntry;
    Activity activity;
    boolean isInit;
    boolean isLogin;
    int loginRequestCount;
    InitCallback initCallback;
    LoginCallback loginCallback;
    LogoutCallback logoutCallback;
    PayCallback payCallback;
    ExitCallback exitCallback;
    HashMap payParams;
    RoleInfo roleInfo = new RoleInfo();
    ThirdSdk thirdSdk;
    SdkCallback thirdSdkListener;
    AdvertiseManager advertiseReporter;
    GameUpdater gameUpdater;
    PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onPermissionsAsked(String[] permissions) {
            SHLog.i("permissions asked: " + Arrays.toString(permissions));
        }
    };

    public static SDKEntry getSdkInstance() {
        if (sdkEntry == null) {
            sdkEntry = new SDKEntry();
        }
        return sdkEntry;
    }

    public SdkCallback getCallBack() {
        return this.thirdSdkListener;
    }

    public void init(Activity activity, InitCallback initCallback) {
        this.activity = activity;
        this.initCallback = initCallback;
        this.thirdSdkListener = new SdkCallbackHandler(this);
        this.thirdSdk = new ThirdSdk();
        this.advertiseReporter = AdvertiseManager.defaultManager(activity);
        SdkManager.getSdkInstance().init(activity);
    }

    public void login(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
        if (!this.isInit) {
            this.loginRequestCount++;
        } else if (SDKSettings.isThirdLogin) {
            this.thirdSdk.SDKLogin(this.activity, this.thirdSdkListener, null);
        } else {
            SdkManager.getSdkInstance().requestCheckUserInfo();
        }
    }

    void loginAfterInit() {
        if (this.loginRequestCount > 0 && !SDKSettings.isThirdLogin) {
            this.loginRequestCount = 0;
            login(this.loginCallback);
        }
    }

    public void pay(HashMap payParams, PayCallback payCallback) {
        this.payParams = payParams;
        this.payCallback = payCallback;
        SdkManager.getSdkInstance().requestInitPay(payParams);
    }

    public void logout(LogoutCallback logoutCallback) {
        this.logoutCallback = logoutCallback;
        this.thirdSdkListener.onLogOutCallback(this.isLogin, this.isLogin ? "logout" : "notLogin");
        this.isLogin = false;
    }

    public void exit(ExitCallback exitCallback) {
        this.exitCallback = exitCallback;
        if (SDKSettings.isThirdLogin) {
            this.thirdSdkListener.onExiGameCallback(true, "exitGame");
        } else {
            SdkManager.getSdkInstance().showExitDialog(exitCallback);
        }
    }

    public void uploadUserInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
        SdkManager.getSdkInstance().uploadUserInfo(roleInfo);
    }

    public void userCenter() {
        if (SDKSettings.isThirdLogin) {
            this.thirdSdkListener.onUserCenterCallback(true, "openThirdUserCenter");
        }
    }

    public void setActionLog(String action) {
        SdkManager.getSdkInstance().requestSetActionLog(action);
    }
}
