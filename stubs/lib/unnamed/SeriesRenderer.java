package unnamed;

import android.graphics.Color;

/** Stand-in for the chart library's series renderer: the colour and width of one line. */
public class SeriesRenderer {
	private int color = Color.BLUE;
	private float lineWidth = 1;

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	public float getLineWidth() {
		return lineWidth;
	}
}
