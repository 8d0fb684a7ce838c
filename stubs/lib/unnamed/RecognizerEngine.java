/*
 * Stand-in for the speech SDK's recognizer session (the SDK and its cloud recognition are not to
 * be had): it records real 16 kHz mono PCM through AudioRecord, reports the volume of each 100 ms
 * and the begin and end of speech, and keeps the audio. Speech ends after 1 s of silence, or when
 * stopListening(true) is called; no speech within 4 s is error 11. The cloud recognition is not
 * rebuilt: the result is an empty RecognizerResult.
 */
package unnamed;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;

import com.iflytek.cloud.RecognizerResult;

import java.io.ByteArrayOutputStream;

public class RecognizerEngine {
	private static final int RATE = 16000;
	private static final int BYTES_PER_MS = RATE * 2 / 1000;
	private static final int CHUNK = 100 * BYTES_PER_MS;
	private static final int SPEECH_VOLUME = 3;

	private final Bundle params;
	private final EventLog eventLog;
	private final ByteArrayOutputStream audio = new ByteArrayOutputStream();
	private volatile RecognitionCallback listener;
	private volatile boolean stopped;
	private volatile boolean cancelled;
	private volatile boolean finished;

	public RecognizerEngine(Context context, Bundle params, String handle) {
		this.params = params;
		this.eventLog = new EventLog(handle);
	}

	public Bundle getParams() {
		return params;
	}

	public EventLog getEventLog() {
		return eventLog;
	}

	/** Sets the listener and starts recording, which the session reports to it. */
	public void setListener(RecognitionCallback listener) {
		this.listener = listener;
		new Thread(new Runnable() {
			public void run() {
				record();
			}
		}, "RecognizerEngine").start();
	}

	/** Stops recording; with getResult the session ends as at the end of speech, else silently. */
	public void stopListening(boolean getResult) {
		cancelled = !getResult;
		stopped = true;
	}

	public boolean isFinished() {
		return finished;
	}

	public byte[] getRecordedAudio() {
		synchronized (audio) {
			return audio.toByteArray();
		}
	}

	private void record() {
		SessionError error = null;
		AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, Math.max(CHUNK, AudioRecord.getMinBufferSize(RATE,
						AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)));
		if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
			error = new SessionError(9);
		} else {
			recorder.startRecording();
			byte[] buffer = new byte[CHUNK];
			long heard = 0;
			long silence = 0;
			boolean speaking = false;
			while (!stopped) {
				int n = recorder.read(buffer, 0, buffer.length);
				if (n < 0) {
					error = new SessionError(9);
					break;
				}
				synchronized (audio) {
					audio.write(buffer, 0, n);
				}
				heard += n;
				int volume = volume(buffer, n);
				listener.onVolumeChanged(volume);
				if (volume >= SPEECH_VOLUME) {
					if (!speaking) {
						speaking = true;
						listener.onBeginOfSpeech();
					}
					silence = 0;
				} else if (speaking) {
					silence += n;
					if (silence >= 1000 * BYTES_PER_MS) {
						break;
					}
				} else if (heard >= 4000 * BYTES_PER_MS) {
					error = new SessionError(11);
					break;
				}
				if (heard >= 60000 * BYTES_PER_MS) {
					break;
				}
			}
			recorder.stop();
		}
		recorder.release();
		finished = true;
		if (cancelled) {
			return;
		}
		if (error != null) {
			listener.onError(error);
		} else {
			listener.onEndOfSpeech();
			// Only one result is sent, marked last, whereas the SDK's cloud recognition can send
			// several partial results before the last one.
			listener.onResult(new RecognizerResult(""), true);
		}
	}

	/** The root mean square of the 16-bit little-endian samples, on a scale of 0 to 30. */
	private static int volume(byte[] data, int length) {
		double sum = 0;
		int samples = length / 2;
		for (int i = 0; i < samples * 2; i += 2) {
			int sample = (short) ((data[i] & 0xff) | (data[i + 1] << 8));
			sum += (double) sample * sample;
		}
		double rms = samples == 0 ? 0 : Math.sqrt(sum / samples);
		return (int) Math.min(30, rms * 30 / 10000);
	}

	/** Marks of a session's progress, logged under its handle. */
	public static class EventLog {
		private final String handle;

		EventLog(String handle) {
			this.handle = handle;
		}

		public void record(String event) {
			Logger.log(handle, event);
		}
	}
}
