/*
 * Runs one speech-recognition session on top of BaseEngine. startListening builds a
 * RecognizerEngine and wraps the caller's callback in a MainThreadListener, so results reach the
 * main thread. stopListening and stop end input, and writeText appends markers to the session's
 * event log. Every session access in this class holds syncLock.
 */
package unnamed;

public class IatEngine extends BaseEngine {
	/**
	 * Kept so that releasing focus uses the same choice as the request.
	 */
	boolean audioFocusRequested;

	public IatEngine() {
	}

	public int startListening(RecognitionCallback listener) {
		synchronized (syncLock) {
			// Defaults to true when the parameter is absent.
			audioFocusRequested = params.getBoolean("request_audio_focus",
					true);
			session = new RecognizerEngine(context, params,
					getSessionHandle("iat"));

			AudioFocusHelper.requestFocus(context, audioFocusRequested, null);

			((RecognizerEngine) session)
					.setListener(new MainThreadListener(this,
							listener));
		}
		// Returns 0 on every path once the session exists.
		return 0;
	}

	@Override
	public void stop(boolean isQuitting) {
		// Focus is abandoned before the base stop, so it is released even if the session is torn
		// down.
		AudioFocusHelper.abandonFocus(context, audioFocusRequested,
				null);
		super.stop(isQuitting);
	}

	public void stopListening() {
		synchronized (syncLock) {
			if (session != null) {

				((RecognizerEngine) session).stopListening(true);
			}
		}
	}

	/**
	 * Does nothing when no session exists.
	 */
	public void writeText(String cmd) {
		synchronized (syncLock) {
			if (session != null) {
				((RecognizerEngine) session).getEventLog().record(cmd);
			}
		}
	}

	public boolean isAvailable() {
		return isReady();
	}
}
