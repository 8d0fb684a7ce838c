/*
 * Runs as a started foreground service that ties the performance monitor to stored settings and an
 * on-screen overlay. onCreate registers a MonitorCommandReceiver for ten command actions and pins
 * the service to a notification. If the saved isStarted flag is true, it replays the saved target,
 * interval and monitor items to that receiver; onStart then shows the overlay if allowed and
 * switches the toolbox tools. Settings live in the "aptSetting" SharedPreferences file, and static
 * wrappers expose the private setters and getters to other classes. One static MonitorServer is
 * shared by every instance, each start runs it on a new Thread, and updateFloatText copies its
 * text fields into the overlay views.
 */
package iflytek.testTech.androidpropertytool.service;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import iflytek.testTech.androidpropertytool.HomeAc;
import iflytek.testTech.androidpropertytool.R;
import iflytek.testTech.androidpropertytool.utilOpt.StrokeTextView;

import java.util.ArrayList;

import unnamed.CallbackHolder;
import unnamed.MonitorServer;
import unnamed.FloatWindowTouchListener;
import unnamed.LogcatSettings;
import unnamed.Logger;
import unnamed.MonitorCommandReceiver;
import unnamed.ServiceCheckTask;
import unnamed.WeakNetConfig;

public class BroadcastService extends Service {
	/**
	 * Static, so it outlives any single service instance; created lazily by startMonitor or
	 * restartMonitor and never reset to null in this class.
	 */
	private static MonitorServer monitorTask;
	/**
	 * Always the same object as this; returned by getSelf and used as the Context for the views
	 * built in createFloatViews.
	 */
	private BroadcastService self = this;

	MonitorCommandReceiver monitorReceiver;

	public long intervalMillis;

	public LinearLayout floatLayout;
	public Handler handler = null;
	public View floatView;
	ServiceCheckTask floatUpdater = null;
	LinearLayout statusLayout = null;
	TextView statusText = null;

	StrokeTextView cpuLabel = null;
	StrokeTextView cpuValue = null;

	StrokeTextView memLabel = null;
	StrokeTextView memValue = null;

	StrokeTextView upLabel = null;
	StrokeTextView upValue = null;

	StrokeTextView downLabel = null;
	StrokeTextView downValue = null;
	
	StrokeTextView batteryLabel = null;
	StrokeTextView batteryValue = null;
	
	StrokeTextView logValue = null;

	public WindowManager windowManager;
	public WindowManager.LayoutParams floatParams;// 布局参数

	/**
	 * Filled by initTools in onCreate and walked by runTools on every onStart.
	 */
	ArrayList<CallbackHolder> tools = new ArrayList<CallbackHolder>();

	public BroadcastService() {
		intervalMillis = 1000;
	}

	// -- static method
	public static BroadcastService getSelf(BroadcastService ins) {
		return ins.self;
	}

	/**
	 * The static wrappers below take the instance as an argument so callers outside the class can
	 * reach the private preference methods.
	 */
	public static void applyIntentSettings(BroadcastService ins, Intent intent) {
		ins.saveIntentSettings(intent);
	}

	public static void applySaveDir(BroadcastService ins, String saveDir) {
		ins.setSaveDir(saveDir);
	}

	public static void applyStarted(BroadcastService ins, boolean isStarted) {
		ins.setStarted(isStarted);
	}

	public static boolean checkFloatWindow(BroadcastService ins) {
		return ins.isFloatWindowEnabled();
	}

	public static void applyFloatWindow(BroadcastService ins, boolean enabled) {
		ins.saveFloatWindow(enabled);
	}

	public static String readSaveDir(BroadcastService ins) {
		return ins.getSaveDir();
	}

	public static void startMonitor() {
		Logger.info("注意，BroadcastReceiver运行start方法。");
		if (monitorTask == null) {
			monitorTask = new MonitorServer();
		}
		// Set on every start, including when the MonitorServer already exists, so a fresh start
		// always asks for old data to be removed.
		monitorTask.deleteOldData = true;
		newMonitorThread().start();
	}

