/*
 * Directory paths under external storage, computed once when the class loads; each ends with a
 * slash.
 */
package unnamed;

import android.os.Environment;

public class StoragePaths {
	public static final String logDirectory = Environment.getExternalStorageDirectory() + "/ifly_log/";

	public static final String toolDirectory = Environment.getExternalStorageDirectory() + "/AndroidPropertyTool/";
}
