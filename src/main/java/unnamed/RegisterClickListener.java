/*
 * Register button: each click calls RegisterAc.triggerSubmit to submit the registration; nothing
 * is checked here.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import iflytek.testTech.androidpropertytool.RegisterAc;

/**
 * 注册界面按钮点击事件:提交注册信息
 * 
 */
public class RegisterClickListener implements OnClickListener {
	final RegisterAc activity;

	public RegisterClickListener(RegisterAc registerAc) {
		activity = registerAc;
	}

	public void onClick(View v) {
		RegisterAc.triggerSubmit(activity);
	}
}
