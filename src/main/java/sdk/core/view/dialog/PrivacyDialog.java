/*
 * A non-cancellable alert asking the player to agree to the privacy policy. Its Agree button goes
 * to the listener's onConfirmClick and any other button to onCancelClick, each given this dialog.
 */
package sdk.core.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Asks the player to agree to the privacy policy; its buttons go to the DialogClickListener.
 */
public class PrivacyDialog
extends AlertDialog
implements DialogInterface.OnClickListener {

	private final DialogClickListener listener;

	public PrivacyDialog(Context context, DialogClickListener listener) {
		super(context);
		this.listener = listener;
		setMessage("Please agree to the privacy policy to play.");
		// Back presses and outside touches do not close it, so only Agree or Refuse ends it.
		setCancelable(false);
		setButton(BUTTON_POSITIVE, "Agree", this);
		setButton(BUTTON_NEGATIVE, "Refuse", this);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == BUTTON_POSITIVE) {
			this.listener.onConfirmClick(this);
		} else {
			this.listener.onCancelClick(this);
		}
	}
}
