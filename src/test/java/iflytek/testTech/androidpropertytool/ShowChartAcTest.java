/*
 * Writes tab-separated metric files into a temporary folder and opens ShowChartAc on that folder
 * through an intent extra. waitForChart then polls until the first child of the chart container is
 * a chart with the expected series count. The test checks the CPU chart's two series and y range,
 * switches to battery, and finally checks that the chart refresh thread ends when interrupted
 * after destroy.
 */
package iflytek.testTech.androidpropertytool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.achartengine.GraphicalView;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.ChartController;
import unnamed.ChartDataset;

@RunWith(RobolectricTestRunner.class)
public class ShowChartAcTest {
	/**
	 * A new folder for each test, removed afterwards, so files from one run never feed another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void buildsTheChosenChartFromTheFiles() throws Exception {
		// Value index 1 is the second line of each file: 30 for cpu.txt, 50 for cpuSystem.txt and
		// 2.5 for battery.txt.
		write("cpu.txt", "10", "30", "20");
		write("cpuSystem.txt", "40", "50", "45");
		write("battery.txt", "1.0", "2.5");
		Intent intent = new Intent().putExtra("com.iflytek.androidpropertytool.dataSourceDir",
				folder.getRoot().getPath());
		ActivityController<ShowChartAc> controller = Robolectric.buildActivity(ShowChartAc.class, intent).setup();
		ShowChartAc activity = controller.get();

		ChartController cpu = waitForChart(activity, 2);
		// The system series comes first, paired with the first renderer.
		assertEquals(50, cpu.getDataset().getSeriesAt(0).getValue(1), 0);
		assertEquals(30, cpu.getDataset().getSeriesAt(1).getValue(1), 0);
		// Index 3 of getRange is the upper y bound: 60 here, above the highest value 50; for
		// battery below it is 3, above 2.5.
		assertEquals(60, cpu.getRenderer().getRange()[3], 1e-9);

		// Checking the battery button replaces the chart; waiting for one series tells the new
		// chart apart from the two-series CPU chart.
		activity.batteryButton.setChecked(true);
		ChartController battery = waitForChart(activity, 1);
		assertEquals(2.5, battery.getDataset().getSeriesAt(0).getValue(1), 0);
		assertEquals(3, battery.getRenderer().getRange()[3], 1e-9);
		controller.pause();

		// closed, its refresh thread is interrupted and ends
		controller.stop().destroy();
		// Finds the refresh thread by a stack frame naming ChartRefreshTask; get throws if no such
		// thread is running.
		Thread refresh = Thread.getAllStackTraces().keySet().stream()
				.filter(t -> Arrays.toString(t.getStackTrace()).contains("ChartRefreshTask")).findFirst().get();
		// Interrupts the thread and allows 2 s for it to exit; the assertion requires that it has
		// ended.
		refresh.interrupt();
		refresh.join(2000);
		assertFalse(refresh.isAlive());
	}

	/**
	 * Each line is a timestamp whose last digit is the value's index, a tab, the value and CRLF;
	 * for example the first value 10 becomes "…-00-00\t10\r\n".
	 */
	private void write(String name, String... values) throws Exception {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			text.append("2024-05-01-10-00-0").append(i).append('\t').append(values[i]).append("\r\n");
		}
		Files.writeString(new File(folder.getRoot(), name).toPath(), text);
	}

	/** The chart that the screen shows once it holds the given number of series. */
	private static ChartController waitForChart(ShowChartAc activity, int seriesCount) throws Exception {
		// Up to 60 rounds, about 6 s of real time. The real sleep lets other threads run, and
		// idling advances the main looper 200 ms so the tasks they post are executed.
		for (int i = 0; i < 60; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			if (activity.chartContainer.getChildAt(0) instanceof GraphicalView) {
				ChartController chart = (ChartController) ((GraphicalView) activity.chartContainer.getChildAt(0)).getChart();
				ChartDataset dataset = chart.getDataset();
				// The series count must also match, because an earlier chart can still be the one
				// on screen.
				if (dataset.getSeriesCount() == seriesCount) {
					return chart;
				}
			}
		}
		throw new AssertionError("no chart with " + seriesCount + " series");
	}
}
