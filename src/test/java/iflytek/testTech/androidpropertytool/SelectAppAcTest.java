/*
 * Installs fake packages through Robolectric's package manager and opens the app picker to check
 * its list. The test covers the list order, search filtering by pinyin or by character, the letter
 * strip with its overlay, and the picked package returned as the result. install and names are the
 * helpers: one feeds the package manager before the activity is built, the other reads the adapter
 * as it stands after each filter.
 */
package iflytek.testTech.androidpropertytool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppListItem;

@RunWith(RobolectricTestRunner.class)
public class SelectAppAcTest {
	/**
	 * Builds the smallest PackageInfo the picker reads; nonLocalizedLabel gives the label as plain
	 * text without resources, and system sets FLAG_SYSTEM.
	 */
	private static void install(String pkg, String label, boolean system) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionName = "1.0";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/**
	 * Reads every adapter row as an AppListItem name, so the result reflects whatever filter is
	 * active at the time.
	 */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((AppListItem) list.getAdapter().getItem(i)).getName());
		}
		return names;
	}

	@Test
	public void appsAreSortedIntoPinyinSectionsFilteredAndChosen() {
		install("com.example.music", "QQ音乐", true);
		install("com.example.pay", "支付宝", false);
		install("com.example.chat", "微信", false);
		install("com.example.digits", "123", false);
		install("com.example.blank", "", false);
		SelectAppAc activity = Robolectric.buildActivity(SelectAppAc.class, new Intent()).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.appListView);
		// Expected order: iTest first though the test does not install it, then the Latin label,
		// then 微信 (wei) before 支付宝 (zhi) by pinyin. The digit label and the empty label come last.
		// The system app QQ音乐 stays in the list.
		assertEquals("[iTest, QQ音乐, 微信, 支付宝, 123, ]", names(list).toString());

		EditText search = (EditText) activity.findViewById(R.id.filter_edit);
		// "zhi" matches 支付宝 through its pinyin, while "微" matches by character; clearing the text
		// afterwards restores the full list for the strip check.
		search.setText("zhi");
		assertEquals("[支付宝]", names(list).toString());
		search.setText("微");
		assertEquals("[微信]", names(list).toString());
		search.setText("");

		View strip = activity.findViewById(R.id.overlyscroller);
		TextView overlay = (TextView) activity.findViewById(R.id.dialog);
		// Puts the touch in the middle of slot 25 of 27 equal slots: height × 25.5 / 27 divided by
		// height / 27 gives 25.5, away from any slot boundary.
		float y = strip.getHeight() * 25.5f / 27;
		long now = SystemClock.uptimeMillis();
		strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
		// Position 3 is 支付宝 in the order above (iTest 0, QQ音乐 1, 微信 2, 支付宝 3), the first entry
		// under the Z letter shown in the overlay.
		assertEquals(3, list.getSelectedItemPosition());
		assertEquals("Z", overlay.getText().toString());
		assertEquals(View.VISIBLE, overlay.getVisibility());
		// Lifting the finger at the same point hides the overlay again.
		strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
		assertEquals(View.INVISIBLE, overlay.getVisibility());

		// Position 2 is 微信, so the result carries com.example.chat with result code 1.
		list.performItemClick(null, 2, 2);
		assertTrue(activity.isFinishing());
		assertEquals(1, shadowOf(activity).getResultCode());
		assertEquals("com.example.chat", shadowOf(activity).getResultIntent().getStringExtra("packageName"));
	}
}
