/*
 * Collects a suggestion and a contact detail from the user and submits them together with the
 * app's package name and version. submitFeedback checks the network and both inputs, builds a
 * parameter map and starts a RegisterSubmitTask on a new HandlerThread's looper. An inner
 * receiver, registered in onCreate and unregistered in onDestroy, listens for the
 * "feedback_submit_success" and "feedback_submit_failure" actions. On success it clears the inputs
 * and closes the screen.
 */
package iflytek.testTech.androidpropertytool;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.HandlerThread;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppConfig2;
import unnamed.FeedBackCloseListener;
import unnamed.RegisterSubmitTask;
import unnamed.ThirdPartyLog;

public class FeedBack extends Activity implements OnClickListener{
	private MyBrocastReceiver receiver;
	
	/**
	 * Inner class, so it can show toasts and call clearInputs and finish on the enclosing
	 * activity; any other action is ignored.
	 */
	public class MyBrocastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals("feedback_submit_success")){
				Toast.makeText(FeedBack.this, "提交成功", Toast.LENGTH_SHORT).show();
				// The inputs are cleared before finish, while the views are still attached.
				clearInputs();
				
				finish();
			}else if(action.equals("feedback_submit_failure")){
				Toast.makeText(FeedBack.this, "提交失败", Toast.LENGTH_SHORT).show();
			}
		}

	}
	
	private void registerFeedBackReceiver(){
		receiver = new MyBrocastReceiver();
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("feedback_submit_failure");
		intentfilter.addAction("feedback_submit_success");		
		this.registerReceiver(receiver, intentfilter);
	}
	
	private void submitFeedback(){
		// Checked first, so nothing is validated or started while there is no network.
		if(!AppConfig2.isNetworkConnected(this.getApplicationContext())){
			Toast.makeText(this, "网络不可用，请检查网络设置!", Toast.LENGTH_SHORT).show();
	    	return ;
	    }
		
		String suggestString;
		EditText suggestInput = (EditText) findViewById(R.id.editText1);
        suggestString = suggestInput.getText().toString();
        ThirdPartyLog.debug("suggestString:" + suggestString);
		
		// An empty suggestion shows a toast, moves focus to the field and stops; the contact field
		// is only checked once a suggestion is present.
		if(suggestString == null || suggestString.equals("")){
			Toast.makeText(this, "请输入建议!", Toast.LENGTH_SHORT).show();
			suggestInput.setFocusable(true);
			suggestInput.requestFocus();
			suggestInput.setFocusableInTouchMode(true);
			return ;
		}
		
		String contactString;
		EditText contactInput = (EditText) findViewById(R.id.feedback_contact);
		contactString = contactInput.getText().toString();
		if(contactString == null || contactString.equals("")) {
			Toast.makeText(this, "请输入你的联系方式!", Toast.LENGTH_SHORT).show();
			contactInput.setFocusable(true);
			contactInput.requestFocus();
			contactInput.setFocusableInTouchMode(true);
			return ;
		}
		
		Map<String,String> parmas = new HashMap<String,String>();
        parmas.put("contact", contactString);
        parmas.put("suggestion", suggestString);
        
        String toolPkg = getPackageName();
        // Sent as "-1" when the package lookup fails.
        String toolVersion = "-1";
        try {
			PackageInfo packageInfo = 
				getPackageManager().getPackageInfo(toolPkg, 0);
			toolVersion = packageInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
        parmas.put("toolpkg", toolPkg);
        parmas.put("toolversion", toolVersion);
        
        // Each submit starts a new thread with priority 11 and hands its looper to the task. The
        // thread must be started before getLooper is called, because getLooper returns null for a
        // thread that has not started.
        HandlerThread submitTaskHandlerThread = new HandlerThread("Task Handler Thread", 11);
        submitTaskHandlerThread.start();
        RegisterSubmitTask submitTask = new RegisterSubmitTask(this,6,parmas,submitTaskHandlerThread.getLooper());
        submitTask.start();
	}
	
	public void clearInputs() {
		EditText suggestInput = (EditText) findViewById(R.id.editText1);
		suggestInput.setText("");
		suggestInput.setFocusable(true);
		suggestInput.requestFocus();
		suggestInput.setFocusableInTouchMode(true);
		EditText contactInput = (EditText) findViewById(R.id.feedback_contact);
		contactInput.setText("");
	}
	
	public void onClick(View v){
		switch(v.getId()){
		case R.id.feedback_submit_button:
			submitFeedback();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.AppTitleBarStyle);
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);  
		setContentView(R.layout.feedback);
		Window w = getWindow(); 
		w.setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar); 

		ImageButton homeButton = (ImageButton)findViewById(R.id.home_button);
		homeButton.setImageResource(R.drawable.home_selector);
		
		findViewById(R.id.home_button).setOnClickListener(new FeedBackCloseListener(this));
		
		findViewById(R.id.tab_text_view).setBackgroundDrawable(this.getResources().
				getDrawable((R.drawable.feed_back_tab_text_bg)));
		
		findViewById(R.id.feedback_submit_button).setOnClickListener(this);
		
		// Top gravity places the text at the top of the box instead of the default vertical
		// centring.
		EditText etText = ((EditText) findViewById(R.id.editText1));
		etText.setGravity(Gravity.TOP);
		
		registerFeedBackReceiver();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; without it the receiver would stay registered
		// after the activity is gone.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
