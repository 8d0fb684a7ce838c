/*
 * Samples CPU, CPU time, PSS memory, network bytes sent and received, and battery use for one or
 * more packages on a background thread, and appends tab-separated, timestamped lines to text files
 * under a per-package directory on external storage. run() loads the configuration from AppGlobals
 * and the "aptSetting" preferences, prepares the directory, wires the alarms and then enters
 * either monitorMultiApp or monitorSingleApp. Each loop iteration sets timestamp and timeMillis
 * first; the record methods read them, write files and replace the public text fields the UI
 * shows. The static running and runner fields decide whether a loop continues, and stop() clears
 * running together with AppGlobals.saveDir.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;

import iflytek.testTech.androidpropertytool.HomeAc;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Instance fields hold one run's configuration and latest display text, while running, runner,
 * baseDir, systemCpu, systemFreeMemory and monitorSystem are static and so hold one value for
 * every instance.
 */
public class MonitorServer implements Runnable {
	
	
	/**
	 * 多个应用的包名，用逗号（英文逗号）隔开
	 */
	String packageNames = null ;
	
	
	
	/**
	 * cpu 告警
	 */
	private CpuAlarm cpuAlarm = null;
	/**
	 * Like the other three alarms, this is replaced in run() by the value AlarmSettings returns;
	 * null means that metric raises no alarm, and every use checks for null first.
	 */
	private CpuTimeAlarm cpuTimeAlarm = null;
	private MemoryMonitor memoryAlarm = null;
	private FlowAlarm flowAlarm = null;
	/**
	 * run() replaces this with a fresh tracker and registers it as a listener on every configured
	 * alarm; the multi-app loop copies its getStatus() into statusText after each sampled
	 * iteration.
	 */
	private AlarmStatusTracker alarmStatus = new AlarmStatusTracker();
//	输出全局的告警情况。
	
	/**
	 * true : 后台循环监控中。
	 */
	private static volatile boolean running = false;
	
	/**
	 * The thread of the latest run. A new run sets running again, so a loop of an earlier run,
	 * which stop() could not end while it slept, ends on this instead.
	 */
	private static volatile Thread runner = null;
	
	
	/**
	 * true : 应用启动时，删除之前的数据。
	 */
	public boolean deleteOldData = true;
	
	
	/**
	 * 后台报告导出的目录
	 */
	private static String baseDir = null;
	
	/**
	 * 获取数据的间隔interval时间，单位：秒。
	 */
	int intervalSeconds = 5;
	
	
	
	// 是否测试CPU, 流量，电量, CPUTime。 true是测试。
	boolean monitorCpu = true;
	/**
	 * These defaults are overwritten in run() from preferences, where Tcpdump defaults to false
	 * rather than true.
	 */
	boolean monitorCpuTime = true;
	boolean monitorPss = true;
	boolean monitorUpFlow = true;
	boolean monitorDownFlow = true;
	boolean monitorBattery = true;
	boolean monitorTcpdump = true;
	
	/**
	 * cpu 监控的算法开关: 1 或 2，其他值为未知。
	 */
	int cpuAlgorithm = 0;
	
	/**
	 * UI中显示最新的数据
	 */
	public String statusText = "  点击图标缩放，拖拽文本移动。";
	/**
	 * Reset to "N/A" at the start of run() and replaced by the sampling thread, each time inside a
	 * synchronized block on the string object the field held when the block was entered.
	 */
	public String cpuText = "N/A";
	public String memoryText = "N/A";
	public String upFlowText = "N/A";
	public String downFlowText = "N/A";
	public String batteryText = "N/A";
	public String packageText = "N/A";
	
	
	/**
	 * Read by recordCpu and monitorSingleApp for the whole-device CPU file and the 90% warning,
	 * only when monitorSystem is on.
	 */
	public static double systemCpu = 0;
	/**
	 * Refreshed from CpuMonitor.getAvailableMemory on each memory sample; values above zero are
	 * treated as bytes and shown as MB after dividing by 1024 twice.
	 */
	public static double systemFreeMemory = 0;
	/**
	 * 测试多个应用时，用此值记录上次的流量数据。
	 */
	long[] lastUpFlow = null;
	/**
	 * Both flow arrays are created and filled with -500 by monitorMultiApp, one slot per package,
	 * before recordFlow reads them; they keep the largest counter seen so far for each package.
	 */
	long[] lastDownFlow = null;
	
	
	/**
	 * The threshold is strict, so a reading of exactly 90 records nothing and 90.5 records a
	 * warning.
	 */
	private void warnIfCpuHigh(double cpu) {
		if (cpu > 90) {
			Logger2.record("CPU告警： 手机整机CPU占用过高: " + cpu + " %");
		}
	}


	/**
	 * Renames an existing directory to a sibling whose name adds a millisecond timestamp, so the
	 * next run starts with an empty directory; a missing path or a plain file is left alone.
	 */
	public static void backupDirectory(String dir) {
		File f = new File(dir);
		if (!f.exists() || !f.isDirectory()) {
			return;
		}
		
		// The leading hyphen in the pattern joins the directory name to the date, giving for
		// example "pkg-yyyy-MM-dd-HH-mm-ss-SSS"; File drops a trailing slash, so getName() returns
		// the last path segment.
		SimpleDateFormat sfmt = new SimpleDateFormat("-yyyy-MM-dd-HH-mm-ss-SSS");
		String newPath = f.getParent() + "/" + f.getName() + sfmt.format(new Date());
		// File.renameTo reports failure by returning false rather than throwing, so a failed
		// backup is only logged and the old data stays in place.
		boolean success = f.renameTo(new File(newPath));
		if (!success) {
			Logger2.error("备份目录" + dir + "为" + newPath + "时失败！");
		} else {
			Logger2.info("备份目录" + dir + "为" + newPath);
		}
	}

	/**
	 * Returns the static flag, so it reports the state of the latest run, whichever instance
	 * started it.
	 */
	public boolean isRunning() {
		return running;
	}

	/**
	 * The loops test running only at the top of each iteration, so a sleep in progress finishes
	 * first; clearing saveDir makes the saveDir checks still ahead in that iteration skip their
	 * file writes.
	 */
	public void stop () {
		running = false;
		AppGlobals.saveDir = null;
	}
	
	
	// 本次循环的时间戳
	String timestamp = "";
	/**
	 * Set together with timestamp only in monitorMultiApp, and used as the time of every alarm
	 * sample.
	 */
	long timeMillis = 0;
	
