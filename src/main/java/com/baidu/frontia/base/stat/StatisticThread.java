package com.baidu.frontia.base.stat;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * One Looper thread that statistic tasks are posted to.
 */
public class StatisticThread {
	private static final String TAG = "StatisticThread";
	
	private static StatisticThread instance = null;
	
	private LooperThread worker = new LooperThread();
	
	private StatisticThread(){
		worker.start();
	}
	
	class LooperThread extends Thread {
		private Handler handler = null;
		private boolean running = false;
		
		/**
		 * Does nothing until run() has created the handler.
		 */
		public void postTask(Runnable task) {
			if (handler != null) {
				handler.post(task);
			}
		}
		
		public boolean isRunning() {
			return this.running;
		}
		
		@Override
		public void run() {
			running = true;
			Looper.prepare();
			handler = new Handler();
			// Returns only when the looper quits. running then turns false, and post() starts a
			// fresh worker.
			Looper.loop();
			running = false;
		}
	}
	
	/**
	 * get current statistic thread
	 */
	public static StatisticThread getInstance() {
		if (instance == null) {
			synchronized (StatisticThread.class) {
				if (instance == null) {
					instance = new StatisticThread();
				}
			}
		}
		return instance;
	}
	
	/**
	 * post task to statistic thread
	 */
	public void post(Runnable runnable) {
		if (worker != null && worker.isRunning()) {
			worker.postTask(runnable);
		} else {
			Log.d(TAG, "create a new worker to post statistics data");
			worker = new LooperThread();
			worker.start();
			worker.postTask(runnable);
		}
	}
	

}
