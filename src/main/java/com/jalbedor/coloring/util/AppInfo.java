/*
 * Static helpers that read package metadata, the debuggable flag, whether another package is
 * installed, and the locale's country and language, all through the application context from App.
 */
package com.jalbedor.coloring.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import com.jalbedor.coloring.App;

public class AppInfo {
	public static String getVersionName() {
		String versionName = null;

		try {
			// Reads this app's own package info. If the package is not found, the method returns
			// null.
			PackageInfo pInfo = App.getContext().getPackageManager().getPackageInfo(App.getContext().getPackageName(), 0);
		    versionName = pInfo.versionName;
		} catch (NameNotFoundException e1) {
			return null;
		}

		return versionName;
	}

	public static String getVersionCode() {
		String versionCode = null;

		try {
			PackageInfo pInfo = App.getContext().getPackageManager().getPackageInfo(App.getContext().getPackageName(), 0);
			// The integer version code is turned into a string, for example 42 becomes "42".
			versionCode = pInfo.versionCode + "";
		} catch (NameNotFoundException e1) {
			return null;
		}

		return versionCode;
	}

	public static boolean isDebuggable() {
		boolean debuggable = false;
		try {
			PackageManager manager = App.getContext().getPackageManager();
			ApplicationInfo appInfo = manager.getApplicationInfo(App.getContext().getPackageName(), 0);
			// Debuggable means the FLAG_DEBUGGABLE bit is set. If the lookup fails, the method
			// keeps its default of false.
			debuggable = (appInfo != null && 0 != (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
		} catch (PackageManager.NameNotFoundException e) {

		}
		return debuggable;
	}

	public static boolean isPackageInstalled(String packageName) {
		// Starts as true, and only a NameNotFoundException from the lookup turns it false.
		boolean installed = true;
		PackageManager pm = App.getContext().getPackageManager();
		try {
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
		}
		catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}

		return installed;
	}

	public static String getCountry() {
		// The country code of the configuration locale, for example "US". It may be empty when the
		// locale has no country.
		return App.getContext().getResources().getConfiguration().locale.getCountry();
	}

	public static String getLanguage() {
		// The language code of the configuration locale, for example "en". OurAdsManager compares
		// it case-insensitively against ad language lists.
		return App.getContext().getResources().getConfiguration().locale.getLanguage();
	}
}
