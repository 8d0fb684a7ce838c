/*
 * Periodically syncs the floating window with the monitor: the window is removed when the float
 * setting is off or no monitor task is running. Otherwise the window is shown if needed and its
 * text updated. The task reposts itself every intervalMillis only while the float setting stays on
 * and a handler exists, so turning the setting off ends the loop.
 */
package unnamed;

import iflytek.testTech.androidpropertytool.service.BroadcastService;

public class ServiceCheckTask implements Runnable {

	final BroadcastService service;

	public ServiceCheckTask(BroadcastService service) {
		this.service = service;
	}

	@Override
	public void run() {
		if (!BroadcastService.checkFloatWindow(service)) { // 倘若被关闭
			service.removeFloatWindow();
		} else { // 未被关闭，则判断监控开关的状态
			if (BroadcastService.getMonitorTask() != null) {
				if (BroadcastService.getMonitorTask().isRunning()) {
					// A null windowManager is taken to mean the window has not been shown yet.
					if (service.windowManager == null)
						service.showFloatWindow();
					service.updateFloatText();
				} else {
					service.removeFloatWindow();
				}
			} else {
				service.removeFloatWindow();
			}
		}

		if (BroadcastService.checkFloatWindow(service) && service.handler != null) {
			// 一定时间后再次执行
			service.handler.postDelayed(this, service.intervalMillis);
		}
	}
}
