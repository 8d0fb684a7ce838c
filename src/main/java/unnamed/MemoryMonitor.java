/*
 * Watches a sliding time window of memory samples and raises an alarm when memory has only risen
 * across it. addSample appends a MemorySample and trims the window to at most thresholdMs, then
 * report checks isNotGrowing and calls each registered AlarmListener to stop or to alarm, setting
 * its message first. Samples and listeners are kept in raw lists and cast back on read, so only
 * MemorySample and AlarmListener objects may be put in them.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class MemoryMonitor {
	private ArrayList listeners = new ArrayList();
	private ArrayList samples = new ArrayList();
	/**
	 * Window length in milliseconds; the constructor always replaces this default.
	 */
	private long thresholdMs = 300000;

	public MemoryMonitor(long thresholdMs) {
		this.thresholdMs = thresholdMs;

		String logStr = "内存告警开启，触发条件为： " + this.thresholdMs
				+ "毫秒内内存持续增加。 ";
		Logger.log(logStr);
		Logger.info(logStr);
	}

	private void notifyGrowthStart(String errorLog) {
		for (int i = 0; i < this.listeners.size(); i++) {
			AlarmListener listener = (AlarmListener) this.listeners.get(i);
			// The message is set before onAlarm so the listener can read it during the callback.
			listener.setMessage(errorLog);
			listener.onAlarm();
		}
	}

	private void notifyGrowthStop(String errorLog) {
		for (int i = 0; i < this.listeners.size(); i++) {
			AlarmListener listener = (AlarmListener) this.listeners.get(i);
			listener.setMessage(errorLog);
			listener.onStop();
		}
	}

	/**
	 * Drops the oldest samples until the window spans no more than thresholdMs, also after a long
	 * gap.
	 */
	private void trimSamples() {
		if ((this.samples == null) || (this.samples.size() == 0))
			return;
		int lastIdx = this.samples.size() - 1;
		long timeInterval = ((MemorySample) this.samples.get(lastIdx))
				.getTimeMillis()
				- ((MemorySample) this.samples.get(0)).getTimeMillis();
		// For example, with a threshold of 300000 and samples at 0, 100000, 200000 and 350000, the
		// span of 350000 drops the first sample and the new span of 250000 stops the trimming.
		if (timeInterval <= this.thresholdMs)
			return;
		this.samples.remove(0);
		// Recurses once per dropped sample; a single sample has a span of 0, which ends the
		// recursion.
		trimSamples();
	}

	public void addListener(AlarmListener l) {
		// Null listeners are ignored, while duplicates are kept and then notified once per entry.
		if (l != null)
			this.listeners.add(l);
	}

	public boolean isNotGrowing() {
		// Two or fewer samples are too few to judge, so memory counts as not growing.
		if ((this.samples == null) || (this.samples.size() <= 2)) {
			return true;
		}
		int lastIdx = this.samples.size() - 1;
		long timeInterval = ((MemorySample) this.samples.get(lastIdx))
				.getTimeMillis()
				- ((MemorySample) this.samples.get(0)).getTimeMillis();
		// The gap between the first two samples is taken as the sampling period.
		long minInterval = ((MemorySample) this.samples.get(1)).getTimeMillis()
				- ((MemorySample) this.samples.get(0)).getTimeMillis();
		// For example, with a threshold of 300000 and samples 60000 apart, the window must span at
		// least 180000 ms before growth is judged.
		if (timeInterval < this.thresholdMs - minInterval * 2L) {
			Logger.debug("内存采样时间未到，当前：" + timeInterval + "ms, 预计采样："
					+ this.thresholdMs + " ms");
			return true;
		}
		boolean notDropping = true;
		// A single step down anywhere in the window marks memory as not steadily rising.
		for (int i = 0; i < this.samples.size() - 1; i++) {
			if (((MemorySample) this.samples.get(i + 1)).getMemory() < ((MemorySample) this.samples
					.get(i)).getMemory()) {
				notDropping = false;
				break;
			}
		}
		Logger.debug("内存是否一直未下降：" + notDropping);

		// Memory counts as growing only when no step dropped and the last reading is above the
		// first; flat readings such as 50, 50, 50 never drop but change by 0, so they count as not
		// growing.
		return (!notDropping)
				|| (((MemorySample) this.samples.get(lastIdx)).getMemory()
						- ((MemorySample) this.samples.get(0)).getMemory() <= 0.0D);
	}

	public boolean addSample(AlarmSample sample) {
		// Null and non-MemorySample input is rejected with false and leaves the window unchanged.
		if ((sample == null) || (!(sample instanceof MemorySample))) {
			return false;
		}
		this.samples.add(sample);
		// Trimming after each add keeps the first and last samples no more than thresholdMs apart.
		trimSamples();
		return true;
	}

	public void report() {
		// Each call notifies the listeners, so they receive onStop on every call while memory is
		// not growing.
		if (isNotGrowing()) {
			notifyGrowthStop("内存告警\tstop\r\n");
		} else {
			String logStr = "内存告警\t" + describeSamples() + "\t" + "内存持续增涨"
					+ "\r\n";
			notifyGrowthStart(logStr);
		}
	}

	public String describeSamples() {
		if ((this.samples == null) || (this.samples.size() == 0)) {
			// Returns null for an empty window; report calls this only after isNotGrowing returns
			// false, which needs more than two samples.
			return null;
		}
		StringBuilder sb = new StringBuilder();
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd-HH-mm-ss");
		int lastIdx = this.samples.size() - 1;
		sb.append("起始时间:").append("\t");
		// The Long is formatted as epoch milliseconds.
		sb.append(dateFormat.format(Long.valueOf(((MemorySample) this.samples
				.get(0)).getTimeMillis()))).append("\t");
		sb.append("起始内存:").append("\t");
		sb.append(((MemorySample) this.samples.get(0)).getMemory()).append(
				"\t");
		sb.append("当前时间:").append("\t");
		sb.append(dateFormat.format(Long.valueOf(((MemorySample) this.samples
				.get(lastIdx)).getTimeMillis()))).append("\t");
		sb.append("当前内存:").append("\t");
		sb.append(((MemorySample) this.samples.get(lastIdx)).getMemory())
				.append("\t");
		sb.append("内存增量：").append("\t");
		sb.append(((MemorySample) this.samples.get(lastIdx)).getMemory()
				- ((MemorySample) this.samples.get(0)).getMemory());

		return sb.toString();
	}
}
