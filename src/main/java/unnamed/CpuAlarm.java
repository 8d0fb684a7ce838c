/*
 * Keeps a sliding window of CPU-percentage samples and raises an alarm when too large a share of
 * them exceed a threshold. Callers add samples with addSample, which trims anything older than the
 * window, then call report, which evaluates isCpuNormal and sends either a stop message or a
 * summary to every listener. The badCount field links the two steps: isCpuNormal recomputes it and
 * getSummary prints it, so the summary is current only after an evaluation.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/*
 * cpu告警。
 */
public class CpuAlarm {

	private ArrayList listeners = new ArrayList();
	private ArrayList samples = new ArrayList();

	/**************** 可以配置的值 ***********************/

	private long timeWindowMs = 5 * 60 * 1000;
	private double cpuThreshold = 50.0;
	private double badPercent = 50.0;
	private int badCount = 0;

	/*
	 * TimeWindow，毫秒 badPercent，0-100 cpuThreshold 0-100
	 */
	public CpuAlarm(long timeWindowMs, double cpuThreshold, double badPercent) {

		// Non-positive arguments keep the defaults of 5 minutes, 50.0 and 50.0.
		if (timeWindowMs > 0) {
			this.timeWindowMs = timeWindowMs;
		}

		if (cpuThreshold > 0.0) {
			this.cpuThreshold = cpuThreshold;
		}

		if (badPercent > 0.0) {
			this.badPercent = badPercent;
		}

		String text = "CPU告警开启，触发条件为： " + this.timeWindowMs + "毫秒内"
				+ this.badPercent + "%的数据大于" + this.cpuThreshold + "%。 ";

		Logger.record(text);
		Logger.info(text);
	}

	/*
	 * 通知所有的告知器。
	 */
	private void notifyListeners(String message) {
		for (int i = 0; i < listeners.size(); i++) {
			AlarmListener listener = (AlarmListener) listeners.get(i);
			listener.setMessage(message);
			listener.onAlarm();
		}
	}

	/*
	 * 保证只有timeWindowMs时间内的数据被记录。
	 */
	private void trimSamples() {
		// 判断是否需要丢出数据
		while (samples != null && samples.size() != 0
				&& ((CpuSample) samples.get(samples.size() - 1)).getTime()
						- ((CpuSample) samples.get(0)).getTime() > timeWindowMs) {
			// Samples are assumed to arrive in time order; the oldest is dropped while the
			// first-to-last span exceeds the window, so after trimming the span is at most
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
	 * cpu是否正常。 true ：表示正常 false ：表示异常，需要报警。
	 */
	public boolean isCpuNormal() {
		// At least three samples are needed, and the second one is read to estimate the sampling
		// interval.
		if (samples != null && samples.size() > 2) {
			long deltaTime = ((CpuSample) samples.get(samples.size() - 1))
					.getTime()
					- ((CpuSample) samples.get(0)).getTime();

			// 前两次采样的间隔，作为误差
			long variance = ((CpuSample) samples.get(1)).getTime()
					- ((CpuSample) samples.get(0)).getTime();

			// The window counts as filled once the span is within two sampling intervals of it,
			// e.g. a window of 300000 and an interval of 5000 need a span of at least 290000 ms;
			// before that the CPU is reported normal.
			if (deltaTime < timeWindowMs - variance * 2) {
				Logger.debug("内存采样时间未到，当前：" + deltaTime + "ms, 预计采样："
						+ timeWindowMs + " ms");
				return true;
			}

			badCount = 0;

			for (int i = 0; i < samples.size(); i++) {
				if (((CpuSample) samples.get(i)).getCpuPercent() > cpuThreshold) {
					badCount++;
				}
			}

			double badCountPercent = 0.0;
			if (badCount != 0) {
				badCountPercent = ((double) badCount) / samples.size();
			}

			// Alarms when the share of samples above the threshold exceeds badPercent, e.g. 50 of
			// 60 samples is 0.833, above 80 / 100, so false is returned.
			return badCountPercent > (badPercent / 100) ? false : true;
		}

		return true;
	}

	/*
	 * 添加一个采样数据
	 */
	public boolean addSample(AlarmSample sample) {
		// 判断是否合法
		if (sample == null || !(sample instanceof CpuSample)) {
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

		// 计算cpu是否正常
		if (isCpuNormal()) {
			// The stop message also goes through onAlarm, because notifyListeners is used for both
			// outcomes.
			notifyListeners("cpu告警\tstop\r\n");
		} else {
			notifyListeners("cpu告警\t" + getSummary() + "\r\n");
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
					.append(df.format(((CpuSample) samples.get(0)).getTime()))
					.append("\t");
			
			sb.append("当前时间:").append("\t")
					.append(df.format(((CpuSample) samples.get(i)).getTime()))
					.append("\t");

			sb.append("大于" + cpuThreshold + "的cpu值个数:").append("\t")
					.append(badCount).append("\t");

			sb.append("cpu值总数:").append("\t").append(samples.size())
					.append("\t");

			sb.append("超标cpu值占比：").append("\t")
					.append(badCount == 0 ? 0 : ((double) badCount)
							/ (double) samples.size());

			return sb.toString();
		}

		return null;
	}
}
