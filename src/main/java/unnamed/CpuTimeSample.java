package unnamed;

/**
 * Immutable pair of a sample time and the CPU time used so far, both in milliseconds.
 */
public class CpuTimeSample implements AlarmSample {
	private long time;
	private long cpuTime;

	public CpuTimeSample(long time, long cpuTime) {
		this.time = time;
		this.cpuTime = cpuTime;
	}

	public long getTime() {
		return this.time;
	}

	/**
	 * Running total, so usage over an interval is the difference between two samples.
	 */
	public long getCpuTime() {
		return this.cpuTime;
	}
}
