/*
 * Shows the string extra "info" as the window title on every resume, falling back to a fixed
 * default title when that extra is absent.
 */
package iflytek.testTech.androidpropertytool;

import android.app.Activity;
import android.content.Intent;

public class ServiceDialogAc extends Activity {

	private final String defaultTitle = "iTest提示信息";
	
	@Override
	protected void onResume() {
		super.onResume();
		Intent it = getIntent();
		String ti = it.getStringExtra("info");
		if (ti == null) ti = defaultTitle; //使用默认标题
		
		setTitle(ti);
	}
}
