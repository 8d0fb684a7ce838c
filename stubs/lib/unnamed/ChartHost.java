package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Stand-in for the chart library's chart base: draws itself into a view and keeps where it was
 * drawn and which range it showed, for the pan and zoom gestures.
 */
public abstract class ChartHost {
	/** The plot area of the last draw, in pixels. */
	final RectF area = new RectF();
	/** The range of the last draw, or as a gesture left it: xMin, xMax, yMin, yMax. */
	final double[] range = new double[4];

	public abstract ChartRenderer2 getRenderer();

	public abstract void draw(Canvas canvas, int width, int height, Paint paint);

	/** Shows a new range: kept here for the next gesture and set on the renderer. */
	void setRange(double[] newRange) {
		System.arraycopy(newRange, 0, range, 0, range.length);
		getRenderer().setRange(newRange);
	}
}