	/**
	 * Adds up each package's CPU time multiplied by 10, logs the reading, feeds the total to the
	 * CPU-time alarm and appends it to cpuTime.txt; for example, cpuTimes {12, 3} gives 150.
	 */
	private void recordCpuTime(CpuUsageMonitor monitor, String[] packageNames, ArrayList[] plses, long[] cpuTimes) {
		
		if (!monitorCpuTime) {
			// 不记录cputime
			return;
		}
		
		long cpuTime = 0;
		int retf = 0;
		// A replacement monitor lives only in this call, so the next call creates another one if
		// the caller still passes null.
		if (monitor == null) {
			Logger2.warn("异常，重新生成一个CpuTimeMonitor对象。");
			monitor = new CpuUsageMonitor(packageNames);
			retf = monitor.getCpuTime(plses, cpuTimes);
		} else {
			retf = monitor.getCpuTime(plses, cpuTimes);
		}
		if (cpuTimes == null) {
			Logger2.error("获取cpu time时，返回码为" + retf + "，数据为null");
		} else {
			Logger2.debug("获取cpu time时，返回码为" + retf);
			// Indexes cpuTimes by package position, so the caller must size cpuTimes to at least
			// the number of packages.
			for (int i = 0; i < packageNames.length; i ++) {
				Logger2.debug("获取到应用[" + packageNames[i] + "]的cpu time为：" + cpuTimes[i]);
				cpuTime += cpuTimes[i] * 10;
			}
		}
		
		// The sample is added before report() so that the report includes this iteration's value.
		if (cpuTimeAlarm != null) {
			CpuTimeSample sample = new CpuTimeSample(timeMillis, cpuTime);
			cpuTimeAlarm.addSample(sample);
			cpuTimeAlarm.report();
		}
		
		// Each call appends one "timestamp<TAB>value" line ending in CRLF, so the file grows by
		// one row per sampled iteration.
		if (AppGlobals.saveDir != null) {
			FileUtils2.writeFile(baseDir + AppGlobals.saveDir + "/cpuTime.txt",
					timestamp + "\t" + (cpuTime) + "\r\n", true);
		}
	}
	
	/**
	 * Used when SDK_INT is above 19: sums the non-negative per-app figures into battery.txt,
	 * writes each app's figure to its own file, and shows the per-app values plus the remaining
	 * battery percentage.
	 */
	private void recordBattery(CpuMonitor monitor, BatteryUsageTracker estimator, String[] packageNames) {
		if (!monitorBattery) {
			// 不记录battery
			return;
		}
		
		StringBuilder sBattery = new StringBuilder();
		double[] bats = estimator.getAppPowerUsage();
		double bat = 0;
		// A negative figure is left out of the total but still shown and written; for example,
		// bats {0.5, -1} totals 0.5 and displays "0.5 mAh,  err-1 ,  ".
		for (int i = 0; i < bats.length; i++) {
			if (bats[i] >= 0) bat += bats[i];
			String t = NumberFormatter.formatNumber(bats[i], "#.####");
			// Formatting keeps the sign, so a "-" in the text marks a failed reading and gets the
			// "err" prefix instead of a unit.
			if (t.contains("-")) {
				sBattery.append("err").append(t).append(" ,  ");
			} else {
				sBattery.append(t).append(" mAh,  ");
			}
			if (AppGlobals.saveDir != null) {
				FileUtils2.writeFile(baseDir + AppGlobals.saveDir + "/battery_" + FileNameSanitizer.sanitize(packageNames[i]) + ".txt",
						timestamp + "\t" + (t) + "\r\n", true);
			}
		}
		
		if (AppGlobals.saveDir != null) {
			FileUtils2.writeFile(baseDir + AppGlobals.saveDir + "/battery.txt",
					timestamp + "\t" + (NumberFormatter.formatNumber(Double.valueOf(bat), "#.####")) + "\r\n", true);
		}
		
		// The battery level is read once per call, after the per-app figures, and appended to the
		// same display line.
		int b = monitor.getBatteryLevel();
		
		sBattery.append("  剩余:    ").append(b).append(" %");
		// The block locks the old string and then assigns a new one, so the next writer locks a
		// different object.
		synchronized (batteryText) {
			batteryText = sBattery.toString();
		}
			
		if (AppGlobals.saveDir != null) {
			FileUtils2.writeFile(baseDir + AppGlobals.saveDir + "/batteryLeft.txt",
					timestamp + "\t" + (b) + "%" + "\r\n", true);
		}
	}
	
	
	/**
	 * Same steps as the overload above, but reads from BatteryEstimator, which the multi-app loop
	 * uses when SDK_INT is 19 or lower.
	 */
	private void recordBattery(CpuMonitor monitor, BatteryEstimator estimator, String[] packageNames) {
		if (!monitorBattery) {
			// 不记录battery
			return;
		}
		
		StringBuilder sBattery = new StringBuilder();
		double[] bats = estimator.getAppPowerUsage();
		double bat = 0;
		for (int i = 0; i < bats.length; i++) {
			if (bats[i] >= 0) bat += bats[i];
			String t = NumberFormatter.formatNumber(bats[i], "#.####");
			if (t.contains("-")) {
				sBattery.append("err").append(t).append(" ,  ");
			} else {
				sBattery.append(t).append(" mAh,  ");
			}
			if (AppGlobals.saveDir != null) {
				FileUtils2.writeFile(baseDir + AppGlobals.saveDir + "/battery_" + FileNameSanitizer.sanitize(packageNames[i]) + ".txt",
						timestamp + "\t" + (t) + "\r\n", true);
			}
		}
		
		if (AppGlobals.saveDir != null) {
			FileUtils2.writeFile(baseDir + AppGlobals.saveDir + "/battery.txt",
					timestamp + "\t" + (NumberFormatter.formatNumber(Double.valueOf(bat), "#.####")) + "\r\n", true);
		}
		
		int b = monitor.getBatteryLevel();
		
		sBattery.append("  剩余:    ").append(b).append(" %");
		synchronized (batteryText) {
			batteryText = sBattery.toString();
		}
			
		if (AppGlobals.saveDir != null) {
			FileUtils2.writeFile(baseDir + AppGlobals.saveDir + "/batteryLeft.txt",
					timestamp + "\t" + (b) + "%" + "\r\n", true);
		}
	}
	
