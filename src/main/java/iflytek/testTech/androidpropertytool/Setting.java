/*
 * Mirrors stored "aptSetting" values into preference widgets for the sampling interval, the CPU
 * algorithm and three checkboxes, and routes every change through one shared listener. onCreate
 * loads the preference XML and fills the widgets. It then puts the current interval into the
 * result intent, so the caller gets it back with result code 3 even if nothing changes. The
 * listener is created in the constructor and reaches the private widgets and saveInterval through
 * the static helpers.
 */
package iflytek.testTech.androidpropertytool;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.Window;

import unnamed.IntervalConfig;
import unnamed.SettingCloseListener;
import unnamed.SettingPreferenceChangeListener;

public class Setting extends PreferenceActivity{
	
	/**
	 * Holds this activity as a Context for getContext.
	 */
	private Context context = this;
	private ListPreference timeListPref = null;
	private ListPreference cpuListPref = null;
	private CheckBoxPreference floatWindowPref = null;
	private CheckBoxPreference extraCheckPref = null;
	private CheckBoxPreference monitorSystemPref = null;
	private IntervalConfig intervalConfig = new IntervalConfig();
	/**
	 * Built in the constructor so it exists before initPreferences attaches it.
	 */
	public Preference.OnPreferenceChangeListener changeListener ;
	
	public Setting(){
		super();
		this.changeListener = new SettingPreferenceChangeListener(this);
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme and the custom-title request come before super.onCreate and the content, since
		// window features must be requested before content is added.
		setTheme(R.style.MainTheme); //加载主theme
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);//启用自定义标题
		super.onCreate(savedInstanceState);
	    addPreferencesFromResource(R.layout.setting_preferences); 
	    getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.setting_title_bar);
	    findViewById(R.id.logo).setOnClickListener(new SettingCloseListener(this));
	    initPreferences();
		saveInterval();//保存采样间隔
	}
	
	public void initPreferences() {
		SharedPreferences setting = getSharedPreferences("aptSetting",Context.MODE_PRIVATE);
		// Stored as whole seconds: 5 gives the summary and list value "5s", and a missing key
		// gives "1s".
		int miao = setting.getInt("Interval", 1);
		String interval = miao + "s";
		timeListPref = (ListPreference) findPreference("timelist");
		timeListPref.setSummary(interval);
		timeListPref.setOnPreferenceChangeListener(changeListener);
		timeListPref.setValue(interval);
		
		int calType = setting.getInt("cpuAlgorithm", 1);
		cpuListPref = (ListPreference) findPreference("cpulist");
		String calTypeString = "";
		// Code 1 selects list index 0 and code 2 selects index 1; any other code leaves the value
		// as it was and the summary empty.
		if(calType == 1){
			calTypeString = "采样法: 兼容性好";
			cpuListPref.setValueIndex(0);
		}else if(calType == 2){
			calTypeString = "平均值法: 更通用";
			cpuListPref.setValueIndex(1);
		}
		cpuListPref.setSummary(calTypeString);
		cpuListPref.setOnPreferenceChangeListener(changeListener);
		
		
		floatWindowPref = (CheckBoxPreference) findPreference(getResources().getString(R.string.pref_isFloatWindow));
		// Each checkbox defaults to checked when its key has never been saved.
		boolean isFloat = setting.getBoolean("isFloatWindow", true);
		floatWindowPref.setChecked(isFloat);
		floatWindowPref.setOnPreferenceChangeListener(changeListener);		
		monitorSystemPref = (CheckBoxPreference) findPreference(getResources().getString(R.string.pref_isMonitorSystem));
		boolean isMonitorSystem = setting.getBoolean("MonitorSystem", true);
		monitorSystemPref.setChecked(isMonitorSystem);
		monitorSystemPref.setOnPreferenceChangeListener(changeListener);
		extraCheckPref = (CheckBoxPreference) findPreference("isMultiApk");
		extraCheckPref.setChecked(setting.getBoolean("isMultiApk", true));
		extraCheckPref.setOnPreferenceChangeListener(changeListener);
	}
	
	/**
	 * 返回修改的采样间隔时间
	 */
	private void saveInterval() {
		int miao;
		try {
			SharedPreferences setting = getSharedPreferences("aptSetting",Context.MODE_PRIVATE);
			miao = setting.getInt("Interval", 1);
		} catch (NumberFormatException e) {
			// 读取失败时使用默认间隔1
			miao = 1;
		}
		intervalConfig.setInterval(miao);
		Intent resultIntent = getIntent();
		Bundle bd = new Bundle();
		// IntervalConfig travels in the Bundle as a Serializable under "result", and the launching
		// intent itself is reused as the result.
		bd.putSerializable("result", intervalConfig);
		resultIntent.putExtras(bd);
		setResult(3, resultIntent);
	}
	
	public static void triggerSaveInterval(Setting setting) {
		setting.saveInterval();
	}

	public static CheckBoxPreference getFloatWindowPref(Setting setting) {
		return setting.floatWindowPref;
	}


	public static Context getContext(Setting setting) {
		return setting.context;
	}
	public static CheckBoxPreference getExtraCheckPref(Setting setting) {
		return setting.extraCheckPref;
	}
	
	public static CheckBoxPreference getMonitorSystemPref(Setting setting) {
		return setting.monitorSystemPref;
	}
	
	public static ListPreference getTimeListPref(Setting setting) {
		return setting.timeListPref;
	}
	
	public static ListPreference getCpuListPref(Setting setting) {
		return setting.cpuListPref;
	}
}
