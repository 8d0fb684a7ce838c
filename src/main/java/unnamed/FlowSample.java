/*
 * Immutable pair of a sample time in milliseconds and a cumulative flow value, consumed by
 * FlowAlarm.
 */
package unnamed;

/*
 * 一个流量采样
 */
public class FlowSample implements AlarmSample {
	private long time = 0;
	private double flow = 0;

	public FlowSample(long time, double flow) {
		this.time = time;
		this.flow = flow;
	}

	public long getTime() {
		return time;
	}

	public double getFlow() {
		return flow;
	}
}
