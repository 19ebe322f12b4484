package com.dornebex.floatingView;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.dornebex.floatingView.settings.FloatSettings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Puts a floating button on the game's activity; a tap opens the first entry of the float list.
 */
public class FloatController
implements View.OnClickListener {

	private static FloatController floatController;
	private final Activity activity;
	private Button button;

	private FloatController(Activity activity) {
		this.activity = activity;
	}

	public static FloatController getInstance(Activity activity) {
		if (floatController == null || floatController.activity != activity) {
			floatController = new FloatController(activity);
		}
		return floatController;
	}

	public void init() {
		if (!FloatSettings.isOpenFloat() || this.button != null) {
			return;
		}
		this.button = new Button(this.activity);
		this.button.setText("Menu");
		this.button.setOnClickListener(this);
		this.activity.addContentView(this.button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
	}

	@Override
	public void onClick(View view) {
		try {
			String url = new JSONObject(FloatSettings.getURLLIST().get(0)).optString("url");
			this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
