/*
 * Callback for a forced game update started by the SDK callback handler; a successful update is
 * left alone, and the held handler is not used.
 */
package com.dornebex.sdk;

import sdk.core.update.UpdateCallback;

class ForceUpdateCallback
implements UpdateCallback {

    final SdkCallbackHandler handler;

    ForceUpdateCallback(SdkCallbackHandler sdkCallbackHandler) {
        this.handler = sdkCallbackHandler;
    }

    @Override
    public void callback(boolean success) {
        // a failed forced update closes the game
        if (!success) {
            System.exit(0);
        }
    }
}
