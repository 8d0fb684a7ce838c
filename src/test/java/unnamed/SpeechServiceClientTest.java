/*
 * Checks SpeechServiceClient's return codes. With no service, start, cancel and stop each give
 * 21003, and isRecognizing gives false. With a service whose start and isRecognizing throw
 * RemoteException, a null listener gives 20012 and the remote failure gives 21004. In that case
 * stop still returns 0, and isRecognizing gives false.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpeechServiceClientTest {
	@Test
	public void callsReportNoServiceNullListenerAndRemoteFailure() {
		SpeechServiceClient client = new SpeechServiceClient();
		RecognizerListener2 listener = new RecognizerListenerStubTest.Recording();
		assertEquals(21003, client.startListening(listener));
		assertEquals(21003, client.cancelListening(listener));
		assertEquals(21003, client.stopListening(listener));
		assertFalse(client.isRecognizing());

		// The service is set straight into the field, so no binding takes place; cancel and stop
		// do nothing, and asBinder returns null.
		client.service = new RecognizerService() {
			public void start(Intent i, RecognizerListener2 l) throws RemoteException { throw new RemoteException(); }
			public void cancel(RecognizerListener2 l) {}
			public void stop(RecognizerListener2 l) {}
			public boolean isRecognizing() throws RemoteException { throw new RemoteException(); }
			public IBinder asBinder() { return null; }
		};
		assertEquals(20012, client.startListening(null));
		assertEquals(21004, client.startListening(listener));
		assertEquals(0, client.stopListening(listener));
		assertFalse(client.isRecognizing());
	}
}
