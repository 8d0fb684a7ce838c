package unnamed;

/** Stand-in for the chart library's pan tool: shifts the visible range by a drag. */
public class PanGesture {
	private final ChartHost chart;

	public PanGesture(ChartHost chart) {
		this.chart = chart;
	}

	/**
	 * Pans both axes with no pan limits, unlike the library's Pan.
	 */
	public void applyPan(float oldX, float oldY, float newX, float newY) {
		if (chart.area.isEmpty()) {
			return;
		}
		double[] r = chart.range.clone();
		double dx = (oldX - newX) / chart.area.width() * (r[1] - r[0]);
		double dy = (newY - oldY) / chart.area.height() * (r[3] - r[2]);
		chart.setRange(new double[] { r[0] + dx, r[1] + dx, r[2] + dy, r[3] + dy });
	}
}
