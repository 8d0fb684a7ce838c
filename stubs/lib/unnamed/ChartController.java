package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the chart library's time chart: draws each series of the dataset as a line in the
 * colour of the series renderer at the same index, within the renderer's range, with the axes and
 * the times at both ends of the X axis. X counts milliseconds from the earliest point, so an X
 * minimum of 0 is the start of the data; where the renderer sets no bound the data gives it.
 */
public class ChartController extends RendererChartHost {
	private final ChartDataset dataset;
	private final ChartRenderer renderer;
	/**
	 * HH:mm:ss by default here; the library's time chart picks a format from the shown span when
	 * none is set.
	 */
	private String dateFormat = "HH:mm:ss";

	public ChartController(ChartDataset dataset, ChartRenderer renderer) {
		this.dataset = dataset;
		this.renderer = renderer;
	}

	/** The format of the times on the X axis. */
	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	@Override
	public ChartRenderer getRenderer() {
		return renderer;
	}

	public ChartDataset getDataset() {
		return dataset;
	}

	@Override
	public void draw(Canvas canvas, int width, int height, Paint paint) {
		canvas.drawColor(renderer.getBackgroundColor());
		int[] m = renderer.getMargins();
		area.set(m[1], m[0], width - m[3], height - m[2]);
		if (area.isEmpty()) {
			return;
		}
		// The data's bounds: first and last time, lowest and highest value.
		long first = Long.MAX_VALUE;
		long last = Long.MIN_VALUE;
		double low = Double.POSITIVE_INFINITY;
		double high = Double.NEGATIVE_INFINITY;
		for (int i = 0; i < dataset.getSeriesCount(); i++) {
			TimeSeriesData series = dataset.getSeriesAt(i);
			for (int j = 0; j < series.getItemCount(); j++) {
				first = Math.min(first, series.getTime(j));
				last = Math.max(last, series.getTime(j));
				low = Math.min(low, series.getValue(j));
				high = Math.max(high, series.getValue(j));
			}
		}
		if (first > last) {
			first = last = 0;
			low = high = 0;
		}
		double[] set = renderer.getRange();
		double[] data = { 0, last - first, low, high };
		for (int i = 0; i < 4; i++) {
			range[i] = Double.isNaN(set[i]) ? data[i] : set[i];
		}
		for (int i = 0; i < 4; i += 2) {
			if (!(range[i + 1] > range[i])) {
				range[i + 1] = range[i] + 1;
			}
		}

		paint.setAntiAlias(true);
		paint.setStrokeWidth(1);
		paint.setColor(renderer.getAxesColor());
		canvas.drawLine(area.left, area.top, area.left, area.bottom, paint);
		canvas.drawLine(area.left, area.bottom, area.right, area.bottom, paint);
		paint.setColor(renderer.getLabelsColor());
		paint.setTextSize(renderer.getLabelsTextSize());
		SimpleDateFormat format = new SimpleDateFormat(dateFormat);
		float labelY = area.bottom + renderer.getLabelsTextSize();
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(format.format(new Date(first + (long) range[0])), area.left, labelY, paint);
		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(format.format(new Date(first + (long) range[1])), area.right, labelY, paint);

		canvas.save();
		canvas.clipRect(area);
		int count = Math.min(dataset.getSeriesCount(), renderer.getSeriesRendererCount());
		for (int i = 0; i < count; i++) {
			TimeSeriesData series = dataset.getSeriesAt(i);
			paint.setColor(renderer.getSeriesRendererAt(i).getColor());
			paint.setStrokeWidth(renderer.getSeriesRendererAt(i).getLineWidth());
			for (int j = 1; j < series.getItemCount(); j++) {
				canvas.drawLine(x(series.getTime(j - 1) - first), y(series.getValue(j - 1)),
						x(series.getTime(j) - first), y(series.getValue(j)), paint);
			}
		}
		canvas.restore();
	}

	private float x(double value) {
		return (float) (area.left + (value - range[0]) / (range[1] - range[0]) * area.width());
	}

	private float y(double value) {
		return (float) (area.bottom - (value - range[2]) / (range[3] - range[2]) * area.height());
	}
}
