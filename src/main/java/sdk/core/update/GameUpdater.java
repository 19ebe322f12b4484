/*
 * Downloads an update on its own thread into a PackageInstaller session while hashing it. It
 * commits the session when the MD5 matches and abandons it otherwise, then reports whether it
 * matched to the callback on the UI thread. Committing registers this object for the app-private
 * UPDATE_STATUS broadcast that the installer sends back, and a broadcast that carries a confirm
 * intent starts that intent.
 */
package sdk.core.update;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URL;
import java.security.DigestInputStream;
import java.security.MessageDigest;

/**
 * Downloads the update into an installer session, commits it when its md5 holds, and hands on the
 * installer's request to confirm.
 */
public class GameUpdater
extends BroadcastReceiver
implements Runnable {

	private final Activity activity;
	private final UpdateInfo updateInfo;
	private UpdateCallback callback;

	public GameUpdater(Activity activity, UpdateInfo updateInfo) {
		this.activity = activity;
		this.updateInfo = updateInfo;
	}

	public void updateGame(UpdateCallback callback) {
		this.callback = callback;
		new Thread(this).start();
	}

	@Override
	public void run() {
		boolean success = false;
		try {
			PackageInstaller installer = this.activity.getPackageManager().getPackageInstaller();
			PackageInstaller.Session session = installer.openSession(installer.createSession(
					new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)));
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// Every byte read passes through the digest on its way into the session entry; length
			// -1 leaves the size unknown.
			try (InputStream in = new DigestInputStream(new URL(this.updateInfo.getUrl()).openStream(), digest);
				 OutputStream out = session.openWrite("update.apk", 0, -1)) {
				byte[] buffer = new byte[8192];
				for (int count = in.read(buffer); count != -1; count = in.read(buffer)) {
					out.write(buffer, 0, count);
				}
			}
			// %032x keeps leading zeros, so any digest gives 32 hex digits, and the comparison
			// ignores case.
			success = String.format("%032x", new BigInteger(1, digest.digest())).equalsIgnoreCase(this.updateInfo.getMd5());
			if (success) {
				String action = this.activity.getPackageName() + ".UPDATE_STATUS";
				this.activity.registerReceiver(this, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
				// FLAG_MUTABLE lets the installer add its status extras, such as the confirm
				// intent, to this broadcast.
				session.commit(PendingIntent.getBroadcast(this.activity, 0, new Intent(action)
						.setPackage(this.activity.getPackageName()), PendingIntent.FLAG_MUTABLE).getIntentSender());
			} else {
				session.abandon();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The callback runs even after an exception, with true if the md5 had already matched
		// before a later step threw.
		final boolean result = success;
		this.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GameUpdater.this.callback.callback(result);
			}
		});
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
		if (confirm != null) {
			this.activity.startActivity(confirm);
		}
	}
}
