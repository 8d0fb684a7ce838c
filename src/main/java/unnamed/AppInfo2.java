/*
 * Plain holder for one installed app's icon, label, package name and version name; every field
 * starts null and is filled through its setter before AppListItem wraps it for the list.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/**
 * An installed app as listed on the app selection screen.
 */
public class AppInfo2 {
	private Drawable icon;
	private String appName;
	private String packageName;
	private String versionName;

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
}
