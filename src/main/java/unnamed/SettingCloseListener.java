/*
 * Close button of the settings screen: finishes it, since each setting was already saved when it
 * changed.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import iflytek.testTech.androidpropertytool.Setting;

/**
 * 设置界面关闭按钮事件：关闭设置界面
 * 
 */
public class SettingCloseListener implements OnClickListener {
	final Setting activity;

	public SettingCloseListener(Setting setting) {
		activity = setting;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
