package unnamed;

/**
 * Callback interface with one method for start and one for stop.
 */
public abstract interface StartStopCallback {

	public abstract void onStart();

	public abstract void onStop();
}
