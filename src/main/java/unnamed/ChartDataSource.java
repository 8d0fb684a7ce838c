/*
 * Supplies chart data: callers add filters, refresh, then read raw rows or a series.
 */
package unnamed;

import java.util.ArrayList;

public abstract interface ChartDataSource {
	public abstract void addFilter(DataFilter filter);

	public abstract boolean refresh();

	public abstract ArrayList getRows();

	public abstract TimeSeriesData getSeries();
}
