/*
 * Eight on/off choices, all false until set, and each getter returns exactly what its setter
 * stored; being Serializable lets the whole object travel in an Intent extra or Bundle between
 * screens.
 */
package unnamed;

import java.io.Serializable;

/**
 * Which metrics to monitor; returned by the metric selection screen to the home screen.
 */
public class MonitorConfig implements Serializable {
	/**
	 * cpu and cpuTime are separate choices, as are upFlow and downFlow, so each can be picked
	 * alone.
	 */
	private boolean cpu;
	private boolean cpuTime;
	private boolean pss;
	private boolean upFlow;
	private boolean downFlow;
	private boolean battery;
	private boolean tcpdump;
	private boolean system;

	public boolean isCpu() {
		return cpu;
	}

	public void setCpu(boolean cpu) {
		this.cpu = cpu;
	}

	public boolean isCpuTime() {
		return cpuTime;
	}

	public void setCpuTime(boolean cpuTime) {
		this.cpuTime = cpuTime;
	}

	public boolean isPss() {
		return pss;
	}

	public void setPss(boolean pss) {
		this.pss = pss;
	}

	public boolean isUpFlow() {
		return upFlow;
	}

	public void setUpFlow(boolean upFlow) {
		this.upFlow = upFlow;
	}

	public boolean isDownFlow() {
		return downFlow;
	}

	public void setDownFlow(boolean downFlow) {
		this.downFlow = downFlow;
	}

	public boolean isBattery() {
		return battery;
	}

	public void setBattery(boolean battery) {
		this.battery = battery;
	}

	public boolean isTcpdump() {
		return tcpdump;
	}

	public void setTcpdump(boolean tcpdump) {
		this.tcpdump = tcpdump;
	}

	public void setSystem(boolean system) {
		this.system = system;
	}
}
