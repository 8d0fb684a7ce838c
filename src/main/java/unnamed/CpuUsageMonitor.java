package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * cpu使用率监控类。根据进程信息，获取这些进程的cpuTime值。
 */
public class CpuUsageMonitor {

	/**
	 * One list of ProcessInfo per app, holding the processes seen at the last sample; the index
	 * matches appNames.
	 */
	private ArrayList[] appProcesses = null;
	/**
	 * Raw samples from the last call, indexed [app][process][0..3]; it stays null until the first
	 * call finishes.
	 */
	private long mLastCpuTimeData[][][] = null;
	private long mLastSampleTime = -1;
	/**
	 * Running total per app, returned again on the next call so that results keep growing.
	 */
	private long[] baselineCpuTime = null;
	private String[] appNames = null;

	public CpuUsageMonitor(String[] appNames) {
		super();
		this.appNames = appNames;
		baselineCpuTime = new long[appNames.length];
		appProcesses = new ArrayList[appNames.length];

		for (int i = 0; i < appNames.length; i++) {
			appProcesses[i] = new ArrayList<ProcessInfo>();
		}
	}

	/**
	 * 比较上次获取的cpu time值，和本次获取的数据。如果不合理，则有原因。
	 * 
	 * @param last
	 *            上次获取的cpu time值
	 * @param cur
	 *            本次获取的cpu time值
	 * @return 0 没问题 非0 有问题。
	 */
	private int compareCpuTimes(long last[], long cur[]) {
		// 判断是否为空，长度是否正常，以及新值是否比旧值小。
		if (null == last) {
			Logger2.debug("上次获取的cpu time数据为null。");
			return -401;
		}

		if (null == cur) {
			Logger2.debug("本次获取的cpu time数据为null。");
			return -402;
		}

		// 1. 判断、校验。
		if (last.length != 4) {
			Logger2.debug("上次获取的cpu time数据不符合规范。预期有" + 4 + "组数据，实际仅有"
					+ last.length + "组数据。");
			return -403;
		}

		if (cur.length != 4) {
			Logger2.debug("本次获取的cpu time数据不符合规范。预期有" + 4 + "组数据，实际仅有"
					+ cur.length + "组数据。");
			return -404;
		}

		for (int i = 0; i < cur.length; i++) {
			if (cur[i] < last[i]) {
				Logger2.warn("cpu time原始数据异常，新值比旧值小。 ");
				for (int j = 0; j < cur.length; j++) {
					Logger2.debug(j + ", 上次：" + last[j] + ", 本次：" + cur[j]);
				}
				return -405;
			}

		}

		return 0;
	}

	/**
	 * 读取文件内容的第一行。有可能为空文件。为空则返回null。
	 * 
	 * @param f
	 *            要读取的文件。
	 * @return 文件的第一行，读取失败或为空则返回null。
	 */
	private String readFirstLine(File f) {
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(f), 8192);
			String rtn = br.readLine();
			if (null == rtn) {
				return null;
			}

			br.close();
			return rtn;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 使用正则表达式提取数字，放回一个ArrayList。
	 * 
	 * 
	 * @param data
	 *            原始数据。
	 * @return 提取到数字列表，long类型。入参为null，返回null。
	 */
	private ArrayList extractNumbers(String data) {
		if (data == null) {
			return null;
		}
		// Letters are removed first so that digits inside words still split into separate numbers.
		data = data.replaceAll("[a-zA-Z]", "");
		Pattern p = Pattern.compile("\\d+");

		Matcher m = p.matcher(data);

		ArrayList rtn = new ArrayList();
		while (m.find()) {
			try {
				// Runs of digits that overflow a long are skipped, which shifts the indexes of
				// every field after them.
				rtn.add(Long.parseLong(m.group()));
			} catch (NumberFormatException e) {
			}
		}

		return rtn;
	}

