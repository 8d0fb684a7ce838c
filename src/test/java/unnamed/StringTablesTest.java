/*
 * Sets StringTables' private static currentLocale by reflection and reads labels and error
 * messages from the US, traditional Chinese and China tables. Some reads use indexes outside the
 * tables. The @After hook puts Locale.CHINA back for other tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;

public class StringTablesTest {
	private static void setLocale(Locale locale) throws Exception {
		Field field = StringTables.class.getDeclaredField("currentLocale");
		field.setAccessible(true);
		field.set(null, locale);
	}

	@After
	public void restore() throws Exception {
		setLocale(Locale.CHINA);
	}

	@Test
	public void eachLocaleHasItsTableAndBadIndexesFallBack() throws Exception {
		setLocale(Locale.US);
		assertEquals("Speak now", StringTables.getDialogLabel(2));
		assertEquals("Recording failed", StringTables.getErrorMessage(9));
		// Error indexes 0, 32 and 99 fall back to the locale's generic message, while a dialog
		// label index of 8 or an error label index of -1 gives an empty string.
		assertEquals("Unexpected error", StringTables.getErrorMessage(0));
		assertEquals("Unexpected error", StringTables.getErrorMessage(32));
		assertEquals("", StringTables.getDialogLabel(8));
		assertEquals("", StringTables.getErrorLabel(-1));

		setLocale(Locale.TRADITIONAL_CHINESE);
		assertEquals("請說出內容", StringTables.getDialogLabel(2));
		assertEquals("發生未知錯誤", StringTables.getErrorMessage(99));
		setLocale(Locale.CHINA);
		assertEquals("启动录音失败", StringTables.getErrorMessage(9));
		assertEquals("倾听中", StringTables.getDialogLabel(2));
	}
}
