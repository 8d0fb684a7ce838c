package unnamed;

import org.achartengine.GraphicalView;

/**
 * Invalidates a graphical view when run.
 */
public class ViewInvalidator implements Runnable {
	/** The view to invalidate. */
	final GraphicalView view;

	public ViewInvalidator(GraphicalView view) {
		this.view = view;
	}

	@Override
	public void run() {
		// View.invalidate() must run on the UI thread, so post this Runnable there.
		view.invalidate();
	}

}
