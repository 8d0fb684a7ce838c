/*
 * Runs IatEngine's listening session against a scripted microphone. Robolectric's
 * ShadowAudioRecord is fed the byte pattern from fed(), and the engine saves what it records to
 * the path given under the "aap" parameter. The test drains the main looper until the last result
 * arrives. It checks that the main thread saw a volume-quiet event, a loud event, the start and
 * end of speech and a last result, in that order. It also checks that the saved file is exactly
 * the fed bytes from the first one on.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.iflytek.cloud.RecognizerResult;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IatEngineTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** 200 ms of silence, 500 ms of a loud tone (sample 8000), then silence: 16 kHz 16-bit mono. */
	static byte fed(long i) {
		// At 16 kHz and 2 bytes per sample, 200 ms is 6400 bytes and 700 ms is 22400, so bytes
		// 6400 to 22399 are loud. Little-endian 0x40 then 0x1f make each sample 0x1f40, which is
		// 8000.
		boolean loud = i >= 6400 && i < 22400;
		return loud ? (byte) (i % 2 == 0 ? 0x40 : 0x1f) : 0;
	}

	@After
	public void clearSource() {
		// The source is static, so it is cleared to keep later recorders from reading this
		// pattern.
		ShadowAudioRecord.clearSource();
	}

	@Test
	public void relaysSessionEventsOnTheMainThreadAndWritesTheRecordedAudio() throws Exception {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			// pos counts every byte handed out so far, so each read continues the pattern where
			// the last stopped.
			long pos = 0;

			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				for (int i = 0; i < size; i++) {
					data[offset + i] = fed(pos++);
				}
				return size;
			}
		});
		final List<String> events = new ArrayList<String>();
		RecognitionCallback callback = new RecognitionCallback() {
			void add(String event) {
				// Events off the main thread are dropped and each name is kept only once, so the
				// list holds the first main-thread occurrence of each kind, in order.
				if (Looper.myLooper() == Looper.getMainLooper() && !events.contains(event)) {
					events.add(event);
				}
			}
			public void onBeginOfSpeech() { add("begin"); }
			public void onVolumeChanged(int volume) { add(volume > 0 ? "loud" : "quiet"); }
			public void onEvent(int type, int arg1, int arg2, String obj) { add("event"); }
			public void onResult(RecognizerResult result, boolean isLast) { add("result " + isLast); }
			public void onError(SessionError error) { add("error " + error.getMessage()); }
			public void onEndOfSpeech() { add("end"); }
		};
		File audio = new File(tmp.getRoot(), "aap.pcm");
		IatEngine engine = new IatEngine();
		engine.context = RuntimeEnvironment.getApplication();
		engine.params.putString("aap", audio.getPath());

		assertEquals(0, engine.startListening(callback));
		// Up to 500 rounds of 10 ms, about five seconds, for the last result.
		for (int i = 0; i < 500 && !events.contains("result true"); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertEquals(Arrays.asList("quiet", "loud", "begin", "end", "result true"), events);
		byte[] written = Files.readAllBytes(audio.toPath());
		// The file must reach past the end of the tone, and byte i must equal fed(i). So the
		// recording starts at the first byte read, with nothing lost or reordered.
		assertTrue(written.length > 22400);
		byte[] expected = new byte[written.length];
		for (int i = 0; i < expected.length; i++) {
			expected[i] = fed(i);
		}
		assertArrayEquals(expected, written);
		assertTrue(engine.isAvailable());
	}
}
