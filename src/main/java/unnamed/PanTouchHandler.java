package unnamed;

import android.graphics.RectF;
import android.view.MotionEvent;

import org.achartengine.GraphicalView;

/**
 * The pan touch handler, used to process events from touch screens.
 */
public class PanTouchHandler implements TouchListener {
	/** The renderer for the chart */
	private ChartRenderer2 renderer;
	/** The pan gesture */
	private PanGesture panGesture;
	/** The bounds of the chart. */
	private RectF bounds = new RectF();
	/** The last displacement of the pointer on the X. */
	private float lastX;
	/** The last displacement of the pointer on the Y. */
	private float lastY;
	/** The associated graphical view. */
	private GraphicalView view;

	/**
	 * The constructor.
	 * 
	 * @param view
	 *            the graphical view
	 * @param chart
	 *            the charting implementation
	 */
	public PanTouchHandler(GraphicalView view, ChartHost chart) {
		// chart must be a RendererChartHost or a ModelChartHost, or the cast throws
		// ClassCastException. The zoom bounds are read once, here.
		this.view = view;
		bounds = this.view.getZoomRectangle();
		if (chart instanceof RendererChartHost)
			renderer = ((RendererChartHost) chart).getRenderer();
		else
			renderer = ((ModelChartHost) chart).getRenderer();
		if (renderer.isPanEnabled()) {
			panGesture = new PanGesture(chart);
		}
	}

	/**
	 * Handles the touch event.
	 * 
	 * @param event
	 *            the event
	 * @return true if the event is consumed; otherwise, false
	 */
	@Override
	public boolean onTouch(MotionEvent event) {
		int action = event.getAction();
		if ((renderer != null) && (action == MotionEvent.ACTION_MOVE)) {
			// Moves count only while a last coordinate is non-negative. ACTION_UP resets both to
			// 0, which still passes.
			if ((lastX >= 0) || (lastY >= 0)) {
				float x = event.getX();
				float y = event.getY();
				if (renderer.isPanEnabled()) {
					panGesture.applyPan(lastX, lastY, x, y);
				}
				lastX = x;
				lastY = y;
				view.repaint();
				return true;
			}
		} else if (action == MotionEvent.ACTION_DOWN) {
			lastX = event.getX();
			lastY = event.getY();
			if ((renderer != null) && (renderer.isZoomEnabled())) {
				if (bounds.contains(lastX, lastY)) {
					// A press inside the zoom rectangle is split into thirds by x. With left 0 and
					// width 90, x < 30 zooms in, x < 60 zooms out, and anything else resets zoom.
					if (lastX < bounds.left + bounds.width() / 3.0F) {
						view.zoomIn();
						return true;
					} else if (lastX < bounds.left + 2.0F * bounds.width() / 3.0F) {
						view.zoomOut();
						return true;
					} else {
						view.zoomReset();
						return true;
					}
				}
			}
		} else if (action == MotionEvent.ACTION_UP) {
			lastX = 0.0F;
			lastY = 0.0F;
		}
		// Events not handled above count as consumed only when clicks are disabled.
		return !renderer.isClickEnabled();
	}
}