	public static void restartMonitor() {
		Logger.info("注意，BroadcastReceiver运行reStart方法。");
		// deleteOldData is set to false only when the MonitorServer is created here; an existing
		// one keeps the flag it last had.
		if (monitorTask == null) {
			monitorTask = new MonitorServer();
			Logger.debug("设置不删除旧数据。");
			monitorTask.deleteOldData = false;
		}
		// Each call wraps the same shared MonitorServer in a new Thread rather than reusing an
		// earlier thread.
		newMonitorThread().start();
	}

	public static void stopMonitor() {
		Logger.info("注意，BroadcastReceiver运行stop方法。");
		if (monitorTask != null) {
			// Stopping leaves monitorTask in place, so a later restartMonitor reuses the same
			// object and its deleteOldData value.
			monitorTask.stop();
		}
	}

	public static MonitorServer getMonitorTask() {
		return monitorTask;
	}

	// ------------------------------------------------------------
	private void saveIntentSettings(Intent intent) {
		if(intent == null){
			Logger.error("BoradcastService试图保存参数时，遇到空的Intent。");
			return;
		}
		SharedPreferences.Editor editor = getSharedPreferences("aptSetting", MODE_PRIVATE).edit();
		editor.putString("TargetPackageName", intent.getStringExtra("pkg"));
		// Falls back to 1 when the extra is not a number; a missing extra also ends up here
		// because Integer.parseInt(null) throws NumberFormatException. Example: "abc" logs a
		// warning and saves Interval 1.
		int monitorInterval = 1;
		try {
			monitorInterval = Integer.parseInt(intent.getStringExtra("interval"));
		} catch (NumberFormatException e) {
			Logger.warn("从Intent中读取到错误的监控间隔：["
					+ intent.getStringExtra("interval") + "]");
		}
		editor.putInt("Interval", monitorInterval);
		// Monitor items are written and committed through their own editor before this editor
		// commits pkg and Interval; a null monitor extra leaves the stored items unchanged.
		saveMonitorItems(intent.getStringExtra("monitor"));
		editor.commit();
	}

	private void saveMonitorItems(String monitorItem) {
		if (monitorItem == null)
			return;

		SharedPreferences.Editor editor = getSharedPreferences("aptSetting", MODE_PRIVATE).edit();
		editor.putBoolean("MonitorCPU", false);
		editor.putBoolean("MonitorPSS", false);
		editor.putBoolean("MonitorUpFlow", false);
		editor.putBoolean("MonitorDownFlow", false);
		editor.putBoolean("MonitorBattery", false);
		editor.putBoolean("MonitorTcpdump", false);
		editor.putBoolean("MonitorCPUTime", false);
		// This first commit stores the all-false state, so any item not named in monitorItem ends
		// up disabled; the same editor is then reused to switch named items back on.
		editor.commit();

		// Tokens are matched case-insensitively but not trimmed, so "cpu, pss" enables CPU only
		// and logs " pss" as unknown. Example: "CPU,pss,foo" enables MonitorCPU and MonitorPSS and
		// logs foo.
		for (String monitor : monitorItem.split(",")) {
			if (monitor.equalsIgnoreCase("cpu")) {
				editor.putBoolean("MonitorCPU", true);
			} else if (monitor.equalsIgnoreCase("pss")) {
				editor.putBoolean("MonitorPSS", true);
			} else if (monitor.equalsIgnoreCase("upflow")) {
				editor.putBoolean("MonitorUpFlow", true);
			} else if (monitor.equalsIgnoreCase("downflow")) {
				editor.putBoolean("MonitorDownFlow", true);
			} else if (monitor.equalsIgnoreCase("battery")) {
				editor.putBoolean("MonitorBattery", true);
			} else if (monitor.equalsIgnoreCase("tcpdump")) {
				editor.putBoolean("MonitorTcpdump", true);
			} else if (monitor.equalsIgnoreCase("cputime")) {
				editor.putBoolean("MonitorCPUTime", true);
			} else{
				Logger.debug("解析到异常的设置["+monitor+"]");
			}
		}
		
		editor.commit();
	}

