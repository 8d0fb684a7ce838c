/*
 * Immutable pair of a timestamp in milliseconds and a memory reading, which MemoryMonitor compares
 * across its window.
 */
package unnamed;

public class MemorySample implements AlarmSample {
	private long timeMillis = 0L;
	private double memory = 0.0D;

	public MemorySample(long timeMillis, double memory) {
		this.timeMillis = timeMillis;
		this.memory = memory;
	}

	public long getTimeMillis() {
		return this.timeMillis;
	}

	public double getMemory() {
		return this.memory;
	}
}
