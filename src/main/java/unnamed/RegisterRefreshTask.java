/*
 * Background task that stores the local IP in RegisterAc.ip and then requests a location.
 */
package unnamed;

import android.os.Looper;

import iflytek.testTech.androidpropertytool.RegisterAc;

/**
 * 注册界面任务:获取IP并请求地理位置
 * 
 */
public class RegisterRefreshTask implements Runnable {
	final RegisterAc activity;

	public RegisterRefreshTask(RegisterAc registerAc) {
		activity = registerAc;
	}

	@Override
	public void run() {
		Looper.prepare();
		activity.ip = activity.getLocalIp();
		activity.requestLocation();
		// loop() blocks this thread, handling messages until its looper quits.
		Looper.loop();
	}
}
