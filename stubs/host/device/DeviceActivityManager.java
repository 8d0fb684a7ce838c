/*
 * Device stand-in (a Robolectric shadow, registered in robolectric.properties): what a device's
 * ActivityManager reads from its kernel, read here from the host's /proc. Process memory is the
 * Pss of /proc/<pid>/smaps_rollup, free memory the MemAvailable of /proc/meminfo; the running
 * processes are also written to $DEVICE_DIR/processes ("uid pid" lines) for the dumpsys stand-in.
 */
package device;

import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.os.Build.VERSION_CODES;
import android.os.Debug;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

@Implements(ActivityManager.class)
public class DeviceActivityManager extends ShadowActivityManager {
	@Implementation
	protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
		Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
		for (int i = 0; i < pids.length; i++) {
			infos[i] = new Debug.MemoryInfo();
			infos[i].otherPss = (int) kilobytes("/proc/" + pids[i] + "/smaps_rollup", "Pss:");
		}
		return infos;
	}

	@Override
	@Implementation(minSdk = VERSION_CODES.UPSIDE_DOWN_CAKE, methodName = "getMemoryInfo")
	protected void getMemoryInfoU(MemoryInfo info) {
		super.getMemoryInfoU(info);
		info.availMem = kilobytes("/proc/meminfo", "MemAvailable:") * 1024;
	}

	@Override
	public void setProcesses(List<RunningAppProcessInfo> processes) {
		super.setProcesses(processes);
		StringBuilder table = new StringBuilder();
		for (RunningAppProcessInfo process : processes) {
			table.append(process.uid).append(' ').append(process.pid).append('\n');
		}
		try {
			Files.writeString(Paths.get(System.getenv("DEVICE_DIR"), "processes"), table);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The kB figure on the line that starts with key, 0 when the file or line is missing. */
	static long kilobytes(String file, String key) {
		try {
			for (String line : Files.readAllLines(Paths.get(file))) {
				if (line.startsWith(key)) {
					return Long.parseLong(line.substring(key.length()).replace("kB", "").trim());
				}
			}
		} catch (IOException e) {
			// a process that has ended: no memory
		}
		return 0;
	}
}
