/*
 * Watches cumulative CPU time over a sliding window and alarms when it grows by more than a limit.
 * addSample appends a CpuTimeSample and trims the window; report then compares the newest and
 * oldest cumulative values and sends each listener either a stop message through onStop or a
 * summary through onAlarm.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/*
 * cpu时间告警。
 */
public class CpuTimeAlarm {

	private ArrayList listeners = new ArrayList();
	private ArrayList samples = new ArrayList();

	/**************** 可以配置的值 ***********************/
	// 毫秒的时间范围比如5分钟（5 * 60 * 1000）
	private long timeWindowMs = 5 * 60 * 1000;
	// 时间范围内cpu时间增量的上限，以毫秒计算
	private long maxCpuTimeMs = 50 * 1000;

	/*
	 * 构造CPU时间告警侦听。
	 */
	public CpuTimeAlarm(long timeWindowMs, long maxCpuTimeMs) {
		// Unlike the other alarms, both values are stored as given, with no check for zero or
		// negative input.
		this.timeWindowMs = timeWindowMs;
		this.maxCpuTimeMs = maxCpuTimeMs;

		String text = "CPU时间告警开启，触发条件为： " + this.timeWindowMs + "毫秒内"
				+ "cpu时间持续上涨超过" + this.maxCpuTimeMs + "毫秒。 ";
		Logger.record(text);
		Logger.info(text);
	}

	private void notifyListeners(String message) {
		// 通知所有的告知器。
		for (int i = 0; i < listeners.size(); i++) {
			AlarmListener listener = (AlarmListener) listeners.get(i);
			listener.setMessage(message);
			listener.onAlarm();
		}
	}

	private void notifyListenersStop(String message) {
		// 通知所有的告知器告警停止。
		for (int i = 0; i < listeners.size(); i++) {
			AlarmListener listener = (AlarmListener) listeners.get(i);
			listener.setMessage(message);
			listener.onStop();
		}
	}

	/*
	 * 保证只有timeWindowMs时间内的数据被记录。
	 */
	private void trimSamples() {
		// 判断是否需要丢出数据
		while (samples != null && samples.size() != 0
				&& ((CpuTimeSample) samples.get(samples.size() - 1)).getTime()
						- ((CpuTimeSample) samples.get(0)).getTime() > timeWindowMs) {
			// Samples must be added in time order for this trimming to keep only the last
			// timeWindowMs.
			samples.remove(0);
		}
	}

	/*
	 * 添加一个告警侦听器。
	 */
	public void addListener(AlarmListener listener) {

		if (listener != null) {

			listeners.add(listener);
		}
	}

	/*
	 * 判断cpu是否正常， 如果cpu时间增量超过maxCpuTimeMs就说明异常，需要报警。
	 */
	public boolean isCpuTimeNormal() {
		// 判断所提供的数据是否合理。
		if (samples == null || samples.size() == 0) {
			return true;
		}

		long deltaTime = 0;

		// cpu数据比较
		deltaTime = ((CpuTimeSample) samples.get(samples.size() - 1))
				.getCpuTime()
				- ((CpuTimeSample) samples.get(0)).getCpuTime();

		// Only the difference between the last and first samples counts, e.g. with a 240000 ms
		// limit, cumulative values 1000 and 250000 give 249000 and an alarm; a single sample gives
		// 0 and is normal.
		if (deltaTime > maxCpuTimeMs) {
			return false;
		} else {
			return true;
		}

	}

	/*
	 * 添加一个采样数据
	 */
	public boolean addSample(AlarmSample sample) {
		// 判断是否合法
		if (sample == null || !(sample instanceof CpuTimeSample)) {
			return false;
		}

		// 添加采样记录
		samples.add(sample);
		trimSamples();
		return true;
	}

	/*
	 * 通知所有的告知器。
	 */
	public void report() {
		// 计算cpu时间是否正常
		if (isCpuTimeNormal()) {

			// Stop goes through onStop, so listeners can tell it apart from an alarm without
			// parsing the text.
			notifyListenersStop("cpuTime告警\tstop\r\n");
		} else {

			// The alarm text is the summary followed by the limit, separated by tabs.
			notifyListeners("cpuTime告警\t" + getSummary() + "\t" + ">\t" + maxCpuTimeMs
					+ "\r\n");
		}
	}

	/*
	 * 计算相关的参数。
	 */
	public String getSummary() {
		if (samples != null && samples.size() != 0) {
			StringBuilder sb = new StringBuilder();
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
			int i = samples.size() - 1;

			sb.append("起始时间:").append("\t")
					.append(df.format(((CpuTimeSample) samples.get(0)).getTime()))
					.append("\t");
			sb.append("起始cputime:").append("\t")
					.append(((CpuTimeSample) samples.get(0)).getCpuTime())
					.append("\t");

			sb.append("当前时间:").append("\t")
					.append(df.format(((CpuTimeSample) samples.get(i)).getTime()))
					.append("\t");
			sb.append("当前cputime:").append("\t")
					.append(((CpuTimeSample) samples.get(i)).getCpuTime())
					.append("\t");

			// The printed increment is the same last-minus-first value that isCpuTimeNormal
			// compares against maxCpuTimeMs.
			sb.append("cpuTime增量：").append("\t")
					.append(((CpuTimeSample) samples.get(i)).getCpuTime()
							- ((CpuTimeSample) samples.get(0)).getCpuTime());

			return sb.toString();
		}

		return null;
	}
}
