/*
 * Samples Linux CPU counters from /proc/stat and /proc/<pid>/stat and turns the change between two
 * samples into percentages. A process share is its utime+stime+cutime+cstime delta divided by the
 * summed delta of every /proc/stat field; the system share, written to MonitorServer.systemCpu
 * only when MonitorServer.monitorSystem is set, is 100 minus the idle share. Raw lines live in
 * paired fields (first/second, previous/current). getCpuUsage and sampleCpuUsage read one sample
 * per call and roll it into the older slot, while getCpuUsageWithDelay and sampleProcessCpuUsage
 * take both samples 500 ms apart in one call. Most failures come back as negative codes rather
 * than exceptions. The class also reports memory PSS, per-uid traffic, battery level and the
 * target's uid and pids through the static Context and ActivityManager set by the constructor.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 采集CPU及内存实现类
 */

public class CpuMonitor {

	/**
	 * Static and set only by the constructor; getTargetPids, getProcessPssArray and getMemoryUsage
	 * dereference it, so an instance must be constructed before any of them runs.
	 */
	private static ActivityManager activityManager;

	// 用来存放进程pid的stat文件数据
	private String[] firstTargetStats = null;
	/**
	 * Newest raw /proc/<pid>/stat lines, one per target pid in getTargetPids order; clearSnapshots
	 * moves this array into firstTargetStats so it becomes the baseline for the next getCpuUsage
	 * call.
	 */
	private String[] secondTargetStats = null;
	// 用来存放系统cpu的stat文件数据
	private String firstSystemStat = null;
	/**
	 * Newest /proc/stat first line. Every entry point nulls it before reading, so a failed read
	 * never leaves an older sample here.
	 */
	private String secondSystemStat = null;
	/**
	 * Raw stat lines indexed [app][process], with the same shape as the processes array passed in;
	 * rotateSnapshots moves currentProcessStats into previousProcessStats.
	 */
	private String[][] previousProcessStats = null;
	private String[][] currentProcessStats = null;
	/**
	 * Copies of the process lists from the last sampleCpuUsage call; computeProcessCpuUsage looks
	 * each current process up here to find its earlier stat line by position.
	 */
	private ArrayList[] previousPids = null;
 
	/**
	 * Last target result, either a percentage or a code: -1 no target pid, -400 /proc/stat
	 * unreadable, -401 system samples of different or zero length, -402 a system counter went
	 * backwards, -403 a pid file unreadable, -404 no target lines, -405 too few values in a pid
	 * line, -406 a negative or unusable delta.
	 */
	private double cpuUsage = 0;

	/**
	 * Lets getCpuUsage tell its first call, which has no earlier sample to compare with, from
	 * later ones.
	 */
	private boolean firstRun = true;

	/**
	 * Static, so every instance shares the Context of the most recently constructed one.
	 */
	private static Context appContext;

	/**
	 * Writes both static fields, so a second instance replaces the Context and ActivityManager
	 * used by all instances.
	 */
	public CpuMonitor(Context context) {
		appContext = context;
		activityManager = getActivityManager();
	}
	
	/**
	 * Returns ActivityManager.MemoryInfo.availMem (bytes) as a double, or 0 when no instance has
	 * been constructed yet.
	 */
	public static double getAvailableMemory(){
		if(appContext==null){
			return 0;
		}
		// Looks up its own ActivityManager from the stored Context instead of the static field.
		ActivityManager am = (ActivityManager) appContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		return mi.availMem;
	}

	/**
	 * CPU占用率计算
	 * 
	 * @param targetStatsError
	 *            读取被测进程数据失败标识
	 * @param noTargetProcess
	 *            没有被检测进程标识
	 */
	private double computeCpuUsage(Boolean targetStatsError, Boolean noTargetProcess) {
		// Used by getCpuUsageWithDelay after it has filled all four snapshot fields. It returns a
		// code at the first failed check and never rotates the snapshots. The system share is
		// computed before any target checks, so MonitorServer.systemCpu is updated even when the
		// target part fails.
		ArrayList firstSystemStatList, secondSystemStatList;

		// 计算系统使用率 start ---------------------------------

		// 解析原始数据
		firstSystemStatList = parseLongList(firstSystemStat);
		// On the aggregate "cpu" line the letters are stripped and only the counters remain, e.g.
		// "cpu  100 5 50 800" becomes [100, 5, 50, 800].
		secondSystemStatList = parseLongList(secondSystemStat);

		// 校验数据
		if (firstSystemStatList == null || secondSystemStatList == null || firstSystemStatList.size() != secondSystemStatList.size()
				|| firstSystemStatList.size() < 1) {
			// Any parse failure or length mismatch between the two samples makes the per-field
			// subtraction below meaningless, so it stops here with -401.
			cpuUsage = -401;
			if (MonitorServer.monitorSystem) {
				MonitorServer.systemCpu = cpuUsage;
			}
			Logger2.warn("解析系统CPU值时，遇到原始数据大小不符合的异常。cpu值被设为" + cpuUsage);
			return cpuUsage;
		}
		for (int i = 0; i < firstSystemStatList.size(); i++) {
			// Kernel counters only grow between two reads; a decrease means the samples cannot be
			// paired, so -402 is returned and both lists are logged.
			if ((Long) firstSystemStatList.get(i) > (Long) secondSystemStatList.get(i)) {
				cpuUsage = -402;
				if (MonitorServer.monitorSystem) {
					MonitorServer.systemCpu = cpuUsage;
				}
				Logger2.warn("解析系统CPU值时，遇到初次取值大于二次取值，cpu值被设为" + cpuUsage);
				Logger2.warn("原始系统CPU数据：[" + firstSystemStatList.toString() + "],[" + secondSystemStatList.toString() + "]");
				return cpuUsage;
			}
		}

		double sysTotal = 0;
		// 两次系统cpu值求和后之差
		for (int i = 0; i < firstSystemStatList.size(); i++) {
			// sysTotal is the total ticks that elapsed across all CPU states. Example:
			// [100,5,50,800] then [130,5,70,950] gives 30+0+20+150 = 200.
			sysTotal += (double) ((Long) secondSystemStatList.get(i) - (Long) firstSystemStatList.get(i));
		}// end for

		// 当开启系统监控时才计算系统CPU占用率
		if (MonitorServer.monitorSystem) {
			// 计算系统cpu
			Long cpuTotal = 0L;
			// The try covers a list shorter than four values, where get(3) throws; the system
			// share is then -500.
			try {
				// 取第四个stat值 - 空闲cpu时间
				cpuTotal = (Long) secondSystemStatList.get(3) - (Long) firstSystemStatList.get(3);
				if (cpuTotal < 0 || sysTotal <= 0) {
					MonitorServer.systemCpu = -406;
					Logger2.error("计算系统cpu占用率时，遇到小于0的cpu空闲值或cpu总值。");
				} else if (cpuTotal != 0) {
					// Busy share of the interval: 100 - 150*100/200 = 25. The long product is
					// divided by the double sysTotal, so no integer truncation occurs.
					MonitorServer.systemCpu = 100 - ((cpuTotal * 100) / sysTotal);
				} else {
					// No idle ticks at all in the interval means the CPU was fully busy.
					MonitorServer.systemCpu = 100;
				}
			} catch (Exception e) {
				MonitorServer.systemCpu = -500;
				Logger2.error("计算过程中，遇到未知异常 。" + e.getLocalizedMessage());
				e.printStackTrace();
			}
		}// end if

		// 计算系统使用率 end ---------------------------------

		// 计算应用使用率 start ---------------------------------

		// 如果没有被测应用，则不必解析被测应用数据
		if (noTargetProcess) {
			// Checked only after the system share, so system monitoring still works when no target
			// process is running.
			cpuUsage = -1;
			return cpuUsage;
		}

		// 3. 读原始数据，如果读取异常直接返回-403
		if (targetStatsError) {
			cpuUsage = -403;

			Logger2.warn("读取被测应用的cpu原始数据时，遇到异常。cpu值被设为" + cpuUsage);
			return cpuUsage;
		}

		// 4. 检查是否有被测进程数据，如果无数据，直接返回-404
		if (firstTargetStats == null || secondTargetStats == null || firstTargetStats.length == 0 || secondTargetStats.length == 0) {
			// ------- 这里是获取不到被测应用cpu详细数据的处理 --------------
			cpuUsage = -404;
			Logger2.warn("读取被测应用的cpu原始数据时，数据为空。cpu值被设为" + cpuUsage);
			return cpuUsage;
		}

		// 5. 解析数值
		ArrayList[] firstTargetStatArrays = new ArrayList[firstTargetStats.length];
		ArrayList[] secondTargetStatArrays = new ArrayList[firstTargetStats.length];
		// 首先解析第一次统计的原始数据
		for (int i = 0; i < firstTargetStats.length; i++) {
			firstTargetStatArrays[i] = parseStatValues(firstTargetStats[i]);
			// 数据不正确，直接返回-405
			if ((firstTargetStatArrays[i] == null || firstTargetStatArrays[i].size() < 14)) {
				cpuUsage = -405;
				Logger2.warn("解析被测应用的cpu原始数据时，读取到的值个数不足。cpu值被设为" + cpuUsage);
				return cpuUsage;
			}
		}// end for
		// 第一次统计的原始数据要和第二次原始数据一起计算，因此同样需要做校验
		for (int i = 0; i < secondTargetStats.length; i++) {
			secondTargetStatArrays[i] = parseStatValues(secondTargetStats[i]);
			// 数据不正确，直接返回-405
			if ((secondTargetStatArrays[i] == null || secondTargetStatArrays[i].size() < 14)) {
				cpuUsage = -405;
				Logger2.warn("解析被测应用的cpu原始数据时，读取到的值个数不足。cpu值被设为" + cpuUsage);
				return cpuUsage;
			}
		}// end for

		// 6、计算
		// 两次被测进程（应用）cpu值求和后结果
		Long targetTotal = 0L;
		// 计算最终结果
		for (int i = 0; i < firstTargetStatArrays.length; i++) {
			// After parseStatValues drops "(comm)" and the state letter is stripped as a letter,
			// index 0 is pid and indexes 11 to 14 are utime, stime, cutime and cstime in clock
			// ticks.
			int firstUtime = 11;
			int firstStime = 12;
			int firstCutime = 13;
			int firstCstime = 14;
			// Pairs the first and second lines by array position, so both samples must list the
			// pids in the same order, as getTargetPids does within one call.
			Long utimeCstimeFirstTime = (Long) firstTargetStatArrays[i].get(firstUtime) + (Long) firstTargetStatArrays[i].get(firstStime)
					+ (Long) firstTargetStatArrays[i].get(firstCutime) + (Long) firstTargetStatArrays[i].get(firstCstime);
			Long utimeCstimeSecondTime = (Long) secondTargetStatArrays[i].get(firstUtime) + (Long) secondTargetStatArrays[i].get(firstStime)
					+ (Long) secondTargetStatArrays[i].get(firstCutime) + (Long) secondTargetStatArrays[i].get(firstCstime);
			targetTotal += (utimeCstimeSecondTime - utimeCstimeFirstTime);
		}
		// 计算
		double targetRatio = 0L;
		// Example: targetTotal 30 ticks against sysTotal 200 gives 15, a share of all CPUs
		// together, because sysTotal comes from the aggregate line.
		if (targetTotal == 0) {
			targetRatio = 0;
		} else if (targetTotal > 0 && sysTotal > 0) {
			targetRatio = 100 * targetTotal / (sysTotal);
		} else {
			targetRatio = -406;
			Logger2.warn("计算被测应用cpu值的过程中，中间数据出现负值。cpu值被设为" + targetRatio);
		}
		cpuUsage = targetRatio;
		return cpuUsage;
	}

