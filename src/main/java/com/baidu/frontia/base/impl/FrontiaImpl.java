/*
 * Process-wide singleton holding the SDK's app context, app key, current account, push binding
 * details and silent update settings. start records app info in the stats database, then after 10
 * seconds on a Handler runs a silent update check at LevelSlientUpdateNow and triggers sending of
 * stored stats. setAppContext and setAppKey must come before start, setCurrentAccount or
 * setCheckForUpdatesEnabled, since those methods use the context and key. Update outcomes and the
 * enable switch are recorded as behavior events through StatUtils.
 */
package com.baidu.frontia.base.impl;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Handler;

import com.baidu.android.silentupdate.update.UpdateManager;
import com.baidu.frontia.base.stat.AppInfo;
import com.baidu.frontia.base.stat.DBManager;
import com.baidu.frontia.base.stat.StatisticConstants;
import com.baidu.frontia.base.stat.StatUtils;

public class FrontiaImpl {

	private Context appContext;
	private String appKey;
	private String pushAppId;
	private String pushChannelId;
	private String pushUserId;
	// 当前账号体系
	private IFrontiaAccountImpl currentAccount;
	
	/**
	 * Double-checked creation, so concurrent first calls share one instance.
	 */
	public static FrontiaImpl get() {
		if(instance == null) {
			synchronized (FrontiaImpl.class) {
				if(instance == null) {
					instance = new FrontiaImpl();
				}
			}
		}
		return instance;
	}
	
	public Context getAppContext() {
		return appContext;		
	}
	
	public String getAppKey() {
		return appKey;
	}
	
	public void setAppContext(Context appCtx) {
		appContext = appCtx;
	}	
	
	public void setAppKey(String ak) {
		appKey = ak;
	}
	
	public IFrontiaAccountImpl getCurrentAccount() {
		return currentAccount;		
	}
	
	/**
	 * The flag gates only the Now and Immediately levels in startPluginUpdateCheck; Force ignores
	 * it. Each call is logged as a SILENT_ENABLE behavior whose value is "true" or "false".
	 */
	public void setCheckForUpdatesEnabled(boolean enabled) {
		checkForUpdatesEnabled = enabled;
		
        StatUtils.insertBehavior(appContext, 
								 StatisticConstants.SILENT_ENABLE, 
								 0, 
								 String.valueOf(enabled), 
								 "", 
								 System.currentTimeMillis());
	}
	
	public void setCurrentAccount(IFrontiaAccountImpl account) {
		currentAccount = account;		
		// The broadcast goes out only for a valid USER account; null or another type just replaces
		// the field. appContext must already be set.
		if(currentAccount != null && IFrontiaAccountImpl.Type.USER == currentAccount.getType() && currentAccount.isValid()) {
			// 向云推送的平台通知用户变化
			Intent intent = new Intent(FrontiaConstants.FRAMEWORK_PUSH_USER_CHANGE_ACTION);
			intent.putExtra(FrontiaConstants.FRAMEWORK_PUSH_USER_EXTRA_API_KEY, appKey);
			intent.putExtra(FrontiaConstants.FRAMEWORK_PUSH_USER_EXTRA_PKG_NAME, appContext.getPackageName());
			intent.putExtra(FrontiaConstants.FRAMEWORK_PUSH_USER_EXTRA_USER_INFO, account.getId());
			appContext.sendBroadcast(intent);
		}		
	}
	
	public boolean isPushSdkBound() {
		return pushSdkBound;		
	}
	
	/**
	 * Once set, pushSdkBound stays true; nothing in this class resets it.
	 */
	public void setPushSDKBoundProperty(String appId, String channelId, String userId) {
		pushAppId = appId;
		pushChannelId = channelId;
		pushUserId = userId;
		pushSdkBound = true;		
	}
	
	public String getPushAppId() {
		return pushAppId;
	}
	
	public String getPushChannelId() {
		return pushChannelId;
	}
	
	public String getPushUserId() {
		return pushUserId;
	}
	
	public void setSlientUpdateDebugDomain(String domain) {	
		silentUpdateDebugDomain = domain;
	}
	
