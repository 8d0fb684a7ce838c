/*
 * Persists the settings of four alarm kinds (CPU percentage, CPU time, memory and flow) in the
 * private SharedPreferences file "AlarmSetting" and builds alarm objects from them. handleIntent
 * reads a broadcast's string extras, lays them over the currently stored values obtained through
 * the load methods, and writes the result back with the matching save method. The get methods
 * later read the same keys and return a freshly built alarm, or null when that alarm's switch is
 * off. Whenever a key has never been written, the private default fields at the end of the class
 * supply the value.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/*
 * 一个集中存放和管理警报设置的类，封装了保存、读取、创建警报器的逻辑。
 */
public class AlarmSettings {

	private Context context = null;
	private SharedPreferences prefs = null;


	public AlarmSettings(Context context) {
		this.context = context;
		// Every save, load and get method goes through this one preferences file, so key names
		// must stay identical across them; MODE_PRIVATE keeps the file to this app.
		this.prefs = context.getSharedPreferences("AlarmSetting",
				Context.MODE_PRIVATE);

	}

	/*
	 * 获取cpu警报器，未开启时返回null
	 */
	public CpuAlarm getCpuAlarm() {
		// Each call builds a new CpuAlarm with no listeners and no samples, so the caller must
		// attach listeners before its report reaches anyone. Thresholds are stored as float and
		// widened back to double here.
		if (!prefs.getBoolean("cpu_badPercent_on", cpuOn)) {
			return null;
		}
		return new CpuAlarm(prefs.getLong("cpu_badPercent_timeZone",
				cpuPercentWindow), prefs.getFloat("cpu_badPercent_maxCpu",
				(float) cpuMaxCpu), prefs.getFloat(
				"cpu_badPercent_badPercent", (float) cpuBadPercent));

	}

	/*
	 * 获取cpu时间警报器，未开启时返回null
	 */
	public CpuTimeAlarm getCpuTimeAlarm() {
		// Window and limit are both milliseconds; the defaults 300000 and 240000 allow 4 minutes
		// of CPU time within 5 minutes.
		if (!prefs.getBoolean("cpuTime_on", cpuTimeOn)) {
			return null;
		}
		return new CpuTimeAlarm(prefs.getLong("cpuTime_timeZone",
				cpuTimeWindow), prefs.getLong("cpuTime_maxCpuTime",
				cpuMaxCpuTime));

	}

	/*
	 * 获取内存警报器，未开启时返回null
	 */
	public MemoryMonitor getMemoryAlarm() {
		// Memory has only a configurable window, which MemoryMonitor receives in milliseconds.
		if (!prefs.getBoolean("memory_on", memoryOn)) {
			return null;
		}
		return new MemoryMonitor(prefs.getLong("memory_timeZone", memoryWindow));

	}

	/*
	 * 获取流量警报器，未开启时返回null
	 */
	public FlowAlarm getFlowAlarm() {
		if (!prefs.getBoolean("flow_on", flowOn)) {
			return null;
		}
		// The flow limit comes back as a float widened to double, so it can differ slightly from
		// the double that was saved.
		return new FlowAlarm(prefs.getLong("flow_timeZone", flowWindow),
				prefs.getFloat("flow_maxFlow", (float) flowMaxFlow));

	}

