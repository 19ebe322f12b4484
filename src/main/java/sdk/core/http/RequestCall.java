package sdk.core.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import sdk.core.http.callback.ResponseCallback;

/**
 * A form POST to the server. Requests run one after another off the main thread, and each answer comes
 * back on the main thread; a null callback leaves it unread.
 */
public class RequestCall
implements Runnable {

	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
	private final String url;
	private final StringBuilder form = new StringBuilder();
	private ResponseCallback callback;

	public RequestCall(String url) {
		this.url = url;
	}

	public RequestCall addParams(String key, Object value) {
		try {
			this.form.append(this.form.length() == 0 ? "" : "&").append(URLEncoder.encode(key, "UTF-8"))
					.append('=').append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return this;
	}

	public RequestCall addParams(Map<?, ?> params) {
		for (Map.Entry<?, ?> entry : params.entrySet()) {
			addParams(String.valueOf(entry.getKey()), entry.getValue());
		}
		return this;
	}

	public void execute(ResponseCallback callback) {
		this.callback = callback;
		EXECUTOR.execute(this);
	}

	@Override
	public void run() {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(this.url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setDoOutput(true);
			connection.getOutputStream().write(this.form.toString().getBytes("UTF-8"));
			int code = connection.getResponseCode();
			InputStream in = connection.getErrorStream() != null ? connection.getErrorStream() : connection.getInputStream();
			Scanner body = new Scanner(in, "UTF-8").useDelimiter("\\A");
			answer(false, code, body.hasNext() ? body.next() : "", connection.getResponseMessage());
		} catch (IOException e) {
			answer(true, -1, null, e.toString());
		}
	}

	private void answer(final boolean failure, final int code, final String body, final String message) {
		if (this.callback == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (failure) {
					RequestCall.this.callback.onFailure(code, body, message);
				} else {
					RequestCall.this.callback.onResponse(code, body, message);
				}
			}
		});
	}
}
