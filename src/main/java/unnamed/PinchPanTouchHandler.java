package unnamed;

import android.graphics.RectF;
import android.view.MotionEvent;

import org.achartengine.GraphicalView;

/**
 * The pinch and pan touch handler, used to process events from touch screens.
 */
public class PinchPanTouchHandler implements TouchListener {
	/** The renderer for the chart */
	private ChartRenderer2 renderer;
	/** The zoom gesture */
	private ZoomGesture zoomGesture;
	/** The pan gesture */
	private PanGesture panGesture;
	/** The bounds of the chart. */
	private RectF bounds = new RectF();
	/** The last displacement of the pointer on the X. */
	private float lastX;
	/** The last displacement of the pointer on the Y. */
	private float lastY;
	/** The last displacement of the second pointer on the X. */
	private float lastX2;
	/** The last displacement of the second pointer on the Y. */
	private float lastY2;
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
	public PinchPanTouchHandler(GraphicalView view, ChartHost chart) {
		this.view = view;
		bounds = this.view.getZoomRectangle();
		if (chart instanceof RendererChartHost)
			renderer = ((RendererChartHost) chart).getRenderer();
		else
			renderer = ((ModelChartHost) chart).getRenderer();
		if (renderer.isPanEnabled()) {
			panGesture = new PanGesture(chart);
		}
		if (renderer.isZoomEnabled()) {
			zoomGesture = new ZoomGesture(chart, true, 1.0F);
		}
	}

	/**
	 * The rate is clamped to 0.9..1.1 and applied only when strictly inside, so any clamped value
	 * is dropped: 1.5 becomes 1.1 and is skipped, while 1.05 is applied. NaN fails both tests and
	 * is skipped.
	 */
	private void applyZoom(float zoomRate, int direction) {
		zoomRate = Math.min(Math.max(zoomRate, 0.9F), 1.1F);
		if ((zoomRate > 0.9) && (zoomRate < 1.1)) {
			zoomGesture.setZoomRate(zoomRate);
			zoomGesture.apply(direction);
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
		// getAction() keeps the pointer index bits, so ACTION_POINTER_UP matches only when pointer
		// 0 lifts.
		int action = event.getAction();

		if ((renderer != null) && (action == MotionEvent.ACTION_MOVE)) {
			if ((lastX >= 0) || (lastY >= 0)) {
				float x = event.getX(0);
				float y = event.getY(0);
				// A pinch needs a second pointer, a recorded second position and zoom enabled;
				// otherwise the move pans.
				if ((event.getPointerCount() > 1) && ((lastX2 >= 0) || (lastY2 >= 0)) && (renderer.isZoomEnabled())) {
					float x2 = event.getX(1);
					float y2 = event.getY(1);

					float distX = Math.abs(x - x2);
					float distY = Math.abs(y - y2);

					float prevDistX = Math.abs(lastX - lastX2);
					float prevDistY = Math.abs(lastY - lastY2);
					
					// tan 14° ≈ 0.25 and tan 75° ≈ 3.73. A zero dx gives Infinity, counted as
					// vertical, and 0/0 gives NaN, which lands in the last branch.
					float tangent1 = Math.abs(y - lastY) / Math.abs(x - lastX);
					float tangent2 = Math.abs(y2 - lastY2) / Math.abs(x2 - lastX2);

					// Both fingers near horizontal zoom with direction 1 and near vertical with 2.
					// Otherwise direction 0 uses the axis along which the first finger moved more.
					if (tangent1 <= 0.25 && tangent2 <= 0.25)
						applyZoom(distX / prevDistX, 1);
					else if (tangent1 >= 3.73 && tangent2 >= 3.73)
						applyZoom(distY / prevDistY, 2);
					else {
						float zoomRate;
						if (Math.abs(x - lastX) >= Math.abs(y - lastY))
							zoomRate = distX / prevDistX;
						else
							zoomRate = distY / prevDistY;
						applyZoom(zoomRate, 0);
					}
					lastX2 = x2;
					lastY2 = y2;
				} else if (renderer.isPanEnabled()) {
					panGesture.applyPan(lastX, lastY, x, y);
					// Panning clears the second-pointer history.
					lastX2 = 0.0f;
					lastY2 = 0.0f;
				}
				lastX = x;
				lastY = y;
				view.repaint();
				return true;
			}
		} else if (action == MotionEvent.ACTION_DOWN) {
			lastX = event.getX(0);
			lastY = event.getY(0);
			if ((renderer != null) && (renderer.isZoomEnabled())) {
				if ((bounds.contains(lastX, lastY))
						&& (bounds.contains(lastX, lastY))) {
					if (lastX < bounds.left + bounds.width() / 3.0F) {
						view.zoomIn();
					} else if (lastX < bounds.left + 2.0F * bounds.width()
							/ 3.0F) {
						view.zoomOut();
					} else {
						view.zoomReset();
					}
					// Any press inside the bounds is consumed once a zoom action runs.
					return true;
				}
			}
		} else if ((action == MotionEvent.ACTION_UP)
				|| (action == MotionEvent.ACTION_POINTER_UP)) {
			lastX = 0.0f;
			lastY = 0.0f;
			lastX2 = 0.0f;
			lastY2 = 0.0f;
			if (action == MotionEvent.ACTION_POINTER_UP) {
				// With both at -1, the next moves fail the lastX/lastY check, so the remaining
				// finger does nothing until a new ACTION_DOWN.
				lastX = -1.0F;
				lastY = -1.0F;
			}
		}

		return !renderer.isClickEnabled();
	}
}
