/*
 * Splits the packages held by PackageCache into user apps and system apps, turning each into an
 * AppInfo2 with icon, label, package name and version name. Each call builds a new list but reads
 * the same cached package list, so packages installed after the cache was filled are not shown.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取安装的应用程序
 * */
public class InstalledAppLister {
	Context context;

	public InstalledAppLister(Context context) {
		this.context = context;
	}

	public List getUserApps() {
		List apps = new ArrayList();

		final List<PackageInfo> pinfo = PackageCache.getInstance(context)
				.getPackages();

		PackageManager pm = context.getPackageManager();

		for (PackageInfo pi : pinfo) {
			int mask = ApplicationInfo.FLAG_SYSTEM;

			// 只保存用户程序
			if (((mask & pi.applicationInfo.flags) == 0)) {
				AppInfo2 info = new AppInfo2();
				info.setIcon(pi.applicationInfo.loadIcon(pm));
				info.setAppName(pi.applicationInfo.loadLabel(pm).toString());
				info.setPackageName(pi.packageName);
				info.setVersionName(pi.versionName);
				apps.add(info);
			}
		}

		return apps;
	}

	public List getSystemApps() {
		List apps = new ArrayList();
		final List<PackageInfo> pinfo = PackageCache.getInstance(context)
				.getPackages();

		PackageManager pm = context.getPackageManager();

		for (PackageInfo pi : pinfo) {
			int mask = ApplicationInfo.FLAG_SYSTEM;

			// 只保存系统程序
			if (((mask & pi.applicationInfo.flags) != 0)) {
				AppInfo2 info = new AppInfo2();
				info.setIcon(pi.applicationInfo.loadIcon(pm));
				info.setAppName(pi.applicationInfo.loadLabel(pm).toString());
				info.setPackageName(pi.packageName);
				info.setVersionName(pi.versionName);
				apps.add(info);
			}
		}

		return apps;
	}
}
