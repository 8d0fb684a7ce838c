/*
 * Turns command broadcasts sent to the service into actions, chosen by the intent's action string.
 * The start and restart paths copy the intent's package, interval and monitor extras into static
 * AppGlobals fields and persist the monitor choices. They then start the monitor task and refresh
 * the home UI. The remaining actions toggle the float window, logging level, debug flags and
 * tools. Because the settings live in shared statics, the monitor task started afterwards reads
 * whatever the latest command wrote.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import iflytek.testTech.androidpropertytool.service.BroadcastService;

public class MonitorCommandReceiver extends BroadcastReceiver {

	final BroadcastService service;

	public MonitorCommandReceiver(BroadcastService service) {
		this.service = service;
	}

	private void saveMonitorSettings() {
		// 保存监控进程的开关设置状态
		SharedPreferences pref = service.getSharedPreferences("aptSetting",
				Context.MODE_PRIVATE);
		String pNames[] = AppGlobals.monitorItems.split(",");
		SharedPreferences.Editor editor = pref.edit();
		// Each comma-separated item is upper-cased and stored as true in the aptSetting
		// preferences; items missing from the list keep their previous value, and commit writes
		// synchronously.
		for (int i = 0; i < pNames.length; i++) {
			editor.putBoolean(pNames[i].toUpperCase(), true);
		}
		editor.commit();
	}

	private void startMonitoring(Intent intent) {
		// The running monitor is stopped before the globals are overwritten and started again only
		// after they hold the new values.
		BroadcastService.stopMonitor();
		// 从Intent中取得参数，对AppGlobals中的参数变量进行赋值
		AppGlobals.packageNames = intent.getStringExtra("pkg");
		AppGlobals.interval = intent.getStringExtra("interval");
		AppGlobals.appContext = service.getApplicationContext();
		// 监控进程列表是一个String，项与项之间用逗号分割
		AppGlobals.monitorItems = intent.getStringExtra("monitor");
		// 保存进程勾选项
		if (null != AppGlobals.monitorItems) {
			saveMonitorSettings();
		}
		Logger2.info("启动BroadcastService:[pkg]" + AppGlobals.packageNames
				+ ", [interval]" + AppGlobals.interval + ", [monitor]"
				+ AppGlobals.monitorItems);
		// 再执行监控task
		BroadcastService.startMonitor();
		service.refreshHomeUi();
	}

	/**
	 * Static entry point to the private restart path.
	 */
	public static void dispatchRestart(MonitorCommandReceiver receiver,
			Intent intent) {
		receiver.restartMonitoring(intent);
	}

	private void restartMonitoring(Intent intent) {
		BroadcastService.stopMonitor();
		// 从Intent中取得参数，对AppGlobals中的参数变量进行赋值
		AppGlobals.packageNames = intent.getStringExtra("pkg");
		AppGlobals.interval = intent.getStringExtra("interval");
		AppGlobals.appContext = service.getApplicationContext();
		// 监控进程列表是一个String，项与项之间用逗号分割
		AppGlobals.monitorItems = intent.getStringExtra("monitor");
		// 保存进程勾选项
		if (null != AppGlobals.monitorItems) {
			saveMonitorSettings();
		}
		// 重新读取保存的数据目录
		AppGlobals.saveDir = BroadcastService.readSaveDir(service);
		Logger2.info("重新启动BroadcastService:[pkg]" + AppGlobals.packageNames
				+ ", [interval]" + AppGlobals.interval + ", [monitor]"
				+ AppGlobals.monitorItems + ", [save_dir]"
				+ AppGlobals.saveDir);

		// 再执行监控task
		BroadcastService.restartMonitor();
		service.refreshHomeUi();

		service.sendRestartBroadcast();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// 根据intent的action指令，分别进行处理
		Logger2.info("注意，BroadcastReceiver接收到Intent。");
		String text = intent.getAction();
		String msg = "接收到Intent，类型为:" + text;
		Logger2.info(msg);
		Logger2.debug(msg);
		// Actions are compared exactly and case-sensitively; unknown actions are ignored.
		if (text.equals("monitorStart")) {
			// A start first records the started state and the intent's settings in the service,
			// then begins monitoring.
			BroadcastService.applyStarted(service, true);
			BroadcastService.applyIntentSettings(service, intent);
			startMonitoring(intent);
		} else if (text.equals("monitorFinish")) {
			BroadcastService.applyStarted(service, false);
			BroadcastService.stopMonitor();
		} else if (text.equals("changedir")) {
			AppGlobals.saveDir = intent.getStringExtra("savedir");
			Logger2.info("接收到Intent，类型为:" + text + "，数据为：" + AppGlobals.saveDir);
			// The new directory is stored and persisted, but a running monitor is not restarted
			// here.
			BroadcastService.applySaveDir(service, AppGlobals.saveDir);
		} else if (text.equals("enableFloatWindow")) {
			BroadcastService.applyFloatWindow(service, true);
			service.startFloatWindow();
		} else if (text.equals("disableFloatWindow")) {
			service.stopFloatWindow();
		} else if (text.equals("FLogChange")) {
			String levelVal = intent.getStringExtra("level");
			// The log level falls back to 1 when the extra is missing or not an integer.
			int newLevel = 1;
			if (null != levelVal) {
				try {
					newLevel = Integer.parseInt(levelVal);
				} catch (Exception e) {
				}
			}
			Logger2.debug("设置FLog新级别为：" + newLevel);
			Logger2.setLevel(newLevel);
		} else if (text.equals("iflytekDebug")) {
			String sValue = intent.getStringExtra("batteryDetail");
			// Only the exact string "true" turns the battery detail flag on; any other value or a
			// missing extra turns it off. BatteryEstimator reads this flag when it is constructed.
			if (null != sValue && sValue.equals("true")) {
				SharedPreferences pref = BroadcastService.getSelf(service)
						.getSharedPreferences("aptSetting",
								Context.MODE_PRIVATE);
				pref.edit().putBoolean("iflytek.battery.detail", true).commit();
				Logger2.info("Debug 电量明细的开关已打开，下次监控时生效。");
			} else {
				SharedPreferences pref = BroadcastService.getSelf(service)
						.getSharedPreferences("aptSetting",
								Context.MODE_PRIVATE);
				pref.edit().putBoolean("iflytek.battery.detail", false)
						.commit();
				Logger2.info("Debug 电量明细的开关已关闭，下次监控时生效。");
			}
		} else if (text.equals("LogcatTool")) {
			String sValue = intent.getStringExtra("open");
			LogcatSettings tool = new LogcatSettings(
					BroadcastService.getSelf(service));
			if (null != sValue && sValue.equals("true")) {
				Logger2.info("logcat工具的开关被设置为：开. ");
				tool.setOpen(true);
			} else {
				Logger2.info("logcat工具的开关被设置为：关. ");
				tool.setOpen(false);
			}
			// After the switch is stored, runTools applies the current tool settings.
			BroadcastService.getSelf(service).runTools();
		} else if (text.equals("WeaknetTool")) {
			WeakNetConfig weak = new WeakNetConfig(
					BroadcastService.getSelf(service));
			weak.applyIntent(intent);
			BroadcastService.getSelf(service).runTools();
		} else if (text.equals("Alarm")) {
			AlarmSettings alarm = new AlarmSettings(
					BroadcastService.getSelf(service));
			alarm.handleIntent(intent);
		}

	}

}
