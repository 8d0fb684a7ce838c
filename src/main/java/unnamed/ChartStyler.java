/*
 * Picks one of three size levels from the screen's pixel area when constructed. applyStyle then
 * sets text sizes and margins for that level, plus point and label settings common to all levels.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Paint;
import android.util.DisplayMetrics;

/** 根据屏幕分辨率调整图表样式 */
class ChartStyler {

	// 根据分辨率等级，为图显示做出调整
	private int resolutionLevel = 1;

	/**
	 * The level is fixed here; width times height does not change with rotation.
	 */
	public ChartStyler( Activity activity) {
		resolutionLevel = computeResolutionLevel(activity);
	}

	/**分辨率 的等级 -- 0 低, 1 中, 2 高*/
	private int computeResolutionLevel(Activity activity) {
		DisplayMetrics displayMetrics = new DisplayMetrics();

		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);

		Logger.debug("当前系统分辨率为：" + displayMetrics.widthPixels + "*"
				+ displayMetrics.heightPixels);

		// Examples: 480×800 = 384,000 is level 0; 720×1280 = 921,600 equals the second limit and
		// is level 1; 1080×1920 is level 2.
		int pixels = displayMetrics.widthPixels * displayMetrics.heightPixels;
		if (pixels <= 640 * 600) {
			return 0;
		} else if (pixels <= 640 * 1440) {
			return 1;
		} else {
			return 2;
		}
	}

	public void applyStyle(ChartRenderer renderer) {

		if (renderer == null) {
			return;
		}
		
		// Levels 1 and 2 use exactly twice and three times the level-0 text sizes and margins.
		if(resolutionLevel == 0)
		{
			renderer.setAxisTitleTextSize(18);
			renderer.setLabelsTextSize(12);
			renderer.setChartTitleTextSize(24);
			renderer.setLegendTextSize(18);
			renderer.setMargins(new int[]{0,50,50,0});
		}else if(resolutionLevel == 1){
			renderer.setAxisTitleTextSize(36);
			renderer.setLabelsTextSize(24);
			renderer.setChartTitleTextSize(48);
			renderer.setLegendTextSize(36);
			renderer.setMargins(new int[]{0,100,100,0});
		}else if(resolutionLevel == 2){
			renderer.setAxisTitleTextSize(54);
			renderer.setLabelsTextSize(36);
			renderer.setChartTitleTextSize(72);
			renderer.setLegendTextSize(54);
			renderer.setMargins(new int[]{0,150,150,0});
		}

		renderer.setPointSize(25);
		renderer.setXLabelsAngle(90);
		renderer.setPointStrokeWidth(5);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
	}
}
