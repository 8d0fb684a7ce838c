/*
 * Stores the settings of a weak-network tool in a private SharedPreferences file. The settings are
 * a master switch, upload and download speed limits and a packet-drop rate, each limit with its
 * own on/off flag. applyIntent reads string extras from an Intent, logs and reports each accepted
 * value, and writes it through the matching setter. The getters read the file back, falling back
 * to false or 0. Each accessor reopens the preferences from the stored context. As a
 * CallbackHolder it reports readiness and running state and supplies the WeakNetTool callbacks
 * that start and stop the tool.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class WeakNetConfig implements CallbackHolder {
	
	/**
	 * Name of the preferences file; every accessor below opens it with MODE_PRIVATE.
	 */
	private final String prefsName = "WeaknetToolSetting";
	private final String openKey = "isOpen";
	private final boolean openDefault = false;
	private final String uploadLimitKey = "isCheckWeakUpload";
	private final boolean uploadLimitDefault = false;
	private final String downloadLimitKey = "isCheckWeakDownload";
	private final boolean downloadLimitDefault = false;
	private final String dropLimitKey = "isCheckWeakDrop";
	private final boolean dropLimitDefault = false;
	private final String uploadSpeedKey = "weakUploadSpeed";
	private final int uploadSpeedDefault = 0;
	private final String downloadSpeedKey = "weakDownloadSpeed";
	private final int downloadSpeedDefault = 0;
	private final String dropPercentKey = "weakDropPercent";
	private final int dropPercentDefault = 0;
	
	/**
	 * Must be non-null, because every accessor and getStopCallback dereference it.
	 */
	private Context context = null;
	
	public WeakNetConfig(Context context){
		this.context = context;
	}
	
	public void setUploadSpeed(int speed){
		// commit writes synchronously; its boolean success result is ignored here and in every
		// other setter.
		Editor edit = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		edit.putInt(uploadSpeedKey, speed).commit();
	}
	
	/**
	 * 读取Intent的内容并根据Intent的内容决定该工具的配置
	 * @param intent 控制该工具的Intent
	 */
	public void applyIntent(Intent intent){
		// Extra names differ from the preference keys; e.g. the drop rate arrives as "looseRate"
		// and is stored under weakDropPercent.
		String isTurnon = intent.getStringExtra("open");
		String isCheckWeakUpload = intent.getStringExtra("isWakeUpload");
		String isCheckWeakDownload = intent.getStringExtra("isWakeDownload");
		String isCheckWeakDrop = intent.getStringExtra("isLoosePacket");
		// -1 marks "not supplied": a missing extra makes parseInt(null) throw
		// NumberFormatException, and non-numeric text throws too, so both leave -1. For example,
		// "256" stores 256, while "abc" or no extra skips the write.
		int maxUpload = -1, maxDownload = -1, dropPercent = -1;
		try {maxUpload = Integer.parseInt(intent.getStringExtra("maxUpload"));} catch(Exception e){}
		try {maxDownload = Integer.parseInt(intent.getStringExtra("maxDownload"));} catch(Exception e){}
		try {dropPercent = Integer.parseInt(intent.getStringExtra("looseRate"));} catch(Exception e){}
		
		// Only the exact lowercase strings "true" and "false" change a switch; any other value,
		// e.g. "TRUE", or a missing extra leaves the stored flag as it was.
		if(isTurnon != null && isTurnon.equals("true")){
			ToolLog.log("弱网工具的开关被设置为：开. ");
			ToolLog.report("弱网工具的开关被设置为：开. ");
			setOpen(true);
		} else if(isTurnon != null && isTurnon.equals("false")){
			ToolLog.log("弱网工具的开关被设置为：关. ");
			ToolLog.report("弱网工具的开关被设置为：关. ");
			setOpen(false);
		}
		if(isCheckWeakUpload != null && isCheckWeakUpload.equals("true")){
			ToolLog.log("限制上传网速的开关被设置为：开. ");
			ToolLog.report("限制上传网速的开关被设置为：开. ");
			setUploadLimited(true);
		} else if(isCheckWeakUpload != null && isCheckWeakUpload.equals("false")){
			ToolLog.log("限制上传网速的开关被设置为：关. ");
			ToolLog.report("限制上传网速的开关被设置为：关. ");
			setUploadLimited(false);
		}
		if(isCheckWeakDownload != null && isCheckWeakDownload.equals("true")){
			ToolLog.log("限制下载网速的开关被设置为：开. ");
			ToolLog.report("限制下载网速的开关被设置为：开. ");
			setDownloadLimited(true);
		} else if(isCheckWeakDownload != null && isCheckWeakDownload.equals("false")){
			ToolLog.log("限制下载网速的开关被设置为：关. ");
			ToolLog.report("限制下载网速的开关被设置为：关. ");
			setDownloadLimited(false);
		}
		if(isCheckWeakDrop != null && isCheckWeakDrop.equals("true")){
			ToolLog.log("丢包率的开关被设置为：开. ");
			ToolLog.report("丢包率的开关被设置为：开. ");
			setDropLimited(true);
		} else if(isCheckWeakDrop != null && isCheckWeakDrop.equals("false")){
			ToolLog.log("丢包率的开关被设置为：关. ");
			ToolLog.report("丢包率的开关被设置为：关. ");
			setDropLimited(false);
		}
		// Zero is accepted and stored, while a negative number cannot be told apart from a missing
		// one and is skipped.
		if(maxUpload >= 0){
			String logInfo = "最大上传速度被设置为：" + maxUpload;
			ToolLog.log(logInfo);
			ToolLog.report(logInfo);
			setUploadSpeed(maxUpload);
		}
		if(maxDownload >= 0){
			String logInfo = "最大下载速度被设置为：" + maxDownload;
			ToolLog.log(logInfo);
			ToolLog.report(logInfo);
			setDownloadSpeed(maxDownload);
		}
		// No upper bound is checked, so an extra of "150" is stored as 150.
		if(dropPercent >= 0){
			String logInfo = "丢包率被设置为：" + dropPercent;
			ToolLog.log(logInfo);
			ToolLog.report(logInfo);
			setDropPercent(dropPercent);
		}
	}
	
	public void setOpen(boolean open) {
		SharedPreferences.Editor edit = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		edit.putBoolean(openKey, open).commit();
	}

	/**
	 * Reads the master switch, which stays false until setOpen stores a value.
	 */
	@Override
	public boolean isRunning() {
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(openKey, openDefault);
	}

	public void setDownloadSpeed(int speed) {
		Editor edit = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		edit.putInt(downloadSpeedKey, speed).commit();
	}

	public void setUploadLimited(boolean uploadLimited) {
		SharedPreferences.Editor edit = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		edit.putBoolean(uploadLimitKey, uploadLimited).commit();
	}

	/**
	 * Always returns true; no setting is checked.
	 */
	@Override
	public boolean isReady() {
		return true;
	}

	/**
	 * Start and stop callbacks come from different WeakNetTool accessors, and only the stop side
	 * passes the context.
	 */
	@Override
	public StartStopCallback getStartCallback() {
		return WeakNetTool.peekInstance();
	}

	public void setDropPercent(int percent) {
		Editor edit = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		edit.putInt(dropPercentKey, percent).commit();
	}

	public void setDownloadLimited(boolean downloadLimited) {
		SharedPreferences.Editor edit = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		edit.putBoolean(downloadLimitKey, downloadLimited).commit();
	}

	@Override
	public StartStopCallback getStopCallback() {
		return WeakNetTool.getInstance(context);
	}

	public void setDropLimited(boolean dropLimited) {
		SharedPreferences.Editor edit = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		edit.putBoolean(dropLimitKey, dropLimited).commit();
	}

	public boolean isUploadLimited() {
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(uploadLimitKey, uploadLimitDefault);
	}

	public boolean isDownloadLimited() {
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(downloadLimitKey, downloadLimitDefault);
	}

	public boolean isDropLimited() {
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(dropLimitKey, dropLimitDefault);
	}

	/**
	 * Returns 0 when the limit was never set, the same value as an explicit zero limit.
	 */
	public int getUploadSpeed() {
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(uploadSpeedKey, uploadSpeedDefault);
	}

	public int getDownloadSpeed() {
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(downloadSpeedKey, downloadSpeedDefault);
	}

	public int getDropPercent() {
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(dropPercentKey, dropPercentDefault);
	}

}
