/*
 * After the certification dialog shown at login succeeds, it asks the under-age manager from
 * getInstance for the SDK activity to check the stored uid, with no callback; cancel is ignored.
 */
package com.dornebex.sdk;

import com.dornebex.certification.CertificationCallback;
import com.dornebex.util.SDKSettings;

import sdk.core.underage.UnderAgeManager;

class RealNameSuccessListener
implements CertificationCallback {

    final SdkManager sdk;

    RealNameSuccessListener(SdkManager sdkManager) {
        this.sdk = sdkManager;
    }

    @Override
    public void onCancelClick() {
    }

    @Override
    public void onSuccess() {
        UnderAgeManager.getInstance(this.sdk.activity).requestShowUnderAgeView(SDKSettings.uid, null, false);
    }
}
