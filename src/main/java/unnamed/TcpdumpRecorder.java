package unnamed;

import android.content.Context;

import java.io.DataOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Captures the device's traffic during a run: tcpdump under su writes a capture file into the
 * run's folder, <tool folder>/<targets>/tcpdump-<time>.pcap, until stop().
 */
public class TcpdumpRecorder {
	private final String captureFile;
	private Process process;

	public TcpdumpRecorder(Context context, String packageNames) {
		// All targets go into one sanitized folder name; the file name carries the time to the
		// second, so each later start gets its own file.
		String dir = StoragePaths.toolDirectory + FileNameSanitizer.sanitize(packageNames) + "/";
		FileUtils2.ensureDirectory(dir);
		captureFile = dir + "tcpdump-" + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date()) + ".pcap";
	}

	public void start() {
		try {
			// Needs su on the device; if it or the write fails, only an error is logged and stop()
			// still ends any process started.
			process = Runtime.getRuntime().exec("su");
			DataOutputStream in = new DataOutputStream(process.getOutputStream());
			// exec: the shell becomes tcpdump, so that destroying the process ends the capture.
			in.writeBytes("exec tcpdump -i any -p -s 0 -w " + captureFile + "\n");
			in.flush();
			Logger2.info("tcpdump抓包开始：" + captureFile);
		} catch (Exception e) {
			Logger2.error("tcpdump启动失败", e);
		}
	}

	public void stop() {
		if (process != null) {
			// Ends the capture; calling it twice or before start() does nothing.
			process.destroy();
			process = null;
			Logger2.info("tcpdump抓包结束：" + captureFile);
		}
	}
}
