/*
 * Gets one notification on start and another on stop.
 */
package unnamed;

public interface StartStopCallback {

	void onStart();

	void onStop();
}
