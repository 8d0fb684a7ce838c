package unnamed;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * Power used per app, in mAh, from the system's own accounting: runs "dumpsys batterystats" under
 * su and reads the "Estimated power use" block, whose lines are "Uid <uid>: <mAh> ...", with the
 * uid written as u0a12 (user 0, app 10012), u0s1000 or 1000.
 */
public class BatteryUsageTracker {
	private final int[] uids;

	public BatteryUsageTracker(int[] uids) {
		this.uids = uids;
	}

	/**
	 * One value per uid: mAh, -1 for a uid with no entry (or uid -1, no such app), -400 when the
	 * statistics cannot be read, -401 when they cannot be parsed.
	 */
	public double[] getAppPowerUsage() {
		double[] power = new double[uids.length];
		HashMap<String, String> estimates = new HashMap<String, String>();
		try {
			Process su = Runtime.getRuntime().exec("su");
			DataOutputStream in = new DataOutputStream(su.getOutputStream());
			// exit makes su end after dumpsys, so the read loop reaches end of stream.
			in.writeBytes("dumpsys batterystats\nexit\n");
			in.flush();
			BufferedReader reader = new BufferedReader(new InputStreamReader(su.getInputStream()));
			boolean block = false, found = false;
			for (String line; (line = reader.readLine()) != null;) {
				String l = line.trim();
				if (l.startsWith("Estimated power use")) {
					block = found = true;
				} else if (block && l.length() == 0) {
					block = false;
				} else if (block && l.regionMatches(true, 0, "Uid ", 0, 4) && l.indexOf(':') > 0) {
					String rest = l.substring(l.indexOf(':') + 1).trim();
					// "Uid u0a12: 3.45 (...)" stores u0a12 -> "3.45"; a later line for the same
					// uid replaces it.
					estimates.put(l.substring(4, l.indexOf(':')).trim(), rest.split("\\s+")[0]);
				}
			}
			// Waiting only after the output is drained keeps a full pipe from blocking su.
			su.waitFor();
			if (!found) {
				java.util.Arrays.fill(power, -400);
				return power;
			}
		} catch (Exception e) {
			Logger2.error("读取电量统计失败", e);
			java.util.Arrays.fill(power, -400);
			return power;
		}
		for (int i = 0; i < uids.length; i++) {
			String mAh = uids[i] < 0 ? null : estimates.get(formatUid(uids[i]));
			try {
				power[i] = mAh == null ? -1 : Double.parseDouble(mAh);
			} catch (NumberFormatException e) {
				power[i] = -401;
			}
		}
		return power;
	}

	private static String formatUid(int uid) {
		// Example: 1010123 is user 10, app 10123, giving u10a123; 101000 gives u1s1000; 1000 stays
		// 1000.
		int appId = uid % 100000;
		if (uid < 10000) {
			return "" + uid;
		}
		return "u" + uid / 100000 + (appId >= 10000 ? "a" + (appId - 10000) : "s" + appId);
	}
}
