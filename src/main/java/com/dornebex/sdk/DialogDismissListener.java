/*
 * A dialog button listener that only dismisses its dialog; the held SDK manager is not used by the
 * click.
 */
package com.dornebex.sdk;

import android.content.DialogInterface;

class DialogDismissListener
implements DialogInterface.OnClickListener {

    final SdkManager sdk;

    DialogDismissListener(SdkManager sdkManager) {
        this.sdk = sdkManager;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
