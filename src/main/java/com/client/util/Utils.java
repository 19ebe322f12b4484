package com.client.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;

public class Utils {

	public static String getParamCnfValuebyKey(Context context, String fileName, String key) {
		return com.dornebex.util.Utils.getParamCnfValuebyKey(context, fileName, key);
	}

	public static Bitmap changeColor(Bitmap bitmap) {
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(bitmap, 0, 0, null);
		return result;
	}

	public static byte[] bmpToByteArray(Bitmap bitmap, int maxKb) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		while (out.size() > maxKb * 1024) {
			bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2 + 1, bitmap.getHeight() / 2 + 1, true);
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return out.toByteArray();
	}

	public static String buildTransaction(String type) {
		return type + System.currentTimeMillis();
	}
}
