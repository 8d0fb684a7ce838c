/*
 * Edits alarm thresholds for four kinds of measurement: CPU, CPU time, memory and flow. Each has
 * an on/off checkbox, a window in minutes and its own limits. onCreate sets up the custom title
 * bar, then bindViews looks up every widget, and loadSettings attaches the button listeners and
 * copies stored values from AlarmSettings into the widgets. bindViews must run first because
 * loadSettings uses the fields it assigns. Windows are stored in milliseconds but shown in
 * minutes, so loading divides by 60000 and saving multiplies by it.
 */
package iflytek.testTech.androidpropertytool;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import java.util.ArrayList;

import unnamed.AlarmInvertSelectListener;
import unnamed.AlarmSaveListener;
import unnamed.AlarmSelectAllListener;
import unnamed.AlarmSettingCancelListener;
import unnamed.AlarmSettingCloseListener;
import unnamed.AlarmSettings;

public class AlarmSettingAc extends Activity {
	
	Button selectAllButton = null;
	Button invertSelectButton = null;
	Button saveButton = null;
	Button cancelButton = null;
	
	CheckBox cpuCheck = null;
	CheckBox cpuTimeCheck = null;
	CheckBox memoryCheck = null;
	CheckBox flowCheck = null;
	/**
	 * Raw list that bindViews fills with the four checkboxes in the order cpu, cpu time, memory,
	 * flow; it is public so code holding this activity can reach it.
	 */
	public ArrayList checkBoxes = new ArrayList();
	
	EditText cpuWindowEdit = null;
	EditText cpuBadPercentEdit = null;
	EditText cpuMaxCpuEdit = null;
	
	EditText cpuTimeWindowEdit = null;
	EditText cpuMaxCpuTimeEdit = null;
	
	EditText memoryWindowEdit = null;
	
	EditText flowWindowEdit = null;
	EditText flowMaxFlowEdit = null;
	
	/**
	 * Each lookup needs setContentView to have run already; otherwise findViewById returns null
	 * and later calls on the field fail.
	 */
	private void bindViews(){
		selectAllButton = (Button)findViewById(R.id.select_all_button);
		invertSelectButton = (Button)findViewById(R.id.invert_select_button);
		saveButton = (Button)findViewById(R.id.save_button);
		cancelButton = (Button)findViewById(R.id.cancel_button);
		
		cpuCheck = (CheckBox)findViewById(R.id.cpu_check);
		cpuTimeCheck = (CheckBox)findViewById(R.id.cpu_time_check);
		memoryCheck = (CheckBox)findViewById(R.id.memory_check);
		flowCheck = (CheckBox)findViewById(R.id.flow_check);
		checkBoxes.add(cpuCheck);
		checkBoxes.add(cpuTimeCheck);
		checkBoxes.add(memoryCheck);
		checkBoxes.add(flowCheck);
		
		cpuWindowEdit = (EditText)findViewById(R.id.cpu_window_edit);
		cpuBadPercentEdit = (EditText)findViewById(R.id.cpu_bad_percent_edit);
		cpuMaxCpuEdit = (EditText)findViewById(R.id.cpu_max_cpu_edit);
		
		cpuTimeWindowEdit = (EditText)findViewById(R.id.cpu_time_window_edit);
		cpuMaxCpuTimeEdit = (EditText)findViewById(R.id.cpu_max_cpu_time_edit);
		
		memoryWindowEdit = (EditText)findViewById(R.id.memory_window_edit);
		
		flowWindowEdit = (EditText)findViewById(R.id.flow_window_edit);
		flowMaxFlowEdit = (EditText)findViewById(R.id.flow_max_flow_edit);
	}
	
