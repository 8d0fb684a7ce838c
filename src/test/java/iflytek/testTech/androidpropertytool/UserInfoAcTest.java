/*
 * Submits a registration with RegisterSubmitTask on its own thread and waits for it to finish. It
 * then opens the user info screen, waits until the fields fill from the server's answer, and
 * checks name, email and heading. Last, it checks that the register button starts RegisterAc.
 */
package iflytek.testTech.androidpropertytool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appserver.Submissions;
import unnamed.RegisterSubmitTask;

@RunWith(RobolectricTestRunner.class)
public class UserInfoAcTest {
	@Test
	public void showsTheRegistrationKeptByTheServer() throws Exception {
		Host.prepare();
		Application app = RuntimeEnvironment.getApplication();
		Map<String, String> form = new HashMap<>();
		form.put("username", "李四");
		form.put("email", "l@example.org");
		RegisterSubmitTask registration = new RegisterSubmitTask(app, 5, form);
		registration.start();
		// join ensures the registration is complete, and so kept by the server, before the screen
		// asks for it.
		registration.join();
		UserInfoAc screen;
		// the server answers only after the screen has opened
		synchronized (Submissions.class) {
			screen = Robolectric.buildActivity(UserInfoAc.class).setup().get();
		}
		// Polls up to 50 times 100 ms, idling the main looper each time so an update posted to it
		// can fill the field.
		for (int i = 0; i < 50 && ((EditText) screen.findViewById(R.id.username_id)).length() == 0; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("李四", ((EditText) screen.findViewById(R.id.username_id)).getText().toString());
		assertEquals("l@example.org", ((EditText) screen.findViewById(R.id.email_id)).getText().toString());
		// The heading is the name followed by 的资料.
		assertEquals("李四的资料", ((TextView) screen.findViewById(R.id.TextView_name_id)).getText().toString());
		screen.findViewById(R.id.register_btn_id).performClick();
		assertEquals(RegisterAc.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
