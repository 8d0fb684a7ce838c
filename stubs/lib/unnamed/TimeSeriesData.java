package unnamed;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Stand-in for the chart library's time series: a named list of points, each a time in
 * milliseconds and a value.
 */
public class TimeSeriesData {
	private String name;
	private final ArrayList<Long> times = new ArrayList<Long>();
	private final ArrayList<Double> values = new ArrayList<Double>();

	public TimeSeriesData(String name) {
		this.name = name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void add(Date date, double value) {
		times.add(date.getTime());
		values.add(value);
	}

	public void clear() {
		times.clear();
		values.clear();
	}

	public int getItemCount() {
		return values.size();
	}

	public long getTime(int index) {
		return times.get(index);
	}

	public double getValue(int index) {
		return values.get(index);
	}

	/** The largest value, 0 for an empty series. */
	public double getMax() {
		double max = values.isEmpty() ? 0 : Double.NEGATIVE_INFINITY;
		for (double value : values) {
			max = Math.max(max, value);
		}
		return max;
	}

	/** The time of each point as HH:mm:ss. */
	public String[] getTimeLabels() {
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		String[] labels = new String[times.size()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = format.format(new Date(times.get(i)));
		}
		return labels;
	}
}
