package unnamed;

/**
 * Told by the alarms when an alarm starts or stops, with the message set just before.
 */
public interface AlarmListener {
	void onAlarm();

	/**
	 * Called before onAlarm or onStop; those see the latest message.
	 */
	void setMessage(String message);

	void onStop();
}
