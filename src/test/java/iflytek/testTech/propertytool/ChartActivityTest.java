/*
 * Drives the chart screen under Robolectric. A temporary folder holding a tab-separated pss.txt is
 * passed as the data-source directory extra, and the PSS radio button is clicked. The test waits
 * until chart_layout holds a GraphicalView whose dataset has a series, then checks the plotted
 * values and the renderer's range. Finally it sends two quick taps to the touch layer and expects
 * the static chart mode to flip.
 */
package iflytek.testTech.propertytool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.io.File;
import java.nio.file.Files;

import org.achartengine.GraphicalView;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import iflytek.testTech.androidpropertytool.R;
import unnamed.ChartController;
import unnamed.TimeSeriesData;

@RunWith(RobolectricTestRunner.class)
public class ChartActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void showsTheChosenMetricsFileAndADoubleTapSwitchesTheMode() throws Exception {
		// Each line is a dash-separated time stamp, a tab and a value, ended by CRLF, so the file
		// yields two points: 12.5 and 20.
		Files.writeString(new File(folder.getRoot(), "pss.txt").toPath(),
				"2024-05-01-10-00-00\t12.5\r\n2024-05-01-10-00-01\t20\r\n");
		Intent intent = new Intent().putExtra("com.iflytek.androidpropertytool.dataSourceDir",
				folder.getRoot().getPath());
		ActivityController<ChartActivity> controller = Robolectric.buildActivity(ChartActivity.class, intent).setup();
		ChartActivity activity = controller.get();
		activity.findViewById(R.id.radio_button_chart_pss).performClick();

		LinearLayout chartLayout = activity.findViewById(R.id.chart_layout);
		ChartController chart = null;
		// Loading does not finish within setup, so the loop sleeps and drains the main looper up
		// to 50 times, about five seconds, until the chart has a series. If it never does, chart
		// stays null and the next line fails.
		for (int i = 0; i < 50 && (chart == null || chart.getDataset().getSeriesCount() == 0); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			if (chartLayout.getChildCount() > 0) {
				chart = (ChartController) ((GraphicalView) chartLayout.getChildAt(0)).getChart();
			}
		}
		TimeSeriesData pss = chart.getDataset().getSeriesAt(0);
		assertEquals(2, pss.getItemCount());
		assertEquals(12.5, pss.getValue(0), 0);
		assertEquals(20, pss.getValue(1), 0);
		// The fourth range entry is expected to be 23 for data whose largest value is 20.
		assertEquals(23, chart.getRenderer().getRange()[3], 1e-9);

		// The mode is static and may hold over from other tests, so it is read before the taps
		// rather than assumed.
		int mode = ChartActivity.getChartMode();
		View touch = activity.findViewById(R.id.chart_touch_layout);
		// Each pass sends a down and an up at the same point and time, so the two taps land close
		// enough together to count as a double tap.
		for (int tap = 0; tap < 2; tap++) {
			long now = SystemClock.uptimeMillis();
			touch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
			touch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
		}
		// 1 - mode matches a flip only when the mode is 0 or 1.
		assertEquals(1 - mode, ChartActivity.getChartMode());
		controller.pause().stop().destroy();
	}
}
