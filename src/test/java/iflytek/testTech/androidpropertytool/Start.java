/*
 * Walks the app's screens under Robolectric. Each activity is built with setup, then the
 * application's started-activity queue is polled for an intent that names a component, which
 * becomes the next screen. This continues for at most 10 hops. The last activity's visible texts,
 * and those of a dialog still showing, are printed, and its decor view is drawn into a bitmap and
 * written as a PNG.
 */
package iflytek.testTech.androidpropertytool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: runs the app under Robolectric, its host here. Launches the activity named by
 * -Dstart=<class> (else the manifest's launcher, MainAc), follows the activities it starts,
 * prints the visible texts of the screen it ends on and saves its picture to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		// Called before any activity is built.
		Host.prepare();
		String name = System.getProperty("start", "iflytek.testTech.androidpropertytool.MainAc");
		// An explicit component lets the loop load the activity class by name.
		Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), name));
		Activity activity = null;
		// At most 10 activities, which bounds screens that keep starting one another.
		for (int step = 0; intent != null && step < 10; step++) {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			System.out.println("start: " + cls.getName());
			activity = Robolectric.buildActivity(cls, intent).setup().get();
			// Cleared so another hop happens only if a new intent is found below.
			intent = null;
			for (int wait = 0; wait < 50 && intent == null; wait++) {
				// Advances the main looper 100 ms and sleeps 100 ms of real time, so both posted
				// tasks and other threads make progress.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(100);
				intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				// Intents without a component are dropped, as they name no activity class to load.
				while (intent != null && intent.getComponent() == null) {
					intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				}
				// After more than 20 rounds with no start while the activity is still open, it is
				// taken as the final screen; a finishing activity keeps waiting up to 50 rounds
				// for the screen it hands over to.
				if (!activity.isFinishing() && intent == null && wait > 20) {
					break;
				}
			}
		}
		View screen = activity.getWindow().getDecorView();
		Dialog dialog = ShadowDialog.getLatestDialog();
		System.out.println("screen: " + activity.getClass().getName() + " title: " + activity.getTitle());
		printTexts(screen);
		if (dialog != null && dialog.isShowing()) {
			printTexts(dialog.getWindow().getDecorView());
		}
		// Bitmap.createBitmap rejects zero width or height, so each side is at least 1.
		int width = Math.max(screen.getWidth(), 1), height = Math.max(screen.getHeight(), 1);
		Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The path is relative to the working directory, so the target directory must already
		// exist.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * Depth-first over the view tree; isShown is false when the view or any ancestor is hidden, so
	 * hidden subtrees are skipped whole.
	 */
	private static void printTexts(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  text: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
