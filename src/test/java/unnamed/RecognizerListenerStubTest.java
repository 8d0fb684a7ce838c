/*
 * Drives RecognizerListenerStub as a binder would, by calling transact with hand-built parcels. It
 * checks that the result and failure calls reach a subclass that records each call as a string.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.iflytek.cloud.RecognizerResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecognizerListenerStubTest {
	static final String DESCRIPTOR = "com.iflytek.speech.RecognizerListener";

	/** A listener that writes down each call it gets. */
	static class Recording extends RecognizerListenerStub {
		final List<String> calls = new ArrayList<String>();

		public void onFailure(int errorCode) { calls.add("failure " + errorCode); }
		public void onProgress(int progress) { calls.add("progress " + progress); }
		public void onStart() { calls.add("start"); }
		public void onStop() { calls.add("stop"); }

		public void onResult(RecognizerResult result, boolean isLast) {
			Parcel p = Parcel.obtain();
			result.writeToParcel(p, 0);
			p.setDataPosition(0);
			// Writes the result into a fresh parcel and reads back its first string, so the record
			// shows the text the result was built from.
			calls.add("result " + p.readString() + " " + isLast);
		}
	}

	@Test
	public void transactionsReachTheListenerWithTheirParcelledArguments() throws Exception {
		Recording listener = new Recording();
		Parcel data = Parcel.obtain();
		// After the interface token come the arguments in the order the stub reads them. For code
		// 4 that is a 1 marking a non-null result, the result itself, and 1 for isLast true.
		data.writeInterfaceToken(DESCRIPTOR);
		data.writeInt(1);
		new RecognizerResult("打开设置").writeToParcel(data, 0);
		data.writeInt(1);
		// Rewinds so the stub starts reading at the token.
		data.setDataPosition(0);
		assertTrue(listener.transact(4, data, Parcel.obtain(), 0));

		data = Parcel.obtain();
		data.writeInterfaceToken(DESCRIPTOR);
		// Code 5 carries only the error code, which must arrive at onFailure as 20012.
		data.writeInt(20012);
		data.setDataPosition(0);
		assertTrue(listener.transact(5, data, Parcel.obtain(), 0));

		assertEquals("[result 打开设置 true, failure 20012]", listener.calls.toString());
	}
}