	/**
	 * Reads each package's sent and received byte counters by uid, keeps them from going backwards
	 * through lastUpFlow and lastDownFlow, writes totals and per-app values in KB, and sends the
	 * combined up and down total in KB to the flow alarm.
	 */
	private void recordFlow(CpuMonitor monitor, String[] packageNames, int[] uids, long[] ups, long[] downs) {
		double upf = 0;
		if (monitorUpFlow) {
			long t = 0;
			for (int i = 0; i < packageNames.length; i ++) {
				long ct = 0;
				// A package whose uid lookup failed gets the -400 marker; because the arrays start
				// at -500, the first -400 replaces it and then stays, so the app keeps showing as
				// an error.
				if (uids[i] < 0) {
					// 此应用不存在。
					ct = -400;
					ups[i] = ct;
				} else {
					ct = monitor.getUidSentBytes(uids[i]);
				}
				
				// A counter lower than the last one seen reuses the last value; for example, last
				// 2048 and a reading of 1024 leaves ups[i] at 2048, so a counter reset never shows
				// as negative traffic.
				if (lastUpFlow[i] > ct) {
					ups[i] = lastUpFlow[i];
				} else {
					lastUpFlow[i] = ct;
					ups[i] = ct;
				}
				// The total includes any negative markers, so one missing app lowers the sum by
				// 400.
				t += ups[i];
			}
			
			upf += t;
			
			String fups;
			// Totals of zero or less are written unscaled so that markers stay readable; positive
			// byte counts are divided by 1024, so 3072 becomes "3".
			if (t <= 0) {
				fups = NumberFormatter.formatNumber((double) t, "#.##");
			} else {
				fups = NumberFormatter.formatNumber(t / 1024.0, "#.##");
			}
			
			
			StringBuilder s = new StringBuilder();
			// The display list is built only inside this block, so with no save directory
			// upFlowText becomes an empty string.
			if (AppGlobals.saveDir != null) {
				FileUtils2.writeFile(baseDir + AppGlobals.saveDir + "/upflow.txt",
						timestamp + "\t" + (fups) + "\r\n", true);
				
				for (int i = 0; i < packageNames.length; i ++) {
					String ls;
					if (ups[i] <= 0) {
						ls = NumberFormatter.formatNumber((double) ups[i], "#.##");
					} else {
						ls = NumberFormatter.formatNumber(ups[i] / 1024.0, "#.##");
					}
					if (ls.contains("-")) {
						s.append(",  err").append(ls);
					} else {
						s.append(",  ").append(ls).append(" KB");
					}
					
					FileUtils2.writeFile(baseDir + AppGlobals.saveDir + "/upflow_" + FileNameSanitizer.sanitize(packageNames[i]) + ".txt",
							timestamp + "\t" + (ls) + "\r\n", true);
				}
			}
			
			synchronized (upFlowText) {
				// Removes the leading separator, turning ",  1.5 KB,  err-400" into "1.5 KB,
				// err-400".
				upFlowText = s.toString().replaceFirst(",  ", "");
			}
		}
		
		if (monitorDownFlow) {
			long t = 0;
			for (int i = 0; i < packageNames.length; i ++) {
				long ct = 0;
				if (uids[i] < 0) {
					// 此应用不存在。
					ct = -400;
					downs[i] = ct;
				} else {
					ct = monitor.getUidReceivedBytes(uids[i]);
				}
				
				if (lastDownFlow[i] > ct) {
					downs[i] = lastDownFlow[i];
				} else {
					lastDownFlow[i] = ct;
					downs[i] = ct;
				}
				t += downs[i];
			}
			
			// upf collects both directions, so the flow alarm sees sent plus received bytes.
			upf += t;
			
			String fdowns;
			if (t <= 0) {
				fdowns = NumberFormatter.formatNumber((double) t, "#.##");
			} else {
				fdowns = NumberFormatter.formatNumber(t / 1024.0, "#.##");
			}
			
			StringBuilder s = new StringBuilder();
			if (AppGlobals.saveDir != null) {
				FileUtils2.writeFile(baseDir + AppGlobals.saveDir + "/downflow.txt",
						timestamp + "\t" + (fdowns) + "\r\n", true);
				
				for (int i = 0; i < packageNames.length; i ++) {
					String ls;
					if (downs[i] <= 0) {
						ls = NumberFormatter.formatNumber((double) downs[i], "#.##");
					} else {
						ls = NumberFormatter.formatNumber(downs[i] / 1024.0, "#.##");
					}
					if (ls.contains("-")) {
						s.append(",  err").append(ls);
					} else {
						s.append(",  ").append(ls).append(" KB");
					}
					
					FileUtils2.writeFile(baseDir + AppGlobals.saveDir + "/downflow_" + FileNameSanitizer.sanitize(packageNames[i]) + ".txt",
							timestamp + "\t" + (ls) + "\r\n", true);
				}
			}
			
			synchronized (downFlowText) {
				downFlowText = s.toString().replaceFirst(",  ", "");
			}
		}
		
		if (monitorUpFlow || monitorDownFlow) {
			if (flowAlarm != null) {
				// The sample is in KB; for example, 2048 bytes up and 1024 down give 3.0.
				FlowSample sample = new FlowSample(timeMillis, upf == 0 ? 0 : upf / 1024.0);
				flowAlarm.addSample(sample);
				flowAlarm.report();
			}
		}
	}
	
	/**
	 * 调用获取cpu情况返回的结果，是一个二维数组
	 */
	private void recordCpu(CpuMonitor monitor, String[] packageNames, ArrayList[] plses, double[][] cpus) {
		// Samples CPU with the configured algorithm, reduces the result to one total, feeds the
		// CPU alarm, and writes the total, per-app values, reliability and optionally device CPU;
		// assigning cpus here replaces only this method's copy of the reference, because Java
		// passes it by value.
		if (!monitorCpu) {
			// 不记录CPU
			return;
		}
		
		ReliabilityStatus lastStatus = new ReliabilityStatus();
		if (cpuAlgorithm == 1) {
			// 读取cpu值异常时，最多重试3次
			int retryCount = 3;
			// Under algorithm 1 the sample is taken at most three times: retryCount reaches 0
			// after the third attempt and the loop ends even if that value is still an error code.
			while (true) {
				cpus = monitor.sampleProcessCpuUsage(plses, lastStatus);

				retryCount -= 1;

				if (cpus == null) {
					Logger2.debug("获取cpu的结果为null!");
					break;
				} else {
					double cMainValue = 0;
					// Only the first value of the first non-empty row is checked for an error
					// code; when every row is null or empty, the value stays 0 and is accepted.
					for (int i = 0; i < cpus.length; i++) {
						if (cpus[i] != null && cpus[i].length > 0) {
							cMainValue = cpus[i][0];
							break;
						}
					}
					boolean errorValue = false;
					// The check is against errorCodes, which holds -400, -401 and -402.
					for (int j = 0; j < errorCodes.length; j++) {
						if (cMainValue == errorCodes[j]) {
							errorValue = true;
							break;
						}
					}
					if (!errorValue) {
						break;
					}
					Logger2.warn("读取cpu值时遇到异常 ，即将重试。" + cMainValue);
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
					}
					// Each retry waits 100 ms after the warning; an interrupt during the wait is
					// ignored.
					if (retryCount <= 0) {
						break;
					}
				}

			} 
		} else if (cpuAlgorithm == 2) {
			// Algorithm 2 samples once with no retry; any other setting leaves cpus as the caller
			// passed it.
			cpus = monitor.sampleCpuUsage(plses, lastStatus);
		} else {
			Logger2.error("未知的cpu算法类型！");
			Logger2.record("未知的cpu算法类型！");
		}
		
