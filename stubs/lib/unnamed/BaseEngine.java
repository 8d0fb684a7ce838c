/*
 * Stand-in for the speech SDK's engine base (the SDK is not served by any registry): the context,
 * the parameters and the current RecognizerEngine session of an engine, under one lock.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

public class BaseEngine {
	private static int sessions = 0;

	protected final Object syncLock = new Object();
	protected Context context;
	protected Bundle params = new Bundle();
	protected RecognizerEngine session;

	/** A new handle for each session, naming it in its event log. */
	protected String getSessionHandle(String type) {
		synchronized (BaseEngine.class) {
			return type + "-" + (++sessions);
		}
	}

	/** Cancels the current session: it records no more and reports nothing. */
	public void stop(boolean isQuitting) {
		synchronized (syncLock) {
			if (session != null) {
				session.stopListening(false);
			}
		}
	}

	/** True while no session is recording. */
	public boolean isReady() {
		synchronized (syncLock) {
			return session == null || session.isFinished();
		}
	}
}
