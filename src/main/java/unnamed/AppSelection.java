package unnamed;

import java.io.Serializable;

/**
 * The chosen app, returned in the result bundle; the icon is PNG bytes.
 */
public class AppSelection implements Serializable {
	private String appName;
	private String packageName;
	private String versionName;
	/**
	 * Bytes rather than a Drawable, because Drawable is not Serializable.
	 */
	private byte[] icon;

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setIcon(byte[] icon) {
		this.icon = icon;
	}
}
