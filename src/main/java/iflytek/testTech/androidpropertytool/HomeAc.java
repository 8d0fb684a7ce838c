/*
 * HomeAc is the tool's home screen. It builds a sliding menu and binds the metric rows and
 * buttons, then starts or stops monitoring by sending "monitorStart" and "monitorFinish"
 * broadcasts. Values in the "aptSetting" preferences drive most of its behaviour: the target
 * package, Interval, the per-metric flags, isStarted and sharedTimes decide which rows show, what
 * the start broadcast carries and whether the controls look running or idle. onCreate has to bind
 * the views before loadMonitorConfig, because that method dereferences them. A static instance
 * plus static accessors expose private state to helper classes. onStart launches a background
 * task, and uploadCrashLogs sends crash logs one file at a time.
 */
package iflytek.testTech.androidpropertytool;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import iflytek.testTech.androidpropertytool.service.BroadcastService;
import iflytek.testTech.androidpropertytool.slidingMenu.SlidingMenu;
import iflytek.testTech.propertytool.ChartActivity;

import java.io.File;
import java.util.HashMap;

import unnamed.AppConfig;
import unnamed.AppConfig2;
import unnamed.DownloadUrlCallback;
import unnamed.ExpandableChildClickListener;
import unnamed.DownloadListener;
import unnamed.ExitDialogClickListener;
import unnamed.HomeExpandableAdapter;
import unnamed.FileNameSanitizer;
import unnamed.FileUtils2;
import unnamed.ExpandableGroupClickListener;
import unnamed.HeaderMenuToggleListener;
import unnamed.MonitorConfig;
import unnamed.MonitorStatusReceiver;
import unnamed.UpdateCheckDismissListener;
import unnamed.ReadFrom;
import unnamed.RegisterSubmitTask;
import unnamed.StoragePaths;
import unnamed.TargetPackageView;
import unnamed.TitleMenuToggleListener;
import unnamed.UpdateChecker;
import unnamed.CrashHandler;
import unnamed.CrashLogWriter;
import unnamed.OpenSelectAppTask;
import unnamed.CrashLogUploadTask;

public class HomeAc extends Activity implements android.view.View.OnClickListener {

	/**
	 * Assigned in onCreate, before super.onCreate, so the helpers that call getInstance see the
	 * newest activity.
	 */
	private static HomeAc instance;
	public static HomeAc getInstance()
	{
		return HomeAc.instance;
	}
	public static void setInstance(HomeAc self){
		HomeAc.instance = self;
	}
	/**
	 * Static wrappers such as this one let helper classes reach private members by passing the
	 * activity in explicitly.
	 */
	public static void showToastOn(HomeAc self,String content)
	{
		self.showToast(content);
	}
	
	private void showToast(String content)
	{
		Toast.makeText(this, content, Toast.LENGTH_LONG).show();
	}
	
	//注册广播接收者为全局变量，便于在关闭Activity时注销 
	private MonitorStatusReceiver receiver;
	
	private SlidingMenu slidingMenu;
	
	/**
	 * Static, and replaced with a new adapter each time setupExpandableList runs.
	 */
	private static HomeExpandableAdapter adapter;
	TextView usernameView = null;
	
	/**
	 * Same object as this. Helpers reach it through getHomeContext.
	 */
	private Context context = this;
	/**
	 * Cleared to null at the start of each checkLatestVersion. setDownloadUrl stores the new value
	 * and returns it.
	 */
	private String downloadUrl = null;
	
	/**
	 * Created on the first update check and reused after that. Each reuse replaces its dismiss
	 * listener and message.
	 */
	private ProgressDialog progressDialog = null;
	
	public static SlidingMenu getSlidingMenu(HomeAc self)
	{
		return self.slidingMenu;
	}
	
	public static String setDownloadUrl(HomeAc self,String downloadUrl)
	{
		self.downloadUrl = downloadUrl;
		return self.downloadUrl;
	}
	public static void triggerUpload(HomeAc self){
		self.uploadCrashLogs();
	}
	public static void triggerOpenChart(HomeAc self)
	{
		self.openChart();
	}
	
	public static void triggerOpenDataManage(HomeAc self)
	{
		self.openDataManage();
	}
	
	public static Context getHomeContext(HomeAc self)
	{
		return self.context;
	}
	
