package unnamed;

/**
 * A row of the app selection list: the app's name, its section letter and the app.
 */
public class AppListItem {
	private String name;
	/**
	 * Must be non-empty: the adapter reads charAt(0), and "#" sorts after A-Z.
	 */
	private String sortLetters;
	private AppInfo2 appInfo;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public AppInfo2 getAppInfo() {
		return appInfo;
	}

	public void setAppInfo(AppInfo2 appInfo) {
		this.appInfo = appInfo;
	}
}
