/*
 * Checks the dialog screen's title: the "info" extra when the intent has one, otherwise the fixed
 * text 'iTest提示信息'.
 */
package iflytek.testTech.androidpropertytool;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceDialogAcTest {
	@Test
	public void titleComesFromTheInfoExtraElseTheDefault() {
		Intent intent = new Intent().putExtra("info", "此手机不支持弱网工具");
		assertEquals("此手机不支持弱网工具",
				Robolectric.buildActivity(ServiceDialogAc.class, intent).setup().get().getTitle());
		// Built without an intent, so no "info" extra is present and the default title applies.
		assertEquals("iTest提示信息", Robolectric.buildActivity(ServiceDialogAc.class).setup().get().getTitle());
	}
}