	/**
	 * 保存上次的数据
	 * 
	 * @param when
	 * @param appProcesses
	 * @param cpuTimeData
	 * @param baseLineCpuTime
	 */
	private void saveLastSample(long when, ArrayList[] appProcesses,
			long cpuTimeData[][][], long baseLineCpuTime[]) {
		if (null == appProcesses || null == cpuTimeData
				|| null == baseLineCpuTime) {
			Logger2.error("保存上次cpu time数据时，遇到异常。 ");
			return;
		}

		this.mLastSampleTime = when;
		// for process list.
		for (int i = 0; i < appProcesses.length; i++) {
			// The caller's lists are copied, so later changes the caller makes to them do not
			// alter the last sample.
			this.appProcesses[i].clear();
			if (appProcesses[i] != null) {
				this.appProcesses[i].addAll(appProcesses[i]);
			}
		}

		// for mLastCpuTimeData.
		this.mLastCpuTimeData = cpuTimeData;

		// for baselineCpuTime
		for (int i = 0; i < this.baselineCpuTime.length; i++) {
			this.baselineCpuTime[i] = baseLineCpuTime[i];
		}
	}

	private void logCpuTimeData(long cpuTimeData[][][]) {
		if (cpuTimeData == null) {
			Logger2.debug("这个三维数组为null。 ");
			return;
		}

		if (cpuTimeData.length == 0) {
			Logger2.debug("这个三维数组长度为0。 ");
			return;
		}

		for (int i = 0; i < cpuTimeData.length; i++) {
			if (cpuTimeData[i] == null) {
				Logger2.debug("这个三维数组第一维的第" + i + "个值为null。 ");
				continue;
			}

			if (cpuTimeData[i].length == 0) {
				Logger2.debug("这个三维数组第一维的第" + i + "个值长度为0。 ");
				continue;
			}

			// for j.
			for (int j = 0; j < cpuTimeData[i].length; j++) {
				if (cpuTimeData[i][j] == null) {
					Logger2.debug("这个三维数组第一维" + i + "，第二维" + j + "的值为null。 ");
					continue;
				}

				if (cpuTimeData[i][j].length == 0) {
					Logger2.debug("这个三维数组第一维" + i + "，第二维" + j + "的值长度为0。 ");

					continue;
				}

				// for k
				for (int k = 0; k < 4; k++) {
					Logger2.debug("这个三维数组第一维" + i + "，第二维" + j + ", 第三维" + k + "的值为: "
							+ cpuTimeData[i][j][k]);
				}
			}
		}
	}

	/**
	 * 读取这个进程的cpu time原始值。如果数据不足，返回null。
	 * 
	 * @param p
	 * @return 读取到的数据
	 */
	private long[] readProcessCpuTime(ProcessInfo p) {
		if (p == null) {
			Logger2.warn("获取进程的cpu time原始数据时，PsProcess变量为空。");
			return null;
		}

		long curTimes[] = new long[4];

		// 定位这个进程的文件，获取cpuTime。
		// 获取cputime的方法：文件 + 偏移量 。
		// 具体文件：/proc/<pid>/stat
		File tmpf = new File("/proc/" + p.getPid() + "/stat");
		if (!tmpf.exists()) {
			Logger2.warn("获取进程的cpu time原始数据时，文件不存在: " + tmpf);
			return null;
		}

		String ret = readFirstLine(tmpf);
		if (null == ret) {
			Logger2.warn("获取进程的cpu time原始数据时，读取文件失败: " + tmpf);
			return null;
		}

		ArrayList fields = parseStatLine(ret);

		// A size of 14 still lets get(14) throw; index 14 needs at least 15 numbers.
		if (null == fields || fields.size() < 14) {
			Logger2.warn("获取进程的cpu time原始数据时，读取到的值个数不足。" + tmpf);
			return null;
		}
		// Indexes count the extracted numbers, not the stat fields. With pid 123 and command
		// "app", index 0 is 123 and the state letter is dropped, so 11..14 fall on the four cpu
		// time fields.
		curTimes[0] = (Long) fields.get(11);
		curTimes[1] = (Long) fields.get(12);
		curTimes[2] = (Long) fields.get(13);
		curTimes[3] = (Long) fields.get(14);

		return curTimes;
	}