	public static int[][] getMenuItems(HomeAc self)
	{
		return self.menuItems;
	}
	
	public static android.content.res.Resources getResourcesFor(HomeAc self)
	{
		return self.resources;
	}
	
	public static int[] getMenuFlags(HomeAc self)
	{
		return self.menuFlags;
	}
	
	public static int[][] getToolItems(HomeAc self)
	{
		return self.toolItems;
	}
	
	public static android.widget.Button getMonitorButton(HomeAc self)
	{
		return self.monitorButton;
	}
	
	public static void triggerRunningUi(HomeAc self)
	{
		self.setMonitorRunningUi();
	}
	
	public static void triggerIdleUi(HomeAc self)
	{
		self.setMonitorIdleUi();
	}
	
	public static ProgressDialog getProgressDialog(HomeAc self)
	{
		return self.progressDialog;
	}
	
	private TargetPackageView appSelector;
	private android.widget.Button fetchInfoButton;
	private android.widget.Button settingsButton;
	private android.widget.RelativeLayout monitorLayout;
	private android.widget.RelativeLayout accountLayout;
	/**
	 * These stay null until onCreate fills them. toolItems rows hold an icon, a label string and a
	 * trailing drawable, and menuFlags has seven entries, the same count as toolItems rows.
	 */
	private int[][] menuItems = null;
	private int[] menuFlags = null;
	private int[][] toolItems = null;
	private android.content.res.Resources resources;
	/**
	 * loadMonitorConfig fills it from preferences, and applyMonitorResult replaces it later.
	 * startMonitor reads it without a null check.
	 */
	private MonitorConfig monitorConfig;
	private android.widget.TextView cpuView;
	private android.widget.TextView pssView;
	private android.widget.TextView upFlowView;
	private android.widget.TextView downFlowView;
	private android.widget.TextView batteryView;
	private android.widget.TextView tcpdumpView;
	private android.widget.TextView cpuTimeView;
	private android.widget.Button monitorButton;
	private android.widget.ImageButton toolBoxButton;
	private android.widget.Button unlockButton;
	
	private android.widget.Button shareButton;
	private android.widget.Button shareExtraButton;
	
	/**
	 * Idle state: the button offers "start", the layout is clickable, app selection is enabled and
	 * settings is enabled in red. Every widget is null-checked, so widgets that are not yet bound
	 * are simply skipped.
	 */
	private void setMonitorIdleUi() {
		if(monitorButton!=null)
		{
			// The label tells the user the next action, which is start.
			monitorButton.setText("启动监控");
			monitorButton.setBackgroundColor(this.getResources().getColor(R.color.monitor_blue));
		}
		if(monitorLayout!=null){
			monitorLayout.setClickable(true);
		}
		if(appSelector!=null){
			appSelector.enableButtons();
		}
		if(settingsButton!=null){
			settingsButton.setTextColor(Color.RED);
			settingsButton.setEnabled(true);
		}
	}

	/**
	 * Mirror of setMonitorIdleUi. It greys out and disables settings and target selection so they
	 * cannot change during a run.
	 */
	private void setMonitorRunningUi() {
		if(monitorButton!=null)
		{
			monitorButton.setText("停止监控");
			monitorButton.setBackgroundColor(this.getResources().getColor(R.color.search_init_gray));
		}
		if(monitorLayout!=null){
			monitorLayout.setClickable(false);
		}
		if(appSelector!=null){
			appSelector.disableButtons();
		}
		if(settingsButton!=null){
			settingsButton.setTextColor(Color.GRAY);
			settingsButton.setEnabled(false);
		}
	}

