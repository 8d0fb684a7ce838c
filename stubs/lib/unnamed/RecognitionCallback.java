/*
 * Stand-in for the speech SDK's recognizer callback (the SDK is not served by any registry): the
 * events a RecognizerEngine session reports, relayed by MainThreadListener.
 */
package unnamed;

import com.iflytek.cloud.RecognizerResult;

public interface RecognitionCallback {
	void onBeginOfSpeech();

	void onVolumeChanged(int volume);

	void onEvent(int eventType, int arg1, int arg2, String obj);

	void onResult(RecognizerResult result, boolean isLast);

	void onError(SessionError error);

	void onEndOfSpeech();
}
