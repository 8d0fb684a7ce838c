/*
 * Shows nineteen device properties in text fields and offers an export button. onCreate gets a
 * DeviceInfo from DeviceInfoCollector, and collectInfo flattens it into a list of strings.
 * bindFields then copies each entry into its field by position. This order matters, because
 * collectInfo needs deviceInfo set and bindFields needs infoList filled. Static getters hand the
 * DeviceInfo and the context to other classes.
 */
package iflytek.testTech.androidpropertytool;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.ArrayList;

import unnamed.DeviceInfo;
import unnamed.DeviceInfoCloseListener;
import unnamed.DeviceInfoCollector;
import unnamed.DeviceInfoExportListener;

public class DeviceBaseInfoActivity extends Activity {

	private ImageView backButton;
	private Button exportButton;
	/**
	 * Set to the activity itself at construction and returned by getContext.
	 */
	private Context context = this;
	private DeviceInfo deviceInfo;
	/**
	 * Raw list of nineteen strings, kept in the order collectInfo adds them; bindFields relies on
	 * those positions.
	 */
	ArrayList infoList;
	
	/**
	 * Index i of infoList goes into the i-th field below. The list must hold at least 19 entries,
	 * or get throws IndexOutOfBoundsException, and each entry must be a CharSequence for the cast
	 * to succeed.
	 */
	private void bindFields(){
		EditText brandText = (EditText)findViewById(R.id.device_base_info_activity_brand);
		EditText modelText = (EditText)findViewById(R.id.device_base_info_activity_model);
		EditText osText = (EditText)findViewById(R.id.device_base_info_activity_os);
		EditText bootText = (EditText)findViewById(R.id.device_base_info_activity_boot);
		EditText serialText = (EditText)findViewById(R.id.device_base_info_activity_serial);
		EditText hardwareText = (EditText)findViewById(R.id.device_base_info_activity_hardware);
		EditText androidText = (EditText)findViewById(R.id.device_base_info_activity_android);
		EditText cpusonText = (EditText)findViewById(R.id.device_base_info_activity_cpuson);
		EditText cpunumText = (EditText)findViewById(R.id.device_base_info_activity_cpunum);
		EditText cpuspetText = (EditText)findViewById(R.id.device_base_info_activity_cpuspet);
		EditText imeiText = (EditText)findViewById(R.id.device_base_info_activity_imei);
		EditText imsiText = (EditText)findViewById(R.id.device_base_info_activity_imsi);
		EditText ramText = (EditText)findViewById(R.id.device_base_info_activity_ram);
		EditText heightText = (EditText)findViewById(R.id.device_base_info_activity_height);
		EditText widthText = (EditText)findViewById(R.id.device_base_info_activity_width);
		EditText densityText = (EditText)findViewById(R.id.device_base_info_activity_density);
		EditText buildText = (EditText)findViewById(R.id.device_base_info_activity_build);
		EditText macText = (EditText)findViewById(R.id.device_base_info_activity_mac);
		EditText operatorText = (EditText)findViewById(R.id.device_base_info_activity_operator);
		
		// Positions must match collectInfo: index 2 holds getDisplay, shown in the os field, and
		// index 9 holds the frequency, shown in the cpuspet field.
		brandText.setText((CharSequence)infoList.get(0));
		modelText.setText((CharSequence)infoList.get(1));
		osText.setText((CharSequence)infoList.get(2));
		bootText.setText((CharSequence)infoList.get(3));
		serialText.setText((CharSequence)infoList.get(4));
		hardwareText.setText((CharSequence)infoList.get(5));
		androidText.setText((CharSequence)infoList.get(6));
		cpusonText.setText((CharSequence)infoList.get(7));
		cpunumText.setText((CharSequence)infoList.get(8));
		cpuspetText.setText((CharSequence)infoList.get(9));
		imeiText.setText((CharSequence)infoList.get(10));
		imsiText.setText((CharSequence)infoList.get(11));
		ramText.setText((CharSequence)infoList.get(12));
		heightText.setText((CharSequence)infoList.get(13));
		widthText.setText((CharSequence)infoList.get(14));
		densityText.setText((CharSequence)infoList.get(15));
		buildText.setText((CharSequence)infoList.get(16));
		macText.setText((CharSequence)infoList.get(17));
		operatorText.setText((CharSequence)infoList.get(18));
	}
	
	/**
	 * Builds a new list on each call rather than filling the field. Numbers are converted to
	 * strings so every entry can later be cast to CharSequence, for example a density of 2.0f
	 * becomes "2.0".
	 */
	public ArrayList collectInfo(){
		
		ArrayList infoList = new ArrayList();
		// deviceInfo must already be set, as onCreate does before calling this; otherwise this
		// line throws NullPointerException.
		infoList.add(deviceInfo.getBrand());

		infoList.add(deviceInfo.getModel());

		infoList.add(deviceInfo.getDisplay());

		infoList.add(deviceInfo.getBootloader());

		infoList.add(deviceInfo.getSerial());

		infoList.add(deviceInfo.getHardware());

		infoList.add(deviceInfo.getAndroidVersion());

		infoList.add(deviceInfo.getCpuModel());

		infoList.add(Integer.toString(deviceInfo.getCpuCount()));

		infoList.add(Integer.toString(deviceInfo.getCpuFrequency()));

		infoList.add(deviceInfo.getImei());

		infoList.add(deviceInfo.getImsi());

		infoList.add(deviceInfo.getMemorySize());

		infoList.add(Integer.toString(deviceInfo.getScreenHeight()));

		infoList.add(Integer.toString(deviceInfo.getScreenWidth()));

		infoList.add(Float.toString(deviceInfo.getScreenDensity()));

		infoList.add(deviceInfo.getBuildId());
		
		infoList.add(deviceInfo.getMacAddress());
		
		infoList.add(deviceInfo.getOperator());

		return infoList;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView; no window title is shown, and the layout supplies its
		// own home button.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_base_info_activity);
		
		backButton = (ImageView)findViewById(R.id.home_button);
		backButton.setOnClickListener(new DeviceInfoCloseListener(this));
		
		exportButton = (Button)findViewById(R.id.device_base_info_activity_export);
		exportButton.setOnClickListener(new DeviceInfoExportListener(this));
		
		deviceInfo = DeviceInfoCollector.collectDeviceInfo(this);
		infoList = collectInfo();
		
		bindFields();
	}

	/**
	 * Returns the device info for the given instance; it is null until that instance's onCreate
	 * has run.
	 */
	public static DeviceInfo getDeviceInfo(DeviceBaseInfoActivity a) {
		return a.deviceInfo;
	}

	public static Context getContext(DeviceBaseInfoActivity a) {
		return a.context;
	}
}
