/*
 * Runs on the main looper and turns the message codes posted by MainThreadListener back into calls
 * on the caller's RecognitionCallback. It also logs first- and last-result markers to the engine's
 * event log.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.cloud.RecognizerResult;

final class MainThreadHandler extends Handler {
	final MainThreadListener callback;

	MainThreadHandler(MainThreadListener callback, Looper looper) {
		super(looper);
		this.callback = callback;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages are dropped while no listener is set.
		if (callback.listener == null) {
			return;
		}
		// Codes mirror MainThreadListener: 0 error, 1 volume, 2 begin, 3 end, 4 result, 6 wrapped
		// event.
		switch (msg.what) {

		case 1:
			callback.listener.onVolumeChanged(msg.arg1);
			break;

		case 2:
			callback.listener.onBeginOfSpeech();
			break;

		case 3:

			callback.listener.onEndOfSpeech();
			break;

		case 4:

			RecognizerResult results = (RecognizerResult) msg.obj;

			callback.listener.onResult(results, 1 == msg.arg1);

			// firstResultSent lives on the shared MainThreadListener, so "ui_frs" is logged once
			// per listener, before any "ui_lrs".
			if (!callback.firstResultSent) {

				callback.engine.writeText("ui_frs");

				callback.firstResultSent = true;
			}
			if (1 == msg.arg1) {
				callback.engine.writeText("ui_lrs");
			}
			break;

		case 0:

			callback.listener.onError((SessionError) msg.obj);
			break;

		case 6:

			// The inner Message is only a holder for the event fields.
			Message msgEvent = (Message) msg.obj;
			callback.listener.onEvent(msgEvent.what, msgEvent.arg1,
					msgEvent.arg2, (String) msgEvent.obj);
			break;
		}

		super.handleMessage(msg);
	}
}
