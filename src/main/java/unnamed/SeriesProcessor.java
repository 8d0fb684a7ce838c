package unnamed;

/**
 * Turns a parsed series into another one; its results are chained in order.
 */
public abstract interface SeriesProcessor {
	public abstract TimeSeriesData process(TimeSeriesData paramTimeSeriesData);
}
