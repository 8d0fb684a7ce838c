/*
 * Drives the feedback screen: fill types a suggestion and a contact, then presses submit. A real
 * submission must reach the local server's recorded feedback with the tool version and close the
 * screen. An empty suggestion must be refused with a toast. Destroying the screen must leave no
 * receiver for the success action.
 */
package iflytek.testTech.androidpropertytool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
public class FeedBackTest {
	@Before
	public void setUp() throws Exception {
		Host.prepare();
	}

	private static FeedBack fill(String suggestion, String contact) {
		FeedBack screen = Robolectric.buildActivity(FeedBack.class).setup().get();
		((EditText) screen.findViewById(R.id.editText1)).setText(suggestion);
		((EditText) screen.findViewById(R.id.feedback_contact)).setText(contact);
		screen.findViewById(R.id.feedback_submit_button).performClick();
		return screen;
	}

	@Test
	public void feedbackReachesTheServerAndTheScreenFinishes() throws Exception {
		FeedBack screen = fill("图表太小", "qq 12345");
		// The submission completes asynchronously, so the test polls up to 50 times, 100 ms apart.
		// Each poll idles the main looper so the success handling and finish can run.
		for (int i = 0; i < 50 && !screen.isFinishing(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(screen.isFinishing());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// The newest entry is the last one, since other tests may already have submitted.
		Map<String, String> stored = Submissions.feedback.get(Submissions.feedback.size() - 1);
		assertEquals("图表太小", stored.get("suggestion"));
		assertEquals("qq 12345", stored.get("contact"));
		assertEquals("3.0.0", stored.get("toolversion"));
	}

	@Test
	public void emptySuggestionIsRefusedAndBackFinishes() {
		FeedBack screen = fill("", "qq 12345");
		assertEquals("请输入建议!", ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.home_button).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void theClosedScreenNoLongerListensForTheResult() {
		Robolectric.buildActivity(FeedBack.class).setup().destroy();
		// An empty receiver list for the success action shows that destroy unregistered it.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("feedback_submit_success")).isEmpty());
	}
}
