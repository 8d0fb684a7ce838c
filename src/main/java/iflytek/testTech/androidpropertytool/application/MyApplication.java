/*
 * Application subclass whose only member is a private, default-constructed window
 * layout-parameters object.
 */
package iflytek.testTech.androidpropertytool.application;

import android.app.Application;
import android.view.WindowManager;

public class MyApplication extends Application {

	private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

}