	private void loadSettings() {
		selectAllButton.setOnClickListener(new AlarmSelectAllListener(this));
		invertSelectButton.setOnClickListener(new AlarmInvertSelectListener(this));
		saveButton.setOnClickListener(new AlarmSaveListener(this));
		cancelButton.setOnClickListener(new AlarmSettingCancelListener(this));
		
		AlarmSettings alarmSettings = new AlarmSettings(this);
		
		// the same output arrays are reused for every alarm type
		boolean[] activated = new boolean[1];
		long[] window = new long[1];
		long[] maxCpuTime = new long[1];
		double[] maxValue = new double[1];
		double[] badPercent = new double[1];
		
		// Each load method writes its results into element 0 of the arrays passed in, so every
		// value must be read into its widget before the next load call overwrites it.
		alarmSettings.loadCpuSetting(activated, window, maxValue, badPercent);
		cpuCheck.setChecked(activated[0]);
		// Milliseconds to whole minutes, for example 300000 / 60 / 1000 = 5. Integer division
		// drops any remainder, so 90000 shows as 1, and a stored 0 shows as 0.
		cpuWindowEdit.setText("" + (window[0] == 0 ? 0 : window[0] / 60 / 1000));
		cpuBadPercentEdit.setText("" + badPercent[0]);
		cpuMaxCpuEdit.setText("" + maxValue[0]);
		
		alarmSettings.loadCpuTimeSetting(activated, window, maxCpuTime);
		cpuTimeCheck.setChecked(activated[0]);
		cpuTimeWindowEdit.setText("" + (window[0] == 0 ? 0 : window[0] / 60 / 1000));
		cpuMaxCpuTimeEdit.setText("" + maxCpuTime[0]);
		
		alarmSettings.loadMemorySetting(activated, window);
		memoryCheck.setChecked(activated[0]);
		memoryWindowEdit.setText("" + (window[0] == 0 ? 0 : window[0] / 60 / 1000));
		
		alarmSettings.loadFlowSetting(activated, window, maxValue);
		flowCheck.setChecked(activated[0]); 
		flowWindowEdit.setText("" + (window[0] == 0 ? 0 : window[0] / 60 / 1000));
		flowMaxFlowEdit.setText("" + maxValue[0]);
	}
	
	/**
	 * Parses every text field and writes the four settings in the order cpu, cpu time, memory,
	 * flow. A parse failure, such as an empty or non-numeric field, jumps to the catch. Settings
	 * written before the failing field stay saved, and later ones are not written.
	 */
	private void saveSettings() {
		AlarmSettings alarmSettings = new AlarmSettings(this);
		
		try {
		
			// Minutes typed by the user are turned back into milliseconds, for example 5 * 60 *
			// 1000 = 300000.
			alarmSettings.saveCpuSetting(cpuCheck.isChecked(),
					Long.parseLong(cpuWindowEdit.getText().toString()) * 60 * 1000,
					Double.parseDouble(cpuMaxCpuEdit.getText().toString()),
					Double.parseDouble(cpuBadPercentEdit.getText().toString()));
			
			alarmSettings.saveCpuTimeSetting(cpuTimeCheck.isChecked(),
					Long.parseLong(cpuTimeWindowEdit.getText().toString()) * 60 * 1000,
					Long.parseLong(cpuMaxCpuTimeEdit.getText().toString()));
			
			alarmSettings.saveMemorySetting(memoryCheck.isChecked(),
					Long.parseLong(memoryWindowEdit.getText().toString()) * 60 * 1000);
			
			alarmSettings.saveFlowSetting(flowCheck.isChecked(),
					Long.parseLong(flowWindowEdit.getText().toString()) * 60 * 1000,
					Double.parseDouble(flowMaxFlowEdit.getText().toString()));
			
			// Reached only when all four saves have returned without throwing.
			Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
		
		} catch(Exception e) {
			Toast.makeText(this, "保存失败", Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.AppTitleBarStyle);
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);  
		setContentView(R.layout.alarm_setting);
		Window w = getWindow(); 
		w.setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar); 

		ImageButton homeButton = (ImageButton)findViewById(R.id.home_button);
		homeButton.setImageResource(R.drawable.home_selector);
		
		findViewById(R.id.home_button).setOnClickListener(new AlarmSettingCloseListener(this));
		
		findViewById(R.id.tab_text_view).setBackgroundDrawable(this.getResources().
				getDrawable((R.drawable.alarm_setting_tab_text_bg)));
		
		bindViews();
		
		loadSettings();
	}

	/**
	 * Static entry point that lets other classes run the private saveSettings of a given instance.
	 */
	public static void saveSettings(AlarmSettingAc a) {
		a.saveSettings();
	}
}
