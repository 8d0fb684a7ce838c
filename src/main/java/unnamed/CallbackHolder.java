/*
 * Exposes running and ready flags plus separate start and stop callbacks.
 */
package unnamed;

public abstract interface CallbackHolder {

	public abstract boolean isRunning();

	public abstract boolean isReady();

	public abstract StartStopCallback getStartCallback();

	public abstract StartStopCallback getStopCallback();
}
