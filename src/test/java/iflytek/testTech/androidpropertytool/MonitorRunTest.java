/*
 * Runs whole monitoring sessions against the JVM's own process, which Host.prepare() registers as
 * this app's running process. It checks the resulting data files, floating status window, alarms,
 * error markers and chart. Sessions go through the home screen and the BroadcastService it starts,
 * and waitFor advances the main looper in real time. tearDown stops any session still running.
 * Other tests call the sampling classes directly, spawn stopped shell processes to compare CPU
 * figures with /proc, and drive the tool box's logcat and weak-network tools.
 */
package iflytek.testTech.androidpropertytool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import iflytek.testTech.androidpropertytool.service.BroadcastService;
import iflytek.testTech.propertytool.ChartActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.achartengine.GraphicalView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppGlobals;
import unnamed.ChartController;
import unnamed.CpuAlarm;
import unnamed.CpuMonitor;
import unnamed.CpuSample;
import unnamed.CpuTimeAlarm;
import unnamed.CpuTimeSample;
import unnamed.CpuUsageMonitor;
import unnamed.FlowAlarm;
import unnamed.FlowSample;
import unnamed.MemoryMonitor;
import unnamed.MemorySample;
import unnamed.ProcessInfo;
import unnamed.StoragePaths;

@RunWith(RobolectricTestRunner.class)
public class MonitorRunTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences settings = app.getSharedPreferences("aptSetting", 0);
	/**
	 * openHome sets home and service, and tearDown and the tests read them.
	 */
	private HomeAc home;
	private BroadcastService service;

	@Before
	public void setUp() throws Exception {
		Host.prepare();
	}

	@After
	public void tearDown() throws Exception {
		// The button text shows a run is still active. Stopping it keeps its loop from running
		// into the next test.
		if (home != null && "停止监控".equals(((TextView) home.findViewById(R.id.btn_monitor)).getText().toString())) {
			stop();
		}
	}

	private static void waitFor(long millis) throws InterruptedException {
		// Sleeps and advances the looper clock in 50 ms steps so that background threads and
		// posted timers both progress for about the given time.
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end;) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** Opens the home screen and the service it starts. */
	private void openHome() {
		home = Robolectric.buildActivity(HomeAc.class).setup().get();
		// The home screen starts the service. Building the service from that intent and calling
		// startCommand runs it, and floatLayout then holds its window.
		service = Robolectric.buildService(BroadcastService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
	}

	/** 启动监控 on target from the home screen, and time for a few samples. */
	private File start(String target) throws Exception {
		settings.edit().putString("TargetPackageName", target).commit();
		openHome();
		home.findViewById(R.id.btn_monitor).performClick();
		// 3.5 seconds at the default 1-second interval leaves room for a few samples.
		waitFor(3500);
		return new File(Environment.getExternalStorageDirectory(), "AndroidPropertyTool/" + target + "/handTest");
	}

	/** 停止监控, and time for the loop to end. */
	private void stop() throws InterruptedException {
		home.findViewById(R.id.btn_monitor).performClick();
		waitFor(1600);
	}

	private static List<String> lines(File dir, String name) throws Exception {
		return Files.readAllLines(new File(dir, name).toPath());
	}

	/** The value column of a data file, each line a sample. */
	private static double[] values(File dir, String name) throws Exception {
		// Each line holds a tab-separated time and value, and a percent sign is stripped. For
		// example, a line whose second field is "12%" yields 12.0.
		return lines(dir, name).stream().mapToDouble(l -> Double.parseDouble(l.split("\t")[1].replace("%", ""))).toArray();
	}

	@Test
	public void aRunOnTheAppsOwnProcessWritesEveryMetricShowsItLiveStopsAndCharts() throws Exception {
		String own = app.getPackageName();
		// With MonitorTcpdump on, the run also writes a .pcap capture, checked below.
		settings.edit().putBoolean("MonitorTcpdump", true).commit();
		File dir = start(own);

		LinearLayout window = service.floatLayout;
		int[] rows = {R.id.monitor_status_1, R.id.monitor_status_2, R.id.monitor_status_3, R.id.monitor_status_4, R.id.monitor_status_5};
		// The five status rows must end with these units. The last row shows 100 remaining, since
		// Host.prepare() broadcast a level of 100 out of 100.
		String[] units = {" %", " MB", " KB", " KB", "剩余:    100 %"};
		for (int row = 0; row < rows.length; row++) {
			String shown = ((TextView) ((LinearLayout) window.findViewById(rows[row])).getChildAt(1)).getText().toString();
			assertTrue(shown, shown.endsWith(units[row]));
		}
		assertEquals("  点击图标缩放，拖拽文本移动。", ((TextView) window.findViewById(R.id.status_text)).getText().toString());
		stop();

		// The system-wide files and the per-target ones suffixed with the package name must each
		// hold at least two non-negative samples.
		for (String name : new String[] {"cpu", "cpuSystem", "cpuTime", "pss", "pssSystemLeft", "upflow", "downflow", "battery",
				"batteryLeft", "cpu_" + own, "pss_" + own, "upflow_" + own, "downflow_" + own, "battery_" + own}) {
			double[] samples = values(dir, name + ".txt");
			assertTrue(name, samples.length >= 2);
			for (double sample : samples) {
				assertTrue(name + " " + sample, sample >= 0);
			}
		}
		assertTrue(values(dir, "pss.txt")[0] > 0 && values(dir, "pssSystemLeft.txt")[0] > 0);
		assertEquals(100, values(dir, "batteryLeft.txt")[0], 0);
		File[] captures = new File(StoragePaths.toolDirectory, own).listFiles((d, name) -> name.endsWith(".pcap"));
		assertEquals(0xd4, Files.readAllBytes(captures[0].toPath())[0] & 0xff);

		// After the stop, the sample count must hold over another 1.5 seconds. The chart must then
		// plot exactly that many points.
		int samples = lines(dir, "pss.txt").size();
		waitFor(1500);
		assertEquals(samples, lines(dir, "pss.txt").size());

		((ExpandableListView) home.findViewById(R.id.elv_sliding_menu)).performItemClick(null, 0, 0);
		Intent chart = shadowOf(home).getNextStartedActivity();
		ChartActivity activity = Robolectric.buildActivity(ChartActivity.class, chart).setup().get();
		activity.findViewById(R.id.radio_button_chart_pss).performClick();
		LinearLayout chartLayout = activity.findViewById(R.id.chart_layout);
		// The chart view appears asynchronously, so the loop waits up to about 5 seconds for it.
		for (int i = 0; i < 50 && chartLayout.getChildCount() == 0; i++) {
			waitFor(100);
		}
		ChartController pss = (ChartController) ((GraphicalView) chartLayout.getChildAt(0)).getChart();
		assertEquals(samples, pss.getDataset().getSeriesAt(0).getItemCount());
	}

	@Test
	public void aCpuAlarmOverALowLimitWritesItsAlarmAndTurnsTheStatusRed() throws Exception {
		// The cpu alarm is on with a 3000 ms window and a 0.01 limit, so the app's own CPU use is
		// enough to trigger it.
		app.getSharedPreferences("AlarmSetting", 0).edit().putBoolean("cpu_badPercent_on", true)
				.putLong("cpu_badPercent_timeZone", 3000).putFloat("cpu_badPercent_maxCpu", 0.01f)
				.putFloat("cpu_badPercent_badPercent", 1).commit();
		File dir = start(app.getPackageName());
		TextView status = service.floatLayout.findViewById(R.id.status_text);
		for (int i = 0; i < 50 && !status.getText().toString().contains("CPU告警"); i++) {
			waitFor(100);
		}
		assertEquals("  CPU告警! ", status.getText().toString());
		assertEquals(Color.argb(125, 255, 0, 0), ((ColorDrawable) service.floatLayout.findViewById(R.id.status_layout).getBackground()).getColor());
		File alarm = new File(dir.getParentFile(), "alarm/cpuAlarm.txt");
		assertTrue(Files.readString(alarm.toPath()).contains("cpu告警\t起始时间:"));
		File hasAlarm = new File(Environment.getExternalStorageDirectory(), "AndroidPropertyTool/hasAlarm.txt");
		// hasAlarm.txt must list the alarm file's path after a tab and before CRLF.
		assertTrue(Files.readString(hasAlarm.toPath()).contains("\t" + alarm.getPath() + "\r\n"));
	}

	@Test
	public void singleAppModeWithTheAverageCpuMethodWritesItsMetrics() throws Exception {
		// This runs single-app mode with cpuAlgorithm 2. Its first cpu sample must be 0, while the
		// other files must end on a positive value.
		settings.edit().putBoolean("isMultiApk", false).putInt("cpuAlgorithm", 2).commit();
		File dir = start(app.getPackageName());
		stop();
		for (String name : new String[] {"cpuSystem", "pss", "pssSystemLeft", "upflow", "downflow", "batteryLeft"}) {
			double[] samples = values(dir, name + ".txt");
			assertTrue(name, samples.length >= 2 && samples[samples.length - 1] > 0);
		}
		assertEquals(0, values(dir, "cpu.txt")[0], 0);
	}

	@Test
	public void aTargetThatIsNotRunningWritesItsErrorMarkers() throws Exception {
		// A package with no running process yields error markers. These are -1 for cpu, pss and
		// battery, and -400 for flow, including the system downflow file.
		File dir = start("com.absent.app");
		stop();
		assertEquals(-1, values(dir, "cpu_com.absent.app.txt")[0], 0);
		assertEquals(-1, values(dir, "pss_com.absent.app.txt")[0], 0);
		assertEquals(-400, values(dir, "upflow_com.absent.app.txt")[0], 0);
		assertEquals(-400, values(dir, "downflow.txt")[0], 0);
		assertEquals(-1, values(dir, "battery_com.absent.app.txt")[0], 0);
	}

	/** The threads that run a monitoring loop. */
	private static long monitorLoops() {
		// Counts live threads whose stack contains MonitorServer.run, so 1 means exactly one loop
		// is running.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> Arrays.toString(t.getStackTrace()).contains("MonitorServer.run(")).count();
	}

	@Test
	public void aStartCommandReplacesTheRunningLoopAndIsRefusedForSeveralAppsInNormalMode() throws Exception {
		String own = app.getPackageName();
		start(own);
		// A second monitorStart during a run must leave one loop, not two.
		app.sendBroadcast(new Intent("monitorStart").putExtra("pkg", own).putExtra("interval", "1"));
		waitFor(2500);
		assertEquals(1, monitorLoops());

		String targets = own + ",com.absent.app";
		settings.edit().putBoolean("isMultiApk", false).putString("TargetPackageName", targets).commit();
		// With isMultiApk false, a start for two packages leaves the monitor task not running.
		app.sendBroadcast(new Intent("monitorStart").putExtra("pkg", targets).putExtra("interval", "1"));
		waitFor(2500);
		assertFalse(BroadcastService.getMonitorTask().isRunning());
	}

	@Test
	public void alarmsWeighOnlyTheSamplesInTheirWindowWhenOneComesAfterAPause() {
		// Samples arrive at 0, 1, 2 and 10 seconds, so a 3000 ms window ending at 10000 holds only
		// the last one. All four checks must report normal even though CPU was 90 and the other
		// series climbed before the gap.
		FlowAlarm flow = new FlowAlarm(3000, 100);
		CpuTimeAlarm cpuTime = new CpuTimeAlarm(3000, 100);
		CpuAlarm cpu = new CpuAlarm(3000, 50, 50);
		MemoryMonitor memory = new MemoryMonitor(3000);
		long[] times = {0, 1000, 2000, 10000};
		for (int i = 0; i < times.length; i++) {
			flow.addSample(new FlowSample(times[i], 500 * i));
			cpuTime.addSample(new CpuTimeSample(times[i], 500 * i));
			cpu.addSample(new CpuSample(times[i], 90));
			memory.addSample(new MemorySample(times[i], 100 * i));
		}
		assertTrue(flow.isFlowNormal());
		assertTrue(cpuTime.isCpuTimeNormal());
		assertTrue(cpu.isCpuNormal());
		assertTrue(memory.isNotGrowing());
	}

	/** A shell run under name that spins a moment and is then stopped, so its cpu times hold still. */
	private static Process spinner(String name) throws Exception {
		// A symlink named name that points to /bin/sh makes the process appear under that name in
		// /proc. This lets names with digits and dots be tested.
		Path sh = Files.createSymbolicLink(Files.createTempDirectory("spinner").resolve(name), Path.of("/bin/sh"));
		Process process = new ProcessBuilder(sh.toString(), "-c", "while :; do :; done").start();
		Thread.sleep(400);
		// SIGSTOP freezes the busy loop so its CPU times stay still while readings are compared.
		new ProcessBuilder("kill", "-STOP", "" + process.pid()).start().waitFor();
		Thread.sleep(100);
		return process;
	}

	/** utime + stime + cutime + cstime, the fields after the name in brackets. */
	private static long cpuTime(Process process) throws Exception {
		String stat = Files.readString(Path.of("/proc/" + process.pid() + "/stat"));
		// Fields are taken after the last ')' because the name may contain spaces or brackets.
		// Index 0 is then the state field, and indices 11 to 14 are utime, stime, cutime and
		// cstime.
		String[] fields = stat.substring(stat.lastIndexOf(')') + 2).split(" ");
		return Long.parseLong(fields[11]) + Long.parseLong(fields[12]) + Long.parseLong(fields[13]) + Long.parseLong(fields[14]);
	}

	@Test
	public void cpuFiguresTakeNewProcessesWhoseNamesHoldDigitsByTheirOwnCpuTimes() throws Exception {
		String own = app.getPackageName();
		AppGlobals.packageNames = own;
		CpuMonitor single = new CpuMonitor(app);
		single.getCpuUsage(null);
		Process digits = spinner("app-1.2.3.4"), plain = spinner("app");
		try {
			// The app now reports three processes: its own and two named children. The target's
			// figure must still fall between 0 and 100.
			shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(
					new RunningAppProcessInfo(own, (int) ProcessHandle.current().pid(), null),
					new RunningAppProcessInfo(own + ":a", (int) digits.pid(), null), new RunningAppProcessInfo(own + ":b", (int) plain.pid(), null)));
			double cpu = single.getCpuUsage(null);
			assertTrue("" + cpu, cpu >= 0 && cpu <= 100);

			// A call with a null list and then one with both children must leave total[0] equal to
			// the children's summed CPU times. That sum counts the digit-named process too.
			ArrayList[] none = {null};
			ArrayList[] both = {new ArrayList<>(List.of(new ProcessInfo("" + digits.pid(), "app-1.2.3.4"), new ProcessInfo("" + plain.pid(), "app")))};
			CpuUsageMonitor times = new CpuUsageMonitor(new String[] {own});
			long[] total = new long[1];
			times.getCpuTime(none, total);
			times.getCpuTime(both, total);
			assertEquals(cpuTime(digits) + cpuTime(plain), total[0]);

			CpuMonitor multi = new CpuMonitor(app);
			multi.sampleCpuUsage(none, null);
			Thread.sleep(100);
			double[][] cpus = multi.sampleCpuUsage(both, null);
			// The two per-process figures must keep the ratio of the children's CPU times to
			// within 1e-9. For example, 40 and 20 ticks give 2.
			assertEquals((double) cpuTime(digits) / cpuTime(plain), cpus[0][0] / cpus[0][1], 1e-9);
		} finally {
			digits.destroyForcibly();
			plain.destroyForcibly();
		}
	}

	/** Opens the tool box from the home screen. */
	private ToolBoxAc openToolBox() {
		openHome();
		home.findViewById(R.id.ibtn_toolbox).performClick();
		return Robolectric.buildActivity(ToolBoxAc.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	@Test
	public void theLogcatToolArchivesTheOldFileAndCapturesTheAppsLogLines() throws Exception {
		File log = new File(Environment.getExternalStorageDirectory(), "AndroidPropertyTool/logcatTool/logcat.txt");
		log.getParentFile().mkdirs();
		Files.writeString(log.toPath(), "old\r\n");
		ToolBoxAc tools = openToolBox();
		tools.findViewById(R.id.logcat_btn_id).performClick();
		// Starting logcat archives the old file under a logcat- name and logs that rename line
		// into the new file. The loop waits up to about 5 seconds.
		String line = "logcat文件重命名：" + log;
		for (int i = 0; i < 50 && !(log.exists() && Files.readString(log.toPath()).contains(line)); i++) {
			waitFor(100);
		}
		assertTrue(Files.readString(log.toPath()).contains(line));
		File[] archived = log.getParentFile().listFiles((d, name) -> name.startsWith("logcat-"));
		assertEquals("old", Files.readString(archived[0].toPath()).trim());

		// A second click stops the capture, so a log line written afterwards must not grow the
		// file.
		tools.findViewById(R.id.logcat_btn_id).performClick();
		waitFor(1500);
		long size = log.length();
		Log.i("MonitorRunTest", "after the stop");
		waitFor(500);
		assertEquals(size, log.length());
	}

	@Test
	public void theWeakNetworkToolAppliesItsRulesAndFlushesThemOnStop() throws Exception {
		// Rules are read from iptables.rules under DEVICE_DIR. Deleting the file first means only
		// this test's rules are seen.
		File rules = new File(System.getenv("DEVICE_DIR"), "iptables.rules");
		rules.delete();
		ToolBoxAc tools = openToolBox();
		((SeekBar) tools.findViewById(R.id.weak_netWork_seekBar_id)).setProgress(1);
		waitFor(500);
		tools.findViewById(R.id.start_weak_netWork_btn_id).performClick();
		waitFor(500);
		assertEquals(List.of("OUTPUT 1 -m hashlimit --hashlimit-name iTest_up --hashlimit-above 15/s -j DROP",
				"INPUT 1 -m hashlimit --hashlimit-name iTest_down --hashlimit-above 15/s -j DROP",
				"INPUT 1 -m statistic --mode random --probability 0.099999994 -j DROP",
				"OUTPUT 1 -m statistic --mode random --probability 0.099999994 -j DROP"), Files.readAllLines(rules.toPath()));

		// Clicking again stops the tool and must leave the rules file empty.
		tools.findViewById(R.id.start_weak_netWork_btn_id).performClick();
		waitFor(500);
		assertEquals(0, rules.length());
	}
}
