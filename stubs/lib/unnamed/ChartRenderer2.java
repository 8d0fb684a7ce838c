package unnamed;

/**
 * Stand-in for the chart library's base renderer: the pan and zoom switches and the visible range
 * (xMin, xMax, yMin, yMax; NaN where the data decides).
 */
public class ChartRenderer2 {
	private boolean panEnabled = false;
	private boolean zoomEnabled = false;
	protected final double[] range = { Double.NaN, Double.NaN, Double.NaN, Double.NaN };

	public boolean isPanEnabled() {
		return panEnabled;
	}

	public void setPanEnabled(boolean enabled) {
		panEnabled = enabled;
	}

	public boolean isZoomEnabled() {
		return zoomEnabled;
	}

	public void setZoomEnabled(boolean enabled) {
		zoomEnabled = enabled;
	}

	/** No chart offers clicks, so the touch handlers keep every touch. */
	public boolean isClickEnabled() {
		return false;
	}

	public double[] getRange() {
		return range.clone();
	}

	public void setRange(double[] newRange) {
		System.arraycopy(newRange, 0, range, 0, range.length);
	}
}
