/*
 * Shows current system status: battery, network, IP, location, app and service counts, and memory
 * use. onStart posts refreshTask to a handler with no delay and onPause removes it, so the task
 * only runs between those two calls. The task is a TestInfoRefresher built with this activity in
 * the constructor. A single static receiver listens for battery and connectivity broadcasts from
 * onCreate until onDestroy. The static fields for battery level, network name, connectivity
 * manager and network info are shared by all instances.
 */
package iflytek.testTech.androidpropertytool;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import java.util.ArrayList;

import unnamed.NetworkBatteryReceiver;
import unnamed.DeviceTestInfoCloseListener;
import unnamed.DeviceTestInfoExportListener;
import unnamed.TestInfoRefresher;
import unnamed.SystemStatus;
import unnamed.SystemStatusCollector;

public class DeviceTestInfoActivity extends Activity {
	
	private Context context = this;
	private ArrayList infoList;
	private SystemStatus systemStatus;
	private static ConnectivityManager connectivityManager;
	private static NetworkInfo networkInfo;
	public static int batteryLevel;
	public static String networkName;
	
	public Handler handler;
	public Runnable refreshTask;
	
	/**
	 * refreshTask is created here so it exists before onStart posts it; removeCallbacks in onPause
	 * matches this same instance.
	 */
	public DeviceTestInfoActivity(){
		refreshTask = new TestInfoRefresher(this);
	}
	
	/**
	 * Static, so one receiver object is shared by all instances; each instance registers it in
	 * onCreate and unregisters it in onDestroy.
	 */
	private static BroadcastReceiver batteryNetworkReceiver = new NetworkBatteryReceiver();
	
	/**
	 * Fetches a new SystemStatus into the field and returns a ten-entry list of strings. The
	 * battery level gets a percent sign, so 80 becomes "80%", used memory gets "M" appended, and
	 * counts go through Integer.toString. The returned list is not stored in infoList here.
	 */
	public ArrayList collectStatus(){
		
		systemStatus = SystemStatusCollector.collect(this);
		
		ArrayList infoList = new ArrayList();
		
		infoList.add(systemStatus.getBatteryLevel() + "%");

		infoList.add(Integer.toString(systemStatus.getNetworkType()));

		infoList.add(systemStatus.getNetworkSubtype());

		infoList.add(systemStatus.getWifiSignal());

		infoList.add(systemStatus.getIp());

		infoList.add(systemStatus.getLocation());

		infoList.add(Integer.toString(systemStatus.getAppCount()));

		infoList.add(Integer.toString(systemStatus.getServiceCount()));

		infoList.add(systemStatus.getUsedMemory() + "M");

		infoList.add(systemStatus.getUsedMemoryPercent() + "%");
		
		return infoList;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_test_info_activity);
		
		ImageView backButton = (ImageView)findViewById(R.id.home_button);
		backButton.setOnClickListener(new DeviceTestInfoCloseListener(this));
		
		Button exportButton = (Button)findViewById(R.id.device_test_info_activity_export);
		exportButton.setOnClickListener(new DeviceTestInfoExportListener(this));
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// The receiver is registered on every create and unregistered in onDestroy.
		this.registerReceiver(batteryNetworkReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(batteryNetworkReceiver);
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		// handler is set at this point, because onStart always runs before onPause and creates it
		// there.
		handler.removeCallbacks(refreshTask);
		super.onPause();
	}
	
	@Override
	protected void onStart() {
		if(handler == null){
			handler = new Handler();
		}
		// A delay of 0 queues the task on this thread's message queue, so it runs after the
		// current work rather than inline.
		handler.postDelayed(refreshTask, 0);
		super.onStart();
	}

	public static ArrayList getTestInfoList(DeviceTestInfoActivity a) {
		return a.infoList;
	}

	public static void setTestInfoList(DeviceTestInfoActivity a, ArrayList list) {
		a.infoList = list;
	}

	public static SystemStatus getSystemStatus(DeviceTestInfoActivity a) {
		return a.systemStatus;
	}

	public static Context getContext(DeviceTestInfoActivity a) {
		return a.context;
	}

	public static ConnectivityManager getConnectivityManager() {
		return connectivityManager;
	}

	public static void setConnectivityManager(ConnectivityManager manager) {
		connectivityManager = manager;
	}

	public static NetworkInfo getActiveNetworkInfo() {
		return networkInfo;
	}

	public static void setActiveNetworkInfo(NetworkInfo info) {
		networkInfo = info;
	}
}
