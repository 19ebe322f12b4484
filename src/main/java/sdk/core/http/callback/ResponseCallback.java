package sdk.core.http.callback;

/**
 * The answer of a RequestCall, on the main thread.
 */
public interface ResponseCallback {

    /**
     * The request could not reach the server.
     */
    void onFailure(int code, String response, String msg);

    /**
     * The server's answer: its http code, body and status message.
     */
    void onResponse(int code, String response, String msg);
}
