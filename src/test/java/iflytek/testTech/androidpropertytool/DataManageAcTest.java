/*
 * Builds a data directory holding one app's recorded CPU file and a loose device-info file, then
 * opens the data management screen on it. In one pass it checks that both entries are listed and
 * that only the app entry's review button is visible. That button must open a chart on the app's
 * handTest folder. Deleting the checked entry must remove its folder from disk while the loose
 * file and its row stay.
 */
package iflytek.testTech.androidpropertytool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.DataFileAdapter;
import unnamed.FileUtils2;

@RunWith(RobolectricTestRunner.class)
public class DataManageAcTest {
	@Test
	public void listsTheEntriesOpensAChartAndDeletesASelectedEntryFromDisk() {
		String root = DataManageAc.getDataDirPath();
		// The root is cleared first so leftovers from other tests cannot change the expected count
		// of 2.
		FileUtils2.deleteFile(root);
		FileUtils2.writeFile(root + "com.example.app/handTest/cpu.txt", "2024-05-01-10-00-00\t5\r\n", false);
		FileUtils2.writeFile(root + "deviceInfo.txt", "info", false);
		DataManageAc activity = Robolectric.buildActivity(DataManageAc.class).setup().get();

		ListView list = activity.findViewById(R.id.data_manage_list_view);
		DataFileAdapter adapter = (DataFileAdapter) list.getAdapter();
		assertEquals(2, adapter.getCount());
		// The test does not rely on the adapter's order, so the app row's index is found by name
		// and the other row is 1 - app.
		int app = adapter.getDataItem(0).fileName.equals("com.example.app") ? 0 : 1;
		View row = adapter.getView(app, null, list);
		assertEquals(View.INVISIBLE, adapter.getView(1 - app, null, list)
				.findViewById(R.id.data_management_data_review_button).getVisibility());

		row.findViewById(R.id.data_management_data_review_button).performClick();
		Intent chart = shadowOf(activity).getNextStartedActivity();
		assertEquals(root + "com.example.app/handTest",
				chart.getStringExtra("com.iflytek.androidpropertytool.dataSourceDir"));

		((CheckBox) row.findViewById(R.id.data_management_checkbox)).setChecked(true);
		activity.findViewById(R.id.delete_selected_button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The main looper is idled so any work posted by the confirm click runs before the disk
		// and the list are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(new File(root + "com.example.app").exists());
		assertTrue(new File(root + "deviceInfo.txt").exists());
		assertEquals(1, list.getAdapter().getCount());
	}
}
