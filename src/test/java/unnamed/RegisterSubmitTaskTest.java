/*
 * Runs RegisterSubmitTask threads against the local test server and inspects the broadcasts,
 * register preferences and static resultString they leave. Kind 5 yields register broadcasts and
 * kind 6 feedback ones. A kind 8 task without a form then fills the register preferences from what
 * was sent. submit starts a task, waits for it, drains the main looper and returns the last
 * broadcast sent so far, or null.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appserver.Submissions;
import iflytek.testTech.androidpropertytool.Host;

@RunWith(RobolectricTestRunner.class)
public class RegisterSubmitTaskTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		Host.prepare();
	}

	private Intent submit(RegisterSubmitTask task) throws Exception {
		task.start();
		task.join();
		// Idling after join lets any broadcast posted to the main looper be delivered before the
		// list is read.
		shadowOf(Looper.getMainLooper()).idle();
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The recorded broadcasts build up over a test, so the last entry is taken as this task's.
		return sent.isEmpty() ? null : sent.get(sent.size() - 1);
	}

	@Test
	public void fetchedRegistrationFillsTheRegisterPreferences() throws Exception {
		Map<String, String> form = new HashMap<>();
		form.put("username", "张三");
		form.put("email", "z@example.org");
		form.put("tel", "123");
		assertEquals("register_submit_success", submit(new RegisterSubmitTask(app, 5, form)).getAction());
		// No broadcast is checked here: the proof is the register preferences holding the sent
		// name and phone, and resultString being "0".
		submit(new RegisterSubmitTask(app, 8));
		SharedPreferences register = app.getSharedPreferences("register", 0);
		assertEquals("张三", register.getString("username", null));
		assertEquals("123", register.getString("tel", null));
		assertEquals("0", RegisterSubmitTask.resultString);
	}

	@Test
	public void refusalAndUnreachableServerGiveTheFailureBroadcast() throws Exception {
		Map<String, String> form = new HashMap<>();
		form.put("suggestion", "no contact given");
		// Feedback with only a suggestion gets the failure broadcast, with resultString set to
		// "1".
		assertEquals("feedback_submit_failure", submit(new RegisterSubmitTask(app, 6, form)).getAction());
		assertEquals("1", RegisterSubmitTask.resultString);
		// Binding port 0 and closing the socket leaves a local port with nothing listening, so the
		// next submission cannot connect.
		try (ServerSocket closed = new ServerSocket(0)) {
			AppConfig2.submitUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/submit";
		}
		form.put("username", "李四");
		assertEquals("register_submit_failure", submit(new RegisterSubmitTask(app, 5, form)).getAction());
	}

	@Test
	public void uploadedLogKeepsItsFileName() throws Exception {
		Map<String, String> form = new HashMap<>();
		form.put("contact", "auto_upload");
		form.put("suggestion", "log lines");
		// The fourth argument names the log. The success broadcast carries it as the filename
		// extra, and the server's Submissions map keys the upload by it.
		Intent sent = submit(new RegisterSubmitTask(app, 6, form, "crash-1.log"));
		assertEquals("feedback_submit_success", sent.getAction());
		assertEquals("crash-1.log", sent.getStringExtra("filename"));
		assertTrue(Submissions.logs.containsKey("crash-1.log"));
	}
}
