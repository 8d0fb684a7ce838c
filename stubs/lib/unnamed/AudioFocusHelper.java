/*
 * Stand-in for the speech SDK's audio-focus helper (the SDK is not served by any registry): asks
 * the AudioManager for transient focus and gives it back, each only when the flag is set.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

public class AudioFocusHelper {
	public static void requestFocus(Context context, boolean enabled, AudioManager.OnAudioFocusChangeListener listener) {
		if (enabled) {
			AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			am.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		}
	}

	public static void abandonFocus(Context context, boolean enabled, AudioManager.OnAudioFocusChangeListener listener) {
		if (enabled) {
			AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			am.abandonAudioFocus(listener);
		}
	}
}
