/*
 * Receives data chunks tagged with their DataSource, or an exception instead.
 */
package unnamed;

public interface DataCallback {
	public abstract void onDataReceived(DataSource from, byte data[]);

	public abstract void onError(Exception e);
}
