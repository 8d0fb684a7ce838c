/*
 * Hosts the tool box screen, which starts and stops logcat capture and a weak-network simulator
 * and edits the simulator's upload, download and drop settings. onCreate binds the views and
 * attaches listeners, fills the controls from WeakNetConfig, and then creates a Handler. While the
 * screen is in the foreground, a PeriodicRefreshTask posted on that Handler refreshes the
 * controls. Each refresh redraws both buttons, locks the weak-network inputs while the simulator
 * runs, and writes the controls back to WeakNetConfig, so that store and screen share the
 * settings.
 */
package iflytek.testTech.androidpropertytool;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;

import unnamed.LevelSeekBarListener;
import unnamed.LogcatSettings;
import unnamed.LogcatToggleListener;
import unnamed.Logger;
import unnamed.PeriodicRefreshTask;
import unnamed.ToolBoxCloseListener;
import unnamed.WeakNetConfig;
import unnamed.WeaknetToggleListener;

/**
 * 工具箱
 *
 */
@SuppressWarnings("deprecation")
public class ToolBoxAc extends Activity {
	//声明变量
	public Button startButton = null;
	/**
	 * Logcat settings object; its isRunning value decides the color and label of the logcat button
	 * on every refresh.
	 */
	public LogcatSettings serviceHelper = null;
	public Button actionButton = null;
	SeekBar seekBar = null;
	public CheckBox firstCheckBox = null;
	public CheckBox secondCheckBox = null;
	public CheckBox thirdCheckBox = null;
	public EditText firstEditText = null;
	public EditText secondEditText = null;
	public EditText thirdEditText = null;
	/**
	 * Persisted weak-network settings; loadSettings reads from it and saveSettings writes back to
	 * it.
	 */
	public WeakNetConfig configStore = null;
	public ToolBoxAc activity = this;
	/**
	 * Stays null until the end of onCreate; onResume posts the refresh task on it and onPause
	 * clears it.
	 */
	public Handler handler = null;

	/**
	 * 刷新界面
	 */
	public static void refreshControls(ToolBoxAc c) {
		// Static entry point that lets other classes run the private updateControlStates for a
		// given activity.
		c.updateControlStates();
	}

	/**
	 * 绑定View和存储信息
	 */
	private void bindViews() {
		// Must run before loadSettings, because loading and updating use every field assigned
		// here.
		startButton = (Button) findViewById(R.id.logcat_btn_id);
		serviceHelper = new LogcatSettings(activity.getApplicationContext());
		startButton.setOnClickListener(new LogcatToggleListener(this));
		actionButton = (Button) findViewById(R.id.start_weak_netWork_btn_id);
		configStore = new WeakNetConfig(activity.getApplicationContext());
		actionButton.setOnClickListener(new WeaknetToggleListener(this));
		seekBar = (SeekBar) findViewById(R.id.weak_netWork_seekBar_id);
		seekBar.setOnSeekBarChangeListener(new LevelSeekBarListener(this));
		firstCheckBox = (CheckBox) findViewById(R.id.weak_netWork_checkBox_id1);
		secondCheckBox = (CheckBox) findViewById(R.id.weak_netWork_checkBox_id2);
		thirdCheckBox = (CheckBox) findViewById(R.id.weak_netWork_checkBox_id3);
		firstEditText = (EditText) findViewById(R.id.weak_netWork_editText_id1);
		secondEditText = (EditText) findViewById(R.id.weak_netWork_editText_id2);
		thirdEditText = (EditText) findViewById(R.id.weak_netWork_editText_id3);
	}

	/**
	 * 更新控件状态
	 */
	private void updateControlStates() {
		activity.setButtonState(startButton, serviceHelper.isRunning());
		// Read once so the button and all inputs agree; while it is true the inputs are disabled,
		// and their values cannot change during a run.
		boolean isStart = configStore.isRunning();
		activity.setButtonState(actionButton, isStart);
		seekBar.setEnabled(!isStart);
		firstCheckBox.setEnabled(!isStart);
		secondCheckBox.setEnabled(!isStart);
		thirdCheckBox.setEnabled(!isStart);
		firstEditText.setEnabled(!isStart);
		secondEditText.setEnabled(!isStart);
		thirdEditText.setEnabled(!isStart);
		// Every refresh also persists the current control values.
		saveSettings();
	}

	/**
	 * 加载存储配置信息
	 */
	public void loadSettings() {
		firstCheckBox.setChecked(configStore.isUploadLimited());
		secondCheckBox.setChecked(configStore.isDownloadLimited());
		thirdCheckBox.setChecked(configStore.isDropLimited());
		// Prefixing "" turns the stored int into text for the field.
		firstEditText.setText("" + configStore.getUploadSpeed());
		secondEditText.setText("" + configStore.getDownloadSpeed());
		thirdEditText.setText("" + configStore.getDropPercent());
		// Ends with an update, which saves the values just loaded straight back to the store.
		updateControlStates();
	}

	/**
	 * 设置按钮的状态
	 */
	public void setButtonState(Button btn, boolean isRunning) {
		// Running gives a green button labelled "停止"; stopped gives a red one labelled "启动".
		if (isRunning) {
			btn.setBackgroundColor(getResources().getColor(R.color.green));
			btn.setText("停止");
		} else {
			btn.setBackgroundColor(getResources().getColor(R.color.red));
			btn.setText("启动");
		}
	}

	/**
	 * 保存配置
	 */
	public void saveSettings() {
		// The checkbox states are stored before any parsing, so they persist even if a number
		// below fails.
		configStore.setUploadLimited(firstCheckBox.isChecked());
		configStore.setDownloadLimited(secondCheckBox.isChecked());
		configStore.setDropLimited(thirdCheckBox.isChecked());
		// Integer.parseInt throws on empty or non-numeric text; e.g. if the second field is empty,
		// the upload speed is saved but the download speed and drop percent are not, and the error
		// is logged.
		try {
			configStore.setUploadSpeed(Integer.parseInt(firstEditText.getText() + ""));
			configStore.setDownloadSpeed(Integer.parseInt(secondEditText.getText() + ""));
			configStore.setDropPercent(Integer.parseInt(thirdEditText.getText() + ""));
		} catch (Exception e) {
			Logger.error("保存弱网工具参数时，出现异常！", e);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate and before inflation, so the inflated views
		// use it.
		this.setTheme(R.style.app_black_color);
		super.onCreate(savedInstanceState);
		// The custom title must be requested before setContentView, and is filled in after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.tool_box_ac_layout);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.activity_titlebar);
		((ImageButton) findViewById(R.id.btn_back))
				.setImageResource(R.drawable.state_title_btn);
		findViewById(R.id.btn_back).setOnClickListener(
				new ToolBoxCloseListener(this));
		findViewById(R.id.TextView_find).setBackgroundDrawable(
				getResources().getDrawable(R.drawable.tool_box));
		// Views must be bound before the settings load; the Handler is created last.
		bindViews();
		this.loadSettings();
		handler = new Handler();
	}

	@Override
	protected void onPause() {
		// Removes every pending callback, including the posted refresh task, so no refresh runs
		// while paused.
		handler.removeCallbacksAndMessages(null);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts the refresh each time the screen returns to the foreground, pairing with the
		// removal in onPause.
		handler.post(new PeriodicRefreshTask(this));
	}
}
