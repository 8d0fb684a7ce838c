/*
 * Appends a stack trace under the current date to a text file; the default name puts the time to
 * the second after "log-" in the tool folder, so crashes within one second share a file.
 */
package unnamed;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashLogWriter {
	public static final String LOG_PREFIX = "log-";

	public static void write(Throwable e) {
		write(e, StoragePaths.toolDirectory + LOG_PREFIX
				+ new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date()) + ".txt");
	}

	public static void write(Throwable e, String path) {
		StringWriter trace = new StringWriter();
		e.printStackTrace(new PrintWriter(trace));
		FileUtils2.writeFile(new File(path), new Date() + "\r\n" + trace, true);
	}
}
