/*
 * Receives whether the account's play is limited by age.
 */
package sdk.core.underage;

public interface LoginLimitCallback {

	void isLoginLimit(boolean limited);
}
