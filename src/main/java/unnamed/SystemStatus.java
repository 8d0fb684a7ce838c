/*
 * Mutable per-instance holder for a runtime status snapshot: network, battery, IP, location, app
 * and service counts, and memory use. Its users fill it through the setters, and toReport renders
 * it as label and value lines in the same CRLF and tab-colon-tab layout as DeviceInfo.toReport.
 */
package unnamed;

public class SystemStatus {
	/**
	 * Stored as a raw int and printed as that number, not as a name.
	 */
	private int networkType;
	private String networkSubtype;
	private String wifiSignal;
	private int batteryLevel;
	private String ip;
	private String location;
	private int appCount;
	private int serviceCount;
	/**
	 * Boxed Long, so it stays null until set, and toReport then prints nullM.
	 */
	private Long usedMemory;
	private int usedMemoryPercent;

	public int getNetworkType() {
		return this.networkType;
	}

	public void setNetworkType(final int networkType) {
		this.networkType = networkType;
	}

	public void setUsedMemory(final Long usedMemory) {
		this.usedMemory = usedMemory;
	}

	public void setIp(final String ip) {
		this.ip = ip;
	}

	public int getBatteryLevel() {
		return this.batteryLevel;
	}

	public void setBatteryLevel(final int batteryLevel) {
		this.batteryLevel = batteryLevel;
	}

	public void setLocation(final String location) {
		this.location = location;
	}

	public String getIp() {
		return this.ip;
	}

	public void setAppCount(final int appCount) {
		this.appCount = appCount;
	}

	public void setNetworkSubtype(final String networkSubtype) {
		this.networkSubtype = networkSubtype;
	}

	public String getLocation() {
		return this.location;
	}

	public void setServiceCount(final int serviceCount) {
		this.serviceCount = serviceCount;
	}

	public void setWifiSignal(final String wifiSignal) {
		this.wifiSignal = wifiSignal;
	}

	public String getNetworkSubtype() {
		return this.networkSubtype;
	}

	public void setUsedMemoryPercent(final int usedMemoryPercent) {
		this.usedMemoryPercent = usedMemoryPercent;
	}

	public String getWifiSignal() {
		return this.wifiSignal;
	}

	public int getAppCount() {
		return this.appCount;
	}

	public int getServiceCount() {
		return this.serviceCount;
	}

	public Long getUsedMemory() {
		return this.usedMemory;
	}

	public int getUsedMemoryPercent() {
		return this.usedMemoryPercent;
	}

	/**
	 * Appends ten entries in a fixed order, each preceded by a CRLF. Battery and memory percentage
	 * get a % suffix and used memory an M suffix through string concatenation: batteryLevel 80
	 * prints 80% and usedMemory 512 prints 512M. Unset strings print as null and unset ints as 0.
	 */
	public String toReport() {
		final StringBuilder sb = new StringBuilder();
		sb.append("\r\n").append("电量").append("\t:\t").append(
				this.getBatteryLevel() + "%").append("\r\n")
				.append("网络类型").append("\t:\t").append(
						Integer.toString(this.getNetworkType())).append("\r\n")
				.append("子网类型").append("\t:\t").append(
						this.getNetworkSubtype()).append("\r\n").append(
						"wifi强度").append("\t:\t").append(this.getWifiSignal())
				.append("\r\n").append("IP").append("\t:\t").append(
						this.getIp()).append("\r\n").append("经纬度").append(
						"\t:\t").append(this.getLocation()).append("\r\n")
				.append("应用个数").append("\t:\t").append(
						Integer.toString(this.getAppCount())).append("\r\n")
				.append("服务个数").append("\t:\t").append(
						Integer.toString(this.getServiceCount())).append("\r\n")
				.append("已用内存").append("\t:\t").append(
						this.getUsedMemory() + "M").append("\r\n").append(
						"已用内存占比").append("\t:\t").append(
						this.getUsedMemoryPercent() + "%");
		return sb.toString();
	}

}
