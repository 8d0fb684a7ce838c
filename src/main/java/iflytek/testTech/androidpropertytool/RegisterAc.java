/*
 * Collects a user's registration details, checks them, and submits them together with the IP,
 * location and package name through RegisterSubmitTask on its own HandlerThread. onCreate fills
 * the form from the "register" SharedPreferences and registers a receiver whose success and
 * failure broadcasts close the screen; onDestroy unregisters it. After a submit, a watcher thread
 * polls RegisterSubmitTask.resultString for up to five seconds and, on an accepted code, saves the
 * form and opens MainAc. The form fields and the latitude/longitude pair are shared between
 * submitRegister, the save methods and the location code.
 */
package iflytek.testTech.androidpropertytool;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.HandlerThread;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.LocationUpdateListener;
import unnamed.Logger;
import unnamed.NetworkUtils;
import unnamed.RegisterClickListener;
import unnamed.RegisterRefreshTask;
import unnamed.RegisterSubmitTask;

public class RegisterAc extends Activity {
	/**
	 * Form values captured by submitRegister; saveRegisterInfo persists whatever they hold when it
	 * runs.
	 */
	String username, qq, addr, tel, email;
	private LocationManager locationManager;
	private Location lastLocation;
	/**
	 * Coordinates sent as lat/lng; -1.0, set in onCreate, means no location has been stored yet,
	 * and saveLocation replaces it.
	 */
	private float latitude, longitude;
	/**
	 * Placed in the submit map under "ip"; this class never assigns it, and getLocalIp returns its
	 * value without storing it here.
	 */
	public String ip;
	private String logTag = "RegisterAc";
	private MyBrocastReceiver receiver;
	
	
    /**
     * A fresh Thread runs this same Runnable on every onStart, so it can run several times over
     * the activity's life.
     */
    Runnable registerTask=new RegisterRefreshTask(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.MainTheme);  //加载主theme
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);//启用自定义标题
		setContentView(R.layout.register_menu);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.app_title_bar);
        ((ImageButton)findViewById(R.id.logo)).setVisibility(View.GONE); // 启用注册界面取消logo按钮
        
        if(AppConfig.SystemMode){
        	findViewById(R.id.left_bottom).setBackgroundDrawable(getResources().getDrawable(R.drawable.left_bottom));
        } else {
        	findViewById(R.id.left_bottom).setBackgroundDrawable(getResources().getDrawable(R.drawable.left_bottom2));
        }
        ((Button) findViewById(R.id.submit)).setOnClickListener(new RegisterClickListener(this));
        // Registration must happen in onCreate because onDestroy unregisters unconditionally, and
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        registerIntentFilter();
        
		loadRegisterInfo();
        // Set after loadRegisterInfo, which only touches the text fields; these defaults stay
        // unless a location arrives.
        longitude=-1.0f;
		latitude=-1.0f;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		try{
			Thread registerRefreshTask = new Thread(registerTask);
			registerRefreshTask.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	/**
	 * Static bridges let the separate listener classes reach the private submitRegister and
	 * logTag.
	 */
	public static void triggerSubmit(RegisterAc activity) {
		activity.submitRegister();
	}
	
	public static String getLogTag(RegisterAc activity) {
		return activity.logTag;
	}

	private void registerIntentFilter() {
		IntentFilter filter = new IntentFilter();
		receiver = new MyBrocastReceiver(this);
		filter.addAction("register_submit_failure");
		filter.addAction("register_submit_success");
		registerReceiver(receiver, filter);
	}
	
	public static class MyBrocastReceiver extends BroadcastReceiver {
		final RegisterAc activity;
		
		public MyBrocastReceiver(RegisterAc registerAc) {
			this.activity = registerAc;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the two actions added in registerIntentFilter reach here; both close the
			// activity, and on failure the toast is shown after finish() is called.
			final String action = intent.getAction();
			if (action.equals("register_submit_success")) {

				Toast.makeText(this.activity, "提交成功", Toast.LENGTH_LONG).show();
				Logger.log("提交成功后，关闭注册界面。");
				activity.finish();
			} else if (action.equals("register_submit_failure")) {
				/* 关闭注册界面 */
				activity.finish();
				Toast.makeText(this.activity, "提交失败", Toast.LENGTH_SHORT).show();

				return;
			}
		}
	}
	
	private void submitRegister() {
		// Checks run in order: network, then name, then email. The first failure shows a toast and
		// returns without submitting; qq, address and phone may be blank.
		if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
			Toast.makeText(this, "网络不可用，请检查网络设置!", Toast.LENGTH_SHORT)
					.show();
			return;
		} else {
			username = ((EditText) findViewById(R.id.register_perusername))
					.getText().toString();
			if (username == null || username.equals("")) {
				Toast.makeText(this, "请输入姓名！", Toast.LENGTH_SHORT).show();
				// Moves the cursor to the missing field so the user can type straight away.
				EditText focusEdit = (EditText) findViewById(R.id.register_perusername);
				focusEdit.setFocusable(true);
				focusEdit.requestFocus();
				focusEdit.setFocusableInTouchMode(true);
				return;
			}
			qq = ((EditText) findViewById(R.id.register_perqq)).getText()
					.toString();
			addr = ((EditText) findViewById(R.id.register_peraddr)).getText()
					.toString();
			tel = ((EditText) findViewById(R.id.register_pertel)).getText()
					.toString();
			email = ((EditText) findViewById(R.id.register_peremail)).getText()
					.toString();
			if (email == null || email.equals("")) {
				Toast.makeText(this, "请输入邮箱！", Toast.LENGTH_SHORT).show();
				EditText focusEdit = (EditText) findViewById(R.id.register_peremail);
				focusEdit.setFocusable(true);
				focusEdit.requestFocus();
				focusEdit.setFocusableInTouchMode(true);
				return;
			}
			/* 提交注册到服务端 */
			Map<String, String> keyValues = new HashMap<String, String>();
			keyValues.put("username", username);
			keyValues.put("qq", qq + "");
			keyValues.put("addr", addr + "");
			keyValues.put("tel", tel + "");
			keyValues.put("email", email);
			keyValues.put("toolpkg", this.getPackageName());
			keyValues.put("ip", ip);
			
			//注册
			keyValues.put("lat", latitude+"");//lat 代表GPS定位获得的	纬度: latitude 浮点
			keyValues.put("lng", longitude+"");//lng 代表GPS定位获得的	经度: longitude 浮点
			long startTime;
			// The looper thread is started before RegisterSubmitTask is built, because the task
			// needs its Looper; getLooper blocks until that looper exists.
			HandlerThread thread = new HandlerThread("Task Handler Thread",
					11);
			thread.start();
			RegisterSubmitTask registerSubit = new RegisterSubmitTask(this, 5,
					keyValues, thread.getLooper());
			registerSubit.start();
			startTime = System.currentTimeMillis();
			int time = 5000;
			// 在后台线程等待提交结果，不阻塞界面
			new Thread() {
				@Override
				public void run() {
					// Polls every 300 ms for 5000 ms from startTime. A null result waits. "0", "2"
					// and "3" (case-insensitive) finish the wait by saving the form and opening
					// MainAc. Any other value skips the sleep and re-checks at once until the
					// window ends.
					while (System.currentTimeMillis() < startTime + time) {
						Log.e("submit_check", "判断resultString= " + RegisterSubmitTask.resultString);
						if (RegisterSubmitTask.resultString != null) {
							// 其他结果码时不等待，直接重新判断
							if (!RegisterSubmitTask.resultString.equalsIgnoreCase("0")
									&& !RegisterSubmitTask.resultString.equalsIgnoreCase("2")
									&& !RegisterSubmitTask.resultString.equalsIgnoreCase("3")) {
								continue;
							}
							saveRegisterInfo();
							Intent intent = new Intent(RegisterAc.this, MainAc.class);
							startActivity(intent);
							return;
						}
						try {
							Thread.sleep(300);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}.start();
		}
	}
	
	/**
	 * 按最后一次注册的内容回填注册界面
	 */
	public void loadRegisterInfo() {
		// Missing keys fall back to "", so a first launch shows an empty form.
		SharedPreferences setting = getSharedPreferences("register", Context.MODE_PRIVATE);
		String username_1 = setting.getString("username", "");
		String qq_1 = setting.getString("qq", "");
		String addr_1 = setting.getString("addr", "");
		String tel_1 = setting.getString("tel", "");
		String email_1 = setting.getString("email", "");
		((EditText)findViewById(R.id.register_perusername)).setText(username_1);
		((EditText)findViewById(R.id.register_perqq)).setText(qq_1);
		((EditText)findViewById(R.id.register_peraddr)).setText(addr_1);
		((EditText)findViewById(R.id.register_pertel)).setText(tel_1);
		((EditText)findViewById(R.id.register_peremail)).setText(email_1);
	}

	/**
	 * 在成功提交之后保存注册信息
	 */
	public void saveRegisterInfo() {
		// 数据是使用SharedPreferences来保存
		SharedPreferences setting = getSharedPreferences("register", Context.MODE_PRIVATE);
		// 使用Editor保存用户数据
		Editor editor_rs = setting.edit();
		editor_rs.putString("username", username);
		editor_rs.putString("qq", qq);
		editor_rs.putString("addr", addr);
		editor_rs.putString("tel", tel);
		editor_rs.putString("email", email);
		// 提交数据存入到xml文件中
		editor_rs.commit();
	}
	/**
	 * 在注册的同时保存我的位置信息
	 */
	public void saveLocation(Location location) {
		// 数据是使用SharedPreferences来保存
		SharedPreferences setting = getSharedPreferences("register", Context.MODE_PRIVATE);
		// 使用Editor保存用户数据
		Editor editor_rs = setting.edit();
		// Narrowing to float keeps about seven significant digits; these fields also feed the next
		// submit's lat/lng.
		longitude = (float) location.getLongitude(); // 上次的位置-->经度
		latitude = (float) location.getLatitude(); // 上次的位置-->纬度
		// Written as "long" and "lat" into the same "register" file as the form; loadRegisterInfo
		// does not read them back.
		editor_rs.putFloat("long", longitude);
		editor_rs.putFloat("lat", latitude);
		// 提交数据存入到xml文件中
		editor_rs.commit();
	}
	
	public void requestLocation() {
		// 1确定获取定位数据的来源(例如gps/network)
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// 2获取上次位置的信息
		lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

		if (lastLocation != null) {
			Log.d(logTag, "上次的位置-->longitude="
					+ (float) lastLocation.getLongitude() + " 上次的位置-->latitude="
					+ (float) lastLocation.getLatitude());
			saveLocation(lastLocation);
			return;
		}

		// 最小间隔100毫秒、距离变化10米时回调监听
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
				100L, 10F, new LocationUpdateListener(this));
	}
	
	/**
	 * 获取本地的ip地址，与服务端交互
	 */
	public String getLocalIp() {

		try {
			String path = "http://ip-lookup.example/appSer/GetIp.ashx";
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Connecting may take up to 10 s and each read up to 5 s; a timeout surfaces as an
			// IOException and yields "-1".
			conn.setConnectTimeout(10 * 1000); // 10秒响应超时
			conn.setReadTimeout(5 * 1000); // 读数据5秒超时
			int code;
			if ((code = conn.getResponseCode()) == HttpURLConnection.HTTP_OK) {
				InputStream inStream = conn.getInputStream();
				BufferedReader br = new BufferedReader(new InputStreamReader(
						inStream, "utf-8"));
				StringBuilder response = new StringBuilder();
				String readLine = "";// 一行一行读取response
				// Lines are re-joined with "\n" so the bracket search below sees the whole body.
				while ((readLine = br.readLine()) != null) {
					response.append(readLine + "\n");
				}
				inStream.close();
				/* 获取本地ip地址 */
				int begi = response.indexOf("[");
				int end = response.indexOf("]", begi + 1);
				String strFindip = response.substring(begi + 1, end);
				return strFindip;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return "-1";
		} catch (IOException e) {
			e.printStackTrace();
			return "-1";
		}
		// Reached for any non-200 status; "-1" is the shared failure marker.
		return "-1";
	}
}
