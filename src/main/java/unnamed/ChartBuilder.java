/*
 * Builds an achartengine chart view from a list of ChartDataSource objects and rebuilds its data
 * and styling on each createView call. addSeries attaches the shared slice filter and downsampler
 * to every source, so the window set at the start of createView governs every source's output.
 * createView optionally refreshes the sources, puts each non-null series into the dataset with its
 * renderer, sets the Y maximum and titles, and applies screen-based styling. It creates the view
 * once and returns that same view until resetView. setTitles empties the series list, so sources
 * must be added after it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.achartengine.GraphicalView;

/** 主要设置 XY轴上各种title, 设置样式的 */
public class ChartBuilder {

	private ArrayList series = new ArrayList();
	private String title = null;
	private String xTitle = null;
	private String yTitle = null;
	/**
	 * The referenced activity must be alive at construction because the styler reads its display;
	 * later, if it is gone, no new view is made and the stored view is returned.
	 */
	private WeakReference activityRef = null;
	private GraphicalView view = null;

	/**
	 * Overwritten by each refreshed source that has rows, so it ends as the row count of the last
	 * such source.
	 */
	private int pointCount = 0;
	private int displayStart = 0;
	private int displayEnd = 0;

	/**
	 * Start 0 with length -1 means from the first row through the end.
	 */
	private RangeSliceFilter sliceRange = new RangeSliceFilter(0, -1);
	private DownsampleFilter sampler = new DownsampleFilter(120);

	private ChartRenderer renderer = new ChartRenderer();

	private ChartDataset dataset = new ChartDataset();
	/**
	 * The series at list index i draws with seriesRenderers[i]: blue for the first, red for the
	 * second.
	 */
	private SeriesRenderer[] seriesRenderers = new SeriesRenderer[2];
	private ChartStyler styler = null;

	public ChartBuilder(String chartTitle, String xTitle, String yTitle,
			WeakReference activityRef) {

		this.initRenderers();
		this.setTitles(chartTitle, xTitle, yTitle);

		this.activityRef = activityRef;
		this.styler = new ChartStyler((Activity) this.activityRef.get());
	}

	private void initRenderers() {
		this.seriesRenderers[0] = new SeriesRenderer();
		this.seriesRenderers[1] = new SeriesRenderer();

		this.seriesRenderers[0].setColor(Color.BLUE);
		this.seriesRenderers[1].setColor(Color.RED);

		this.seriesRenderers[0].setLineWidth(1.5F);
		this.seriesRenderers[1].setLineWidth(1.5F);
	}

	public GraphicalView createView(int _displayStart, int _displayCount,
			boolean _clearExisting) {
		// Must run before step 2, because getSeries applies this shared filter to every source.
		this.sliceRange.setStartIndex(_displayStart);
		this.sliceRange.setSliceLength(_displayCount);

		// Step1. 配置一下新的数据来源。
		if (_clearExisting) {
			// Sources are reloaded only when _clearExisting is set; otherwise the rows already
			// loaded are reused.
			for (int i = 0; i < this.series.size(); ++i) {
				ChartDataSource serie = (ChartDataSource) this.series.get(i);
				serie.refresh();

				ArrayList rows = serie.getRows();

				if ((rows != null) && (rows.size() != 0)) {
					this.pointCount = rows.size();
				}
			}
		}

		// Step2. 配置一下绘制参数。
		this.dataset.clear();
		this.renderer.reset();

		// Starts at zero, so when no series has data the Y maximum becomes 1.15 × 0 = 0.
		Double maxY = Double.valueOf(0.0D);

		for (int i = 0; i < this.series.size(); ++i) {
			ChartDataSource source = (ChartDataSource) this.series.get(i);

			TimeSeriesData serie = source.getSeries();

			// Sources without rows return null and are skipped, but later sources still use the
			// renderer matching their list position.
			if (serie != null) {
				// Read only after getSeries has run the slice filter for this source, so the
				// bounds belong to the last non-null series.
				this.displayStart = this.sliceRange.getResultStart();
				this.displayEnd = this.sliceRange.getResultEnd();

				Double localMax;
				if ((localMax = serie.getMax()) > maxY) {
					maxY = localMax;
				}

				this.dataset.addSeries(serie);
				this.renderer.addSeriesRenderer(this.seriesRenderers[i]);
			}

		}

		this.renderer.setBackgroundColor(Color.WHITE);

		this.renderer.setShowLegend(true);

		this.renderer.setLabelsColor(Color.WHITE);

		this.renderer.setXAxisMin(0.0D);

		// 由于 CPU的占用率是 0~100, 因此固定最大值。
		if ((this.yTitle != null) && (this.yTitle.contains("CPU占用率"))) {
			this.renderer.setYAxisMax(105.0D);
		} else {
			this.renderer.setYAxisMax(1.15D * maxY.doubleValue());
		}

		// 显示背景的 网格图
		this.renderer.setShowGrid(true);

		this.renderer.setAxesColor(Color.BLACK);

		this.renderer.setGridColor(Color.RED);

		this.renderer.setYLabelsColor(0, Color.RED);

		this.renderer.setXLabels(12);
		this.renderer.setYLabels(10);

		if (this.title != null) {
			this.renderer.setChartTitle(this.title);
		}

		if (this.xTitle != null) {
			this.renderer.setXTitle(this.xTitle);
		}

		if (this.yTitle != null) {
			this.renderer.setYTitle(this.yTitle);
		}

		this.styler.applyStyle(this.renderer);

		if ((this.view == null) && (this.activityRef.get() != null)) {
			Logger.info("生成了一个新的View.");

			this.view = ChartViewFactory.create(
					(Context) this.activityRef.get(), this.dataset,
					this.renderer, "HH:mm:ss");
		}

		return this.view;
	}

	public void clearSeries() {
		this.series.clear();
	}

	public void setTitles(String chartTitle, String xTitle, String yTitle) {
		this.title = chartTitle;
		this.xTitle = xTitle;
		this.yTitle = yTitle;

		clearSeries();
	}

	/**
	 * Slicing runs before downsampling. For example, 1000 rows with the default window give delta
	 * 1 + 1000/120 = 9 and 1000/9 = 111 points.
	 */
	public void addSeries(ChartDataSource s) {
		s.addFilter(this.sliceRange);

		s.addFilter(this.sampler);

		this.series.add(s);
	}

	public void resetView() {
		this.view = null;
	}

	public int getPointCount() {
		return this.pointCount;
	}

	public int getDisplayStart() {
		return this.displayStart;
	}

	public int getDisplayEnd() {
		return this.displayEnd;
	}
}
