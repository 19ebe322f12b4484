/*
 * Declares the SDK's server calls, each built from a cpid string and returned as a RequestCall,
 * covering init, login, roles, payment, float view, ads, user checks, app list upload and action
 * logs.
 */
package com.dornebex.sdk;

import com.dornebex.base.BaseApi;

import sdk.core.http.RequestCall;

public interface SdkRequestApi extends BaseApi {

    RequestCall sdkInit(String cpid);

    RequestCall requestCopyLogin(String cpid);

    RequestCall requestCreaterRole(String cpid);

    RequestCall requestRoleUpgrade(String cpid);

    RequestCall requestInitPay(String cpid);

    RequestCall requestThirdLogin(String cpid);

    RequestCall requestEnterGame(String cpid);

    RequestCall requestShowFloatView(String cpid);

    RequestCall requestGetADParams(String cpid);

    RequestCall requestCheckUserInfo(String cpid);

    RequestCall sdkUploadAppList(String cpid);

    RequestCall requestSetActionLog(String cpid);

    RequestCall requestGetAllAd(String cpid);
}
