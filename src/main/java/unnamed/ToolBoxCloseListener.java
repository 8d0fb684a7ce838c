/*
 * Close button of the toolbox screen: finishes the activity and goes back to the screen that
 * opened it.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import iflytek.testTech.androidpropertytool.ToolBoxAc;

/**
 * 工具箱界面“关闭”按钮点击事件：返回上层界面
 * 
 */
public class ToolBoxCloseListener implements OnClickListener {
	final ToolBoxAc activity;

	public ToolBoxCloseListener(ToolBoxAc toolBoxAc) {
		activity = toolBoxAc;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
