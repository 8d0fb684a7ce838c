/*
 * Receives recognition callbacks on whatever thread the session uses and forwards each one to the
 * main thread by posting a coded Message to a MainThreadHandler. Last results and errors first
 * finish the session on the calling thread: a configured recording is written to disk and audio
 * focus is released, then the message is queued. The handler reads listener, engine and
 * firstResultSent straight from this object, so those fields are shared state between the two
 * classes.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.cloud.RecognizerResult;

final class MainThreadListener implements RecognitionCallback {
	final IatEngine engine;
	RecognitionCallback listener;
	private Handler handler;
	/**
	 * Set by the handler after the first result is delivered.
	 */
	boolean firstResultSent;

	public MainThreadListener(IatEngine engine, RecognitionCallback listener) {
		this.engine = engine;
		this.listener = null;

		firstResultSent = false;

		// Bound to the main looper, so every callback below runs on the UI thread regardless of
		// the sender.
		handler = new MainThreadHandler(this, Looper.getMainLooper());
		this.listener = listener;
	}

	@Override
	public void onBeginOfSpeech() {

		Logger.log("onBeginOfSpeech");

		Message msg = handler.obtainMessage(2, 0, 0, null);
		handler.sendMessage(msg);
	}

	@Override
	public void onVolumeChanged(int volume) {
		Message msg = handler.obtainMessage(1, volume, 0, null);
		handler.sendMessage(msg);
	}

	@Override
	public void onEvent(int eventType, int isLast, int arg2, String obj) {

		// A separate Message holds the four event values, because obtainMessage carries only two
		// ints and one object.
		Message messageEvent = new Message();
		messageEvent.what = eventType;
		messageEvent.arg1 = isLast;
		messageEvent.arg2 = arg2;
		messageEvent.obj = obj;

		Message msg = handler.obtainMessage(6, 0, 0, messageEvent);
		handler.sendMessage(msg);
	}

	@Override
	public void onResult(RecognizerResult results, boolean isLast) {
		if (isLast) {
			// Runs before posting, so the audio is saved and focus released before the caller sees
			// the last result.
			finishSession();
		}

		Message msg = handler.obtainMessage(4, isLast ? 1 : 0, 0, results);
		handler.sendMessage(msg);
	}

	@Override
	public void onError(SessionError error) {
		// An error ends the session the same way a final result does.
		finishSession();

		Message msg = handler.obtainMessage(0, error);
		handler.sendMessage(msg);
	}

	@Override
	public void onEndOfSpeech() {
		Message msg = handler.obtainMessage(3, 0, 0, null);
		handler.sendMessage(msg);
	}

	// Saves the recorded audio when an audio path is configured, then releases audio focus.
	protected void finishSession() {
		// engine.session must still be set here; a null or empty "aap" value skips saving the
		// audio.
		String audioPath = engine.session.getParams().getString("aap");
		if (!TextUtils.isEmpty(audioPath)) {

			FileUtils2.writeToFile(((RecognizerEngine) engine.session)
					.getRecordedAudio(), audioPath);
		}
		// IatEngine.stop abandons focus again with the same flag.
		AudioFocusHelper.abandonFocus(engine.context, engine.audioFocusRequested, null);
	}
}
