package unnamed;

import java.util.ArrayList;

/** Stand-in for the chart library's dataset: the series of one chart, in the order added. */
public class ChartDataset {
	private final ArrayList<TimeSeriesData> series = new ArrayList<TimeSeriesData>();

	public void addSeries(TimeSeriesData data) {
		series.add(data);
	}

	public void clear() {
		series.clear();
	}

	public int getSeriesCount() {
		return series.size();
	}

	public TimeSeriesData getSeriesAt(int index) {
		return series.get(index);
	}
}
