package unnamed;

/** Stand-in for the chart library's zoom tool: scales the visible range about its centre. */
public class ZoomGesture {
	private final ChartHost chart;
	private final boolean zoomIn;
	private float rate;

	public ZoomGesture(ChartHost chart, boolean zoomIn, float rate) {
		this.chart = chart;
		this.zoomIn = zoomIn;
		this.rate = rate;
	}

	public void setZoomRate(float rate) {
		this.rate = rate;
	}

	/** axis 0 scales both ranges, 1 the X range, 2 the Y range. */
	public void apply(int axis) {
		if (chart.area.isEmpty() || rate <= 0) {
			return;
		}
		double[] r = chart.range.clone();
		double factor = zoomIn ? 1 / rate : rate;
		if (axis != 2) {
			scale(r, 0, factor);
		}
		if (axis != 1) {
			scale(r, 2, factor);
		}
		chart.setRange(r);
	}

	private static void scale(double[] r, int min, double factor) {
		double centre = (r[min] + r[min + 1]) / 2;
		double half = (r[min + 1] - r[min]) / 2 * factor;
		r[min] = centre - half;
		r[min + 1] = centre + half;
	}
}
