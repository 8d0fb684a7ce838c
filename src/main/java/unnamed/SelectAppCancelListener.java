/*
 * Cancel button of the app picker: closes the screen without setting a result, so the caller
 * receives no app selection.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import iflytek.testTech.androidpropertytool.SelectAppAc;

/**
 * 测试应用选择界面的取消按钮事件
 * 
 */
public class SelectAppCancelListener implements OnClickListener {
	final SelectAppAc activity;

	public SelectAppCancelListener(SelectAppAc selectAppAc) {
		activity = selectAppAc;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
