/*
 * Dialog button handler for delete confirmation. On the positive button it deletes each listed
 * path that exists, then puts a freshly built DataFileAdapter into the activity's list so the rows
 * match the directory again.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import iflytek.testTech.androidpropertytool.DataManageAc;

import java.io.File;
import java.util.ArrayList;

public class DeleteConfirmListener implements OnClickListener {
	final DataManageAc activity;
	final ArrayList<String> paths;

	public DeleteConfirmListener(DataManageAc activity, ArrayList<String> paths) {
		this.activity = activity;
		this.paths = paths;
	}

	public void onClick(DialogInterface dialog, int which) {
		// The dialog is dismissed for every button, before the choice is checked.
		dialog.dismiss();

		switch (which) {
		// Only the positive button deletes.
		case DialogInterface.BUTTON_POSITIVE:
			for (int i = 0; i < paths.size(); i++) {
				File f = new File(paths.get(i));
				if (f.exists()) {
					FileUtils2.deleteFile(f.toString());
					Logger.debug("成功删除数据: " + f.toString());
				} else {
					Logger.error("数据不存在：" + f.toString());
				}
			}
			// The new adapter rescans the directory in its constructor, and setting it on the list
			// view redraws the rows.
			DataManageAc.setAdapter(activity, new DataFileAdapter(activity,
					activity));
			DataManageAc.getListView(activity).setAdapter(
					DataManageAc.getAdapter(activity));
		// The negative and neutral buttons do nothing beyond the dismissal above.
		case DialogInterface.BUTTON_NEGATIVE:
		case DialogInterface.BUTTON_NEUTRAL:
		}
	}
}
