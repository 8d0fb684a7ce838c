/*
 * Maps a click on one of four radio views to the matching chart, shows a loading toast, then calls
 * switchChartMode with the activity's current mode.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import iflytek.testTech.propertytool.ChartActivity;

public class ChartButtonClickListener implements View.OnClickListener {

	final ChartActivity activity;

	private ChartButtonClickListener(ChartActivity activity) {
		this.activity = activity;
	}

	/**
	 * The FinishClickListener argument is ignored.
	 */
	public ChartButtonClickListener(ChartActivity activity, FinishClickListener ignored) {
		this(activity);
	}

	@Override
	public void onClick(View v) {

		// .equals方法比较, 而不是用 == 比较
		if (v.equals(ChartActivity.getCpuRadio(activity))) {
			ChartActivity.showCpuChartFor(activity);
		} else if (v.equals(ChartActivity.getPssRadio(activity))) {
			ChartActivity.showPssChartFor(activity);
		}else if (v.equals(ChartActivity.getFlowRadio(activity))) {
			ChartActivity.showFlowChartFor(activity);
		}else if (v.equals(ChartActivity.getBatteryRadio(activity))) {
			ChartActivity.showBatteryChartFor(activity);
		}

		// Shown for every click, including a view that matches none of the four.
		Toast.makeText(activity, "正在加载数据，请稍候！",Toast.LENGTH_SHORT).show();
		
		ChartActivity.switchChartMode(activity, ChartActivity.getChartMode());
	}

}