	private void setSaveDir(String saveDir) {
		SharedPreferences.Editor editor = getSharedPreferences("aptSetting", MODE_PRIVATE).edit();
		editor.putString("saveDir", saveDir);
		editor.commit();
	}

	private void setStarted(boolean isStarted) {
		SharedPreferences sdb = getSharedPreferences("aptSetting", MODE_PRIVATE);
		SharedPreferences.Editor editor = sdb.edit();

		editor.putBoolean("isStarted", isStarted);
		if (isStarted) {
			// usedTimes counts starts only; storing false leaves it unchanged.
			editor.putInt("usedTimes", sdb.getInt("usedTimes", 0) + 1);
		}
		editor.commit();
	}

	private void saveFloatWindow(boolean isEnabled) {
		SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("aptSetting", MODE_PRIVATE).edit();
		editor.putBoolean("isFloatWindow", isEnabled);
		editor.commit();
		Logger.info("悬浮框被设置为" + isEnabled);
	}

	// getter
	private boolean isFloatWindowEnabled() {
		// Defaults to true, so the overlay is shown until saveFloatWindow(false) has been stored.
		return getApplicationContext().getSharedPreferences("aptSetting", MODE_PRIVATE)
				.getBoolean("isFloatWindow", true);
	}

	private String getSaveDir() {
		return getSharedPreferences("aptSetting", MODE_PRIVATE).getString("saveDir", null);
	}

	/**
	 * Rebuilds the same extras saveIntentSettings reads, so a saved session can be replayed when
	 * the service is created again.
	 */
	private Intent buildRestartIntent() {
		Intent intent = new Intent();
		SharedPreferences pref = getSharedPreferences("aptSetting", MODE_PRIVATE);
		intent.putExtra("pkg", pref.getString("TargetPackageName", ""));
		// Interval is sent as a String because saveIntentSettings parses it with Integer.parseInt.
		intent.putExtra("interval", pref.getInt("Interval", 1) + "");
		// getMonitorItems returns the comma list that saveMonitorItems splits again.
		intent.putExtra("monitor", getMonitorItems());
		return intent;
	}

	private boolean isStarted() {
		return getSharedPreferences("aptSetting", MODE_PRIVATE).getBoolean("isStarted", false);
	}

	private static Thread newMonitorThread() {
		return new Thread(monitorTask);
	}

