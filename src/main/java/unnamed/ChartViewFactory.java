package unnamed;

import android.content.Context;

import org.achartengine.GraphicalView;

/**
 * The factory class for creating the chart views.
 */
public class ChartViewFactory {
	/**
	 * Creates a new graphical view.
	 * 
	 * @param context
	 *            the context
	 * @param dataset
	 *            the data set to be represented by this graphical view
	 * @param renderer
	 *            the series renderer
	 * @param dateFormat
	 *            the time format of the X axis labels
	 * @return the graphical view
	 */
	public static final GraphicalView create(Context context,
			ChartDataset dataset, ChartRenderer renderer, String dateFormat) {
		// Checked before the controller is built, so a mismatched pair fails here with
		// IllegalArgumentException.
		validateArguments(dataset, renderer);
		ChartController controller = new ChartController(dataset, renderer);
		controller.setDateFormat(dateFormat);
		return new GraphicalView(context, controller);
	}

	/**
	 * Validates the chart inputs.
	 * 
	 * @param dataset
	 *            the data set to be represented by this graphical view
	 * @param renderer
	 *            the series renderer
	 */
	private static void validateArguments(ChartDataset dataset,
			ChartRenderer renderer) {
		// Each series needs exactly one series renderer. A null dataset or renderer is rejected as
		// well.
		if (dataset == null || renderer == null
				|| dataset.getSeriesCount() != renderer.getSeriesRendererCount()) {
			throw new IllegalArgumentException(
					"Dataset and renderer should be not null and should have the same number of series");
		}
	}
}
