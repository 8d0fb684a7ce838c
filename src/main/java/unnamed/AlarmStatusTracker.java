/*
 * Listener that keeps one on/off flag per alarm kind, driven only by the text passed to
 * setMessage, and turns the flags into a status line for display. The alarms call setMessage
 * before onAlarm or onStop, so both callbacks are left empty and the flags hold all state.
 */
package unnamed;

public class AlarmStatusTracker implements AlarmListener {

	private boolean cpuAlarmOn = false;
	private boolean cpuTimeAlarmOn = false;
	private boolean memoryAlarmOn = false;
	private boolean flowAlarmOn = false;


	public AlarmStatusTracker() {
	}

	@Override
	public void onAlarm() {

	}

	@Override
	public void setMessage(String message) {
		if (message == null) {
			return;
		}
		// Matching relies on the prefixes the alarms send, e.g. CpuAlarm's "cpu告警\tstop\r\n"
		// clears this flag; "cpuTime告警" does not contain "cpu告警", so the two CPU flags stay
		// independent.
		if (message.contains("cpu告警")) {
			if (message.contains("stop")) {
				cpuAlarmOn = false;
			} else {
				// 开始报警
				cpuAlarmOn = true;
			}
		}

		if (message.contains("内存告警")) {
			if (message.contains("stop")) {
				memoryAlarmOn = false;
			} else {
				// 开始报警
				memoryAlarmOn = true;
			}
		}

		if (message.contains("流量告警")) {
			if (message.contains("stop")) {
				flowAlarmOn = false;
			} else {
				// 开始报警
				flowAlarmOn = true;
			}
		}

		if (message.contains("cpuTime告警")) {
			if (message.contains("stop")) {
				cpuTimeAlarmOn = false;
			} else {
				// 开始报警
				cpuTimeAlarmOn = true;
			}
		}
	}

	@Override
	public void onStop() {

	}
	public String getStatus(){
		StringBuilder sb = new StringBuilder();
		if(cpuAlarmOn){
			sb.append("CPU告警").append("! ");
		}
		if(cpuTimeAlarmOn){
			sb.append("CPU时间告警").append("! ");
		}
		if(memoryAlarmOn){
			sb.append("内存告警").append("! ");
		}
		if(flowAlarmOn){
			sb.append("流量告警").append("! ");
		}
		
		// With no active alarm the status falls back to a usage hint instead of an empty string.
		if(sb.length() == 0){
			return "  点击图标缩放，拖拽文本移动。";
		}else{
			return "  " + sb.toString();
		}
	}
}
