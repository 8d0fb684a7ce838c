package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import unnamed.ChartHost;
import unnamed.PinchPanTouchHandler;
import unnamed.TouchListener;
import unnamed.ViewInvalidator;
import unnamed.ZoomGesture;

/**
 * Stand-in for the chart library's chart view: draws its chart, hands its touches to the
 * project's pinch and pan handler, and zooms in, out or back to the first range.
 */
public class GraphicalView extends View {
	private final ChartHost chart;
	private final TouchListener touchHandler;
	/** Where zoom buttons would be; the charts here show none, so it stays empty. */
	private final RectF zoomButtons = new RectF();
	private final double[] initialRange;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Paint paint = new Paint();

	public GraphicalView(Context context, ChartHost chart) {
		super(context);
		this.chart = chart;
		this.initialRange = chart.getRenderer().getRange();
		this.touchHandler = new PinchPanTouchHandler(this, chart);
	}

	public ChartHost getChart() {
		return chart;
	}

	public void zoomIn() {
		zoom(true);
	}

	public void zoomOut() {
		zoom(false);
	}

	public void zoomReset() {
		chart.getRenderer().setRange(initialRange);
		repaint();
	}

	public RectF getZoomRectangle() {
		return zoomButtons;
	}

	/** Repaints; views are also built on worker threads, so it goes through the main looper. */
	public void repaint() {
		mainHandler.post(new ViewInvalidator(this));
	}

	private void zoom(boolean in) {
		new ZoomGesture(chart, in, 1.5f).apply(0);
		repaint();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		chart.draw(canvas, getWidth(), getHeight(), paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return touchHandler.onTouch(event);
	}
}
