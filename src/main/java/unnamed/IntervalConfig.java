package unnamed;

import java.io.Serializable;

/** The sampling interval in seconds that the settings screen returns under "result". */
public class IntervalConfig implements Serializable {
	/**
	 * Fixed, so a serialized instance still reads after field changes.
	 */
	private static final long serialVersionUID = 1L;

	private int interval;

	public void setInterval(int interval) {
		this.interval = interval;
	}
}
