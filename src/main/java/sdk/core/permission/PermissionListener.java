/*
 * Told which permissions were just requested, possibly none.
 */
package sdk.core.permission;

public interface PermissionListener {

	void onPermissionsAsked(String[] permissions);
}