	private void createFloatViews() {
		// Needs floatLayout already inflated; showFloatWindow calls this right after inflating
		// float_layout. Every label and value is a StrokeTextView built with the same color, 5 and
		// text size 14.
		int textColor = self.getResources().getColor(R.color.status_text_color);

		logValue = new StrokeTextView(self, R.color.status_text_stroke_color, 5);
        logValue.setTextColor(textColor);
        logValue.setTextSize(14);
		LinearLayout logLayout = (LinearLayout)floatLayout.findViewById(R.id.monitor_status_log);
		// Rows are emptied first so only the views created here remain in them.
		logLayout.removeAllViews();
		logLayout.addView(logValue);
        
		statusLayout = (LinearLayout) floatLayout.findViewById(R.id.status_layout);
		statusText = (TextView) floatLayout.findViewById(R.id.status_text);

		cpuLabel = new StrokeTextView(self, R.color.status_text_stroke_color, 5);
        cpuLabel.setTextColor(textColor);
        cpuLabel.setTextSize(14);
        cpuLabel.setText("CPU:    ");
        cpuValue = new StrokeTextView(self, R.color.status_text_stroke_color, 5);
        cpuValue.setTextColor(textColor);
        cpuValue.setTextSize(14);
		LinearLayout monitor1Layout = (LinearLayout)floatLayout.findViewById(R.id.monitor_status_1);
		monitor1Layout.removeAllViews();
		monitor1Layout.addView(cpuLabel);
		monitor1Layout.addView(cpuValue);

		memLabel = new StrokeTextView(self, R.color.status_text_stroke_color, 5);
		memLabel.setTextColor(textColor);
		memLabel.setTextSize(14);
		memLabel.setText("内存:    ");
        memValue = new StrokeTextView(self, R.color.status_text_stroke_color, 5);
        memValue.setTextColor(textColor);
        memValue.setTextSize(14);
		LinearLayout monitor2Layout = (LinearLayout)floatLayout.findViewById(R.id.monitor_status_2);
		monitor2Layout.removeAllViews();
		monitor2Layout.addView(memLabel);
		monitor2Layout.addView(memValue);
		
		upLabel = new StrokeTextView(self, R.color.status_text_stroke_color, 5);
		upLabel.setTextColor(textColor);
		upLabel.setTextSize(14);
		upLabel.setText("上传:    ");
        upValue = new StrokeTextView(self, R.color.status_text_stroke_color, 5);
        upValue.setTextColor(textColor);
        upValue.setTextSize(14);
		LinearLayout monitor3Layout = (LinearLayout)floatLayout.findViewById(R.id.monitor_status_3);
		monitor3Layout.removeAllViews();
		monitor3Layout.addView(upLabel);
		monitor3Layout.addView(upValue);

		downLabel = new StrokeTextView(self, R.color.status_text_stroke_color, 5);
		downLabel.setTextColor(textColor);
		downLabel.setTextSize(14);
		downLabel.setText("下载:    ");
        downValue = new StrokeTextView(self, R.color.status_text_stroke_color, 5);
        downValue.setTextColor(textColor);
        downValue.setTextSize(14);
		LinearLayout monitor4Layout = (LinearLayout)floatLayout.findViewById(R.id.monitor_status_4);
		monitor4Layout.removeAllViews();
		monitor4Layout.addView(downLabel);
		monitor4Layout.addView(downValue);

		batteryLabel = new StrokeTextView(self, R.color.status_text_stroke_color, 5);
		batteryLabel.setTextColor(textColor);
		batteryLabel.setTextSize(14);
		batteryLabel.setText("电量:    ");
        batteryValue = new StrokeTextView(self, R.color.status_text_stroke_color, 5);
        batteryValue.setTextColor(textColor);
        batteryValue.setTextSize(14);
		LinearLayout monitor5Layout = (LinearLayout)floatLayout.findViewById(R.id.monitor_status_5);
		monitor5Layout.removeAllViews();
		monitor5Layout.addView(batteryLabel);
		monitor5Layout.addView(batteryValue);
		
	}

	private void initTools() {
		Logger.debug("添加logcat工具。 ");
		tools.add(new LogcatSettings(getApplicationContext()));
		tools.add(new WeakNetConfig(getApplicationContext()));
	}

	public void startFloatWindow() {
		// The null handler acts as a guard so only one ServiceCheckTask is posted while the
		// overlay runs; stopFloatWindow clears it so a later call can post a new one.
		if (handler == null) {
			Logger.info("悬浮窗口开始运行。");
			handler = new Handler();
			floatUpdater = new ServiceCheckTask(this);
			handler.post(floatUpdater);
		}
	}