	/*
	 * 处理意图广播。
	 */
	public void handleIntent(Intent intent) {
		// The type extra selects a branch by substring test, checked in the order cpuAlarm,
		// cpuTimeAlarm, memoryAlarm, flowAlarm; the first match wins and the later branches are
		// skipped.
		String type = intent.getStringExtra("type");
		if (type == null) {
			Logger.error("告警类型为空。");
		} else if (type.contains("cpuAlarm")) {
			
			boolean[] on = new boolean[1];
			long[] timeZone = new long[1];
			double[] maxCpu = new double[1];
			double[] badPercent = new double[1];

			// Stored values are loaded first so that any extra that is missing or fails to parse
			// leaves that setting as it was instead of resetting it.
			loadCpuSetting(on, timeZone, maxCpu, badPercent);

			String open = intent.getStringExtra("open");
			// open is matched by substring, so a value containing "true" is treated as enabling
			// even if it also contains "false"; any other value only logs and leaves storage
			// untouched.
			if (open == null) {
				Logger.warn("cpu告警的开关为空。");
			} else if (open.contains("true")) {

				long timeZonel = timeZone[0];
				double maxCpud = maxCpu[0];
				double badPercentd = badPercent[0];

				try {
					// The timeZone extra is in minutes and is converted to milliseconds, e.g. "5"
					// becomes 5 * 60 * 1000 = 300000. A missing extra makes parseLong throw, and
					// the empty catch keeps the stored value.
					timeZonel = Long.parseLong(intent
							.getStringExtra("timeZone"))
							* 60 * 1000;
				} catch (Exception e) {
				}

				try {
					maxCpud = Double.parseDouble(intent
							.getStringExtra("maxCpu"));
				} catch (Exception e) {
				}

				try {
					badPercentd = Double.parseDouble(intent
							.getStringExtra("badPercent"));
				} catch (Exception e) {
				}

				// Enabling writes every field in one commit, mixing freshly parsed values with
				// retained ones.
				saveCpuSetting(true, timeZonel, maxCpud, badPercentd);

			} else if (open.contains("false")) {
				// Disabling only flips the switch; the stored thresholds are written back
				// unchanged, so a later enable without extras restores them.
				saveCpuSetting(false, timeZone[0], maxCpu[0], badPercent[0]);
			} else {
				Logger.warn("cpu告警的开关值异常:" + open);
			}

		} else if (type.contains("cpuTimeAlarm")) {
			boolean[] on = new boolean[1];
			long[] timeZone = new long[1];
			long[] maxCpuTime = new long[1];

			loadCpuTimeSetting(on, timeZone, maxCpuTime);
			String open = intent.getStringExtra("open");
			if (open == null) {
				Logger.warn("cpu时间告警的开关为空。");
			} else if (open.contains("true")) {

				long timeZonel = timeZone[0];
				long maxCpuTimed = maxCpuTime[0];

				try {
					// Same minutes-to-milliseconds conversion as in the CPU branch.
					timeZonel = Long.parseLong(intent
							.getStringExtra("timeZone"))
							* 60 * 1000;
				} catch (Exception e) {
				}

				try {
					// maxCpuTime is taken without unit conversion, so the sender must supply
					// milliseconds.
					maxCpuTimed = Long.parseLong(intent
							.getStringExtra("maxCpuTime"));
				} catch (Exception e) {
				}
				saveCpuTimeSetting(true, timeZonel, maxCpuTimed);
			} else if (open.contains("false")) {
				saveCpuTimeSetting(false, timeZone[0], maxCpuTime[0]);
			} else {
				Logger.warn("cpu时间告警的开关值异常:" + open);
			}

		} else if (type.contains("memoryAlarm")) {			
			boolean[] on = new boolean[1];
			long[] timeZone = new long[1];

			loadMemorySetting(on, timeZone);

			String open = intent.getStringExtra("open");
			if (open == null) {
				Logger.warn("内存告警的开关为空。");
			} else if (open.contains("true")) {

				long timeZonel = timeZone[0];
				try {
					timeZonel = Long.parseLong(intent
							.getStringExtra("timeZone"))
							* 60 * 1000;
				} catch (Exception e) {
				}

				// The memory branch changes only the switch and the window.
				saveMemorySetting(true, timeZonel);

			} else if (open.contains("false")) {
				saveMemorySetting(false, timeZone[0]);
			} else {
				Logger.warn("内存告警的开关值异常:" + open);
			}

		} else if (type.contains("flowAlarm")) {
			
			boolean[] on = new boolean[1];
			long[] timeZone = new long[1];
			double[] maxFlow = new double[1];

			loadFlowSetting(on, timeZone, maxFlow);
			
			String open = intent.getStringExtra("open");
			if (open == null) {
				Logger.warn("\u6d41\u94bd\u544a\u8b66\u7684\u5f00\u5173\u4e3a\u7a7a\u3002");
			} else if (open.contains("true")) {
				long timeZonel = timeZone[0];
				double maxFlowd = maxFlow[0];

				try {
					timeZonel = Long.parseLong(intent
							.getStringExtra("timeZone"))
							* 60 * 1000;
				} catch (Exception e) {
				}

				try {
					// maxFlow is parsed with Long.parseLong, so only a whole number is taken; any
					// other text keeps the stored limit.
					maxFlowd = Long.parseLong(intent
							.getStringExtra("maxFlow"));
				} catch (Exception e) {
				}

				saveFlowSetting(true, timeZonel, maxFlowd);

			} else if (open.contains("false")) {
				saveFlowSetting(false, timeZone[0], maxFlow[0]);
			} else {
				Logger.warn("流量告警的开关值异常:" + open);
			}

		} else {
			// Unrecognised types change nothing in storage.
			Logger.error("遇到不能误别的告警类型:" + type);
		}
	}

