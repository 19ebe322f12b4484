/*
 * Confirm button listener for an exit dialog: it dismisses the dialog first and then reports
 * onExit(true) to the exit callback supplied at construction.
 */
package com.dornebex.sdk;

import android.content.DialogInterface;

import com.dornebex.sdk.callback.ExitCallback;

class ExitDialogConfirmListener
implements DialogInterface.OnClickListener {

    final SdkManager sdk;
    final ExitCallback exitCallback;

    ExitDialogConfirmListener(SdkManager sdkManager, ExitCallback exitCallback) {
        this.sdk = sdkManager;
        this.exitCallback = exitCallback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        this.exitCallback.onExit(true);
    }
}
