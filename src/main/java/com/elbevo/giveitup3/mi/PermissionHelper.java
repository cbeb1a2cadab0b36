package com.elbevo.giveitup3.mi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the runtime permissions that the app's own code needs, then tells the listener. When
 * the user refuses, a dialog sends them to the app's settings page; back from there it checks
 * again, and asks again while a permission is still refused.
 */
public class PermissionHelper {
	/**
	 * The two codes differ so each result reaches only its own handler.
	 */
	private static final int REQUEST_PERMISSIONS = 1001;
	private static final int REQUEST_SETTINGS = 1002;
	/** DemoUtils writes the test image to external storage. */
	private static final String[] PERMISSIONS = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

	private final Activity activity;
	private OnApplyPermissionListener listener;

	public interface OnApplyPermissionListener {
		void onAfterApplyAllPermission();
	}

	public PermissionHelper(Activity activity) {
		this.activity = activity;
	}

	public void setOnApplyPermissionListener(OnApplyPermissionListener listener) {
		this.listener = listener;
	}

	public boolean isAllRequestedPermissionGranted() {
		return missingPermissions().isEmpty();
	}

	/** Asks for the permissions that are not granted yet. */
	public void applyPermissions() {
		// Requests only the missing permissions.
		activity.requestPermissions(missingPermissions().toArray(new String[0]), REQUEST_PERMISSIONS);
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode != REQUEST_PERMISSIONS) {
			return;
		}
		// Checks the permissions' current state rather than grantResults.
		if (isAllRequestedPermissionGranted()) {
			// The listener must be set before asking, or this throws.
			listener.onAfterApplyAllPermission();
			return;
		}
		// Cannot be cancelled: the only way on is the settings page, and coming back from it runs
		// the check again.
		new AlertDialog.Builder(activity)
				.setTitle("需要权限")
				.setMessage("游戏需要存储权限才能正常运行，请在设置中开启。")
				.setCancelable(false)
				.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
								Uri.fromParts("package", activity.getPackageName(), null));
						// The result reaches the activity, which must pass it to onActivityResult
						// here.
						activity.startActivityForResult(intent, REQUEST_SETTINGS);
					}
				})
				.show();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_SETTINGS) {
			return;
		}
		if (isAllRequestedPermissionGranted()) {
			listener.onAfterApplyAllPermission();
		} else {
			// Still refused, so it asks again. This repeats until every permission is granted.
			applyPermissions();
		}
	}

	private List<String> missingPermissions() {
		List<String> missing = new ArrayList<>();
		for (String permission : PERMISSIONS) {
			// checkSelfPermission and requestPermissions exist from API 23 on.
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		return missing;
	}
}