	public void saveMemorySetting(boolean on, long timeZone) {
		Editor editor = prefs.edit();
		editor.putBoolean("memory_on", on);
		editor.putLong("memory_timeZone", timeZone);
		// commit writes synchronously before returning, so a get method called right afterwards
		// sees the new values.
		editor.commit();
	}

	public void saveFlowSetting(boolean on, long timeZone, double maxFlow) {
		Editor editor = prefs.edit();
		editor.putBoolean("flow_on", on);
		editor.putLong("flow_timeZone", timeZone);
		// The double is narrowed to float because SharedPreferences has no double type.
		editor.putFloat("flow_maxFlow", (float) maxFlow);
		editor.commit();
	}

	public void saveCpuSetting(boolean on, long timeZone, double maxCpu,
			double badPercent) {
		Editor editor = prefs.edit();
		editor.putBoolean("cpu_badPercent_on", on);
		editor.putLong("cpu_badPercent_timeZone", timeZone);
		editor.putFloat("cpu_badPercent_maxCpu", (float) maxCpu);
		editor.putFloat("cpu_badPercent_badPercent", (float) badPercent);
		editor.commit();
	}

	public void saveCpuTimeSetting(boolean on, long timeZone, long maxCpuTime) {
		Editor editor = prefs.edit();
		editor.putBoolean("cpuTime_on", on);
		editor.putLong("cpuTime_timeZone", timeZone);
		editor.putLong("cpuTime_maxCpuTime", maxCpuTime);
		editor.commit();
	}

	/**
	 * Results come back through single-element arrays used as out-parameters, so callers must pass
	 * arrays of length at least one.
	 */
	public void loadMemorySetting(boolean[] on, long[] timeZone) {
		// 读取内存检测设置
		on[0] = prefs.getBoolean("memory_on", memoryOn);
		timeZone[0] = prefs.getLong("memory_timeZone", memoryWindow);
	}

	public void loadFlowSetting(boolean[] on, long[] timeZone, double[] maxFlow) {
		// 读取流量检测设置
		on[0] = prefs.getBoolean("flow_on", flowOn);
		timeZone[0] = prefs.getLong("flow_timeZone", flowWindow);
		maxFlow[0] = prefs.getFloat("flow_maxFlow", (float) flowMaxFlow);
	}

	public void loadCpuSetting(boolean[] on, long[] timeZone, double[] maxCpu,
			double[] badPercent) {
		// 读取cpu检测设置
		on[0] = prefs.getBoolean("cpu_badPercent_on", cpuOn);
		timeZone[0] = prefs.getLong("cpu_badPercent_timeZone", cpuPercentWindow);
		maxCpu[0] = prefs.getFloat("cpu_badPercent_maxCpu", (float) cpuMaxCpu);
		badPercent[0] = prefs.getFloat("cpu_badPercent_badPercent",
				(float) cpuBadPercent);
	}

	public void loadCpuTimeSetting(boolean[] on, long[] timeZone,
			long[] maxCpuTime) {
		on[0] = prefs.getBoolean("cpuTime_on", cpuTimeOn);
		timeZone[0] = prefs.getLong("cpuTime_timeZone", cpuTimeWindow);
		maxCpuTime[0] = prefs.getLong("cpuTime_maxCpuTime", cpuMaxCpuTime);
	}

	/*
	 * 设置数据
	 */
	private boolean cpuOn = false;
	/**
	 * All four alarms default to off, so the get methods return null until a save enables them.
	 * Instance initializers run before the constructor body, so these defaults are set before any
	 * read.
	 */
	private boolean cpuTimeOn = false;
	private boolean memoryOn = false;
	private boolean flowOn = false;

	/**
	 * Windows are in milliseconds; 300000 is 5 minutes.
	 */
	private long cpuPercentWindow = 300000;
	private double cpuMaxCpu = 10.0;
	private double cpuBadPercent = 80.0;

	private long cpuTimeWindow = 300000;
	/**
	 * 240000 ms is 4 minutes of CPU time allowed within the 5-minute window.
	 */
	private long cpuMaxCpuTime = 240000;

	private long memoryWindow = 300000;

	private long flowWindow = 300000;
	/**
	 * Default flow limit, which FlowAlarm treats as KB.
	 */
	private double flowMaxFlow = 1000.0;
}