	public void showFloatWindow() {
		// Removing first keeps at most one overlay attached to the WindowManager when this is
		// called again.
		removeFloatWindow();

		Logger.info("创建新悬浮窗口。");
		windowManager = (WindowManager) getApplication().getSystemService(getApplication().WINDOW_SERVICE);
		floatParams = new WindowManager.LayoutParams();
		// 设置window type
		floatParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		// 设置图片格式，效果为背景透明
		floatParams.format = PixelFormat.RGBA_8888;
		// 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作)
		floatParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		// 调整悬浮窗口显示的停靠位置为左侧置顶
		floatParams.gravity = Gravity.LEFT | Gravity.TOP;

		// 以屏幕左上角为原点，设置x、y初始值，相对于gravity
		floatParams.x = 0;
		floatParams.y = 0;

		// 设置悬浮窗口长宽数据
		floatParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		floatParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		LayoutInflater inflater = LayoutInflater.from(getApplication());
		// 获取浮动窗口视图所在布局
		floatLayout = (LinearLayout) inflater.inflate(R.layout.float_layout, null);
		floatView = floatLayout.getChildAt(0);

		// 设置监听浮动窗口的触摸移动
		floatLayout.setOnTouchListener(new FloatWindowTouchListener(this));

		// The value views must exist before updateFloatText can fill them; it skips any that are
		// still null.
		createFloatViews();

		windowManager.addView(floatLayout, floatParams);
	}

	public void removeFloatWindow() {
		// Both fields are cleared after removal, so a second call does nothing.
		if (windowManager != null && floatLayout != null) {
			Logger.info("去除悬浮窗口。");
			windowManager.removeView(floatLayout);
			floatLayout = null;
			windowManager = null;
		}
	}

	public void stopFloatWindow() {
		Logger.info("悬浮窗口停止运行。");
		// Persisting false means the next onStart will not start the overlay again until it is
		// re-enabled; the overlay itself is removed only by removeFloatWindow.
		saveFloatWindow(false);
		handler = null;
	}

	public void updateFloatText() {
		// Reads the static field once so the null check and every update below use the same
		// MonitorServer.
		MonitorServer tmp = monitorTask;
		if (tmp != null) {
			if (statusText != null) {
				synchronized (tmp.statusText) {
					statusText.setText(tmp.statusText);
					// The status row is fully transparent (alpha 0) while the status text equals
					// this hint, and semi-transparent red (alpha 125) for any other message.
					if ("  点击图标缩放，拖拽文本移动。".equals(tmp.statusText)) {
						statusLayout.setBackgroundColor(Color.argb(0, 255, 0, 0));
					} else {
						statusLayout.setBackgroundColor(Color.argb(125, 255, 0, 0));
					}
				}
			}
			
			if (cpuValue != null) {
				synchronized (tmp.cpuText) {
					cpuValue.setText(tmp.cpuText);
				}
			}
			if (memValue != null) {
				synchronized (tmp.memoryText) {
					memValue.setText(tmp.memoryText);
				}
			}

			if (upValue != null) {
				synchronized (tmp.upFlowText) {
					upValue.setText(tmp.upFlowText);
				}
			}
			if (downValue != null) {
				synchronized (tmp.downFlowText) {
					downValue.setText(tmp.downFlowText);
				}
			}
			
			if (batteryValue != null) {
				synchronized (tmp.batteryText) {
					batteryValue.setText(tmp.batteryText);
				}
			}
			
			if (logValue != null) {
				synchronized (tmp.packageText) {
					logValue.setText(tmp.packageText);
				}
			}
		}
	}

	/**
	 * Missing keys count as enabled, except tcpdump. Every item but cputime adds a trailing comma;
	 * String.split drops trailing empty strings, so saveMonitorItems still gets clean tokens.
	 * Example: with MonitorCPU and MonitorPSS true and the rest stored false, the result is
	 * "cpu,pss,".
	 */
	public String getMonitorItems() {
		String ret = "";
		SharedPreferences pref = getSharedPreferences("aptSetting", MODE_PRIVATE);
		if (pref.getBoolean("MonitorCPU", true)) {
			ret += "cpu,";
		}
		if (pref.getBoolean("MonitorPSS", true)) {
			ret += "pss,";
		}
		if (pref.getBoolean("MonitorUpFlow", true)) {
			ret += "upflow,";
		}
		if (pref.getBoolean("MonitorDownFlow", true)) {
			ret += "downflow,";
		}
		if (pref.getBoolean("MonitorBattery", true)) {
			ret += "battery,";
		}
		if (pref.getBoolean("MonitorTcpdump", false)) {
			ret += "tcpdump,";
		}
		if (pref.getBoolean("MonitorCPUTime", true)) {
			ret += "cputime";
		}
		return ret;
	}

