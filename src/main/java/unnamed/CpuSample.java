/*
 * Immutable pair of a sample time in milliseconds and a CPU percentage, consumed by CpuAlarm.
 */
package unnamed;

/*
 * 一个cpu占用率采样
 */
public class CpuSample implements AlarmSample {
	private long time = 0;
	private double cpuPercent = 0.0;

	public CpuSample(long time, double cpuPercent) {
		this.time = time;
		this.cpuPercent = cpuPercent;
	}

	public long getTime() {
		return time;
	}

	public double getCpuPercent() {
		return cpuPercent;
	}
}
