/*
 * Unlike the library's renderer, whose settings feed its drawing, this stub keeps the grid, title,
 * legend, point, bar and most label settings in private fields that have no getter, so setting
 * them changes nothing drawn.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * Stand-in for the chart library's XY renderer: the series renderers, paired with the dataset's
 * series by index, the axis range and the chart's colours, texts and sizes.
 */
public class ChartRenderer extends ChartRenderer2 {
	private final ArrayList<SeriesRenderer> seriesRenderers = new ArrayList<SeriesRenderer>();

	private int backgroundColor = Color.BLACK;
	private int gridColor = Color.GRAY;
	private int labelsColor = Color.LTGRAY;
	private int textColor = Color.LTGRAY;
	private int axesColor = Color.LTGRAY;
	private int yLabelsColor = Color.LTGRAY;
	private int xLabels = 5;
	private int yLabels = 5;
	private String chartTitle = "";
	private String xTitle = "";
	private String yTitle = "";
	private String[] xTextLabels = new String[0];
	private float chartTitleTextSize = 15;
	private float legendTextSize = 12;
	private float axisTitleTextSize = 12;
	private float labelsTextSize = 10;
	private float xLabelsTextSize = 10;
	private float pointSize = 3;
	private float pointStrokeWidth = 1;
	private float xLabelsAngle = 0;
	private float barSpacing = 0;
	private Paint.Align yLabelsAlign = Paint.Align.CENTER;
	private boolean showLegend = true;
	private boolean showGrid = false;
	/** top, left, bottom, right, in pixels. */
	private int[] margins = { 20, 30, 10, 20 };

	public void addSeriesRenderer(SeriesRenderer renderer) {
		seriesRenderers.add(renderer);
	}

	public int getSeriesRendererCount() {
		return seriesRenderers.size();
	}

	public SeriesRenderer getSeriesRendererAt(int index) {
		return seriesRenderers.get(index);
	}

	/** Removes the series renderers; the settings stay. */
	public void reset() {
		seriesRenderers.clear();
	}

	public void setXAxisMin(double min) {
		range[0] = min;
	}

	public void setYAxisMin(double min) {
		range[2] = min;
	}

	public void setYAxisMax(double max) {
		range[3] = max;
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setGridColor(int color) {
		gridColor = color;
	}

	public void setLabelsColor(int color) {
		labelsColor = color;
	}

	public int getLabelsColor() {
		return labelsColor;
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public void setAxesColor(int color) {
		axesColor = color;
	}

	public int getAxesColor() {
		return axesColor;
	}

	/** The Y labels' colour; the charts here have one Y scale, 0. */
	public void setYLabelsColor(int scale, int color) {
		// The library keeps one Y label colour for each scale; this stub ignores the scale
		// argument and keeps a single colour.
		yLabelsColor = color;
	}

	public void setXLabels(int count) {
		xLabels = count;
	}

	public void setYLabels(int count) {
		yLabels = count;
	}

	/** The texts of the X labels. */
	public void setXTextLabels(String[] labels) {
		xTextLabels = labels;
	}

	public void setChartTitle(String title) {
		chartTitle = title;
	}

	public void setXTitle(String title) {
		xTitle = title;
	}

	public void setYTitle(String title) {
		yTitle = title;
	}

	public void setChartTitleTextSize(float size) {
		chartTitleTextSize = size;
	}

	public void setLegendTextSize(float size) {
		legendTextSize = size;
	}

	public void setAxisTitleTextSize(float size) {
		axisTitleTextSize = size;
	}

	public void setLabelsTextSize(float size) {
		labelsTextSize = size;
	}

	public float getLabelsTextSize() {
		return labelsTextSize;
	}

	public void setXLabelsTextSize(float size) {
		xLabelsTextSize = size;
	}

	public void setPointSize(float size) {
		pointSize = size;
	}

	public void setPointStrokeWidth(float width) {
		pointStrokeWidth = width;
	}

	public void setXLabelsAngle(float angle) {
		xLabelsAngle = angle;
	}

	public void setBarSpacing(float spacing) {
		barSpacing = spacing;
	}

	public void setYLabelsAlign(Paint.Align align) {
		yLabelsAlign = align;
	}

	public void setShowLegend(boolean show) {
		showLegend = show;
	}

	public void setShowGrid(boolean show) {
		showGrid = show;
	}

	public void setMargins(int[] margins) {
		this.margins = margins;
	}

	public int[] getMargins() {
		return margins;
	}
}