	public void refreshHomeUi() {
		HomeAc activity = HomeAc.getInstance();
		// Nothing is refreshed when HomeAc.getInstance() returns null.
		if (activity != null) {
			activity.refreshTargets();
			activity.reloadConfig();
		}
	}

	public void sendRestartBroadcast() {
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction("monitorReStart");
		sendBroadcast(broadcastIntent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service runs only through start calls.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.info("注意：BroadcastService后台服务Create！");
		// The receiver is built with this service and registered for the ten actions below;
		// onDestroy unregisters it.
		monitorReceiver = new MonitorCommandReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("monitorStart");
		intentFilter.addAction("monitorFinish");
		intentFilter.addAction("changedir");
		intentFilter.addAction("enableFloatWindow");
		intentFilter.addAction("disableFloatWindow");
		intentFilter.addAction("FLogChange");
		intentFilter.addAction("iflytekDebug");
		intentFilter.addAction("LogcatTool");
		intentFilter.addAction("WeaknetTool");
		intentFilter.addAction("Alarm");
		registerReceiver(monitorReceiver, intentFilter);

		// 使得服务为前台服务
		Notification notification = new Notification(R.drawable.big_icon,
				getText(R.string.app_name), System.currentTimeMillis());

		Intent notificationIntent = new Intent(this, HomeAc.class);

		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);// 点击通知时打开主界面
		notification.setLatestEventInfo(this, getText(R.string.app_name),
				getText(R.string.label), pendingIntent);
		// The notification ID is the current time in milliseconds truncated to int.
		int notifyID = (int) System.currentTimeMillis();
		startForeground(notifyID, notification);

		// Runs after the receiver is registered, because the restart is dispatched through
		// monitorReceiver with the intent rebuilt from saved settings.
		if (isStarted()) { // 保存的状态为监控中时，重新启动监控
			Logger.info("MonitorServer需要被重启！");
			MonitorCommandReceiver.dispatchRestart(monitorReceiver, buildRestartIntent());
		}
		// Tools are added here, before the first onStart calls runTools.
		initTools();
	}

	@Override
	public void onDestroy() {
		Logger.info("注意：BroadcastService后台服务Destroy！");
		unregisterReceiver(monitorReceiver);
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Logger.info("注意：BroadcastService后台服务Low Memory！");
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Logger.info("注意：BroadcastService后台服务Start！");
		// Only begins the update loop; startFloatWindow does nothing if a handler already exists.
		if (isFloatWindowEnabled()) { // 如果开关开启，显示悬浮框
			startFloatWindow();
		} else {
			Logger.info("无需启动悬浮框。");
		}
		runTools();
	}

	public void runTools() {
		Logger.debug("将根据配置项，启动/关闭工具箱中的工具。");

		// For a running tool, the start callback's onStart fires only when that callback exists
		// and the tool is not ready; otherwise the stop callback's onStart fires, which also
		// covers a null start callback. For a tool that is not running, only the start callback's
		// onStop is called, if that callback is present.
		for (CallbackHolder tool : tools) {
			if (tool.isRunning()) { // 如果当前状态是开启状态
				if (tool.getStartCallback() != null && !tool.isReady()) {
					tool.getStartCallback().onStart();
				} else {
					tool.getStopCallback().onStart();
				}
				continue;
			} else {
				if (tool.getStartCallback() != null) {
					tool.getStartCallback().onStop();
				}
			}
		}
	}
}
