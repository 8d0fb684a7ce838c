/*
 * Runs the registration screen under Robolectric through three cases: a full submission, the
 * required-field checks, and receiver cleanup on destroy. The full case waits for the screen's
 * location listener and feeds it a simulated network fix. It waits for the fix to reach the
 * "register" preferences, then fills and submits the form. Finally it checks the saved username,
 * the switch to MainAc and the record held in Submissions. Host.prepare runs before each test, and
 * Submissions is static state shared with the server side, read and locked through its class.
 */
package iflytek.testTech.androidpropertytool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import appserver.Submissions;

@RunWith(RobolectricTestRunner.class)
public class RegisterAcTest {
	/**
	 * The Robolectric application, used here for the location service, the "register" preferences
	 * and the registered receivers that the assertions read.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		Host.prepare();
	}

	/**
	 * The click is what triggers validation and submission, so both fields must hold their text
	 * before it; an empty string leaves a field blank.
	 */
	private static void fill(RegisterAc screen, String name, String email) {
		((EditText) screen.findViewById(R.id.register_perusername)).setText(name);
		((EditText) screen.findViewById(R.id.register_peremail)).setText(email);
		screen.findViewById(R.id.submit).performClick();
	}

	@Test
	public void registrationCarriesAddressAndLocationAndIsSaved() throws Exception {
		RegisterAc screen = Robolectric.buildActivity(RegisterAc.class).setup().get();
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Polls up to 50 times 100 ms, about 5 s, until the activity has a location listener
		// registered; a location simulated before that would reach no listener.
		for (int i = 0; i < 50 && shadowOf(locations).getRequestLocationUpdateListeners().isEmpty(); i++) {
			Thread.sleep(100);
		}
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(31.5);
		here.setLongitude(117.25);
		// simulateLocation hands the fix to the registered listeners; 31.5 and 117.25 come back
		// later as the strings "31.5" and "117.25" in the stored record.
		shadowOf(locations).simulateLocation(here);
		SharedPreferences register = app.getSharedPreferences("register", 0);
		// Waits up to 5 s for "lat" in the preferences, so the fix is stored before the form is
		// sent and the submission can carry it.
		for (int i = 0; i < 50 && !register.contains("lat"); i++) {
			Thread.sleep(100);
		}
		// the server answers only after the click has returned
		synchronized (Submissions.class) {
			fill(screen, "张三", "z@example.org");
		}
		// The next started activity appears only once the server's answer has come back, which
		// happens off the calling thread, so this polls up to 5 s.
		for (int i = 0; i < 50 && shadowOf(screen).peekNextStartedActivity() == null; i++) {
			Thread.sleep(100);
		}
		// Runs whatever is still queued on the main looper before the assertions read the
		// preferences and the finishing state.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("张三", register.getString("username", null));
		assertEquals(MainAc.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
		Map<String, String> stored = null;
		// Scans every stored record and keeps the last one whose username matches; if none
		// matches, stored stays null and the next line throws.
		for (Map<String, String> registration : Submissions.registrations.values()) {
			stored = "张三".equals(registration.get("username")) ? registration : stored;
		}
		assertEquals("z@example.org", stored.get("email"));
		assertEquals("127.0.0.1", stored.get("ip"));
		assertEquals("31.5", stored.get("lat"));
		assertEquals("117.25", stored.get("lng"));
	}

	@Test
	public void nameAndEmailAreRequired() {
		RegisterAc screen = Robolectric.buildActivity(RegisterAc.class).setup().get();
		fill(screen, "", "z@example.org");
		// With an email but no name, the name prompt is shown; the next fill gives a name but no
		// email and gets the email prompt.
		assertEquals("请输入姓名！", ShadowToast.getTextOfLatestToast());
		fill(screen, "张三", "");
		assertEquals("请输入邮箱！", ShadowToast.getTextOfLatestToast());
		// Neither rejected click may write a username, so the default "" is read back.
		assertTrue(app.getSharedPreferences("register", 0).getString("username", "").isEmpty());
	}

	@Test
	public void theClosedScreenNoLongerListensForTheResult() {
		Robolectric.buildActivity(RegisterAc.class).setup().destroy();
		// After destroy, no receiver matches the "register_submit_success" action, so a late
		// answer finds no listener on the closed screen.
		assertTrue(shadowOf(app).getReceiversForIntent(new Intent("register_submit_success")).isEmpty());
	}
}