	/**
	 * CPU占用率计算，计算后将本次数据保留为下次的第一批数据
	 * 
	 * @param targetStatsError
	 *            读取被测进程数据失败标识
	 * @param noTargetProcess
	 *            没有被检测进程标识
	 * @param systemStatsError
	 *            读取系统数据失败标识
	 */
	private double computeCpuUsageWithState(Boolean targetStatsError, Boolean noTargetProcess, Boolean systemStatsError) {
		// Stateful variant used by getCpuUsage: the older sample comes from the previous call and
		// the newer one from this call. Every return path calls clearSnapshots, so the newer
		// sample always becomes the next baseline, even after an error code.
		ArrayList firstSystemStatList, secondSystemStatList;
		// On the first call there is no baseline yet, so it reports 0 and only stores this sample.
		if (firstRun) {
			firstRun = false;
			cpuUsage = 0;
			if (MonitorServer.monitorSystem) {
				MonitorServer.systemCpu = cpuUsage;
			}

			Logger2.info("第一次计算cpu值，cpu值被设为" + cpuUsage);
			clearSnapshots();
			return cpuUsage;
		}
		// When /proc/stat could not be read, clearSnapshots still runs; a null read leaves
		// firstSystemStat null, so the next call reports -401 before normal pairing resumes.
		if (systemStatsError) {
			cpuUsage = -400;
			if (MonitorServer.monitorSystem) {
				MonitorServer.systemCpu = cpuUsage;
			}

			Logger2.warn("读取系统CPU原始数据时遇到异常。cpu值被设为" + cpuUsage);
			clearSnapshots();
			return cpuUsage;
		}

		// 计算系统使用率 start ---------------------------------

		// 解析原始数据
		firstSystemStatList = parseLongList(firstSystemStat);
		secondSystemStatList = parseLongList(secondSystemStat);

		// 校验数据
		if (firstSystemStatList == null || secondSystemStatList == null || firstSystemStatList.size() != secondSystemStatList.size()
				|| firstSystemStatList.size() < 1) {
			cpuUsage = -401;
			if (MonitorServer.monitorSystem) {
				MonitorServer.systemCpu = cpuUsage;
			}

			Logger2.warn("解析系统CPU值时，遇到原始数据大小不符合的异常。cpu值被设为" + cpuUsage);
			clearSnapshots();
			return cpuUsage;
		}
		for (int i = 0; i < firstSystemStatList.size(); i++) {
			if ((Long) firstSystemStatList.get(i) > (Long) secondSystemStatList.get(i)) {
				cpuUsage = -402;
				if (MonitorServer.monitorSystem) {
					MonitorServer.systemCpu = cpuUsage;
				}

				Logger2.warn("解析系统CPU值时，遇到初次取值大于二次取值，cpu值被设为" + cpuUsage);
				Logger2.warn("原始系统CPU数据：[" + firstSystemStatList.toString() + "],[" + secondSystemStatList.toString() + "]");
				clearSnapshots();
				return cpuUsage;
			}
		}

		double sysTotal = 0;
		// 两次系统cpu值求和后之差
		for (int i = 0; i < firstSystemStatList.size(); i++) {
			sysTotal += (double) ((Long) secondSystemStatList.get(i) - (Long) firstSystemStatList.get(i));
		}// end for

		// 当开启系统监控时才计算系统CPU占用率
		if (MonitorServer.monitorSystem) {
			// 计算系统cpu
			double cpuTotal = 0L;
			try {
				// 取第四个stat值 - 空闲cpu时间
				cpuTotal = (Long) secondSystemStatList.get(3) - (Long) firstSystemStatList.get(3);
				if (cpuTotal < 0 || sysTotal <= 0) {
					MonitorServer.systemCpu = -406;
					Logger2.error("计算系统cpu占用率时，遇到小于0的cpu空闲值或cpu总值。");
				} else if (cpuTotal != 0) {
					MonitorServer.systemCpu = 100 - ((cpuTotal * 100) / sysTotal);
				} else {
					MonitorServer.systemCpu = 100;
				}
			} catch (Exception e) {
				MonitorServer.systemCpu = -500;
				Logger2.error("计算过程中，遇到未知异常 。" + e.getLocalizedMessage());
				e.printStackTrace();
			}
		}// end if

		// 计算系统使用率 end ---------------------------------

		// 计算应用使用率 start ---------------------------------

		// 如果没有被测应用，则不必解析被测应用数据
		if (noTargetProcess) {
			cpuUsage = -1;
			// Clearing here sets firstTargetStats to null, so the first call that finds the target
			// again reports -404 and only the call after it yields a percentage.
			clearSnapshots();
			return cpuUsage;
		}

		// 3. 读原始数据，如果读取异常直接返回-403
		if (targetStatsError) {
			cpuUsage = -403;
			Logger2.warn("读取被测应用的cpu原始数据时，遇到异常。cpu值被设为" + cpuUsage);
			clearSnapshots();
			return cpuUsage;
		}

		// 4. 检查是否有被测进程数据，如果无数据，直接返回-404
		if (firstTargetStats == null || secondTargetStats == null || firstTargetStats.length == 0 || secondTargetStats.length == 0) {
			// ------- 这里是获取不到被测应用cpu详细数据的处理 --------------
			cpuUsage = -404;
			Logger2.warn("读取被测应用的cpu原始数据时，数据为空。cpu值被设为" + cpuUsage);
			clearSnapshots();
			return cpuUsage;
		}

		// 5. 解析数值
		ArrayList[] firstTargetStatArrays = new ArrayList[firstTargetStats.length];
		ArrayList[] secondTargetStatArrays = new ArrayList[secondTargetStats.length];
		// 首先解析第一次统计的原始数据
		for (int i = 0; i < firstTargetStats.length; i++) {
			firstTargetStatArrays[i] = parseStatValues(firstTargetStats[i]);
			// 数据不正确，直接返回-405
			if ((firstTargetStatArrays[i] == null || firstTargetStatArrays[i].size() < 14)) {
				cpuUsage = -405;
				Logger2.warn("解析被测应用的cpu原始数据时，读取到的值个数不足。cpu值被设为" + cpuUsage);
				clearSnapshots();
				return cpuUsage;
			}
		}// end for
		// 第一次统计的原始数据要和第二次原始数据一起计算，因此同样需要做校验
		for (int i = 0; i < secondTargetStats.length; i++) {
			secondTargetStatArrays[i] = parseStatValues(secondTargetStats[i]);
			// 数据不正确，直接返回-405
			if ((secondTargetStatArrays[i] == null || secondTargetStatArrays[i].size() < 14)) {
				cpuUsage = -405;
				Logger2.warn("解析被测应用的cpu原始数据时，读取到的值个数不足。cpu值被设为" + cpuUsage);
				clearSnapshots();
				return cpuUsage;
			}
		}// end for

		// 6、计算
		// 两次被测进程（应用）cpu值求和后结果
		Long targetTotal = 0L;
		// 计算最终结果
		for (int i = 0; i < secondTargetStatArrays.length; i++) {
			int firstUtime = 11;
			int firstStime = 12;
			int firstCutime = 13;
			int firstCstime = 14;
			// The pids of the two calls may differ, so each pid (value 0) is paired with its own
			// earlier line. A pid that was not there before counts its whole cpu time, as in
			// computeProcessCpuUsage; one that has ended drops out.
			Long utimeCstimeFirstTime = 0L;
			for (ArrayList firstTargetStatArray : firstTargetStatArrays) {
				// The pids are boxed Longs, so equals compares their values. The loop does not
				// stop at a match, so with duplicate pids the last match wins.
				if (firstTargetStatArray.get(0).equals(secondTargetStatArrays[i].get(0))) {
					utimeCstimeFirstTime = (Long) firstTargetStatArray.get(firstUtime) + (Long) firstTargetStatArray.get(firstStime)
							+ (Long) firstTargetStatArray.get(firstCutime) + (Long) firstTargetStatArray.get(firstCstime);
				}
			}
			Long utimeCstimeSecondTime = (Long) secondTargetStatArrays[i].get(firstUtime) + (Long) secondTargetStatArrays[i].get(firstStime)
					+ (Long) secondTargetStatArrays[i].get(firstCutime) + (Long) secondTargetStatArrays[i].get(firstCstime);
			// A new pid keeps utimeCstimeFirstTime at 0, so its whole lifetime CPU time is counted
			// in this interval.
			targetTotal += (utimeCstimeSecondTime - utimeCstimeFirstTime);
		}
		// 计算
		double targetRatio = 0L;
		if (targetTotal == 0) {
			targetRatio = 0;
		} else if (targetTotal > 0 && sysTotal > 0) {
			targetRatio = 100 * targetTotal / (sysTotal);
		} else {
			targetRatio = -406;
			Logger2.warn("计算被测应用cpu值的过程中，中间数据出现负值。cpu值被设为" + targetRatio);
		}
		cpuUsage = targetRatio;
		// 清理上一次统计的原始数据
		clearSnapshots();
		return cpuUsage;
	}

