/*
 * Stores the installed package list lazily in static fields. The first getInstance call queries
 * the package manager, and later calls reuse that list, so it is never refreshed.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * 从系统中获取到的packageinfo进行暂存。
 * 
 */
public class PackageCache {
	private static PackageCache instance = null;
	private static List installedPackages = null;

	public static PackageCache getInstance(Context context) {
		if (installedPackages == null || instance == null) {
			PackageManager pm = context.getPackageManager();
			installedPackages = pm.getInstalledPackages(0);
			instance = new PackageCache();
		}

		return instance;
	}

	public List getPackages() {
		return installedPackages;
	}

}
