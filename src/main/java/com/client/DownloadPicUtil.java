package com.client;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads a picture off the main thread and hands it to a handler on the main thread.
 */
public class DownloadPicUtil {

	public abstract static class DownLoadPostHandler
	extends Handler {

		public DownLoadPostHandler() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message message) {
			PostHandler((Bitmap) message.obj);
		}

		public abstract void PostHandler(Bitmap bitmap);
	}

	public static class NetServiceTask
	implements Runnable {

		private final String url;
		private final DownLoadPostHandler handler;

		public NetServiceTask(String url, DownLoadPostHandler handler) {
			this.url = url;
			this.handler = handler;
		}

		@Override
		public void run() {
			try (InputStream in = new URL(this.url).openStream()) {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				if (bitmap != null) {
					this.handler.obtainMessage(0, bitmap).sendToTarget();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