	/**
	 * Returns the first line of the file, or null when the file is empty or any exception occurs,
	 * such as a pid whose /proc entry vanished. The proc stat files used here carry all their data
	 * on that line.
	 */
	private String readFirstLine(File file) {
		BufferedReader reader = null;
		FileReader fr = null;
		try {
			fr = new FileReader(file);
			reader = new BufferedReader(fr, 8192);
			String line = reader.readLine();
			if (line != null) {
				reader.close();
			}
			return line;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		} finally {
			if (fr != null) {
				try {
					fr.close();
				} catch (Exception e) {
				}
			}

			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Null in gives null out; any other input, including an empty string, gives a list. Signs are
	 * lost because only digit runs match, so "-1" becomes 1, but the number of values is kept. A
	 * digit run too large for a long is skipped, which shortens the list by one.
	 */
	private ArrayList parseLongList(String statLine) {
		if (statLine == null) {
			return null;
		}
		// Removing letters first drops labels such as "cpu" and the process state, so they neither
		// split numbers nor count as values.
		statLine = statLine.replaceAll("[a-zA-Z]", "");
		Pattern p = Pattern.compile("\\d+");
		Matcher m = p.matcher(statLine);
		ArrayList intValues = new ArrayList();
		while (m.find()) {
			try {
				intValues.add(Long.parseLong(m.group()));
			} catch (NumberFormatException e) {
			}
		}

		return intValues;
	}

	/**
	 * Moves the current samples into the previous slots for computeProcessCpuUsage and stores a
	 * copy of each process list, so later changes to the caller's lists do not change what the
	 * next call matches against. Null rows stay null.
	 */
	private void rotateSnapshots(ArrayList[] currentPids) {
		firstSystemStat = secondSystemStat;
		previousProcessStats = currentProcessStats;
		secondSystemStat = null;
		currentProcessStats = null;
		if (currentPids != null) {
			previousPids = new ArrayList[currentPids.length];
			for (int j = 0; j < currentPids.length; j++) {
				if (currentPids[j] != null) {
					previousPids[j] = new ArrayList();
					previousPids[j].addAll(currentPids[j]);
				}
			}
		} else {
			previousPids = null;
		}
	}

	/**
	 * Builds a result with the same shape as currentPids, every cell set to value. Null rows stay
	 * null and a null input gives null. Used to report one code for every process.
	 */
	private double[][] fillCpuValues(ArrayList[] currentPids, double value) {
		if (currentPids == null) {
			return null;
		}
		double[][] allUsage = new double[currentPids.length][];
		for (int j = 0; j < currentPids.length; j++) {
			if (currentPids[j] == null) {
				allUsage[j] = null;
			} else {
				allUsage[j] = new double[currentPids[j].size()];
				for (int k = 0; k < currentPids[j].size(); k++) {
					allUsage[j][k] = value;
				}
			}

		}
		return allUsage;
	}

	/**
	 * Example: "1234 (app 2) S 1 ..." becomes "1234  S 1 ...", so the "2" in the name does not
	 * become an extra value.
	 */
	private ArrayList parseStatValues(String statLine) {
		// The command name in brackets may hold digits of its own, which would shift every later
		// value, so only the pid before it and the fields after it are parsed.
		if (statLine != null && statLine.indexOf('(') != -1 && statLine.lastIndexOf(')') > statLine.indexOf('(')) {
			statLine = statLine.substring(0, statLine.indexOf('(')) + statLine.substring(statLine.lastIndexOf(')') + 1);
		}
		return parseLongList(statLine);
	}

	/**
	 * Stateful per-process calculation used by sampleCpuUsage. Each current process is matched to
	 * its place in the previous call's lists and its tick delta is divided by the system delta.
	 * Every return path rotates the samples, so the current one is always the next baseline.
	 */
	private double[][] computeProcessCpuUsage(ArrayList[] currentPids) {
		double[][] allUsage = new double[currentPids.length][];
		// firstSystemStat holds a sample only after rotateSnapshots has run once, so the first
		// call after a reset reports 0 for every process.
		if (firstSystemStat == null || firstSystemStat.length() < 1) {
			Logger2.warn("上一批系统cpu数据为空，将所有进程的cpu值强行赋为0。");
			allUsage = fillCpuValues(currentPids, 0.0);
			rotateSnapshots(currentPids);
			return allUsage;
		}
		// 解析原始数据
		ArrayList firstSystemStatList = parseLongList(firstSystemStat);
		ArrayList secondSystemStatList = parseLongList(secondSystemStat);

		// 校验数据
		if (firstSystemStatList == null || secondSystemStatList == null || firstSystemStatList.size() != secondSystemStatList.size()
				|| firstSystemStatList.size() < 1) {
			cpuUsage = -401;
			if (MonitorServer.monitorSystem) {
				MonitorServer.systemCpu = cpuUsage;
			}
			Logger2.warn("解析系统CPU值时，遇到原始数据大小不符合的异常。cpu值被设为" + cpuUsage);
			// The error code is copied into every process cell, and the samples are still rotated
			// so the next call can pair cleanly.
			allUsage = fillCpuValues(currentPids, cpuUsage);
			rotateSnapshots(currentPids);
			return allUsage;
		}
		for (int i = 0; i < firstSystemStatList.size(); i++) {
			if ((Long) firstSystemStatList.get(i) > (Long) secondSystemStatList.get(i)) {
				cpuUsage = -402;
				if (MonitorServer.monitorSystem) {
					MonitorServer.systemCpu = cpuUsage;
				}
				Logger2.warn("解析系统CPU值时，遇到初次取值大于二次取值，cpu值被设为" + cpuUsage);
				Logger2.warn("原始系统CPU数据：[" + firstSystemStatList.toString() + "],["
						+ secondSystemStatList.toString() + "]");
				allUsage = fillCpuValues(currentPids, cpuUsage);
				rotateSnapshots(currentPids);
				return allUsage;
			}
		}// end for

		// 两次系统cpu值求和后之差
		double sysTotal = 0;
		for (int i = 0; i < firstSystemStatList.size(); i++) {
			sysTotal += (double) ((Long) secondSystemStatList.get(i) - (Long) firstSystemStatList
					.get(i));

		}// end for

		// 当开启系统监控时才计算系统CPU占用率
		if (MonitorServer.monitorSystem) {
			// 计算系统cpu
			Long cpuTotal = 0L;
			try {
				// 取第四个stat值 - 空闲cpu时间
				cpuTotal = (Long) secondSystemStatList.get(3) - (Long) firstSystemStatList.get(3);
				if (cpuTotal < 0 || sysTotal <= 0) {
					MonitorServer.systemCpu = -406;
					Logger2.error("计算系统cpu占用率时，遇到小于0的cpu空闲值或cpu总值。");
				} else if (cpuTotal != 0) {
					MonitorServer.systemCpu = 100 - ((cpuTotal * 100) / sysTotal);
				} else {
					MonitorServer.systemCpu = 100;
				}
			} catch (Exception e) {
				MonitorServer.systemCpu = -500;
				Logger2.error("计算过程中，遇到未知异常 。" + e.getLocalizedMessage());
				e.printStackTrace();
			}
		}// end if

		// 以上是系统汇总CPU占用率 end ---------------------------------

		// 以下是进程CPU占用率 start --------

		for (int j = 0; j < currentPids.length; j++) {
			if (currentPids[j] == null) {
				allUsage[j] = null;
				continue;
			}
			int targetIndex;
			Long targetTotal;
			double targetRatio;

			// One cell per process, in the same order as currentPids[j].
			allUsage[j] = new double[currentPids[j].size()];
			int len = currentPids[j].size();
			for (int k = 0; k < len; k++) {
				// indexOf relies on the process objects' equals. When a process is not found, it
				// is treated as newly started.
				// A row that is new or was null last time has no earlier processes to match.
				targetIndex = (j < previousPids.length && previousPids[j] != null) ? previousPids[j].indexOf(currentPids[j].get(k)) : -1;
				if (targetIndex != -1) {
					// ------ 上次统计进程列表中有该进程

					// 解析原始数据
					ArrayList firstTargetStatList = parseStatValues(previousProcessStats[j][targetIndex]);
					// 数据不正确，cpu值赋为-405
					if (firstTargetStatList == null || firstTargetStatList.size() < 14) {
						allUsage[j][k] = -405;
						Logger2.warn("解析被测应用进程：" + ((ProcessInfo) currentPids[j].get(k)).toString()
								+ "的cpu原始数据时，读取到的值个数不足。cpu值被设为" + allUsage[j][k]);
						continue;
					} else {
						// 第二次统计的原始数据要和第一次原始数据一起计算，因此同样需要做校验
						ArrayList secondTargetStatList = parseStatValues(currentProcessStats[j][k]);
						// 数据不正确，cpu值赋为-405
						if (secondTargetStatList == null || secondTargetStatList.size() < 14) {
							allUsage[j][k] = -405;
							Logger2.warn("解析被测应用进程：" + ((ProcessInfo) currentPids[j].get(k)).toString()
									+ "的cpu原始数据时，读取到的值个数不足。cpu值被设为" + allUsage[j][k]);
							continue;
						}

						// 计算两次采集统计的cpu占用时间
						int firstUtime = 11;
						int secondUtime = 12;
						int thirdUtime = 13;
						int fouthUtime = 14;
						Long firstUtimeTotal = (Long) firstTargetStatList.get(firstUtime)
								+ (Long) firstTargetStatList.get(secondUtime)
								+ (Long) firstTargetStatList.get(thirdUtime) + (Long) firstTargetStatList
								.get(fouthUtime);
						Long secondUtimeTotal = (Long) secondTargetStatList.get(firstUtime)
								+ (Long) secondTargetStatList.get(secondUtime)
								+ (Long) secondTargetStatList.get(thirdUtime) + (Long) secondTargetStatList
								.get(fouthUtime);

						// Ticks this process used since the previous call; a negative value, for
						// example a pid reused by a different process, ends in -406 below.
						targetTotal = secondUtimeTotal - firstUtimeTotal;
						// 计算
						if (targetTotal == 0) {
							targetRatio = 0;
						} else if (targetTotal > 0 && sysTotal > 0) {
							targetRatio = 100 * targetTotal / (sysTotal);
						} else {
							targetRatio = -406;
							Logger2.warn("计算被测应用进程：" + ((ProcessInfo) currentPids[j].get(k)).toString()
									+ "cpu值的过程中，中间数据出现负值。cpu值被设为" + targetRatio);
						}

						allUsage[j][k] = targetRatio;

					}

				} else {
					// 上次统计进程列表中没有找到该进程
					Logger2.debug("发现被测应用新增进程：" + ((ProcessInfo) currentPids[j].get(k)).toString());
					// With no earlier line, the process's whole lifetime ticks are charged to this
					// interval. Example: 40 ticks against sysTotal 200 gives 20.
					ArrayList targetStatList = parseStatValues(currentProcessStats[j][k]);
					// 数据不正确，cpu值赋为-405
					if (targetStatList == null || targetStatList.size() < 14) {
						allUsage[j][k] = -405;
						Logger2.warn("解析被测应用进程：" + ((ProcessInfo) currentPids[j].get(k)).toString()
										+ "的cpu原始数据时，读取到的值个数不足。cpu值被设为" + allUsage[j][k]);
						continue;

					} else {

						// 计算本次采集统计的cpu占用时间
						int firstUtime = 11;
						int secondUtime = 12;
						int thirdUtime = 13;
						int fouthUtime = 14;
						targetTotal = (Long) targetStatList.get(firstUtime)
								+ (Long) targetStatList.get(secondUtime) + (Long) targetStatList.get(thirdUtime) + (Long) targetStatList
								.get(fouthUtime);

						// 计算
						if (targetTotal == 0) {
							targetRatio = 0;
						} else if (targetTotal > 0 && sysTotal > 0) {
							targetRatio = 100 * targetTotal / (sysTotal);

						} else {
							targetRatio = -406;
							Logger2.warn("计算被测应用进程：" + ((ProcessInfo) currentPids[j].get(k)).toString()
									+ "cpu值的过程中，中间数据出现负值。cpu值被设为" + targetRatio);
						}
						allUsage[j][k] = targetRatio;

					}
				}
			}// end for

		}// end for

		// Rotating only after all rows are done keeps previousProcessStats intact while rows are
		// matched against it.
		rotateSnapshots(currentPids);

		// 以下是进程CPU占用率 end --------

		return allUsage;
	}

	/**
	 * Used by sampleProcessCpuUsage, where both samples were read from the same process lists.
	 * Cells are therefore paired purely by position [j][k], with no lookup by pid. The samples are
	 * not rotated, because that caller resets all snapshot fields on every call.
	 */
	private double[][] computeAppCpuUsages(ArrayList[] currentPids) {
		double[][] allUsage = new double[currentPids.length][];
		// 解析原始数据
		ArrayList firstSystemStatList = parseLongList(firstSystemStat);
		ArrayList secondSystemStatList = parseLongList(secondSystemStat);

		// 校验数据
		if (firstSystemStatList == null || secondSystemStatList == null || firstSystemStatList.size() != secondSystemStatList.size()
				|| firstSystemStatList.size() < 1) {
			cpuUsage = -401;
			if (MonitorServer.monitorSystem) {
				MonitorServer.systemCpu = cpuUsage;
			}
			Logger2.warn("解析系统CPU值时，遇到原始数据大小不符合的异常。cpu值被设为" + cpuUsage);
			allUsage = fillCpuValues(currentPids, cpuUsage);
			return allUsage;
		}
		for (int i = 0; i < firstSystemStatList.size(); i++) {
			if ((Long) firstSystemStatList.get(i) > (Long) secondSystemStatList.get(i)) {
				cpuUsage = -402;
				if (MonitorServer.monitorSystem) {
					MonitorServer.systemCpu = cpuUsage;
				}
				Logger2.warn("解析系统CPU值时，遇到初次取值大于二次取值，cpu值被设为" + cpuUsage);
				Logger2.warn("原始系统CPU数据：[" + firstSystemStatList.toString() + "],["
						+ secondSystemStatList.toString() + "]");
				allUsage = fillCpuValues(currentPids, cpuUsage);
				return allUsage;
			}
		}

		double sysTotal = 0;
		// 两次系统cpu值求和后之差
		for (int i = 0; i < firstSystemStatList.size(); i++) {

			sysTotal += (double) ((Long) secondSystemStatList.get(i) - (Long) firstSystemStatList
					.get(i));
		}// end for

		// 当开启系统监控时才计算系统CPU占用率
		if (MonitorServer.monitorSystem) {
			// 计算系统cpu
			Long cpuTotal = 0L;
			try {
				// 取第四个stat值 - 空闲cpu时间
				cpuTotal = (Long) secondSystemStatList.get(3) - (Long) firstSystemStatList.get(3);
				if (cpuTotal < 0 || sysTotal <= 0) {
					MonitorServer.systemCpu = -406;
					Logger2.error("计算系统cpu占用率时，遇到小于0的cpu空闲值或cpu总值。");
				} else if (cpuTotal != 0) {
					MonitorServer.systemCpu = 100 - ((cpuTotal * 100) / sysTotal);
				} else {
					MonitorServer.systemCpu = 100;
				}
			} catch (Exception e) {
				MonitorServer.systemCpu = -500;
				Logger2.error("计算过程中，遇到未知异常 。" + e.getLocalizedMessage());
				e.printStackTrace();
			}
		}// end if

		// 以上是系统汇总CPU占用率 end ---------------------------------

		// 以下是进程CPU占用率 start --------

		for (int j = 0; j < currentPids.length; j++) {
			if (currentPids[j] == null) {
				allUsage[j] = null;
				continue;
			}
			Long targetTotal;
			double targetRatio;

			allUsage[j] = new double[currentPids[j].size()];
			int len = currentPids[j].size();
			for (int k = 0; k < len; k++) {

				// 解析原始数据
				ArrayList firstTargetStatList = parseStatValues(previousProcessStats[j][k]);
				// 数据不正确，cpu值赋为-405
				if (firstTargetStatList == null || firstTargetStatList.size() < 14) {
					allUsage[j][k] = -405;
					Logger2.warn("解析被测应用进程：" + ((ProcessInfo) currentPids[j].get(k)).toString()
							+ "的cpu原始数据时，读取到的值个数不足。cpu值被设为" + allUsage[j][k]);
					continue;
				} else {
					// 第二次统计的原始数据要和第一次原始数据一起计算，因此同样需要做校验
					ArrayList secondTargetStatList = parseStatValues(currentProcessStats[j][k]);
					// 数据不正确，cpu值赋为-405
					if (secondTargetStatList == null || secondTargetStatList.size() < 14) {
						allUsage[j][k] = -405;
						Logger2.warn("解析被测应用进程：" + ((ProcessInfo) currentPids[j].get(k)).toString()
								+ "的cpu原始数据时，读取到的值个数不足。cpu值被设为" + allUsage[j][k]);
						continue;
					}

					// 计算两次采集统计的cpu占用时间
					int firstUtime = 11;
					int secondUtime = 12;
					int thirdUtime = 13;
					int fouthUtime = 14;
					Long firstUtimeTotal = (Long) firstTargetStatList.get(firstUtime)
							+ (Long) firstTargetStatList.get(secondUtime)
							+ (Long) firstTargetStatList.get(thirdUtime) + (Long) firstTargetStatList
							.get(fouthUtime);
					Long secondUtimeTotal = (Long) secondTargetStatList.get(firstUtime)
							+ (Long) secondTargetStatList.get(secondUtime)
							+ (Long) secondTargetStatList.get(thirdUtime) + (Long) secondTargetStatList
							.get(fouthUtime);

					targetTotal = secondUtimeTotal - firstUtimeTotal;
					// 计算
					if (targetTotal == 0) {
						targetRatio = 0;
					} else if (targetTotal > 0 && sysTotal > 0) {
						targetRatio = 100 * targetTotal / (sysTotal);
					} else {
						targetRatio = -406;
						Logger2.warn("计算被测应用进程：" + ((ProcessInfo) currentPids[j].get(k)).toString()
								+ "cpu值的过程中，中间数据出现负值。cpu值被设为" + targetRatio);
					}
					allUsage[j][k] = targetRatio;

				}

			}// end for

		}// end for

		// 以下是进程CPU占用率 end --------
		return allUsage;
	}

	/**
	 * Moves the newer system and target samples into the first slots and empties the second slots,
	 * so the next getCpuUsage call measures from this one.
	 */
	private void clearSnapshots() {
		firstSystemStat = secondSystemStat;
		firstTargetStats = secondTargetStats;
		secondSystemStat = null;
		secondTargetStats = null;
	}

	/**
	 * Dumps both results and every raw line at error level when a value is out of range. The try
	 * covers a second target array that is shorter or null, which would throw on
	 * secondTargetStats[i].
	 */
	private void logDebugState() {
		Logger2.error("计算CPU占用率，被测应用[" + cpuUsage + "]，系统[" + MonitorServer.systemCpu + "]");

		Logger2.error("+++++++++++ 系统CPU原始数据，第1批: " + firstSystemStat);
		Logger2.error("+++++++++++ 系统CPU原始数据，第2批: " + secondSystemStat);
		if (firstTargetStats != null) {
			try {
				for (int i = 0; i < firstTargetStats.length; i++) {
					Logger2.error("+++++++++++ 被测应用CPU原始数据，第1批，第 " + i + " 个进程: " + firstTargetStats[i]);
					Logger2.error("+++++++++++ 被测应用CPU原始数据，第2批，第 " + i + " 个进程: " + secondTargetStats[i]);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			Logger2.error("+++++++++++ 被测应用CPU原始数据为空。");
		}

	}

	/**
	 * 获取ActivityManager
	 */
	private ActivityManager getActivityManager() {
		return (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
	}

	/**
	 * Needs repeated calls at a steady interval: each call reads one sample and measures from the
	 * sample of the previous call, so the first call returns 0.
	 */
	public double getCpuUsage(ReliabilityStatus reliability) {

		// Clears the newer slots so a failed read below cannot leave the previous call's data in
		// them.
		secondSystemStat = null;
		secondTargetStats = null;
		boolean targetStatsError = false;
		boolean systemStatsError = false;
		// 1. 获取pid
		ArrayList pids = getTargetPids();
		// 如果没有pid，返回-1
		boolean noTargetProcess = (pids == null || pids.size() == 0);

		// 2. 从pid组拼文件路径，读原始数据

		Long reliabilityStart = 0L;
		reliabilityStart = System.currentTimeMillis();

		File f;

		// 如果有被测应用的pid（未结束），就读取该应用的cpu统计信息
		if (!noTargetProcess) {
			// Sized to the pid count; after a failed read the loop breaks and the later slots stay
			// null.
			secondTargetStats = new String[pids.size()];
			int counter = 0;
			// 应用进程有可能启动了子进程，因此要读所有相关进程cpu占用数据，计算时一起计算
			for (Object po : pids) {
				// The pid is the boxed Integer from getTargetPids, turned into text by string
				// concatenation.
				String procStatsFile = "/proc/" + po + "/stat";
				f = new File(procStatsFile);

				secondTargetStats[counter] = readFirstLine(f);
				// The loop stops at the first unreadable pid. Later slots stay null, and
				// targetStatsError makes the computation report -403.
				if (secondTargetStats == null || secondTargetStats[counter] == null || secondTargetStats[counter].length() <= 1) {
					targetStatsError = true;
					Logger2.warn("第2轮，读取pid[" + po + "]的CPU原始数据时遇到异常。");
					break;
				}
				counter++;
			} // end for
		}
		f = new File("/proc/stat");
		secondSystemStat = readFirstLine(f);
		if (secondSystemStat == null || secondSystemStat.length() <= 1) {
			systemStatsError = true;
		}
		// Only the file reads are timed; more than 100 ms marks the sample unreliable, because the
		// two snapshots were no longer taken at one instant.
		reliabilityStart = System.currentTimeMillis() - reliabilityStart;

		// A ReliabilityStatus created here is local, so a caller that passes null never sees the
		// flag.
		if (reliability == null) {
			reliability = new ReliabilityStatus();
		}
		if (reliabilityStart > 100) {
			Logger2.warn("当前获取cpu数据，花费时间过长！" + reliabilityStart + "ms。");
			reliability.setReliability(false);
		} else {
			reliability.setReliability(true);
		}

		// 3. 计算
		computeCpuUsageWithState(targetStatsError, noTargetProcess, systemStatsError);
		if (noTargetProcess) {
			cpuUsage = -1;
			Logger2.info("未能获取到被测应用的pid，被测应用可能已停止。cpu值被设为" + cpuUsage);
		}

		// Any code other than -1, or any system value outside 0 to 100, triggers a dump of the raw
		// data.
		if (cpuUsage > 100 || cpuUsage < -1 || MonitorServer.systemCpu > 100 || MonitorServer.systemCpu < 0) {
			logDebugState();
		}
		return cpuUsage;
	}

	/**
	 * 获取相应uid的流量信息
	 * 
	 * @param uid
	 *            程序uid
	 * @return 收到的流量值，Long型，当SDK版本低时，使用读取文件的方法，当SDK版本高时，直接调用TrafficStats对象
	 */
	public long getUidReceivedBytes(int uid) {
		// Uses TrafficStats when the API level is above 8 and it reports a positive count;
		// otherwise reads /proc/uid_stat/<uid>/tcp_rcv. Returns -401 when that directory is
		// missing, -1 when the file is missing, -402 when its content does not parse, and -500 for
		// any other exception.
		BufferedReader reader = null;
		long rc = -1;
		try {
			// FROYO is API level 8. A count of 0 or the -1 "unsupported" value also falls through
			// to the file.
			if (VERSION.SDK_INT > VERSION_CODES.FROYO && TrafficStats.getUidRxBytes(uid) > 0) {

				return TrafficStats.getUidRxBytes(uid);

			} else {

				// 流量数据文件路径
				String dataFile = "/proc/uid_stat/" + String.valueOf(uid) + "/tcp_rcv";
				File f = new File(dataFile);
				FileReader fr = null;
				// 如果提取流量数据文件目录不存在，返回-401
				if (!(new File("/proc/uid_stat/")).exists()) {
					Logger2.error("流量文件目录不存在！" + "/proc/uid_stat/");
					return -401;
				}
				// 如果文件不存在，返回-1
				if (!f.exists()) {
					Logger2.error("流量文件不存在！" + dataFile);
					return rc;
				}
				try {

					fr = new FileReader(dataFile);

				} catch (FileNotFoundException e) {

					return rc;
				}
				try {
					reader = new BufferedReader(fr);
					// An empty file gives a null line, so parseLong throws and the result is -402.
					rc = Long.parseLong(reader.readLine());
					reader.close();

				} catch (Exception e) {
					rc = -402;

				} finally {
					if (reader != null) {
						try {
							reader.close();
						} catch (Exception ex) {
						}
					}
				}
				return rc;
			}
		} catch (Exception e) {
			return -500;
		}
	}

	/**
	 * Returns total PSS in KB per process, in the order of the given list, or null for a null or
	 * empty list. A pid that does not parse is passed as -1 and logged.
	 */
	public int[] getProcessPssArray(ArrayList processes) {
		int[] targetUsages;
		if (processes == null || processes.size() < 1) {
			targetUsages = null;
			return targetUsages;
		}
		int[] pids = new int[processes.size()];
		for (int i = 0; i < pids.length; i++) {
			try {
				pids[i] = Integer.parseInt(((ProcessInfo) processes.get(i)).getPid());
			} catch (Exception e) {
				pids[i] = -1;
				Logger2.error("异常的进程号！" + ((ProcessInfo) processes.get(i)).toString());
			}

		}// end for

		targetUsages = new int[processes.size()];
		// getProcessMemoryInfo returns one entry per requested pid, in the same order, so index i
		// of the result matches processes[i].
		Debug.MemoryInfo[] mi = activityManager.getProcessMemoryInfo(pids);

		for (int i = 0; i < mi.length; i++) {
			targetUsages[i] = mi[i].getTotalPss();
		}
		return targetUsages;
	}

	/**
	 * 采集所有被测应用的cpu信息（仅第2次采集数据）
	 * 
	 * @param processes
	 *            被测应用进程组
	 * @param reliability
	 *            本次返回结果可靠性（花费时间长短）
	 * @return 各进程的cpu占用率
	 */
	public double[][] sampleCpuUsage(ArrayList[] processes, ReliabilityStatus reliability) {
		// Stateful per-process sampling: each call reads one sample of every process and of
		// /proc/stat, then computeProcessCpuUsage measures it against the previous call's sample.
		// The first call reports 0 for every process.
		double[][] allUsage;
		if (processes == null) {
			allUsage = null;
			return null;
		}

		allUsage = new double[processes.length][];
		// The read budget grows with the number of apps: 50 ms each plus 50, so 3 apps allow 200
		// ms.
		long reliabilityTimeout = 50 * (1 + processes.length);

		// 从pid组拼文件路径，读原始数据

		secondSystemStat = null;
		currentProcessStats = null;

		Long reliabilityStart = 0L;
		reliabilityStart = System.currentTimeMillis();

		// 遍历被测应用列表每个应用的所有pid，读取相关cpu占用数据
		currentProcessStats = new String[processes.length][];
		for (int i = 0; i < processes.length; i++) {
			if (processes[i] == null) {
				currentProcessStats[i] = null;
				continue;
			}
			currentProcessStats[i] = new String[processes[i].size()];
			for (int j = 0; j < processes[i].size(); j++) {
				String procStatsFile = "/proc/" + ((ProcessInfo) processes[i].get(j)).getPid()
						+ "/stat";
				File f = new File(procStatsFile);

				// An unreadable stat line is stored as null, and computeProcessCpuUsage then
				// reports -405 for that process.
				currentProcessStats[i][j] = readFirstLine(f);

			}// end for
		}// end for

		File f = new File("/proc/stat");
		secondSystemStat = readFirstLine(f);
		if (secondSystemStat == null || secondSystemStat.length() <= 1) {
			cpuUsage = -400;
			MonitorServer.systemCpu = cpuUsage;
			Logger2.warn("第二轮，读取系统CPU原始数据时遇到异常。cpu值被设为" + cpuUsage);
			// Returns -400 for every process without rotating, so the earlier baseline remains for
			// the next call.
			allUsage = fillCpuValues(processes, cpuUsage);
			return allUsage;
		}

		reliabilityStart = System.currentTimeMillis() - reliabilityStart;
		if (reliability == null) {
			reliability = new ReliabilityStatus();
		}
		if (reliabilityStart > reliabilityTimeout) {
			Logger2.warn("当前获取cpu数据，花费时间过长！预计：" + reliabilityTimeout + " ms, 实际：" + reliabilityStart
					+ " ms。");
			reliability.setReliability(false);
		} else {
			reliability.setReliability(true);
		}

		// 计算所有被测应用各个进程的cpu消耗百分比
		allUsage = computeProcessCpuUsage(processes);

		return allUsage;
	}

	/**
	 * 获取当前cpu使用率
	 * 
	 * @return 当前cpu使用率
	 */
	public double getCpuUsageWithDelay(ReliabilityStatus reliability) {

		// Self-contained: takes two samples 500 ms apart in one call and leaves firstRun alone.
		// Because it resets all four snapshot fields, it also replaces the baseline that
		// getCpuUsage would use next.
		firstSystemStat = null;
		secondSystemStat = null;
		firstTargetStats = null;
		secondTargetStats = null;
		// 1. 获取pid
		ArrayList pids = getTargetPids();
		// 如果没有pid，返回-1
		boolean noTargetProcess = (pids == null || pids.size() == 0);

		// 2. 从pid组拼文件路径，读原始数据
		boolean targetStatsError = false;
		Long reliabilityStart = 0L;
		reliabilityStart = System.currentTimeMillis();
		// 读取第一次数据
		// 读取系统cpu数据
		File f = new File("/proc/stat");

		firstSystemStat = readFirstLine(f);

		// 先检查系统数据采集情况
		if (firstSystemStat == null || firstSystemStat.length() <= 1) {

			cpuUsage = -400;

			MonitorServer.systemCpu = cpuUsage;
			Logger2.warn("第一轮，读取系统CPU原始数据时遇到异常。cpu值被设为" + cpuUsage);
			// Without the first system sample no delta can be formed, so it stops before reading
			// any pid.
			return cpuUsage;
		}

		// 系统统计完毕，统计本次被测应用

		// 如果有被测应用的pid（未结束），就读取该应用的cpu统计信息
		if (!noTargetProcess) {
			firstTargetStats = new String[pids.size()];
			int counter = 0;
			// 应用进程有可能启动了子进程，因此要读所有相关进程cpu占用数据
			for (Object po : pids) {
				String procStatsFile = "/proc/" + po + "/stat";
				f = new File(procStatsFile);
				firstTargetStats[counter] = readFirstLine(f);

				if (firstTargetStats == null || firstTargetStats[counter] == null || firstTargetStats[counter].length() <= 1) {
					targetStatsError = true;

					Logger2.warn("第一轮，读取pid[" + po + "]的CPU原始数据时遇到异常。");
					break;
				}

				counter++;
			}
		}

		// Time for the first round only, so that the sleep below is not counted.
		long reliabilityDis = System.currentTimeMillis() - reliabilityStart;

		// The two samples are about 500 ms apart; tick deltas, and so the resolution of the
		// result, depend on this window.
		ThreadSleeper.sleep(500L);
		reliabilityStart = System.currentTimeMillis();
		// 读第二次数据

		if (!noTargetProcess) {
			secondTargetStats = new String[pids.size()];
			int counter = 0;
			// 应用进程有可能启动了子进程，因此要读所有相关进程cpu占用数据，计算时一起计算
			for (Object po : pids) {
				String procStatsFile = "/proc/" + po + "/stat";
				f = new File(procStatsFile);
				secondTargetStats[counter] = readFirstLine(f);
				if (secondTargetStats == null || secondTargetStats[counter] == null || secondTargetStats[counter].length() <= 1) {
					targetStatsError = true;

					Logger2.warn("第2轮，读取pid[" + po + "]的CPU原始数据时遇到异常。");
					break;
				}

				counter++;
			} // end for

		}

		f = new File("/proc/stat");
		secondSystemStat = readFirstLine(f);
		if (secondSystemStat == null || secondSystemStat.length() <= 1) {
			cpuUsage = -400;

			Logger2.warn("第2轮，读取系统CPU原始数据时遇到异常。cpu值被设为" + cpuUsage);
			MonitorServer.systemCpu = -400;
			return cpuUsage;
		}

		reliabilityStart = System.currentTimeMillis() - reliabilityStart;
		// Sum of both read rounds, compared with the same 100 ms limit that getCpuUsage uses.
		Long readTime = reliabilityDis + reliabilityStart;
		if (reliability == null) {
			reliability = new ReliabilityStatus();
		}
		if (readTime > 100) {
			Logger2.warn("当前获取cpu数据，花费时间过长！" + readTime + "ms。");
			reliability.setReliability(false);
		} else {
			reliability.setReliability(true);
		}

		// 3. 计算

		computeCpuUsage(targetStatsError, noTargetProcess);
		if (noTargetProcess) {
			cpuUsage = -1;
			Logger2.info("未能获取到被测应用的pid，被测应用可能已停止。cpu值被设为" + cpuUsage);
		}

		if (cpuUsage > 100 || cpuUsage < -1 || MonitorServer.systemCpu > 100 || MonitorServer.systemCpu < 0) {
			logDebugState();
		}
		return cpuUsage;
	}

	/**
	 * 获取uid发送的流量总大小
	 */
	public long getUidSentBytes(int uid) {

		// Returns bytes sent by the uid: the TrafficStats count when the API level is above 8 and
		// the count is neither -1 nor 0, otherwise the value in /proc/uid_stat/<uid>/tcp_snd.
		// Codes as in getUidReceivedBytes: -401 directory missing, -1 file missing, -402
		// unreadable content, -500 other exceptions.
		long sum = 0;
		BufferedReader reader = null;
		FileReader fr = null;
		String dataFile = null;
		try {
			if (VERSION.SDK_INT > VERSION_CODES.FROYO) {// API LEVEL >8

				// TrafficStats is queried separately for each check and for the returned value.
				if ((TrafficStats.getUidTxBytes(uid) != -1)
						&& (TrafficStats.getUidTxBytes(uid) != 0)) {

					return TrafficStats.getUidTxBytes(uid);
				} else {
					// 流量数据文件路径
					dataFile = "/proc/uid_stat/" + String.valueOf(uid) + "/tcp_snd";
					File f = new File(dataFile);
					// 如果提取流量数据文件目录不存在，返回-401
					if (!(new File("/proc/uid_stat/")).exists()) {
						Logger2.error("流量文件目录不存在！" + "/proc/uid_stat/");
						return -401;
					}
					// 如果文件不存在，返回-1
					if (!f.exists()) {
						Logger2.error("流量文件不存在！" + dataFile);
						return -1;
					}
					try {

						fr = new FileReader(dataFile);

					} catch (FileNotFoundException e) {

						Logger2.error("读取流量文件，时文件不存在！" + dataFile);
						return -1;
					}
					reader = new BufferedReader(fr);
					try {
						// The file holds a single number on its first line; an empty file makes
						// parseLong throw and the method returns -402.
						sum = Long.parseLong(reader.readLine());// 取得上传流量总大小
						reader.close();// 关闭文件读取
					} catch (Exception e) {
						// 未能读到数据
						Logger2.error("读取流量文件时，未能获取到流量数据。" + dataFile);
						return -402;
					} finally {
						try {
							reader.close();
						} catch (Exception ex) {
						}
					}
					return sum;
				}// end if(TrafficStats.getUidTxBytes(uid)!=-1)
			} else {
				// API LEVEL <=8
				// 流量数据文件路径
				dataFile = "/proc/uid_stat/" + String.valueOf(uid) + "/tcp_snd";
				File f = new File(dataFile);
				// 如果提取流量数据文件目录不存在，返回-401
				if (!(new File("/proc/uid_stat/")).exists()) {
					Logger2.error("流量文件目录不存在！" + "/proc/uid_stat/");
					return -401;
				}
				// 如果文件不存在，返回-1
				if (!f.exists()) {
					Logger2.error("流量文件不存在！" + dataFile);
					return -1;
				}
				try {

					fr = new FileReader(dataFile);

				} catch (FileNotFoundException e) {

					Logger2.error("读取流量文件，时文件不存在！" + dataFile);
					return -1;
				}
				reader = new BufferedReader(fr);
				try {
					sum = Long.parseLong(reader.readLine());// 取得上传流量总大小
					reader.close();// 关闭文件读取
				} catch (Exception e) {
					// 未能读到数据
					Logger2.error("读取流量文件时，未能获取到流量数据。" + dataFile);
					return -402;
				} finally {
					try {
						reader.close();
					} catch (Exception ex) {
					}
				}
				return sum;
			}// end if(VERSION.SDK_INT > 8)
		} catch (Exception e) {
			Logger2.error("读取流量数据时，遇到未知异常！");
			return -500;
		}

	}

	// 获取内存占用情况
	public Counter getMemoryUsage() {
		// 初始化
		Counter memoryCounter = new Counter();
		int[] pids;
		ArrayList targetPids = getTargetPids();
		// 获取pid列表
		if (targetPids == null || targetPids.size() == 0) {
			return null;
		}

		pids = new int[targetPids.size()];
		for (int i = 0; i < targetPids.size(); i++) {
			// getTargetPids stores RunningAppProcessInfo.pid values boxed as Integer, so this cast
			// matches what it adds.
			pids[i] = (Integer) targetPids.get(i);
		}

		// 获取pssInfo, pss即指代内存占用大小（KB）
		Debug.MemoryInfo[] pssInfo = activityManager.getProcessMemoryInfo(pids);
		int memorySum = 0;
		for (Debug.MemoryInfo memoryItem : pssInfo) {
			memorySum += memoryItem.getTotalPss();
		}
		memoryCounter.setCount(memorySum);
		return memoryCounter;
	}

	public double[][] sampleProcessCpuUsage(ArrayList[] processes, ReliabilityStatus reliability) {
		// Self-contained per-app sampling: reads every process and /proc/stat twice, 500 ms apart,
		// then pairs the cells by position in computeAppCpuUsages. All snapshot fields are reset
		// first, so the stateful sampleCpuUsage baseline is lost after this call.
		double[][] allUsage;
		if (processes == null) {
			allUsage = null;
			return null;
		}

		allUsage = new double[processes.length][];
		long reliabilityTimeout = 50 * (1 + processes.length);

		// 从pid组拼文件路径，读原始数据

		firstSystemStat = null;
		secondSystemStat = null;
		previousProcessStats = null;
		currentProcessStats = null;

		Long reliabilityStart = 0L;
		reliabilityStart = System.currentTimeMillis();

		// 读第一次数据

		File f;

		// 读取系统cpu数据
		f = new File("/proc/stat");

		firstSystemStat = readFirstLine(f);

		// A failed first system read returns -400 for every process before any process file is
		// read.
		if (firstSystemStat == null || firstSystemStat.length() <= 1) {
			cpuUsage = -400;
			MonitorServer.systemCpu = cpuUsage;
			Logger2.warn("第一轮，读取系统CPU原始数据时遇到异常。cpu值被设为" + cpuUsage);
			allUsage = fillCpuValues(processes, cpuUsage);
			return allUsage;
		}// end if

		// 统计本次被测应用
		previousProcessStats = new String[processes.length][];
		// 遍历被测应用列表每个应用的所有pid，读取相关cpu占用数据
		for (int i = 0; i < processes.length; i++) {
			if (processes[i] == null) {
				previousProcessStats[i] = null;
				continue;
			}

			previousProcessStats[i] = new String[processes[i].size()];
			// 该应用的每个进程
			for (int j = 0; j < processes[i].size(); j++) {

				String procStatsFile = "/proc/" + ((ProcessInfo) processes[i].get(j)).getPid()
						+ "/stat";
				f = new File(procStatsFile);

				// The first round fills previousProcessStats with the same shape as processes,
				// which computeAppCpuUsages relies on.
				previousProcessStats[i][j] = readFirstLine(f);

			}// end for
		}// end for

		long reliabilityDis = System.currentTimeMillis() - reliabilityStart;

		ThreadSleeper.sleep(500L);
		reliabilityStart = System.currentTimeMillis();
		// 读第二次数据

		currentProcessStats = new String[processes.length][];
		// 遍历被测应用列表每个应用的所有pid，读取相关cpu占用数据
		for (int i = 0; i < processes.length; i++) {
			if (processes[i] == null) {
				currentProcessStats[i] = null;
				continue;
			}

			currentProcessStats[i] = new String[processes[i].size()];
			for (int j = 0; j < processes[i].size(); j++) {
				String procStatsFile = "/proc/" + ((ProcessInfo) processes[i].get(j)).getPid()
						+ "/stat";
				f = new File(procStatsFile);

				currentProcessStats[i][j] = readFirstLine(f);

			}// end for
		}// end for

		f = new File("/proc/stat");
		secondSystemStat = readFirstLine(f);
		if (secondSystemStat == null || secondSystemStat.length() <= 1) {
			cpuUsage = -400;
			MonitorServer.systemCpu = cpuUsage;
			Logger2.warn("第二轮，读取系统CPU原始数据时遇到异常。cpu值被设为" + cpuUsage);

			allUsage = fillCpuValues(processes, cpuUsage);
			return allUsage;
		}
		// Adds both read rounds and excludes the sleep, then compares against the per-app budget,
		// e.g. 150 ms for 2 apps.
		reliabilityStart = reliabilityDis + (System.currentTimeMillis() - reliabilityStart);

		if (reliability == null) {
			reliability = new ReliabilityStatus();
		}
		if (reliabilityStart > reliabilityTimeout) {
			Logger2.warn("当前获取cpu数据，花费时间过长！预计：" + reliabilityTimeout + " ms, 实际："
					+ reliabilityStart + " ms。");
			reliability.setReliability(false);
		} else {
			reliability.setReliability(true);
		}

		// 3. 计算所有被测应用各个进程的cpu消耗百分比
		allUsage = computeAppCpuUsages(processes);

		return allUsage;
	}

	/**
	 * 电池电量获取
	 * 
	 * @return 电池电量
	 */
	public int getBatteryLevel() {
		// Delegates to BatteryUtils; without a stored Context it logs and returns 1.
		if (appContext != null) {
			return BatteryUtils.getBatteryLevel(appContext);
		} else {
			Logger2.error("获取电量时， context为null！");
			return 1;
		}
	}

	/**
	 * 获取被测程序的uid
	 * 
	 * @return 被测程序的uid
	 */
	public int getTargetUid() {
		// The whole packageNames string is passed as one package name; when the lookup throws, the
		// result stays -1.
		int rc = -1;
		try {
			rc = appContext.getPackageManager().getApplicationInfo(AppGlobals.packageNames,
					PackageManager.GET_UNINSTALLED_PACKAGES).uid;
		} catch (Exception e) {

			Logger2.error("获取被测程序的uid时，遇到异常：" + e.getLocalizedMessage());
			e.printStackTrace();
		}
		return rc;
	}

	/**
	 * 获取被测程序的pid
	 * 
	 * @return 被测程序的pid组
	 */
	public ArrayList getTargetPids() {
		// Collects the pids of running processes whose name equals a target name, ignoring case,
		// or contains the target name followed by ":", e.g. target "a.b" matches "a.b" and
		// "a.b:push". The contains check catches duplicate pids, so each pid appears once, in the
		// order getRunningAppProcesses returns them.
		ArrayList pids = new ArrayList();
		// 得到系统所有进程
		List<RunningAppProcessInfo> app = activityManager.getRunningAppProcesses();
		// packageNames 为逗号分隔的进程名
		String[] targetNames = AppGlobals.packageNames.split(",");
		for (RunningAppProcessInfo processInfo : app) {
			for (String targetName : targetNames) {
				// 匹配进程名或其子进程
				if (processInfo.processName.equalsIgnoreCase(targetName)
						|| processInfo.processName.contains(targetName + ":")) {
					if (!pids.contains(processInfo.pid)) {
						pids.add(processInfo.pid);
					}
				}// end if
			}// end for
		}// end for
		return pids;
	}
}
