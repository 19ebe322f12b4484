/*
 * Finds the manifest's requested permissions that are not yet granted and asks the player for all
 * of them in one request, with request code 1.
 */
package sdk.core.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the player for the manifest's permissions that are not granted yet.
 */
public class PermissionHelper {

	public static void requestPermission(Activity activity, PermissionListener listener) {
		List<String> missing = new ArrayList<>();
		try {
			for (String permission : activity.getPackageManager().getPackageInfo(activity.getPackageName(),
					PackageManager.GET_PERMISSIONS).requestedPermissions) {
				if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
					missing.add(permission);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String[] permissions = missing.toArray(new String[0]);
		if (permissions.length > 0) {
			activity.requestPermissions(permissions, 1);
		}
		// The listener hears right after the request, before the player answers, and gets an empty
		// array when nothing was missing.
		listener.onPermissionsAsked(permissions);
	}
}