		// 本次cpu值。
		double proCpu = -500;
		
		// 获取cpu时会读到的异常数据。
		boolean found = false;
		
		// A null or empty result keeps the -500 marker as the total.
		if (cpus != null && cpus.length >= 1) {
			double cMainValue = 0;
			for (int i = 0; i < cpus.length; i++) {
				if (cpus[i] != null && cpus[i].length > 0) {
					cMainValue = cpus[i][0];
					break;
				}
			}
			// When the first value is an error code, that code becomes the total so that files and
			// alarms carry it instead of a sum.
			for (int j = 0; j < errorCodes.length; j++) {
				if (cMainValue == errorCodes[j]) {
					proCpu = cMainValue;
					found = true;
					break;
				}
			}
			// Otherwise the total is the sum of every positive value in every row; for example,
			// {{3.5, 0, 1.2}, null} gives 4.7.
			if (!found) {
				proCpu = 0;
				for (int row = 0; row < cpus.length; row++) {
					if (cpus[row] == null) {
						continue;
					}
					for (int col = 0; col < cpus[row].length; col++) {
						if (cpus[row][col] > 0)
							proCpu += cpus[row][col];
					}
				}
			}
		} else {
			proCpu = -500;
		}
		
		// The alarm gets the total, including a -500 or error-code marker.
		if (cpuAlarm != null) {
			CpuSample sample = new CpuSample(timeMillis, proCpu);
			cpuAlarm.addSample(sample);
			cpuAlarm.report();
		}
		