	/**
	 * 解析stat文件的指定行。
	 * 
	 * @param data
	 *            待解析的行字符串。
	 * @return 解析结果，即行中提取到的数字列表。
	 */
	private ArrayList parseStatLine(String data) {
		// The command name in brackets may hold digits of its own, which would shift the indexes
		// of the cpu time fields, so only the pid before it and the fields after it are parsed.
		if (data != null && data.indexOf('(') != -1 && data.lastIndexOf(')') > data.indexOf('(')) {
			data = data.substring(0, data.indexOf('(')) + data.substring(data.lastIndexOf(')') + 1);
		}
		return extractNumbers(data);
	}

	/**
	 * 获取进程的cpu time。单位jiffer。注意一定要指定正确的数组大小。<br>
	 * !!!出入参顺序一致。
	 * 
	 * @param processes
	 *            要获取cpu time的进程列表。
	 * @param ret
	 *            cpu time的返回结果（累计值）。
	 * 
	 * @return 错误码。 0：没错误。 负数：发生错误。
	 */
	public int getCpuTime(ArrayList[] processes, long[] ret) {
		if (processes == null) {
			Logger2.error("获取进程的cpuTime时，输入的进程信息为空。 ");
			return -501;
		}

		// processes, ret and appNames must all line up one to one by index; ret must have at
		// least appNames.length slots.
		if (appNames.length != processes.length) {
			Logger2.error("获取进程的cpuTime时，输入的应用信息个数有误。 ");
			return -501;
		}

		int rtnErrorNo = 0;
		// rtn[APP][PROCESS][0~3]
		long cpuTimeData[][][] = new long[processes.length][][];
		// scan data for all apps.
		for (int i = 0; i < processes.length; i++) {
			// 扫描这个app的进程信息
			if (null == processes[i]) {
				Logger2.warn("获取应用的cpu time时， 输入的应用的进程参数是null： " + appNames[i]);
				cpuTimeData[i] = null;
				continue;
			}

			ArrayList alInst = processes[i];

			// check length
			if (alInst.size() == 0) {
				Logger2.debug("获取应用的cpu time时， 输入的应用的进程参数个数为0： " + appNames[i]);
				cpuTimeData[i] = null;
				continue;
			}

			// 开始读出这个app的所有进程的cputime数据。这里不做循环累加的事情。
			// 存在有些进程agent 不能读的情况下，不返回错误。
			int iPsProlen = alInst.size();
			cpuTimeData[i] = new long[iPsProlen][];
			long curTimes[] = null;
			for (int j = 0; j < iPsProlen; j++) {
				// 定位这个进程的文件，获取cpuTime。
				curTimes = readProcessCpuTime((ProcessInfo) alInst.get(j));
				cpuTimeData[i][j] = curTimes;
				Logger2.debug("读取到进程" + alInst.get(j).toString()
						+ "的cpu time原始数据：");
				if (cpuTimeData[i][j] != null) {
					for (int k = 0; k < 4; k++) {
						Logger2.debug("第" + k + "个数：" + cpuTimeData[i][j][k]);
					}
				} else {
					Logger2.warn("读取的数据为null.");
				}

				curTimes = null;
			}

		}

		// 计算所有进程的cpu time之和。
		long[] curCputime = new long[appNames.length];

		// On the first call every app adds zero, so ret just repeats the baseline, which starts at
		// all zero.
		if (mLastCpuTimeData == null) {
			Logger2.warn("计算cpu time值时， 遇到mLastCpuTimeData为null, 可能是因为首次启动。 ");
		} else {
			// 遍历这个app。
			for (int a = 0; a < cpuTimeData.length; a++) {
				// 遍历这个app的所有本次进程。
				if (null == cpuTimeData[a]) {
					// 本次没有这个应用的进程数据，不影响。
					Logger2.debug("计算cpu time值时， 应用的本次cpu time原始数据为null， 无需计算。 "
							+ appNames[a]);
					continue;
				} else {
					if (cpuTimeData[a].length == 0) {
						// 这种情况，一般是，这个应用根本就没跑起来。
						// 什么都不做。
						Logger2.debug("计算cpu time值时， 应用的本次进程个数为0， 无需计算。 "
								+ appNames[a]);
						continue;
					}

					for (int b = 0; b < cpuTimeData[a].length; b++) {
						if (null == cpuTimeData[a][b]) {
							// 这种情况，本次数据读取异常。
							// 这个进程结束、或者刚启动，这里直接continue。
							Logger2.debug("计算已结束进程的cpu time: "
									+ processes[a].get(b).toString());
							continue;
						}

						// 上次采样点中，是否存在这个进程。
						if (appProcesses != null && appProcesses[a] != null
								&& appProcesses[a].contains(processes[a]
										.get(b))) {
							// 上次有这个进程。。
							Logger2.debug("计算已有进程的cpu time: "
									+ processes[a].get(b).toString());
							// x is the process's index in the last sample, which also indexes
							// mLastCpuTimeData[a]; this depends on ProcessInfo equals matching the
							// same process.
							int x = appProcesses[a].indexOf(processes[a]
									.get(b));

							Logger2.debug("进程" + processes[a].get(b).toString()
									+ "现位置为：" + b + ", " + " 原位置为：" + x);

							// 对比这个进程上次和本次的cpu内容。
							int iIsNormal = compareCpuTimes(
									mLastCpuTimeData[a][x], cpuTimeData[a][b]);
							// Only the last compared process's code is kept, so an earlier error
							// can be overwritten by a later 0.
							rtnErrorNo = iIsNormal;
							if (0 == iIsNormal) {
								// 是正常的。直接运算。
								curCputime[a] += (cpuTimeData[a][b][0]
										- mLastCpuTimeData[a][x][0]
										+ cpuTimeData[a][b][1]
										- mLastCpuTimeData[a][x][1]
										+ cpuTimeData[a][b][2]
										- mLastCpuTimeData[a][x][2]
										+ cpuTimeData[a][b][3] - mLastCpuTimeData[a][x][3]);

							} else {
								// 说明数据异常。
								if (-401 == iIsNormal || -403 == iIsNormal) {
									// 上次数据有异常
									// 按新生进程处理。
									Logger2.warn("上次cpu time原始数据异常，错误码为：" + iIsNormal
											+ "， 按新生进程计算cpu time: "
											+ processes[a].get(b).toString());
									// 直接运算 新生 logic。
									curCputime[a] += (cpuTimeData[a][b][0]
											+ cpuTimeData[a][b][1]
											+ cpuTimeData[a][b][2] + cpuTimeData[a][b][3]);
									Logger2.error("开始打印上次cpu time原始数据: ");
									logCpuTimeData(mLastCpuTimeData);
									Logger2.error("开始打印本次cpu time原始数据: ");
									logCpuTimeData(cpuTimeData);
								} else if (-402 == iIsNormal
										|| -404 == iIsNormal) {
									// 本次数据有异常
									// 本次按进程结束。
									Logger2.warn("本次cpu time原始数据异常，错误码为：" + iIsNormal
											+ "，按进程结束处理，不计算cpu time: "
											+ processes[a].get(b).toString());
								} else if (-405 == iIsNormal) {
									// 异常行为。数据前后矛盾。
									// 本次按进程结束。
									Logger2.warn("本次cpu time原始数据小于上次，错误码为" + iIsNormal
											+ "，按进程结束处理，不计算cpu time: "
											+ processes[a].get(b).toString());
								} else {
									// 走不到这里的。
									Logger2.warn("读取到的cpu time原始值存在异常！"
											+ processes[a].get(b).toString()
											+ "， 错误码为：" + iIsNormal);
									// The default case returns early without saving, so the next
									// call compares against the older sample.
									return iIsNormal;
								}
							}

						} else {
							Logger2.debug("计算新生进程的cpu time: "
									+ processes[a].get(b).toString());
							// 上次没有这个进程。
							curCputime[a] += (cpuTimeData[a][b][0]
									+ cpuTimeData[a][b][1]
									+ cpuTimeData[a][b][2] + cpuTimeData[a][b][3]);
						}
					}
				}
			}
		}

		// 获取当前的时间。
		long sampleNow = System.currentTimeMillis();

		// 结果是累加的，需要加上上次的累计值。
		for (int i = 0; i < curCputime.length; i++) {
			// ret is passed as the new baseline, so each result is the previous result plus the
			// deltas.
			ret[i] = curCputime[i] + baselineCpuTime[i];
		}

		// 保存本次的结果。
		saveLastSample(sampleNow, processes, cpuTimeData, ret);

		return rtnErrorNo;
	}
}
