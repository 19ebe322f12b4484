/*
 * Receives a press of a dialog's confirm or cancel button, along with that dialog.
 */
package sdk.core.view.dialog;

import android.app.Dialog;

public interface DialogClickListener {

	void onCancelClick(Dialog dialog);

	void onConfirmClick(Dialog dialog);
}
