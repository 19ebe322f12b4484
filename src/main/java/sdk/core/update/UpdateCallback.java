/*
 * Receives true when the download's md5 matched the expected one.
 */
package sdk.core.update;

public interface UpdateCallback {

	void callback(boolean success);
}
