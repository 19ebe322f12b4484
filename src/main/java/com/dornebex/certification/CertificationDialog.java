package com.dornebex.certification;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dornebex.util.ResourceUtil;
import com.dornebex.util.SDKSettings;
import com.dornebex.util.ToastUtil;
import com.dornebex.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.core.http.RequestCall;
import sdk.core.http.callback.ResponseCallback;

/**
 * Asks for the player's name and ID number and has the server certify them; a refusal shows the
 * server's text and the dialog again.
 */
public class CertificationDialog
extends AlertDialog
implements DialogInterface.OnClickListener, ResponseCallback {

	private final EditText nameEdit;
	private final EditText idEdit;
	private CertificationCallback callback;

	public CertificationDialog(Activity activity) {
		super(activity);
		this.nameEdit = new EditText(activity);
		this.nameEdit.setId(android.R.id.text1);
		this.nameEdit.setHint("Name");
		this.idEdit = new EditText(activity);
		this.idEdit.setId(android.R.id.text2);
		this.idEdit.setHint("ID number");
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(this.nameEdit);
		layout.addView(this.idEdit);
		setView(layout);
		setTitle("Real-name certification");
		setCancelable(false);
		setButton(BUTTON_POSITIVE, "Confirm", this);
		setButton(BUTTON_NEGATIVE, "Cancel", this);
	}

	public void show(CertificationCallback callback) {
		this.callback = callback;
		show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which != BUTTON_POSITIVE) {
			this.callback.onCancelClick();
			return;
		}
		new RequestCall(Utils.getParamCnfValuebyKey(getContext(), "param.cnf", "BASE_URL") + "requestCertification")
				.addParams("uid", SDKSettings.uid).addParams("token", SDKSettings.token)
				.addParams("name", this.nameEdit.getText().toString().trim())
				.addParams("idcard", this.idEdit.getText().toString().trim()).execute(this);
	}

	@Override
	public void onFailure(int code, String response, String msg) {
		ToastUtil.show(getContext(), getContext().getString(ResourceUtil.getStringId(getContext(), "shsdk_request_time_out_tip")));
		show();
	}

	@Override
	public void onResponse(int code, String response, String msg) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.getInt("ret") == 0) {
				SDKSettings.isCertification = "1";
				this.callback.onSuccess();
				return;
			}
			ToastUtil.show(getContext(), jsonObject.getString("msg"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		show();
	}
}
