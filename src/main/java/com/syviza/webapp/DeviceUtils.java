package com.syviza.webapp;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

/**
 * Facts about the device and this app, for showLocation. The no-argument methods read the
 * application's context, which WebActivity.onCreate sets.
 */
public class DeviceUtils {
	static Context context;

	public static String getAppName() {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	/** The active network's type name, such as WIFI or MOBILE; empty with none. */
	public static String getNetworkType() {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		return info == null ? "" : info.getTypeName();
	}

	public static String getPackageName() {
		return context.getPackageName();
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	/** Width x height of the display in pixels. */
	public static String getScreenResolution(Activity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		return metrics.widthPixels + "x" + metrics.heightPixels;
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/** The IMEI where the platform gives it, else ANDROID_ID. */
	@SuppressWarnings("deprecation")
	public static String getDeviceId() {
		String id = null;
		try {
			id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
					.getDeviceId();
		} catch (SecurityException e) {
			// Not given to ordinary apps since Android 10.
		}
		if (TextUtils.isEmpty(id)) {
			id = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		return id;
	}

	public static String getVersionName() {
		return packageInfo().versionName;
	}

	@SuppressWarnings("deprecation")
	public static int getVersionCode() {
		return packageInfo().versionCode;
	}

	private static PackageInfo packageInfo() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
