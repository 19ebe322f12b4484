/*
 * Runs on the UI thread once pay init succeeds: without third-party payment it calls the SDK
 * manager's own pay; otherwise it adds the tl and tp flags to the shared pay parameters and hands
 * them to the third-party SDK.
 */
package com.dornebex.sdk;

import com.dornebex.util.SDKSettings;

class PayStartTask
implements Runnable {

    final SdkCallbackHandler handler;

    PayStartTask(SdkCallbackHandler sdkCallbackHandler) {
        this.handler = sdkCallbackHandler;
    }

    @Override
    public void run() {
        if (!SDKSettings.isThirdPayment) {
            SdkManager.getSdkInstance().sdkPay(this.handler.entry.activity, this.handler.entry.payParams);
        } else {
            this.handler.entry.payParams.put("tl", SDKSettings.isThirdLogin);
            this.handler.entry.payParams.put("tp", SDKSettings.isThirdPayment);
            this.handler.entry.thirdSdk.SDKPay(this.handler.entry.activity, this.handler.entry.payParams, this.handler.entry.thirdSdkListener);
        }
    }
}
