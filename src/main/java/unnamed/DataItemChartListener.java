/*
 * Click handler for a row's chart button. It builds the path of that row's handTest subfolder and
 * starts ChartActivity with the path and a fixed interval of 5 as intent extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import iflytek.testTech.androidpropertytool.DataManageAc;
import iflytek.testTech.propertytool.ChartActivity;

class DataItemChartListener implements OnClickListener {

	final DataFileAdapter adapter;
	final int position;

	/**
	 * 构造函数，初始化成员变量。
	 * 
	 * @param adapter 适配器。
	 * @param position 条目所在行数。
	 */
	DataItemChartListener(DataFileAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	/**
	 * 监听点击事件。
	 * 
	 * @param view 发生监听的view。
	 */
	public void onClick(View view) {
		// The item is read at click time, so the captured index must still be valid in the
		// adapter's current items; for example, file run1 gives the data directory plus
		// "run1/handTest".
		String sourceDir = DataManageAc.getDataDirPath()
				+ this.adapter.items.get(this.position).fileName
				+ "/handTest";

		// 准备intent以启动performance chart实例。
		Intent intent = new Intent();
		intent.putExtra("com.iflytek.androidpropertytool.dataSourceDir",
				sourceDir);
		intent.putExtra("com.iflytek.androidpropertytool.dataInterval", 5);
		// The adapter's activity serves both as the context for the explicit intent and as the
		// activity that launches it.
		intent.setClass(this.adapter.activity, ChartActivity.class);
		this.adapter.activity.startActivity(intent);
	}
}
