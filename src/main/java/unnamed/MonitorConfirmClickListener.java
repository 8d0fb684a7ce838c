/*
 * Confirm button of the metric selection screen. It reads each row's checked flag and copies it
 * both into monitorService and into the "aptSetting" preferences. It then returns monitorService
 * as the result with code 2 and closes.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import iflytek.testTech.androidpropertytool.SelectMonitorAc;

import java.util.HashMap;

/**
 * 测试指标选择界面“确定”按钮点击事件:保存所有设置,并返回上层界面
 * 
 */
public class MonitorConfirmClickListener implements OnClickListener {
	final SelectMonitorAc activity;

	public MonitorConfirmClickListener(SelectMonitorAc selectMonitorAc) {
		activity = selectMonitorAc;
	}

	public void onClick(View v) {
		SharedPreferences sharedPreferences = activity.getSharedPreferences(
				"aptSetting", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences
				.edit();
		String itemName = null;
		HashMap itemMap = null;
		boolean checked = false;
		// Each row index from 0 to size-1 must have a Boolean in MonitorListAdapter's checked map,
		// because a missing entry throws when unboxed.
		for (int i = 0; i < SelectMonitorAc.getMonitorItems().size(); i++) {
			itemMap = (HashMap) SelectMonitorAc.getMonitorItems().get(i);
			itemName = itemMap.get("monitorName").toString();
			checked = ((Boolean) MonitorListAdapter.getCheckedMap().get(i))
					.booleanValue();
			Logger2.info("界面读取配置[" + itemName + "]，值为：" + checked);
			// Rows are matched by their exact display text. A row whose text matches none of these
			// branches changes neither the service nor the preferences.
			if (itemName.equals("CPU")) {
				activity.monitorService.setCpu(checked);
				editor.putBoolean("MonitorCPU", checked);
			} else if (itemName.equals("PSS内存")) {
				activity.monitorService
						.setPss(checked);
				editor.putBoolean("MonitorPSS", checked);
			} else if (itemName.equals("上传流量 (部分机型不支持UDP)")) {
				activity.monitorService.setUpFlow(checked);
				editor.putBoolean("MonitorUpFlow", checked);
			} else if (itemName.equals("下载流量 (部分机型不支持UDP)")) {
				activity.monitorService
						.setDownFlow(checked);
				editor.putBoolean("MonitorDownFlow", checked);
			} else if (itemName.equals("电量 (部分机型不兼容)")) {
				activity.monitorService
						.setBattery(checked);
				editor.putBoolean("MonitorBattery", checked);
			} else if (itemName.equals("tcpdump (需root权限)")) {
				activity.monitorService
						.setTcpdump(checked);
				editor.putBoolean("MonitorTcpdump", checked);
			} else if (itemName.equals("CPU时间")) {
				activity.monitorService.setCpuTime(checked);
				editor.putBoolean("MonitorCPUTime", checked);
			}
		}
		// commit writes the preferences synchronously, so they are stored before the screen
		// closes.
		editor.commit();
		Intent intent = activity.getIntent();
		Bundle bundle = new Bundle();
		// The whole monitorService object goes back under "result", and code 2 tells it apart from
		// the app picker's code 1.
		bundle.putSerializable("result", activity.monitorService);
		intent.putExtras(bundle);
		activity.setResult(2, intent);
		activity.finish();
	}
}
