package sdk.core.http.callback;

/**
 * The answer of a RequestCall, on the main thread.
 */
public interface ResponseCallback {

	void onFailure(int code, String response, String msg);

	void onResponse(int code, String response, String msg);
}
