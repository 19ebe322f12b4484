/*
 * After certification opened from a refused order succeeds, it starts an under-age check for the
 * stored uid with no callback, using a new manager for the order's activity; cancel does nothing.
 */
package com.dornebex.sdk;

import com.dornebex.certification.CertificationCallback;
import com.dornebex.util.SDKSettings;

import sdk.core.underage.UnderAgeManager;

class RealNameRetryListener
implements CertificationCallback {

    final PayOrderResponseHandler handler;

    RealNameRetryListener(PayOrderResponseHandler payOrderResponseHandler) {
        this.handler = payOrderResponseHandler;
    }

    @Override
    public void onCancelClick() {
    }

    @Override
    public void onSuccess() {
        new UnderAgeManager(this.handler.activity).requestShowUnderAgeView(SDKSettings.uid, null, false);
    }
}
