/*
 * Tests the metric picker: seven rows whose checked state lives in MonitorListAdapter's static
 * map, which the tests read directly. Clicking reset_monitor_items_btn finishes the screen with
 * result code 2, a MonitorConfig, and the choices written to aptSetting. remove_monitor_items_btn
 * inverts every row, and add_monitor_items_btn checks every row.
 */
package iflytek.testTech.androidpropertytool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.MonitorListAdapter;
import unnamed.MonitorConfig;

@RunWith(RobolectricTestRunner.class)
public class SelectMonitorAcTest {
	@Test
	public void checkedMetricsAreSavedAndReturned() {
		SelectMonitorAc activity = Robolectric.buildActivity(SelectMonitorAc.class, new Intent()).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.monitor_listView);
		assertEquals(7, list.getAdapter().getCount());
		// Row 1 is the one the assertions below read as PSS; CPU stays unchecked.
		list.performItemClick(list.getChildAt(1), 1, 1);
		activity.findViewById(R.id.reset_monitor_items_btn).performClick();

		assertTrue(activity.isFinishing());
		assertEquals(2, shadowOf(activity).getResultCode());
		MonitorConfig result = (MonitorConfig) shadowOf(activity).getResultIntent().getSerializableExtra("result");
		assertTrue(result.isPss());
		assertFalse(result.isCpu());
		// The defaults are chosen opposite to the expected values (false for PSS, true for CPU),
		// so each assertion passes only if the key was actually written.
		SharedPreferences prefs = activity.getSharedPreferences("aptSetting", 0);
		assertTrue(prefs.getBoolean("MonitorPSS", false));
		assertFalse(prefs.getBoolean("MonitorCPU", true));
	}

	@Test
	public void selectAllAndInvertCoverEveryRow() {
		SelectMonitorAc activity = Robolectric.buildActivity(SelectMonitorAc.class, new Intent()).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.monitor_listView);
		// Checks row 0 only; the invert that follows must then clear row 0 and check rows 1 to 6.
		list.performItemClick(list.getChildAt(0), 0, 0);
		activity.findViewById(R.id.remove_monitor_items_btn).performClick();
		// The map is keyed by row index and holds an entry for each of the seven rows.
		assertEquals("{0=false, 1=true, 2=true, 3=true, 4=true, 5=true, 6=true}",
				MonitorListAdapter.getCheckedMap().toString());
		activity.findViewById(R.id.add_monitor_items_btn).performClick();
		// Check-all followed by invert must leave all seven entries present and false, not
		// removed.
		activity.findViewById(R.id.remove_monitor_items_btn).performClick();
		assertFalse(MonitorListAdapter.getCheckedMap().containsValue(true));
		assertEquals(7, MonitorListAdapter.getCheckedMap().size());
	}
}
