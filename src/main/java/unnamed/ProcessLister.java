package unnamed;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the running processes of the target apps: a process named pkg or pkg:sub belongs to pkg.
 */
public class ProcessLister {
	private final Context context;

	public ProcessLister(Context context) {
		this.context = context;
	}

	/**
	 * One list of ProcessInfo per name, in the order of names; a name with no running process
	 * gets an empty list. Null only when the processes cannot be listed.
	 */
	public ArrayList[] listProcesses(String[] names) {
		List<RunningAppProcessInfo> running;
		try {
			running = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
		} catch (RuntimeException e) {
			Logger2.error("获取进程列表失败", e);
			return null;
		}
		ArrayList[] result = new ArrayList[names.length];
		for (int i = 0; i < names.length; i++) {
			result[i] = new ArrayList<ProcessInfo>();
			// A null list from the system means nothing runs; every name still gets its empty
			// list.
			if (running == null) {
				continue;
			}
			for (RunningAppProcessInfo p : running) {
				// Case-insensitive exact match, or a case-sensitive match of the name plus colon
				// anywhere in the process name.
				if (p.processName.equalsIgnoreCase(names[i]) || p.processName.contains(names[i] + ":")) {
					result[i].add(new ProcessInfo(String.valueOf(p.pid), p.processName));
				}
			}
		}
		return result;
	}
}
