/*
 * Button listener for the privacy dialog: cancel closes the dialog and finishes the activity,
 * while confirm records agreement in the deepsea preferences and reports init success to the SDK
 * callback.
 */
package com.dornebex.sdk;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.dornebex.util.SDKSettings;

import sdk.core.view.dialog.DialogClickListener;

class PrivacyDialogListener
implements DialogClickListener {

    final SdkManager sdk;

    PrivacyDialogListener(SdkManager sdkManager) {
        this.sdk = sdkManager;
    }

    @Override
    public void onCancelClick(Dialog dialog) {
        dialog.cancel();
        this.sdk.activity.finish();
    }

    @Override
    public void onConfirmClick(Dialog dialog) {
        SharedPreferences.Editor editor = this.sdk.activity.getSharedPreferences("deepsea", Context.MODE_PRIVATE).edit();
        editor.putString("isAgreePrivacyPolicy", "true");
        editor.commit();
        // Only when both third-party flags are off is requestInitSuccess sent; either flag sends
        // thirdStartInit, which the SDK callback handler uses to start the third-party SDK.
        if (!SDKSettings.isThirdLogin && !SDKSettings.isThirdPayment) {
            SDKEntry.getSdkInstance().getCallBack().onInitCallback(true, "requestInitSuccess");
        } else {
            SDKEntry.getSdkInstance().getCallBack().onInitCallback(true, "thirdStartInit");
        }
        dialog.cancel();
    }
}