		String fcpu = NumberFormatter.formatNumber(proCpu, "#.##");
		StringBuilder s = new StringBuilder("");
		String sCpuSystem = "";
		if (AppGlobals.saveDir != null) {
			FileUtils2.writeFile(baseDir + AppGlobals.saveDir + "/cpu.txt", timestamp + "\t" + fcpu + "\t"
					+ lastStatus.getReliability() + "\r\n", true);
			// Indexes cpus by package position, so the result must have a row for each package.
			for (int i = 0; i < packageNames.length; i++) {
				double scpu = 0;
				// A missing or empty row is shown as -1, which displays as "err-1"; otherwise
				// positive values are summed as for the total.
				if (cpus == null || cpus[i] == null) {
					scpu = -1;
				} else if (cpus[i].length == 0) {
					scpu = -1;
				} else {
					for (int j = 0; j < cpus[i].length; j++) {
						if (cpus[i][j] > 0) {
							scpu += cpus[i][j];
						}
					}
				}
				String t = NumberFormatter.formatNumber(scpu, "#.##");

				// The "-" test catches both -1 and negative sums, since formatting keeps the sign.
				if (t.contains("-")) {
					s.append(",  err").append(t);
				} else {
					s.append(",  ").append(t).append("%");
				}
				FileUtils2.writeFile(
						baseDir + AppGlobals.saveDir + "/cpu_" + FileNameSanitizer.sanitize(packageNames[i]) + ".txt",
						timestamp + "\t" + (t) + "\t" + lastStatus.getReliability() + "\r\n", true);
			}

			// Device CPU is warned about and written only when a save directory is set, so without
			// one sCpuSystem stays empty on screen.
			if (monitorSystem) {
				warnIfCpuHigh(systemCpu);
				sCpuSystem = NumberFormatter.formatNumber(systemCpu, "#.##");
				FileUtils2.writeFile(baseDir + AppGlobals.saveDir + "/cpuSystem.txt", timestamp + "\t" + sCpuSystem
						+ "\t" + lastStatus.getReliability() + "\r\n", true);
			}
		}
		// With no save directory, s is empty, so the display shows only the device part or
		// nothing.
		synchronized (cpuText) {
			if (monitorSystem) {
				cpuText = s.toString().replaceFirst(",  ", "") + ",    整机:    "
						+ sCpuSystem + " %";
			} else
				cpuText = s.toString().replaceFirst(",  ", "");
		}
			
	}
	
	/**
	 * 调用获取内存情况返回的结果，是一个二维数组
	 */
	private void recordPss(CpuMonitor monitor, String[] packageNames, ArrayList[] plses, int[][] pss) {
		// Fills the caller's pss array with one array of values per package, sums all positive
		// values, and logs each negative one with its process.
		if (!monitorPss) {
			// 不记录pss
			return;
		}
		long mem = 0;

		// pss and packageNames are indexed alongside plses, so all three must have the same number
		// of entries.
		for (int i = 0; i < plses.length; i++)  //依次读出每个进程的PSS数据
		{
			pss[i] = monitor.getProcessPssArray(plses[i]);
			if (pss[i] == null) {
				Logger2.warn(packageNames[i] + "的进程不存在，无法获取内存。");
				continue;
			}

			for (int j = 0; j < pss[i].length; j++)
			{

				// Zero values are skipped quietly; only negative ones are logged as errors.
				if(pss[i][j] > 0){
					mem = mem +pss[i][j];
				}
				else if(pss[i][j] < 0){
					Logger2.error("获取进程的内存遇到异常，进程名： " +
							((ProcessInfo)plses[i].get(j)).toString() +
							", 异常PSS内存值： " + pss[i][j]);
				}
			}
		}
		
		String fm;
		// The total is divided by 1024 and shown as MB; a total of zero or less is written as
		// "-1".
		if (mem > 0) {
			fm = NumberFormatter.formatNumber(mem / 1024.0, "#.##");
		} else {
			fm = "-1";
		}

		// The alarm receives the scaled total even when it is zero.
		if (memoryAlarm != null) {
			MemorySample sample = new MemorySample(timeMillis, mem / 1024.0);
			memoryAlarm.addSample(sample);
			memoryAlarm.report();
		}
		
		String sMemSystem = "";
		if (monitorSystem) {
			// Available memory above zero is turned into MB and checked by warnIfMemoryLow; zero
			// or less is shown unscaled.
			systemFreeMemory = CpuMonitor.getAvailableMemory();
			if (systemFreeMemory <= 0) {
				sMemSystem = NumberFormatter.formatNumber(systemFreeMemory, "#.##");
			} else {
				sMemSystem = NumberFormatter.formatNumber(systemFreeMemory
						/ 1024.0 / 1024.0, "#.##");
				warnIfMemoryLow(systemFreeMemory);
			}
		}
		
		StringBuilder s = new StringBuilder("");
		if (AppGlobals.saveDir != null) {
			FileUtils2.writeFile(baseDir + AppGlobals.saveDir + "/pss.txt", timestamp + "\t" + fm + "\r\n", true);
			// A package with no processes gets -1; otherwise its positive values are summed and
			// scaled, for example {20480, 10240} gives "30".
			for (int i = 0; i < packageNames.length; i++) {
				double p = 0;
				if (pss[i] == null) {
					p = -1;
				} else {
					for (int j = 0; j < pss[i].length; j++) {
						if (pss[i][j] > 0) {
							p += pss[i][j];
						}
					}
				}
				
				String t ;
				if (p <= 0) {
					t = NumberFormatter.formatNumber(p, "#.##");
				} else {
					t = NumberFormatter.formatNumber(p / 1024.0, "#.##");
				}

				// Per-app values are -1 or non-negative, so testing for "-1" is enough to mark an
				// error here.
				if (t.contains("-1")) {
					s.append(",  err").append(t);
				} else {
					s.append(",  ").append(t).append(" MB");
				}
				FileUtils2.writeFile(baseDir + AppGlobals.saveDir + "/pss_" + FileNameSanitizer.sanitize(packageNames[i]) + ".txt",
						timestamp + "\t" + (t) + "\r\n", true);
			}
			
			if (monitorSystem) {
				FileUtils2.writeFile(baseDir + AppGlobals.saveDir + "/pssSystemLeft.txt", timestamp + "\t" + sMemSystem + "\r\n", true);
			}
		}
		
		synchronized (memoryText) {
			String sm = s.toString().replaceFirst(",  ", "");
			if (monitorSystem) {
				memoryText = sm + ",    剩余:    " + sMemSystem
						+ " MB";
			} else {
				memoryText = sm;
			}
		}
		
	}
	
	/**
	 * 整机剩余内存低于20000000字节时告警。
	 *
	 * @param free 当前空闲内存的bytes数
	 */
	private void warnIfMemoryLow(double free) {
		// The bounds are 20,000,000 bytes and 0, both exclusive; for example, 15,728,640 bytes
		// records "15.0 MB".
		if (free < 20 * 1000 * 1000 && free > 0) {
			Logger2.record("内存告警： 手机整机剩余内存不足: " + free / 1024 / 1024 + " MB");
		}
	}

	
	/**
	 * Loaded in run() from the "MonitorSystem" preference; it controls the device CPU and memory
	 * columns in both loops.
	 */
	public static boolean monitorSystem = true;
	
	/**
	 * Sets up per-package state once: the flow baselines, the uids, a battery source chosen by SDK
	 * level and a CPU-time monitor. It then samples every package per iteration until running is
	 * cleared or another run takes over runner.
	 */
	private  void monitorMultiApp() {
		SimpleDateFormat sfmt = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

		CpuMonitor monitor = new CpuMonitor(AppGlobals.appContext);
		ProcessLister pl = new ProcessLister(AppGlobals.appContext);

		// Names are split on commas exactly, so spaces around a comma remain part of the name.
		String packageNames[] = this.packageNames.split(",");

		lastUpFlow = new long[packageNames.length];
		lastDownFlow = new long[packageNames.length];
		// -500 sits below every reading and below the -400 missing-app marker, so the first
		// reading always replaces it.
		java.util.Arrays.fill(lastUpFlow, -500);
		java.util.Arrays.fill(lastDownFlow, -500);

		PackageManager pm = AppGlobals.appContext.getPackageManager();

		int[] uids = new int[packageNames.length];
	    // A package that the package manager doesn't return, including one that causes an
	    // exception, gets uid -1, which recordFlow turns into the -400 marker.
	    for (int i = 0; i < packageNames.length; i++){
	        try {
	            ApplicationInfo ai = pm.getApplicationInfo(packageNames[i],
	                    PackageManager.GET_UNINSTALLED_PACKAGES);
	            if (ai != null){
	            	Logger2.info("应用[" + packageNames[i] + "]的uid为[" + ai.uid + "]");
	    			Logger2.record("应用[" + packageNames[i] + "]的uid为[" + ai.uid + "]");
	                uids[i] = ai.uid;
	            } else {
	                uids[i] = -1;
	            }
	        } catch (Exception e){
	            uids[i] = -1;
	        }
	    }

		BatteryEstimator estimator = null;
		BatteryUsageTracker tracker = null;

		// Battery data comes from BatteryUsageTracker above SDK 19 and from BatteryEstimator
		// otherwise, and the same test in the loop picks the matching recordBattery overload.
		if (Build.VERSION.SDK_INT > 19) {
			tracker = new BatteryUsageTracker(uids);
		} else estimator = new BatteryEstimator(AppGlobals.appContext, uids);
		
		CpuUsageMonitor monitorCpuTime = new CpuUsageMonitor(packageNames);
		
		// Looper.prepare attaches a Looper to this thread; Android throws if the thread already
		// has one.
		Looper.prepare();
		
		try {
			// Comparing runner with this thread lets a newer run, which sets runner to its own
			// thread, end this loop even though running is true again.
			while (running && runner == Thread.currentThread()) {
				long lopTimeBegin = System.currentTimeMillis();
				
				// With no save directory the iteration only warns and sleeps a full interval, so
				// no values are sampled.
				if (AppGlobals.saveDir == null) {
					Logger2.warn("savedir的值为空, 将不记录任何数据！ 请发送命令设置savedir");
					Logger2.record("savedir的值为空, 将不记录任何数据！ 请发送命令设置savedir");
					ThreadSleeper.sleep(intervalSeconds * 1000);
					continue;
				}
				
				
				// A timestamp whose length differs from the 19-character pattern is formatted
				// again, at most three times, and the last one is used even if all three differ.
				int size = 3;
				// 获取时间戳
				while (size > 0) {
					size -= 1;
					long times = System.currentTimeMillis();
					Date date = new Date(times);
					timestamp = sfmt.format(date);
					timeMillis = times;

					String pattern = "yyyy-MM-dd-HH-mm-ss";
					if (pattern.length() == timestamp.length()) {
						break;
					} else {
						String exception = "生成了异常的时间戳:" + timestamp;
						Logger2.warn(exception);
						Logger2.record(exception);
					}
				}
				
				double[][] cpus;
				cpus=null;
				
				int[][] pss;
				pss=null;
				
				// A null process list skips all recording for this iteration.
				ArrayList[] plses = pl.listProcesses(packageNames);

				
				if (plses != null ) {
					// 进程列表 OK
					long[] cpuTime = new long[plses.length];
					pss = new int[plses.length][];
					long[] ups = new long[plses.length];
					long[] downs = new long[plses.length];
					
					// The five record steps share one timestamp, so rows in the different files
					// line up by time.
					recordCpu(monitor, packageNames, plses, cpus);
					recordCpuTime(monitorCpuTime, packageNames, plses, cpuTime);
					
					recordPss(monitor, packageNames, plses, pss);
					
					recordFlow(monitor, packageNames, uids, ups, downs);

					if (Build.VERSION.SDK_INT > 19) {
						recordBattery(monitor, tracker, packageNames);
					} else recordBattery(monitor, estimator, packageNames);

					
					long lopTimeConsumed = System.currentTimeMillis()
							- lopTimeBegin;
					Logger2.debug("本次循环，花费时间：" + lopTimeConsumed);
					
					synchronized (statusText) {
						statusText = alarmStatus.getStatus();
					}
					
					// The wait fills the rest of the interval, clamped between 0 and the interval,
					// plus 10 ms; with a 5 s interval and 1,200 ms spent, it sleeps 3,810 ms, and
					// an interval of 0 leaves only the 10 ms.
					long total = 1000 * intervalSeconds;
					long t = total
							- (System.currentTimeMillis() - lopTimeBegin);
					// A negative remainder means the iteration overran the interval, so the next
					// one starts after only the 10 ms pad.
					if (t < 0) {
						// 花费的时间超出设定的interval时间，直接进行下一次循环.
						t = 0;
					} else if (t > total) {
						t = total;
					}
					ThreadSleeper.sleep(t + 10);

				} else {
					// 获取进程列表失败，则不进行任何记录。
					Logger2.error("获取进程信息失败，无法获取cpu，内存等相关数据！");
					Logger2.record("获取进程信息失败，无法获取cpu，内存等相关数据！");
					ThreadSleeper.sleep(intervalSeconds * 1000);
				}
				
				}
			
		} catch (Exception e) {
			// The catch sits outside the loop, so any exception ends sampling for this run after
			// writing the crash log.
			Logger2.error("记录数据时，遇到严重异常，后台进程将停止记录。");
			Logger2.record("记录数据时，遇到严重异常，后台进程将停止记录。");
			CrashLogWriter.write(e);
		}
	}
	
	
	/**
	 * Monitors the single target app that CpuMonitor.getTargetUid reports, with running totals
	 * kept in local variables; a failure while setting up returns before any sampling.
	 */
	private void monitorSingleApp() {
		SimpleDateFormat sfmt = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

		CpuMonitor monitor = null;
		int uid = 0;
		BatteryEstimator estimator = null;
		try{
			monitor = new CpuMonitor(AppGlobals.appContext);
			uid = monitor.getTargetUid();
			Logger2.info("++++被测应用的uid为" + uid);
			Logger2.record("++++被测应用的uid为" + uid);
			
			int[] uids = new int[]{uid};
			
			estimator = new BatteryEstimator(AppGlobals.appContext, uids);
		} catch (Exception e) {
			Logger2.error("记录数据时，遇到严重异常，后台进程将停止记录。");
			Logger2.record("记录数据时，遇到严重异常，后台进程将停止记录。");
			CrashLogWriter.write(e);
			return;
		}
		
		// 上次流量。
		long lastUp = -500;
		// These baselines work like lastUpFlow and lastDownFlow, for the single uid.
		long lastDown = -500;
		
		// Exits on the same conditions as the multi-app loop; here the catch is inside the loop
		// but returns, so an exception also ends sampling.
		while (running && runner == Thread.currentThread()) {
			try {
				long lopTimeBegin = System.currentTimeMillis();
				
				if (AppGlobals.saveDir == null) {
					Logger2.warn("TestRecord.save_dir的值为null，MonitorServer此次不记录数据。");
					ThreadSleeper.sleep(intervalSeconds * 1000);
					continue;
				}
				
				// A uid of zero or less is looked up again on every iteration until it becomes
				// valid; until then the flow readings use the -400 marker.
				if (uid <= 0) {
					Logger2.error("系统错误，无法获取被测应用的uid，即将重试。");
					uid = monitor.getTargetUid();
					
				}
	
				int size = 3;
				// 获取时间戳
				while (size > 0) {
					size -= 1;
					timestamp = sfmt.format(new Date());
					String pattern = "yyyy-MM-dd-HH-mm-ss";
					if (pattern.length() == timestamp.length()) {
						break;
					} else {
						Logger2.warn("生成了异常的时间戳:" + timestamp);
					}
				}
				
				// The tab is added to timestamp here, so every write in this loop uses timestamp +
				// value directly.
				timestamp = timestamp + "\t";
				
				if (monitorCpu) {
					// 获取cpu
					double cpu = 0;
					
					ReliabilityStatus lastStatus = new ReliabilityStatus();
					// Under algorithm 1, readings below -1 are retried up to three calls in total
					// with 100 ms waits, and -1 or above is accepted.
					if (cpuAlgorithm == 1) {
						// 读取cpu值异常时，最多重试3次
						int retryCount = 3;
						while (true) {
							cpu = monitor.getCpuUsageWithDelay(lastStatus);
							
							retryCount -= 1;
							// Values of -1 and 0 pass this check.
							if (cpu >= -1) {
								break;
							} else {
								Logger2.warn("读取cpu值时遇到异常 ，即将重试。" + cpu);
								try {
									Thread.sleep(100);
								} catch (InterruptedException e) {
								}
								if (retryCount <= 0) {
									break;
								}
							}
							
						} 
					} else if (cpuAlgorithm == 2) {
						cpu = monitor.getCpuUsage(lastStatus);
					} else {
						Logger2.error("未知的cpu算法类型！");
					}
					
					
					
					String sc = NumberFormatter.formatNumber(cpu, "#.##");
					String sCpuSystem = "";
					if (AppGlobals.saveDir != null) {
						FileUtils2.writeFile(baseDir + AppGlobals.saveDir + "/cpu.txt", timestamp + sc + "\t"
								+ lastStatus.getReliability() + "\r\n", true);
						
						if (monitorSystem) {
							warnIfCpuHigh(systemCpu);
							sCpuSystem = NumberFormatter.formatNumber(systemCpu, "#.##");
							FileUtils2.writeFile(baseDir + AppGlobals.saveDir + "/cpuSystem.txt", timestamp + sCpuSystem + "\t"
									+ lastStatus.getReliability() + "\r\n", true);
						}
					}
					synchronized (cpuText) {
						if (monitorSystem) {
							cpuText = sc + " %,    整机CPU:    " + sCpuSystem + " %";
						} else {
							cpuText = sc + " %";
						}
					}
				}
				
				if (monitorPss) {
					// 获取pss
					Counter usage = monitor.getMemoryUsage();
					String memory;
					// A positive count is divided by 1024 and shown as MB, a count of zero or less
					// is written unscaled, and a null result is written as "-1".
					if (usage != null) {
						if (usage.getCount() > 0) {
							memory = NumberFormatter.formatNumber(usage.getCount() / 1024.0, "#.##");
						} else {
							memory = NumberFormatter.formatNumber((double) usage.getCount(), "#.##");
						}
					} else {
						memory = "-1";
					}
				
					String sMemSystem = "";
					// Device memory is read inside the lock, so the display update and the system
					// reading happen together.
					synchronized (memoryText) {
						if (monitorSystem) {
							systemFreeMemory = CpuMonitor.getAvailableMemory();
							if (systemFreeMemory <= 0) {
								sMemSystem = NumberFormatter.formatNumber(systemFreeMemory, "#.##");
							} else {
								sMemSystem = NumberFormatter.formatNumber(systemFreeMemory
										/ 1024.0 / 1024.0, "#.##");
								warnIfMemoryLow(systemFreeMemory);
							}
							memoryText = memory + " MB,    剩余内存:    " + sMemSystem
									+ " MB";
						} else {
							memoryText = memory + " MB";
						}
					}
					if (AppGlobals.saveDir != null) {
						FileUtils2.writeFile(baseDir + AppGlobals.saveDir + "/pss.txt", timestamp + memory + "\r\n",
								true);

						if (monitorSystem) {
							FileUtils2.writeFile(baseDir + AppGlobals.saveDir + "/pssSystemLeft.txt", timestamp + sMemSystem
									+ "\r\n", true);
						}
					}	
				}
				
				if (monitorUpFlow) { 
					// 获取上传流量
					long up;
					if (uid <= 0) {
						Logger2.error("获取到的被测应用uid异常！" + uid);
						up = -400;
					} else {
						up = monitor.getUidSentBytes(uid);
					}
		        	 
					
		        	// 流量值小于上次时，沿用上次的值。
					if (lastUp > up) {
						// As in recordFlow, a smaller counter reuses the last value, so the
						// displayed total never decreases.
						up = lastUp;
					} else {
						lastUp = up;
					}
					
					String fup;
					
					if (up <= 0) {
						fup = NumberFormatter.formatNumber((double) up, "#.##");
					} else {
						fup = NumberFormatter.formatNumber(up / 1024.0, "#.##");
					}
					
					synchronized (upFlowText) {
						// A null or "-0" result is shown and written as "0".
						if (fup == null) {
							fup = "0";
						} else if (fup.equals("-0")) {
							fup = "0";
						}
						upFlowText = fup + " KB";
					}
					if (AppGlobals.saveDir != null) {
						FileUtils2.writeFile(baseDir + AppGlobals.saveDir + "/upflow.txt", timestamp + fup
								+ "\r\n", true);
					}	
				}
				
				if (monitorDownFlow) {
					// 获取下载流量
					long down;
					if (uid <= 0) {
						Logger2.error("获取到的被测应用uid异常！" + uid);
						down = -400;
					} else {
						down = monitor.getUidReceivedBytes(uid);
					}
		        	 
					
		        	// 流量值小于上次时，沿用上次的值。
					if (lastDown > down) {
						down = lastDown;
					} else {
						lastDown = down;
					}
					
					String fdown;
					
					if (down <= 0) {
						fdown = NumberFormatter.formatNumber((double) down, "#.##");
					} else {
						fdown = NumberFormatter.formatNumber(down / 1024.0, "#.##");
					}
					
					synchronized (downFlowText) {
						if (fdown == null) {
							fdown = "0";
						} else if (fdown.equals("-0")) {
							fdown = "0";
						}
						downFlowText = fdown + " KB";
					}
					if (AppGlobals.saveDir != null) {
						FileUtils2.writeFile(baseDir + AppGlobals.saveDir + "/downflow.txt", timestamp + fdown
								+ "\r\n", true);
					}	
				}
				
				if (monitorBattery){
					// 获取耗电
					StringBuilder sb = new StringBuilder();
					
					
					double[] bats = estimator.getAppPowerUsage();
		        	double bat = 0;
		        	// Unlike the multi-app path, there are no per-app battery files and no "err"
		        	// marker; negative figures are shown as they are and left out of the total.
		        	for (int i = 0; i < bats.length; i++) {
		        		if (bats[i] >= 0) bat += bats[i];
						sb.append(NumberFormatter.formatNumber(Double.valueOf(bats[i]), "#.####")).append(" mAh,  ");
		        	}
					if (AppGlobals.saveDir != null) {
						FileUtils2.writeFile(baseDir + AppGlobals.saveDir + "/battery.txt",
								timestamp + NumberFormatter.formatNumber(Double.valueOf(bat), "#.####") + "\r\n", true);
					}
					
					int b = monitor.getBatteryLevel();
					
					sb.append("  剩余:    ").append(b).append(" %");
					synchronized (batteryText) {
						batteryText = sb.toString();
					}
					if (AppGlobals.saveDir != null) {
						FileUtils2.writeFile(baseDir + AppGlobals.saveDir + "/batteryLeft.txt",
								timestamp + b + "%" + "\r\n", true);
					}
						
				}
	
				// Uses the same remaining-interval sleep, clamped between 0 and the interval plus
				// 10 ms, as the multi-app loop.
				long total = 1000 * intervalSeconds;
				long t = total - (System.currentTimeMillis() - lopTimeBegin);
				if (t < 0) {
					// 花费的时间超出设定的interval时间，直接进行下一次循环.
					t = 0;
				} else if (t > total) {
					t = total;
				}
				ThreadSleeper.sleep(t + 10);
			} catch (Exception e) {
				// The crash log is written and the method returns, so one failed iteration stops
				// sampling for this run.
				Logger2.error("记录数据时，遇到严重异常，后台进程将停止记录。");
			    Logger2.record("记录数据时，遇到严重异常，后台进程将停止记录。");
			    CrashLogWriter.write(e);
				return;
			}
			
		}
	}

	/**
	 * 按需备份旧数据，并创建文件保存目录。
	 */
	public void prepareSaveDir() {
		// An existing directory is renamed away before the new one is created, so old runs are
		// kept as timestamped siblings.
		if (deleteOldData) {
			backupDirectory(baseDir);
		}
		
		// baseDir must already be set, and run() sets it just before calling this; mkdirs creates
		// any missing parent directories.
		File f = new File(baseDir);
		if (!f.exists()) {
			f.mkdirs();
		}
	}

	/**
	 * Does all setup on the calling thread and then blocks in one of the loops until it ends,
	 * stopping tcpdump afterwards.
	 */
	@Override
	public void run() {
		Logger2.info("MonitorServer线程开始初始化。");
		Logger2.record("MonitorServer线程开始初始化。");
		
		// 刷新UI
		cpuText = "N/A";
		memoryText = "N/A";
		upFlowText = "N/A";
		downFlowText = "N/A";
		batteryText = "N/A";
		packageText = "N/A";
		// running and runner are set before the loops are entered, and this run's thread becomes
		// the only one whose loop continues.
		running = true;
		runner = Thread.currentThread();
		
		
		String msg = "++++deleteOldData的值为：" + deleteOldData;
		Logger2.info(msg);
		Logger2.record(msg);
		// The directory is named after the sanitized package list, so each distinct set of
		// packages gets its own folder.
		baseDir = Environment.getExternalStorageDirectory() + "/AndroidPropertyTool/"
				+ FileNameSanitizer.sanitize(AppGlobals.packageNames) + "/";
		prepareSaveDir();
		msg = "++++文件保存目录为：" + baseDir;
		Logger2.info(msg);
		Logger2.record(msg);
		
		// 解析package， interval, isMultiApk
		String[] t = AppGlobals.packageNames.split(",");
		StringBuilder temp = new StringBuilder();
		for (int i = 0; i < t.length; i++) {
			temp.append("包名:    ").append(t[i]);
			if (i < t.length - 1) {
				temp.append("\r\n");
				}
		}
		packageText = temp.toString();
		packageNames = AppGlobals.packageNames;
		
		msg = "++++包名为：" + packageNames;
		Logger2.info(msg);
		Logger2.record(msg);
		
		
		// 默认为1秒
		intervalSeconds = 1;
		// A null or non-numeric AppGlobals.interval makes Integer.parseInt throw
		// NumberFormatException, and the interval falls back to 1 second.
		try {
			intervalSeconds = Integer.parseInt(AppGlobals.interval);
		} catch (NumberFormatException e) {
			intervalSeconds = 1;
		} 
		
		msg = "++++获取数据的interval的值为：" + intervalSeconds;
		Logger2.info(msg);
		Logger2.record(msg);

		// 增加是否记录整机数据的开关
		SharedPreferences settings = AppGlobals.appContext
				.getSharedPreferences("aptSetting", Activity.MODE_PRIVATE);
		// Every switch below defaults to true when the preference is missing, except Tcpdump.
		monitorSystem = settings
				.getBoolean("MonitorSystem", true);
		
		msg = "++++记录整机数据的开关为：" + monitorSystem;
		Logger2.info(msg);
		Logger2.record(msg);
		
		monitorCpu = settings.getBoolean("MonitorCPU", true);
		monitorCpuTime = settings.getBoolean("MonitorCPUTime", true);
		monitorPss = settings.getBoolean("MonitorPSS", true);
		monitorUpFlow = settings.getBoolean("MonitorUpFlow", true);
		monitorDownFlow = settings.getBoolean("MonitorDownFlow", true);
		monitorBattery = settings.getBoolean("MonitorBattery", true);
		monitorTcpdump = settings.getBoolean("MonitorTcpdump", false);
		
		StringBuilder str = new StringBuilder();
		str.append("++++数据开关：")
			.append("CPU[").append(monitorCpu).append("], ")
			.append("PSS[").append(monitorPss).append("], ")
			.append("UpFlow[").append(monitorUpFlow).append("], ")
			.append("DownFlow[").append(monitorDownFlow).append("], ")
			.append("Battery[").append(monitorBattery).append("], ")
			.append("CPUTime[").append(monitorCpuTime).append("], ")
			.append("Tcpdump[").append(monitorTcpdump).append("]");
		msg = str.toString();
		Logger2.info(msg);
		Logger2.record(msg);
		
		// Values other than 1 and 2 log an error on each sample and leave the CPU reading unset.
		cpuAlgorithm = settings.getInt("cpuAlgorithm", 1);
		msg = "++++CPU算法: " + cpuAlgorithm;
		Logger2.info(msg);
		Logger2.record(msg);
		
		// All four alarms share this file through LogFileAlarmListener, while each also writes its
		// own file under baseDir/alarm.
		File hasAlarm = new File(Environment.getExternalStorageDirectory() + "/AndroidPropertyTool/hasAlarm.txt");
		AlarmSettings alarmSettings = new AlarmSettings(AppGlobals.appContext);
		alarmStatus = new AlarmStatusTracker();
		// Each configured alarm gets three listeners: its own alarm file, the shared hasAlarm.txt
		// log, and alarmStatus for the status text.
		cpuAlarm = alarmSettings.getCpuAlarm();
		if (cpuAlarm != null) {
			String path = baseDir + "alarm/cpuAlarm.txt";
			cpuAlarm.addListener(new FileAlarmListener(new File(path), "cpu告警样例"));
			cpuAlarm.addListener(new LogFileAlarmListener(hasAlarm, path));
			cpuAlarm.addListener(alarmStatus);
		}
		cpuTimeAlarm = alarmSettings.getCpuTimeAlarm();
		if (cpuTimeAlarm != null) {
			String path = baseDir + "alarm/cpuTimeAlarm.txt";
			cpuTimeAlarm.addListener(new FileAlarmListener(new File(path), "cpuTime告警样例"));
			cpuTimeAlarm.addListener(new LogFileAlarmListener(hasAlarm, path));
			cpuTimeAlarm.addListener(alarmStatus);
		}
		memoryAlarm = alarmSettings.getMemoryAlarm();
		if (memoryAlarm != null) {
			String path = baseDir + "alarm/memoryAlarm.txt";
			memoryAlarm.addListener(new FileAlarmListener(new File(path), "内存告警样例"));
			memoryAlarm.addListener(new LogFileAlarmListener(hasAlarm, path));
			memoryAlarm.addListener(alarmStatus);
		}
		flowAlarm = alarmSettings.getFlowAlarm();
		if (flowAlarm != null) {
			String path = baseDir + "alarm/flowAlarm.txt";
			flowAlarm.addListener(new FileAlarmListener(new File(path), "流量告警样例"));
			flowAlarm.addListener(new LogFileAlarmListener(hasAlarm, path));
			flowAlarm.addListener(alarmStatus);
		}
	
		// This check returns before tcpdump starts or any loop runs, so nothing is recorded when
		// it fails, and the run no longer counts as running.
		if (!HomeAc.getInstance().isMultiApkAllowed()) {
			Logger2.error("多应用模式未开启，不允许监控多个应用。");
			Logger2.record("多应用模式未开启，不允许监控多个应用。");
			running = false;
			return;
		}
		
		TcpdumpRecorder tcpdumpRecorder = null;
		// tcpdump starts before sampling and is stopped after the chosen loop returns, including
		// after a loop that ends through its exception handler.
		if (monitorTcpdump) {
			tcpdumpRecorder = new TcpdumpRecorder(AppGlobals.appContext, packageNames);
			tcpdumpRecorder.start();
		}
		
		// A missing preference selects the multi-app loop.
		boolean isMultiApk = settings
				.getBoolean("isMultiApk", true);
		if (isMultiApk) {
			Logger2.info("++++MultiApk模式运行！");
			Logger2.record("++++MultiApk模式运行！");
			monitorMultiApp();
		} else {
			Logger2.info("++++Normal模式运行！");
			Logger2.record("++++Normal模式运行！");
			monitorSingleApp();
		}
		
		if (tcpdumpRecorder != null) {
			tcpdumpRecorder.stop();
		}
	}

	/**
	 * recordCpu treats a first CPU value equal to any of these as a failed read: it retries under
	 * algorithm 1 and reports the code itself as the total.
	 */
	double[] errorCodes = { -400, -401, -402 };
}
