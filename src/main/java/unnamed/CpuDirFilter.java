package unnamed;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the per-core folders cpu0, cpu1, ... of /sys/devices/system/cpu.
 */
public class CpuDirFilter implements FileFilter {
	public boolean accept(File file) {
		// Whole-name match, so cpufreq and cpuidle are left out.
		return file.getName().matches("cpu[0-9]+");
	}
}
