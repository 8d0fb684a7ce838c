/*
 * Listener that appends the text most recently passed to setMessage to a file each time onAlarm
 * fires; onStop writes nothing.
 */
package unnamed;

import java.io.File;

/*
 * 将告警信息写入文件的侦听器。
 */
public class FileAlarmListener implements AlarmListener {
	private File file = null;
	private String message = null;

	public FileAlarmListener(File file, String message) {

		this.file = file;
		this.message = message;
	}

	@Override
	public void onAlarm() {
		FileUtils2.writeString(file, message, true);

	}

	@Override
	public void setMessage(String message) {

		this.message = message;
	}

	@Override
	public void onStop() {
		
	}
}
