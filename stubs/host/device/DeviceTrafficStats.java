/*
 * Device stand-in (a Robolectric shadow, registered in robolectric.properties): a device counts
 * each uid's network bytes; here a uid's bytes are the network counters (/proc/<pid>/net/dev, all
 * interfaces) of its running processes, as the ActivityManager lists them.
 */
package device;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.net.TrafficStats;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTrafficStats;

@Implements(TrafficStats.class)
public class DeviceTrafficStats extends ShadowTrafficStats {
	@Implementation
	protected static long getUidRxBytes(int uid) {
		return uidBytes(uid, 1);
	}

	@Implementation
	protected static long getUidTxBytes(int uid) {
		return uidBytes(uid, 9);
	}

	/** Sums column (1 received, 9 sent bytes) of net/dev over the uid's processes. */
	private static long uidBytes(int uid, int column) {
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		long bytes = 0;
		for (RunningAppProcessInfo process : am.getRunningAppProcesses()) {
			if (process.uid != uid) {
				continue;
			}
			try {
				for (String line : Files.readAllLines(Paths.get("/proc/" + process.pid + "/net/dev"))) {
					String[] parts = line.trim().split("[:\\s]+");
					if (line.contains(":")) {
						bytes += Long.parseLong(parts[column]);
					}
				}
			} catch (IOException e) {
				// a process that has ended: no traffic
			}
		}
		return bytes;
	}
}
