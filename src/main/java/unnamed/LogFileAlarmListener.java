/*
 * Listener that appends one line per onAlarm to a file, holding the current local time and the
 * fixed label separated by a tab. Alarm messages are ignored, so every onAlarm, including
 * CpuAlarm's stop notices, adds a line.
 */
package unnamed;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/*
 * 将告警时间和标签写入文件的侦听器。
 */
public class LogFileAlarmListener implements AlarmListener {
	private File file = null;
	private String label = null;

	public LogFileAlarmListener(File file, String label) {

		this.file = file;
		this.label = label;
	}

	@Override
	public void onAlarm() {

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		Date curDate = new Date();
		FileUtils2.writeString(file, df.format(curDate) + "\t" + label + "\r\n", true);

	}

	@Override
	public void setMessage(String message) {

	}

	@Override
	public void onStop() {
		
	}
}
