/*
 * MainAc is the entry screen. It installs a global crash handler, shows its layout and runs
 * StartupTask on a new thread. It also clears the first-run flag and starts the push service with
 * the stored "api_key".
 */
package iflytek.testTech.androidpropertytool;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.baidu.android.pushservice.internal.PushManager;

import unnamed.CrashHandler;
import unnamed.StartupTask;
import unnamed.PrefUtil;

public class MainAc extends Activity {

	public Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//注册全局的未捕获异常处理类
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);//hide title bar
		setContentView(R.layout.activity_my_note_main);
		
		new Thread(new StartupTask(this)).start();
		if(PrefUtil.isFirstRun(MainAc.this))
		{
			PrefUtil.setFirstRun(MainAc.this,false);
		}
		// The first-run flag was just cleared, so this branch is reached on first launch as well.
		if(!PrefUtil.isFirstRun(this.getApplicationContext()))
		{
			PushManager.startWork(this.getApplicationContext(),0,
					PrefUtil.getString(MainAc.this, "api_key"));
		}
		
	}
	
}
