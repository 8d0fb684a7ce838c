/*
 * Shows the user's stored registration details in editable fields and puts the user name in the
 * header. If the "register" preferences file is missing, it first starts a RegisterSubmitTask. A
 * background thread then polls that task's static result for up to five seconds before the fields
 * are loaded. Otherwise the fields load at once, and in both cases the submit button gets its
 * listener.
 */
package iflytek.testTech.androidpropertytool;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.File;

import unnamed.CloseClickListener;
import unnamed.RegisterClickListener2;
import unnamed.RegisterSubmitTask;

/**
 * 资料显示界面
 *
 */
public class UserInfoAc extends Activity{
	
	EditText username_editText, QQ_EditText, address_EditText,phone_EditText,email_EditText;//控件变量
	Button submit_btn;//提交按钮
	String username;
	/**
	 * 载入用户信息
	 */
	public void loadUserInfo(){
		// Missing keys read as empty strings, so with no data the header shows only "的资料".
		SharedPreferences settings=this.getSharedPreferences("register", Context.MODE_PRIVATE);//拿到默认配置文件
		username = settings.getString("username","");
		String qunumber=settings.getString("qq","");
		String addr = settings.getString("addr","");
		String tel = settings.getString("tel","");
		String email = settings.getString("email","");
		username_editText=(EditText) findViewById(R.id.username_id);//获取界面上的view
		username_editText.setText(username);
		QQ_EditText=(EditText) findViewById(R.id.QQ_id);
		QQ_EditText.setText(qunumber);
		address_EditText=(EditText) findViewById(R.id.address_id);
		address_EditText.setText(addr);
		phone_EditText=(EditText) findViewById(R.id.phone_id);
		phone_EditText.setText(tel); 
		email_EditText=(EditText) findViewById(R.id.email_id);
		email_EditText.setText(email);
		TextView textView=(TextView)findViewById(R.id.TextView_name_id);
		textView.setText(username+"的资料");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("jdoe", "进入UserInfo2 界面！");
		super.onCreate(savedInstanceState);
		this.setTheme(R.style.app_black_color);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); //自定义标题栏
		setContentView(R.layout.activity_userinfo);//设置主界面
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.activity_titlebar);//设置自定义标题
		((ImageButton) findViewById(R.id.btn_back)).setImageResource(R.drawable.state_title_btn);
		findViewById(R.id.btn_back).setOnClickListener(new CloseClickListener(this));
		findViewById(R.id.TextView_find).setBackgroundDrawable(getResources().getDrawable(R.drawable.show_info));
		
		// Whether this preferences file exists decides if registration must run before loading.
		File shared = new File("/data/data/iflytek.testTech.androidpropertytool/shared_prefs/register.xml");
		Log.e("jdoe", "注册界面file.exists():  "+ shared.exists());
		if(!shared.exists()){
			RegisterSubmitTask registerSubmitTask =new RegisterSubmitTask(UserInfoAc.this, 8);//开启注册线程
			registerSubmitTask.start();
			long starttime=System.currentTimeMillis();
			// 最多等待5秒，直到注册线程给出结果；在后台线程等待，不阻塞界面
			new Thread(){
				@Override
				public void run(){
					while(System.currentTimeMillis()<(starttime+5000)){
						if(RegisterSubmitTask.resultString!=null){
							// "0", "2" or "3" (case-insensitive) loads the fields; any other
							// non-null value stops without loading; a timeout also leaves the
							// fields as the layout set them.
							if(RegisterSubmitTask.resultString.equalsIgnoreCase("0")
									||RegisterSubmitTask.resultString.equalsIgnoreCase("2")
									||RegisterSubmitTask.resultString.equalsIgnoreCase("3")){
								// View updates must run on the UI thread, not the polling thread.
								runOnUiThread(new Runnable(){
									public void run(){
										loadUserInfo();//载入用户名信息
									}
								});
								break;
							}else{
								break;
							}
						}else{
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}.start();
		}else{
			loadUserInfo();//载入用户名信息
		}
		// Attached in both branches without waiting for the background load.
		submit_btn=(Button) findViewById(R.id.register_btn_id);
		submit_btn.setOnClickListener(new RegisterClickListener2(UserInfoAc.this));//蒋注册按钮加上监听器
	}
}
