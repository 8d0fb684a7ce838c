package com.baidu.frontia.base.stat;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * One Looper thread that statistic tasks are posted to.
 */
public class StatisticThread {
	private static final String TAG = "StatisticThread";
	
	private static volatile StatisticThread instance = null;
	
	private LooperThread worker = new LooperThread();
	
	private StatisticThread(){
		worker.start();
	}
	
	class LooperThread extends Thread {
		private Handler handler = null;
		private volatile boolean running = false;
		
		/**
		 * Waits until run() has created the handler.
		 */
		public synchronized void postTask(Runnable task) {
			while (handler == null) {
				try {
					wait();
				} catch (InterruptedException e) {
					return;
				}
			}
			handler.post(task);
		}
		
		public boolean isRunning() {
			return this.running;
		}
		
		@Override
		public void run() {
			running = true;
			Looper.prepare();
			synchronized (this) {
				handler = new Handler();
				notifyAll();
			}
			// Returns only when the looper quits. running then turns false, the thread ends, and
			// post() starts a fresh worker.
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
		if (worker != null && worker.isAlive()) {
			worker.postTask(runnable);
		} else {
			Log.d(TAG, "create a new worker to post statistics data");
			worker = new LooperThread();
			worker.start();
			worker.postTask(runnable);
		}
	}
	

}
