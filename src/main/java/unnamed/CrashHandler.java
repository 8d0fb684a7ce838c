/*
 * Writes any uncaught exception to a timestamped text file in the tool directory, then ends the
 * process.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	public static String FILE_PREFIX = "crash-";

	private static String createLogFileName() {

		String filePath = StoragePaths.toolDirectory + FILE_PREFIX;
		// The timestamp goes down to the second, so two crashes in the same second get the same
		// file name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		filePath += dateFormat.format(new Date());
		filePath += ".txt";

		return filePath;
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {

		CrashLogWriter.write(e, createLogFileName());
		
		// Exits right after the write, with status 0.
		System.exit(0);
	}

}
