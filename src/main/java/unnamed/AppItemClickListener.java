/*
 * Turns a tap on an app list row into the activity's result. The row's app details are copied into
 * an AppSelection, returned with result code 1, and then the screen closes.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import iflytek.testTech.androidpropertytool.SelectAppAc;

/**
 * 测试应用选择界面条目点击事件：获取应用信息并返回上一界面
 * 
 */
public class AppItemClickListener implements AdapterView.OnItemClickListener {
	final SelectAppAc activity;

	public AppItemClickListener(SelectAppAc selectAppAc) {
		activity = selectAppAc;
	}

	/**
	 * The result goes into the activity's own launch intent. The AppSelection sits under "result",
	 * and the package name is repeated as a plain "packageName" extra.
	 */
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		AppListItem item = (AppListItem) SelectAppAc.getAdapter(activity).getItem(
				position);
		AppInfo2 app = item.getAppInfo();
		Toast.makeText(activity.getApplication(), item.getName(), Toast.LENGTH_SHORT)
				.show();
		AppSelection sel = new AppSelection();
		sel.setAppName(app.getAppName());
		sel.setPackageName(app.getPackageName());
		sel.setVersionName(app.getVersionName());
		sel.setIcon(SelectAppAc.drawableToPng(app.getIcon()));
		Intent intent = activity.getIntent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("result", sel);
		intent.putExtras(bundle);
		intent.putExtra("packageName", app.getPackageName());
		// Code 1 marks an app choice; the metric confirm listener answers with code 2.
		activity.setResult(1, intent);
		activity.finish();
	}
}