	private void reportAppInfo() {
		// Calls straight through appContext, so it must be non-null here.
		Context context = appContext.getApplicationContext();
		
		AppInfo appinfo = new AppInfo();
		appinfo.setAk(getAppKey());
		PackageManager packageManager = context.getPackageManager();
		String packageName = context.getPackageName();
		
		// If a package lookup fails, the partly filled AppInfo is still inserted below.
		try {
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
			String appName = (String) packageManager.getApplicationLabel(applicationInfo);
			appinfo.setAppName(appName);
			
			appinfo.setcFrom("1");
			appinfo.setPackageName(context.getPackageName());
			
			// With no account, the user id is stored as an empty string.
			if(getCurrentAccount() == null){
				appinfo.setUserId("");
			}else{
				appinfo.setUserId(getCurrentAccount().getId());
			}
			appinfo.setRsaUserId("1");
			
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
			
			appinfo.setVersionCode(packageInfo.versionCode);
			
			appinfo.setVersionName(packageInfo.versionName);
			
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		
		DBManager.insertAPPInfo(context,appinfo);
	}
	
	public void start() {
		
		// 上报AppInfo信息
		reportAppInfo();
		// App info is written synchronously before the delayed work is queued.
		scheduleDelayedTasks();
	}
	
	
	private void scheduleDelayedTasks() {
		// new Handler() binds to the calling thread's Looper, so start must run on a thread that
		// has one; the delay is 10*1000 ms, 10 seconds.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				
				// 启动静默升级
				startPluginUpdateCheck(FrontiaConstants.LevelSlientUpdateNow);
				DBManager.triggerSend(appContext);
			}
			
		}, 10*1000);
	}
	
	private static final String UPDATE_APP_NAME = "plugin-deploy.jar";
	/**
	 * Passed to UpdateManager.queryUpdate with every update request.
	 */
	private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCYAFbG0oYmKgh6o7BhZIHf1njBpZXqyWBnYz2ip3Wp+s97OeA/pTe8xebuGJHwq4xbsGQrJWepIbUVrdjm6JRmdvuJhar7/hC/UNnUkJgYdYl10OZKlvcFFgK3V7XGBPplXldDnhbgscna3JG8U3025WSxZCP5vy/8cfxsEoVx5QIDAQAB";
	
	// 自动日志上报行为码
	private static final int UPDATE_FAIL_BEHAVIOR_CODE = 1001;
	/**
	 * Codes 1001 to 1003 tell fail, not-found and success apart among SILENT_UPDATE behaviors.
	 */
	private static final int UPDATE_NOT_FOUND_BEHAVIOR_CODE = 1002;
	private static final int UPDATE_SUCCEED_BEHAVIOR_CODE = 1003;

	public void startPluginUpdateCheck(int level) {
		// Anonymous subclass that records each outcome as a behavior: success stores the version,
		// the other two store the message.
		UpdateManager updateManager = new UpdateManager(){
			
			@Override
			protected void onUpdateSucceed(String version, String targetDirPath) {
				StatUtils.insertBehavior(appContext, 
						 				 StatisticConstants.SILENT_UPDATE, 
						 				 UPDATE_SUCCEED_BEHAVIOR_CODE, 
						 				 "", 
						 				 version, 
						 				 System.currentTimeMillis());					
			}
			
			@Override
			protected void onUpdateNotFound(String message) {
				StatUtils.insertBehavior(appContext, 
										 StatisticConstants.SILENT_UPDATE, 
										 UPDATE_NOT_FOUND_BEHAVIOR_CODE, 
										 "", 
										 message, 
										 System.currentTimeMillis());							
			}
			
			@Override
			protected void onUpdateFail(String message) {
				StatUtils.insertBehavior(appContext, 
										 StatisticConstants.SILENT_UPDATE, 
										 UPDATE_FAIL_BEHAVIOR_CODE, 
										 "", 
										 message, 
										 System.currentTimeMillis());
			}
		};
		
		
		// Force always queries with false as the fifth argument; Now queries with true and
		// Immediately with false, both only while checkForUpdatesEnabled is set. Any other level
		// does nothing.
		if(level == FrontiaConstants.LevelSlientUpdateForce) {
			//平台sdk每次启动静默升级都做检测下载升级包
			updateManager.queryUpdate(appContext,UPDATE_APP_NAME, getAppKey(), PUBLIC_KEY, 
	        		false,silentUpdateDebugDomain);
		}else if(FrontiaConstants.LevelSlientUpdateNow == level) {
			if(checkForUpdatesEnabled) {
				updateManager.queryUpdate(appContext,UPDATE_APP_NAME, getAppKey(), PUBLIC_KEY, 
		        		true,silentUpdateDebugDomain);				
			}
		} else if(FrontiaConstants.LevelSlientUpdateImmediately== level) {
			if(checkForUpdatesEnabled) {				
				updateManager.queryUpdate(appContext, UPDATE_APP_NAME, getAppKey(), PUBLIC_KEY, false,silentUpdateDebugDomain);
			}
		}
	}
	
	
	/**
	 * Created lazily by get().
	 */
	private static FrontiaImpl instance;
	// 静默升级调试服务器地址
	private String silentUpdateDebugDomain = null; 
	// 是否已绑定推送SDK
	private boolean pushSdkBound = false; 
	// 是否启动自动检测更新的功能,默认开启
	private boolean checkForUpdatesEnabled = true;
}
