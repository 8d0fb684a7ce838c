/*
 * Reads the battery's current state from the sticky battery-changed broadcast and turns its level
 * and scale into a percentage; getBatteryLevel builds on getBatteryIntent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * 获取当前电池信息的类，内部包含静态函数,可以通过Intent获取到当前的电池信息
 * 
 * 
 */
public class BatteryUtils {

	public static String testPackage = "com.iflytek.test";


	/**
	 * 获取Android系统中当前的电池信息
	 * 
	 * @param context
	 * @return 电池信息的Intent，获取失败时返回null
	 */
	public static Intent getBatteryIntent(Context context) {
		Intent batteryIntent = null;
		try {

			IntentFilter batteryFilter = new IntentFilter(
					Intent.ACTION_BATTERY_CHANGED);

			// 获取到应用的Context
			Context testContext = context.getApplicationContext();

			// With a null receiver, registerReceiver registers nothing and just returns the
			// current sticky ACTION_BATTERY_CHANGED intent, or null if there is none.
			batteryIntent = testContext.registerReceiver(null, batteryFilter);

		} catch (Exception e) {
			// On failure the trace is printed and the method returns null.
			e.printStackTrace();
		}
		return batteryIntent;
	}

	/**
	 * 获取当前电池电量
	 * 
	 * @param context
	 * @return 电量百分比
	 */
	public static int getBatteryLevel(Context context) {
		Intent batteryIntent = BatteryUtils.getBatteryIntent(context);

		int level = 0;
		if (batteryIntent != null) {
			level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 1);
			int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE,
					100);
			// Gives an integer percentage rounded down: level 45 on scale 50 gives 90. A missing
			// level defaults to 1 of 100, and a level of 0 or less, or no intent, gives 0.
			level = level > 0 ? (level * 100) / scale : 0;
		}

		return level;
	}
}
