package unnamed;

import android.graphics.Canvas;

/**
 * A function that will draw on top of the content area
 * 
 */
public interface OverlayDrawer {

	/**
	 * percentOpen gives how far the menu is open.
	 */
	public void draw(Canvas canvas, float percentOpen);

}
