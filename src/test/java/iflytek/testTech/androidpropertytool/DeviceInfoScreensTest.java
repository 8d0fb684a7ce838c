/*
 * Checks the two device info screens against the host machine the tests run on. The static screen
 * must show the CPU count and model read from /sys and /proc, and export them to a text file. The
 * live screen must show battery and network state from sticky broadcasts and refresh after five
 * seconds of looper time. It must also export its latest values. Host.prepare() runs first, so
 * external storage is mounted for the exports.
 */
package iflytek.testTech.androidpropertytool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoScreensTest {
	@Before
	public void setUp() throws Exception {
		Host.prepare();
	}

	private static String read(String name) throws Exception {
		// Exports land under AndroidPropertyTool in external storage. The file is decoded as UTF-8
		// because its name and labels are Chinese.
		File file = new File(Environment.getExternalStorageDirectory(), "AndroidPropertyTool/" + name);
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void baseInfoIsShownAndExported() throws Exception {
		DeviceBaseInfoActivity activity = Robolectric.buildActivity(DeviceBaseInfoActivity.class).setup().get();
		// The expected count is the number of cpuN entries, so cpu0 to cpu7 give 8. Names such as
		// cpufreq or cpuidle fail the [0-9]+ match.
		int cpus = new File("/sys/devices/system/cpu").list((dir, name) -> name.matches("cpu[0-9]+")).length;
		assertEquals("" + cpus, ((EditText) activity.findViewById(R.id.device_base_info_activity_cpunum)).getText().toString());
		// the model name, not the index on the "processor : 0" line that comes first here
		String model = Files.readAllLines(Path.of("/proc/cpuinfo")).stream().filter(l -> l.startsWith("model name") || l.startsWith("Processor"))
				.map(l -> l.split(":\\s+", 2)[1]).findFirst().orElse("");
		assertEquals(model, ((EditText) activity.findViewById(R.id.device_base_info_activity_cpuson)).getText().toString());
		activity.findViewById(R.id.device_base_info_activity_export).performClick();
		assertTrue(read("设备基本信息.txt").contains("cpu个数\t:\t" + cpus));
	}

	@Test
	public void liveStatusFollowsTheBroadcastsEveryFiveSeconds() throws Exception {
		// A level of 45 on a scale of 50 must show as 90%, so the screen shows level divided by
		// scale, not the raw level.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra("level", 45).putExtra("scale", 50));
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		DeviceTestInfoActivity activity = Robolectric.buildActivity(DeviceTestInfoActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		EditText battery = (EditText) activity.findViewById(R.id.device_test_info_battery);
		assertEquals("90%", battery.getText().toString());
		// The expected network text is the integer type of the active network that the shadow
		// reports.
		int type = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)
				.getActiveNetworkInfo().getType();
		assertEquals("" + type, ((EditText) activity.findViewById(R.id.device_test_info_network)).getText().toString());

		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra("level", 25).putExtra("scale", 50));
		// Advancing the looper clock by five seconds brings the next refresh, and the new level of
		// 25 out of 50 must read 50%.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("50%", battery.getText().toString());
		activity.findViewById(R.id.device_test_info_activity_export).performClick();
		assertTrue(read("设备动态信息.txt").contains("电量\t:\t50%"));
	}
}
