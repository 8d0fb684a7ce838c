/*
 * Click handler that exports the current system status report to a fixed text file under external
 * storage, showing the target path in a toast before writing.
 */
package unnamed;

import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import iflytek.testTech.androidpropertytool.DeviceTestInfoActivity;

import java.io.File;

public class DeviceTestInfoExportListener implements OnClickListener {

	final DeviceTestInfoActivity activity;
	File exportFile;

	public DeviceTestInfoExportListener(DeviceTestInfoActivity activity) {
		this.activity = activity;
		// The path is built once, when the listener is constructed, from the external storage
		// root.
		this.exportFile = new File(Environment.getExternalStorageDirectory()
				+ "/AndroidPropertyTool/设备动态信息.txt");
	}

	public void onClick(View v) {
		// Nothing happens, with no toast and no file, while the activity has no system status.
		if (DeviceTestInfoActivity.getSystemStatus(this.activity) != null) {
			Toast.makeText(
					DeviceTestInfoActivity.getContext(this.activity),
					"导出至：" + this.exportFile, Toast.LENGTH_LONG).show();
			FileUtils2.writeFile(
					this.exportFile,
					DeviceTestInfoActivity.getSystemStatus(this.activity).toReport(),
					false);
		}
	}

}
