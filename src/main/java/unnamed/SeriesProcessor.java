/*
 * Turns one time series into another that replaces it.
 */
package unnamed;

public interface SeriesProcessor {
	TimeSeriesData process(TimeSeriesData series);
}
