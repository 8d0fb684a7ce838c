/*
 * Checks where the start screen leads. On a first run it opens the home screen, clears the
 * first-run flag and leaves push running. When usedTimes records earlier use and no registration
 * exists, it opens registration. The default uncaught-exception handler is saved and restored
 * around each test in case the app replaces it.
 */
package iflytek.testTech.androidpropertytool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.baidu.android.pushservice.internal.PushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.PrefUtil;

@RunWith(RobolectricTestRunner.class)
public class MainAcTest {
	private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

	@Before
	public void setUp() throws Exception {
		Host.prepare();
	}

	@After
	public void restoreHandler() {
		Thread.setDefaultUncaughtExceptionHandler(handler);
	}

	/** Starts MainAc and returns the screen its start task opens. */
	private static String next(MainAc main) throws Exception {
		Intent next = null;
		// The start task runs in the background, so this polls up to 50 times, 100 ms apart.
		// Whatever opens, the start screen must be finishing.
		for (int i = 0; i < 50 && next == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(main).getNextStartedActivity();
		}
		assertTrue(main.isFinishing());
		return next.getComponent().getClassName();
	}

	@Test
	public void firstRunOpensHomeAndStartsPush() throws Exception {
		MainAc main = Robolectric.buildActivity(MainAc.class).setup().get();
		assertEquals(HomeAc.class.getName(), next(main));
		assertFalse(PrefUtil.isFirstRun(main));
		assertFalse(PushManager.isStopped(main));
	}

	@Test
	public void earlierUseWithoutStartedFlagOpensRegistrationWhenUnregistered() throws Exception {
		// A usedTimes of 2 marks earlier use.
		RuntimeEnvironment.getApplication().getSharedPreferences("aptSetting", 0).edit().putInt("usedTimes", 2).commit();
		MainAc main = Robolectric.buildActivity(MainAc.class).setup().get();
		assertEquals(RegisterAc.class.getName(), next(main));
	}
}
