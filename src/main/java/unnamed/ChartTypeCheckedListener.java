/*
 * Switches the chart screen to the metric chosen in a radio group. It clears the chart area back
 * to the hint view, stores the metric code in chartType and tells the user which data files feed
 * that chart.
 */
package unnamed;

import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import iflytek.testTech.androidpropertytool.ShowChartAc;

/**
 * 图表类型选择事件:重绘相应测试指标图表
 * 
 */
public class ChartTypeCheckedListener implements
		OnCheckedChangeListener {
	final ShowChartAc activity;

	public ChartTypeCheckedListener(ShowChartAc showChartAc) {
		activity = showChartAc;
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Clearing started and showing hintView removes the old chart at once; ChartRefreshTask
		// builds new charts only while started is false.
		activity.started = false;
		activity.chartContainer.removeAllViews();
		activity.chartContainer.addView(activity.hintView);
		// Codes are 0 for CPU, 1 for PSS, 2 for flow and 3 for battery. An unrecognised id falls
		// back to 0 and logs an error.
		if (checkedId == activity.cpuButton.getId()) {
			activity.chartType = 0;
			ShowChartAc.showMessageFor(activity, "数据文件: "
					+ activity.dataDir + "/cpu.txt 和 cpuSystem.txt");
			Logger2.debug("切换到CPU图");
		} else if (checkedId == activity.pssButton.getId()) {
			activity.chartType = 1;
			ShowChartAc.showMessageFor(activity, "数据文件: "
					+ activity.dataDir + "/pss.txt");
			Logger2.debug("切换到Pss图");
		} else if (checkedId == activity.flowButton.getId()) {
			activity.chartType = 2;
			ShowChartAc.showMessageFor(activity, "数据文件: "
					+ activity.dataDir + "/upflow.txt 和 downflow.txt");
			Logger2.debug("切换到Flow图");
		} else if (checkedId == activity.batteryButton.getId()) {
			activity.chartType = 3;
			ShowChartAc.showMessageFor(activity, "数据文件: "
					+ activity.dataDir + "/battery.txt");
			Logger2.debug("切换到Battery图");
		} else {
			activity.chartType = 0;
			Logger2.error("获取chartType时，遇到异常的checkedId:"
					+ checkedId);
		}
	}
}
