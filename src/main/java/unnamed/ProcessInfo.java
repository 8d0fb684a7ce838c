package unnamed;

/**
 * One running process. Equal by pid and name, because samples are matched with indexOf.
 */
public class ProcessInfo {
	private final String pid;
	private final String name;

	public ProcessInfo(String pid, String name) {
		this.pid = pid;
		this.name = name;
	}

	public String getPid() {
		return pid;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ProcessInfo)) {
			return false;
		}
		ProcessInfo p = (ProcessInfo) o;
		// Both fields must be non-null, or equals and hashCode throw.
		return pid.equals(p.pid) && name.equals(p.name);
	}

	@Override
	public int hashCode() {
		return pid.hashCode() * 31 + name.hashCode();
	}

	@Override
	public String toString() {
		// A process named svc with pid 42 prints as svc(42).
		return name + "(" + pid + ")";
	}
}
