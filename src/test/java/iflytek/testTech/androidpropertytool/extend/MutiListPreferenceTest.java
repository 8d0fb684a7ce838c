/*
 * Checks that ticking an entry and then cancelling the dialog leaves no trace: reopening the list
 * shows only the stored value "cpu" as checked.
 */
package iflytek.testTech.androidpropertytool.extend;

import static org.junit.Assert.assertArrayEquals;

import android.app.AlertDialog;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.MultiChoiceClickListener;

@RunWith(RobolectricTestRunner.class)
public class MutiListPreferenceTest {
	@Test
	public void aCancelledTickIsGoneWhenTheListOpensAgain() {
		Application app = RuntimeEnvironment.getApplication();
		MutiListPreference list = new MutiListPreference(app);
		list.setEntries(new CharSequence[] {"CPU", "PSS"});
		list.setEntryValues(new CharSequence[] {"cpu", "pss"});
		list.setValue("cpu");
		// Preparing the builder derives the checked array from the current value, so only "cpu"
		// starts ticked.
		list.onPrepareDialogBuilder(new AlertDialog.Builder(app));
		// Ticks entry 1, "pss", as a click in the open dialog would.
		new MultiChoiceClickListener(list).onClick(null, 1, true);
		// false means the dialog was cancelled, so the tick must not be kept.
		list.onDialogClosed(false);
		list.onPrepareDialogBuilder(new AlertDialog.Builder(app));
		assertArrayEquals(new boolean[] {true, false}, MutiListPreference.getCheckedItems(list));
	}
}