	/**
	 * Sends crash and log files from the tool directory as feedback submissions. If there is no
	 * network it returns at once. The version falls back to "-1" when package info is missing.
	 * Each file whose name starts with either prefix sends its first 5000 UTF-8 lines through a
	 * RegisterSubmitTask of type 6, then sleeps 5 s. Three matching files therefore block the
	 * calling thread for at least 15 s, so this must not run on the UI thread.
	 */
	private void uploadCrashLogs() {
		if(!AppConfig2.isNetworkConnected(HomeAc.this))
		{
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		PackageManager pm = getPackageManager();
		String pkgName = getPackageName();
		String version = "-1";
		try {
			PackageInfo pi = pm.getPackageInfo(pkgName, 0);
			version = pi.versionName; 
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// listFiles returns null when the directory is missing or is not a directory, which the
		// null check below handles.
		File toolDir = new File(StoragePaths.toolDirectory);
		File[]files = toolDir.listFiles();
		
		if(files!=null){
			for(int i=0; i<files.length; i++){
				// Connectivity is checked again for each file, so files reached while offline are
				// skipped.
				if(AppConfig2.isNetworkConnected(HomeAc.this))
				{
					File f = files[i];
					String fileName = f.getName();
					if(fileName.startsWith(CrashHandler.FILE_PREFIX)
						||fileName.startsWith(CrashLogWriter.LOG_PREFIX))
					{
						String fs = "UTF-8";
						int lines = 5000;
						ReadFrom readFrom = ReadFrom.FromStart;
						String content = FileUtils2.readLinesRange(f, fs, lines, readFrom);
			
						params.put("toolpkg", pkgName);
						params.put("toolversion", version);
						params.put("contact", "auto_upload");
						params.put("suggestion", content);
						int type = 6;
						new RegisterSubmitTask(HomeAc.this, type, params,fileName).start();
						try {
							Thread.sleep(5000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Defaults are true for every metric except tcpdump. MonitorSystem is stored in the config,
	 * but no row depends on it here. This method needs bindViews to have run first, or the view
	 * fields are null.
	 */
	private void loadMonitorConfig() {
		SharedPreferences config = this.getSharedPreferences("aptSetting",Context.MODE_PRIVATE);
		this.monitorConfig = new MonitorConfig();
		monitorConfig.setCpu(config.getBoolean("MonitorCPU", true));
		monitorConfig.setCpuTime(config.getBoolean("MonitorCPUTime", true));
		monitorConfig.setPss(config.getBoolean("MonitorPSS", true));
		monitorConfig.setUpFlow(config.getBoolean("MonitorUpFlow", true));
		monitorConfig.setDownFlow(config.getBoolean("MonitorDownFlow", true));
		monitorConfig.setBattery(config.getBoolean("MonitorBattery", true));
		monitorConfig.setTcpdump(config.getBoolean("MonitorTcpdump", false));
		monitorConfig.setSystem(config.getBoolean("MonitorSystem", true));
		
		if(monitorConfig.isCpu()){
			this.cpuView.setVisibility(View.VISIBLE);
		}else{
			this.cpuView.setVisibility(View.GONE);
		}
		
		if(monitorConfig.isPss()){
			this.pssView.setVisibility(View.VISIBLE);
		}else{
			this.pssView.setVisibility(View.GONE);
		}
		
		if(monitorConfig.isUpFlow()){
			this.upFlowView.setVisibility(View.VISIBLE);
		}else{
			this.upFlowView.setVisibility(View.GONE);
		}
		
		if(monitorConfig.isDownFlow()){
			this.downFlowView.setVisibility(View.VISIBLE);
		}else{
			this.downFlowView.setVisibility(View.GONE);
		}
	
		if(monitorConfig.isBattery()){
			this.batteryView.setVisibility(View.VISIBLE);
		}else{
			this.batteryView.setVisibility(View.GONE);
		}
		
		if(monitorConfig.isTcpdump()){
			this.tcpdumpView.setVisibility(View.VISIBLE);
		}else{
			this.tcpdumpView.setVisibility(View.GONE);
		}
		if(monitorConfig.isCpuTime()){
			this.cpuTimeView.setVisibility(View.VISIBLE);
		}else{
			this.cpuTimeView.setVisibility(View.GONE);
		}
	}
	
	private void bindViews() {
		// Both fields point at the same rl_monitor view. The single listener set on accountLayout
		// therefore handles rl_monitor clicks, which onClick routes to Setting.
		this.monitorLayout = this.accountLayout = (android.widget.RelativeLayout) this.findViewById(R.id.rl_monitor);
		this.usernameView = (TextView) this.findViewById(R.id.tv_custom_title);
		// Must come after usernameView is assigned on the line above, because refreshAccountView
		// writes to it.
		refreshAccountView();
		this.accountLayout.setOnClickListener(this);
		this.usernameView.setOnClickListener(this);
		this.cpuView = (android.widget.TextView) this.findViewById(R.id.tv_monitor_cpu);
		this.pssView = (android.widget.TextView) this.findViewById(R.id.tv_monitor_pss);
		this.upFlowView = (android.widget.TextView) this.findViewById(R.id.tv_monitor_upflow);
		this.downFlowView = (android.widget.TextView) this.findViewById(R.id.tv_monitor_downflow);
		this.batteryView = (android.widget.TextView) this.findViewById(R.id.tv_monitor_battery);
		this.tcpdumpView = (android.widget.TextView) this.findViewById(R.id.tv_monitor_tcpdump);
		this.cpuTimeView = (android.widget.TextView) this.findViewById(R.id.tv_monitor_cputime);
		this.monitorButton = (android.widget.Button) this.findViewById(R.id.btn_monitor);
		this.monitorButton.setOnClickListener(this);
		this.toolBoxButton =(android.widget.ImageButton)this.findViewById( R.id.ibtn_toolbox);
		this.toolBoxButton.setOnClickListener(this);
		this.shareButton = (android.widget.Button) this.findViewById(R.id.btn_share);
		this.shareButton.setOnClickListener(this);
	    this.shareExtraButton = (android.widget.Button)this.findViewById( R.id.btn_share_extra);
		this.shareExtraButton.setOnClickListener(this);
	    this.unlockButton = (android.widget.Button)this.findViewById( R.id.btn_unlock);
		this.unlockButton.setOnClickListener(this); 
	}
	
	//改选中的目录
	private void sendChangeDirBroadcast()
	{
		// Points the save directory at "handTest". openChart reads from a folder with that same
		// name under the package directory.
		Intent intent = new Intent();
		intent.setAction("changedir");
		intent.putExtra("savedir", "handTest");
		sendBroadcast(intent);
	}
	
	//停止监控
	private void stopMonitor()
	{    
     // Only the label is reset here; the running/idle look comes from setMonitorIdleUi via
     // onResume. A missing TargetPackageName falls back to the default string, which is then
     // sanitized into the path shown in the toast.
     Intent intent = new Intent();	
	   //发送的广播Action  
     intent.setAction("monitorFinish");  
     this.monitorButton.setText("启动监控");
     this.sendBroadcast(intent);
     SharedPreferences pref = this.getSharedPreferences("aptSetting",Context.MODE_PRIVATE);
     String packageName = pref.getString("TargetPackageName", "应用包名");
     String filePath = Environment.getExternalStorageDirectory() + "/AndroidPropertyTool/"+ FileNameSanitizer.sanitize(packageName) + "/";
     this.showToast("数据已保存至 " + filePath +" 目录下");
	}
	
	public static String getDownloadUrl(HomeAc self)
	{
		return self.downloadUrl;
	}
	
	//展开收缩菜单和工具
	private LinearLayout headerLayout;
	private android.widget.ExpandableListView expandableList;
	/**
	 * resources is assigned before the adapter is created. setIndicatorBounds(0, 0) gives the
	 * group indicator a zero-width area. The adapter receives this activity as both of its
	 * arguments.
	 */
	private void setupExpandableList() {
		headerLayout = (LinearLayout) this.findViewById(R.id.ll_menu_tools);
		headerLayout.setOnClickListener(new HeaderMenuToggleListener(this));
		this.resources = this.getResources();
		expandableList =(android.widget.ExpandableListView)this.findViewById(R.id.elv_sliding_menu);
		expandableList.setIndicatorBounds(0, 0);
		expandableList.setOnChildClickListener(new ExpandableChildClickListener(this));
		adapter = new HomeExpandableAdapter(this,HomeAc.this);  
		expandableList.setAdapter(adapter);
		expandableList.setOnGroupClickListener(new ExpandableGroupClickListener(this));
	}
	
	/**
	 * Listens for four actions. onDestroy unregisters this same receiver, so the field must keep
	 * pointing at it.
	 */
	private void registerMonitorReceiver() {
		// 创建对象,以后需要在onDestroy()方法中取消 注册
		receiver = new MonitorStatusReceiver(HomeAc.this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("feedback_submit_success");
		filter.addAction("monitorStart");  
		filter.addAction("monitorFinish"); 
		filter.addAction("monitorReStart"); 
	    this.registerReceiver(receiver, filter);
	}
	
	private void openDataManage() {
		Intent intent = new Intent();
	    intent.setClass(HomeAc.this, DataManageAc.class);
	    this.startActivity(intent);
	}

	/**
	 * The length check rejects both empty and one-character package names. The chart reads the
	 * "handTest" folder under the sanitized package directory, and the interval defaults to 1.
	 */
	private void openChart() {
		SharedPreferences preferences = this.context.getSharedPreferences("aptSetting",Context.MODE_PRIVATE);
		String sourceDir = null;
		String targetPackageName = preferences.getString("TargetPackageName","");
		if(targetPackageName==null||targetPackageName.length()<=1){
			this.showToast("未选择监控应用！");
		}else{
			sourceDir = Environment.getExternalStorageDirectory() + "/AndroidPropertyTool/"+ FileNameSanitizer.sanitize(targetPackageName) + "/handTest";
			Intent intent = new Intent();
			intent.putExtra("com.iflytek.androidpropertytool.dataSourceDir", sourceDir);
			int interval 
				= 1;
			try
			{
				// getInt throws ClassCastException when the key holds another type. The catch
				// keeps the default of 1.
				interval = preferences.getInt("Interval",1);
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			intent.putExtra("com.iflytek.androidpropertytool.dataInterval", interval);
		    intent.setClass(this, ChartActivity.class);
		    this.startActivity(intent);
		}
	}
	
	
	/**
	 * Clears downloadUrl, starts a non-forced check that reports to the callback field, then shows
	 * a progress dialog. The dialog's dismiss listener is handed the same checker.
	 */
	private void checkLatestVersion() {
		this.downloadUrl = null;
		UpdateChecker checker = UpdateChecker.getInstance(this);
		checker.checkUpdate(false,callback );
		 
		//获取后台接口数据，要增加进度条提示。
		if(progressDialog==null){
			progressDialog = new ProgressDialog(HomeAc.this);
		}
		progressDialog.setOnDismissListener(new UpdateCheckDismissListener(this,checker));
		progressDialog.setMessage("正在获取最新版本的下载地址，请稍候。");
		progressDialog.show();
	}

	/**
	 * Both buttons share one listener, which receives the button clicked.
	 */
	private void showExitDialog() {
		AlertDialog.Builder exitDialog = new AlertDialog.Builder(context);
		exitDialog.setTitle("处女座同鞋的福音：");
		exitDialog.setMessage("完全退出，不保留后台服务！");
		ExitDialogClickListener exitListener 
			= new ExitDialogClickListener(this);
		exitDialog.setPositiveButton("完全退出", exitListener);
		exitDialog.setNegativeButton("再用一会", exitListener);
		
		exitDialog.show();
	}

	
	
	/**
	 * Applies a MonitorConfig passed back under "result" to the visibility of the metric rows. If
	 * data carries no "result" extra, monitorConfig becomes null and the first isCpu call throws.
	 */
	public void applyMonitorResult(Intent data)
	{
		if(data==null)
		{
			return;
		}
		this.monitorConfig = (MonitorConfig) data.getSerializableExtra("result");
		if(monitorConfig.isCpu()){
			this.cpuView.setVisibility(View.VISIBLE);
		}else{
			this.cpuView.setVisibility(View.GONE);
		}
		
		if(monitorConfig.isPss()){
			this.pssView.setVisibility(View.VISIBLE);
		}else{
			this.pssView.setVisibility(View.GONE);
		}
		
		if(monitorConfig.isUpFlow()){
			this.upFlowView.setVisibility(View.VISIBLE);
		}else{
			this.upFlowView.setVisibility(View.GONE);
		}
		
		if(monitorConfig.isDownFlow()){
			this.downFlowView.setVisibility(View.VISIBLE);
		}else{
			this.downFlowView.setVisibility(View.GONE);
		}
	
		if(monitorConfig.isBattery()){
			this.batteryView.setVisibility(View.VISIBLE);
		}else{
			this.batteryView.setVisibility(View.GONE);
		}
		
		if(monitorConfig.isTcpdump()){
			this.tcpdumpView.setVisibility(View.VISIBLE);
		}else{
			this.tcpdumpView.setVisibility(View.GONE);
		}
		
		if(monitorConfig.isCpuTime()){
			this.cpuTimeView.setVisibility(View.VISIBLE);
		}else{
			this.cpuTimeView.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * A null result, such as a cancel with no data, is ignored. Code 1 adds the returned package
	 * to the selector. Code 2 comes from SelectMonitorAc. Code 3 from Setting has no case, so its
	 * result is dropped.
	 */
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data)
	{

		if(data==null)
		{
			return;
		}
		
		switch(requestCode)
		{
			//选择监控应用完成
			case 1:{
				String packageName = data.getStringExtra("packageName");
				this.appSelector.addTargetPackage(packageName);
				this.appSelector.refreshTargets();
				break;
			}
			//选择监控数据完成
			case 2:{
				applyMonitorResult(data);
				break;
			}
		}
	}
	
	/**
	 * Sets the name, or "未注册" when AppConfig.registered is false, and then always hides the view.
	 */
	public void refreshAccountView()
	{
		//获取用户注册状态信息，从用户表中注册信息提取用户名，如果未注册则显示“未注册”
		SharedPreferences preferences = this.getSharedPreferences("register", Context.MODE_PRIVATE);
		if(AppConfig.registered)
		{
			String username = preferences.getString("username","");
			usernameView.setText(username);
		}else{
			this.usernameView.setText("未注册");
		}
		this.usernameView.setVisibility(View.GONE);
	}
	
	public void refreshTargets()
	{
		this.appSelector.refreshTargets();
	}
	
	/**
	 * Rebuilds the config from preferences and wraps it in an Intent under "result", so it follows
	 * the same path as a code-2 result. Unlike loadMonitorConfig, it does not read MonitorSystem.
	 */
	public void reloadConfig() {
		Intent data = new Intent();
        MonitorConfig config = new MonitorConfig();
        SharedPreferences pref_test = this.getSharedPreferences("aptSetting", Context.MODE_PRIVATE);
        config.setCpu(pref_test.getBoolean("MonitorCPU", true));
        config.setCpuTime(pref_test.getBoolean("MonitorCPUTime", true));
        config.setPss(pref_test.getBoolean("MonitorPSS", true));
        config.setUpFlow(pref_test.getBoolean("MonitorUpFlow", true));
        config.setDownFlow(pref_test.getBoolean("MonitorDownFlow", true));
        config.setBattery(pref_test.getBoolean("MonitorBattery", true));
        config.setTcpdump(pref_test.getBoolean("MonitorTcpdump", false));
        Bundle bundle = new Bundle();
        bundle.putSerializable("result", config);
        data.putExtras(bundle);//带上  
        this.applyMonitorResult(data);
	}

	
	/**
	 * Returns false only when isMultiApk is false and the stored targets contain a comma. For
	 * example, "a.b,c.d" gives false, while "a.b" or null gives true.
	 */
	public boolean isMultiApkAllowed()
	{
		SharedPreferences pref = this.getSharedPreferences("aptSetting", Context.MODE_PRIVATE);
		boolean isMultiApk = pref.getBoolean("isMultiApk", true);
		if(isMultiApk){
			return true;
		}else{
			String targetPackages = this.appSelector.getTargetPackageNames();
			if(targetPackages!=null&&targetPackages.contains(",")){
				return false;
			}
			else{
				return true;
			}
		}
	}
	
	/**
	 * The metric list is built in a fixed order. For example, with cpu and battery on,
	 * "cpu,battery," is trimmed to "cpu,battery". Interval goes out as a string, so 1 becomes "1".
	 * If no metric is enabled, nothing is broadcast.
	 */
	public void startMonitor()
	{
		//监控指标项解析
		SharedPreferences pref = this.getSharedPreferences("aptSetting", Context.MODE_PRIVATE);
		String targetPackageName = pref.getString("TargetPackageName","");
		if(targetPackageName==null||targetPackageName.length()<=1)
		{
			this.showToast("未选择监控应用！");
		}else{
			String monitorList = "";
			if(monitorConfig.isCpu()){
				monitorList += "cpu,";
			}
			if(monitorConfig.isPss()){
				monitorList += "pss,";
			}
			if(monitorConfig.isUpFlow()){
				monitorList += "upflow,";
			}
			if(monitorConfig.isDownFlow()){
				monitorList += "downflow,";
			}
			if(monitorConfig.isBattery()){
				monitorList += "battery,";
			}
			if(monitorConfig.isTcpdump()){
				monitorList += "tcpdump,";
			}
			if(monitorConfig.isCpuTime()){
				monitorList += "cputime,";
			}
			// lastIndexOf removes only the trailing comma and leaves the separators in between.
			if(monitorList.endsWith(",")){
				monitorList = monitorList.substring(0,monitorList.lastIndexOf(","));
			}
			if(monitorList.equals(""))
			{
				this.showToast("未选择监控指标项！");
			}else{
				int interval = pref.getInt("Interval", 1);
				 Intent intent = new Intent();
				//发送的广播Action  
		      intent.setAction("monitorStart");  
		      intent.putExtra("pkg", targetPackageName);
		      intent.putExtra("interval", interval+"");
		      intent.putExtra("monitor", monitorList);
		      // onClick decides between start and stop from this label, so it must match the
		      // "启动监控" text checked there.
		      this.monitorButton.setText("停止监控");
		      this.sendBroadcast(intent);
		      this.showToast("监控已启动，您可以操作" + "被测应用" + "了。");
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.e("apt","进入HomePage中");
		HomeAc.setInstance(this);
		super.onCreate(savedInstanceState);
		// Android requires this call before setContentView; once content is added it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//hide title bar       
		this.setContentView(R.layout.activity_tool_home);
		this.slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(1); 
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.shadow); 
		slidingMenu.setBehindScrollScale(0.0f);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.attachToActivity(this, 1);
		slidingMenu.setMenu(R.layout.sliding_menu);
		menuItems = new int[][]{
				{R.drawable.tool_item,R.string.myNoteName},
				{R.drawable.tool_item,R.string.setting}};
		menuFlags = new int[]{0,0,2,0,0,0,0};
		toolItems = new int[][]{
				{R.drawable.tool_item_monitor,R.string.menu_monitor_result,R.drawable.tool_item},
				{R.drawable.tool_item_helper,R.string.menu_data_manage,R.drawable.tool_item},
				{R.drawable.tool_item_statics,R.string.menu_device_info,R.drawable.indicator},
				{R.drawable.tool_item_maker,R.string.menu_user_center,R.drawable.tool_item},
				{R.drawable.tool_item_game,R.string.menu_setting,R.drawable.tool_item},
				{R.drawable.tool_item_statics,R.string.menu_about,R.drawable.tool_item},
				{R.drawable.tool_item_producetools,R.string.menu_feedback,R.drawable.tool_item}};
		this.setupExpandableList();
	
		this.findViewById(R.id.tv_home_title).setOnClickListener(new TitleMenuToggleListener(this));
	
		this.bindViews();
		
		this.loadMonitorConfig();
		
		
		//启动服务
		Intent intent = new Intent();
		intent.setClass(this, BroadcastService.class);
		this.startService(intent);
		
		if(!AppConfig.isRegistered(this.getApplicationContext()))
		{
			this.showToast("请您先注册，再使用此工具，谢谢");
		}
		this.registerMonitorReceiver();
		this.fetchInfoButton = (android.widget.Button)this.findViewById( R.id.btn_fetchInfo);
		this.fetchInfoButton.setOnClickListener(this);
		this.settingsButton = (android.widget.Button)this.findViewById( R.id.btn_settings);
		this.settingsButton.setOnClickListener(this);
		
		// Must exist before refreshTargets on the next line and before any onActivityResult call
		// with code 1.
		this.appSelector = new TargetPackageView(this);
		this.refreshTargets();
		
		this.reloadConfig();
	}

	@Override
	protected void onDestroy() {
		// Undoes the registration made in registerMonitorReceiver during onCreate.
		this.unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		// Each time the screen returns, the controls are synced to the stored isStarted flag
		// rather than to the button label.
		super.onResume();
		SharedPreferences pref = this.getSharedPreferences("aptSetting", MODE_PRIVATE);
		boolean isStarted = pref.getBoolean("isStarted", false);
		if(isStarted)
		{
			this.setMonitorRunningUi();
		}else
		{
			this.setMonitorIdleUi();
		}
		this.updateShareButtons();
	}

	/**
	 * The controls follow sharedTimes. At 0 or below, only the share button shows with an
	 * invitation. At 1, the unlock button appears too. At 2 or more, the extra button shows as
	 * well.
	 */
	public void updateShareButtons() {
		SharedPreferences pref = getSharedPreferences("aptSetting", Context.MODE_PRIVATE);
		
		int sharedTimes = pref.getInt("sharedTimes", 0);
		//0次
		if( sharedTimes<1 ){
			if(this.shareButton!=null)this.shareButton.setText("分享给小伙伴，解锁更多小功能");
			if(this.shareExtraButton!=null)this.shareExtraButton.setVisibility(View.GONE);
			if(this.unlockButton!=null)this.unlockButton.setVisibility(View.GONE);
		}
		//1次
		else if(sharedTimes==1){
			if(this.shareButton!=null)this.shareButton.setText("分享，继续解锁小功能");
			if(this.shareExtraButton!=null)this.shareExtraButton.setVisibility(View.GONE);
			if(this.unlockButton!=null)this.unlockButton.setVisibility(View.VISIBLE);
		}else{
			if(this.shareButton!=null)this.shareButton.setText("爱分享");
			if(this.shareExtraButton!=null)this.shareExtraButton.setVisibility(View.VISIBLE);
			if(this.unlockButton!=null)this.unlockButton.setVisibility(View.VISIBLE);
		}
	}

	public void onClick(View view) {
		int id = view.getId();
		SharedPreferences pref = this.getSharedPreferences("aptSetting", MODE_PRIVATE);
		switch(id){
			case R.id.tv_custom_title:
			if(!AppConfig.registered)
	    	{
				this.startActivity(new Intent(this,RegisterAc.class));
	    	}else{
		    	this.startActivity(new Intent(this,UserInfoAc.class));
		    }
			break;
			// 打开设置页
			case R.id.rl_monitor:
				startActivityForResult(new Intent(this, Setting.class), 3);
				break;
			// The start/stop choice is made from the button label, not from isStarted.
			case R.id.btn_monitor:
				// The start/stop decision depends on the button label. It must match the text set
				// in setMonitorIdleUi and startMonitor.
				if(this.monitorButton.getText().toString().contains("启动监控"))
				{
					if(this.isMultiApkAllowed())
					{
						//启动监控
						this.startMonitor();
						// Sent even when startMonitor returned early with a toast.
						this.sendChangeDirBroadcast();
					}else
					{
						Toast.makeText(HomeAc.this, "多应用模式未开启！", Toast.LENGTH_SHORT).show();
					}
				}else{
					//停止监控
					this.stopMonitor();
				}
				break;
			case R.id.btn_fetchInfo:
				Toast.makeText(HomeAc.this, "正在获取应用信息，请稍候。。。", Toast.LENGTH_SHORT).show();
				// The task runs on a new thread, and the toast only tells the user to wait.
				new Thread(new OpenSelectAppTask(this)).start();
				break;
			case R.id.btn_settings:
				// Settings are blocked while the stored flag says monitoring is running, even if
				// the label says otherwise.
				boolean isStarted 
					= pref.getBoolean("isStarted", false);
				if(isStarted)
				{
					Toast.makeText(HomeAc.this, "请先停止监控，再设置。", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent(HomeAc.this, SelectMonitorAc.class);
					startActivityForResult(intent, 2);
				}
				break;
		    //打开工具箱
		    case R.id.ibtn_toolbox:
		    	this.startActivity(new Intent().setClass(HomeAc.this, ToolBoxAc.class));
		    	break;
			case R.id.btn_share:{
				SharedPreferences sharePref = this.context.getSharedPreferences("aptSetting", Context.MODE_PRIVATE);
				// commit writes synchronously. For example, 1 becomes 2. updateShareButtons is not
				// called here, so the new labels appear on the next onResume.
				sharePref.edit().putInt("sharedTimes", 1 + sharePref.getInt("sharedTimes", 0)).commit();
				this.checkLatestVersion();
				break;
			}
			case R.id.btn_share_extra:
				this.showExitDialog();
				break;
			case R.id.btn_unlock:
				this.openChart();
				break;
		}
	}
	
	/**
	 * Built during construction with this activity. checkLatestVersion passes it to the update
	 * checker.
	 */
	DownloadListener callback = new DownloadUrlCallback(this);
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs every time the activity becomes visible, starting a new CrashLogUploadTask thread
		// each time.
		new Thread(new CrashLogUploadTask(this)).start();
	}
}
