/*
 * Lets the user drag the service's floating window and tap it to toggle between a full panel and a
 * small square docked at a screen edge. A DOWN event records the touch point and window position,
 * MOVE events shift the window by the touch offset, and UP decides between tap and drag. All
 * layout changes go through the service's shared floatParams, floatLayout and windowManager, so
 * this listener and the service see the same window state.
 */
package unnamed;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager.LayoutParams;

import iflytek.testTech.androidpropertytool.service.BroadcastService;

/**
 * 实现触笔控制浮动窗口的Listener。
 *
 */
public class FloatWindowTouchListener implements OnTouchListener {

	final BroadcastService service;

	float touchX, touchY; // 触笔的X、Y坐标
	float downX, downY; // 消息事件DOWN时，触笔的X、Y坐标
	float windowStartX, windowStartY; // 消息事件DOWN时，浮动窗口的X、Y坐标
	boolean expanded; // 浮动窗口是否已经处于展开状态
	/**
	 * Time of the last applied move, used to throttle updates.
	 */
	long lastMoveTime;

	public FloatWindowTouchListener(BroadcastService service) {
		this.service = service;
		this.touchX = 0;
		this.touchY = 0;
		this.downX = 0;
		this.downY = 0;
		this.windowStartX = 0;
		this.windowStartY = 0;
		this.expanded = true; // 默认是展开状态的
		this.lastMoveTime = System.currentTimeMillis();
	}

	/**
	 * 移动窗口，使它的坐标跟随触笔的移动而改变
	 */
	private void moveWindow() {

		// 限制更新频率，最大每秒50次
		if (System.currentTimeMillis() - lastMoveTime > 20) {
			// A move applies only if more than 20 ms have passed since the last one; skipped
			// events are dropped. Example: down at x 10 and touch now at x 25 moves the window 15
			// pixels right.
			service.floatParams.x += (int) (touchX - downX);
			service.floatParams.y += (int) (touchY - downY);
			if (service.floatLayout != null)
				service.windowManager.updateViewLayout(service.floatLayout,
						service.floatParams);
			lastMoveTime = System.currentTimeMillis();
		}
	}

	/**
	 * 缩起窗口到小图标
	 */
	private void shrinkToEdge() {
		expanded = false;
		int screenWidth = service.windowManager.getDefaultDisplay().getWidth();
		int layoutLocation[] = new int[2];
		service.floatLayout.getLocationOnScreen(layoutLocation);

		/*
		 * 用“悬浮窗中心的屏幕x坐标”与“屏幕宽度的一半”进行对比，
		 * 决定悬浮窗缩到屏幕左边还是右边。
		 */
		int layoutWidth = service.floatLayout.getWidth();
		// Example: screen width 1080, layout left edge 300 and width 200 put the centre at 400,
		// which is at most 540, so the window docks at x 0.
		service.floatParams.x = (layoutLocation[0] + layoutWidth / 2 <= screenWidth / 2) ? 0
				: screenWidth;
		service.floatLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));
		// The shrunken window becomes a square whose side is the float view's current height, with
		// a fully transparent background.
		service.floatParams.width = service.floatView.getHeight();
		service.floatParams.height = service.floatParams.width;
		if (service.floatLayout != null)
			service.windowManager.updateViewLayout(service.floatLayout,
					service.floatParams);
	}

	/**
	 * 展开窗口到完整的悬浮窗
	 */
	private void expand() {
		expanded = true;
		service.floatParams.width = LayoutParams.WRAP_CONTENT;
		service.floatParams.height = LayoutParams.WRAP_CONTENT;

		// Alpha 128 restores a half-transparent black background for the full panel.
		service.floatLayout.setBackgroundColor(Color.argb(128, 0, 0, 0));

		if (service.floatLayout != null)
			service.windowManager.updateViewLayout(service.floatLayout,
					service.floatParams);
	}

	/**
	 * 处理用户抬起触笔（离开屏幕）时的事件
	 */
	private void handleTouchUp() {
		int height = service.floatView.getHeight();
		// A tap is a press inside the top-left square whose side is the float view's height, with
		// the window moved less than that height on both axes since DOWN; anything else ends as a
		// drag.
		if (downY <= height && downX <= height
				&& ((Math.abs(service.floatParams.x - windowStartX) < height) && (Math
						.abs(service.floatParams.y - windowStartY) < height))) {

			// 按下位置与窗口位移都较小时放开触笔，判定为点击事件
			if (expanded)
				shrinkToEdge();
			else
				expand();
		} else {

			// 否则判定为拖动事件
			moveWindow();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		touchX = event.getX();
		touchY = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: // 用户开始点击屏幕
			downX = event.getX();
			downY = event.getY();
			windowStartX = service.floatParams.x;
			windowStartY = service.floatParams.y;
			break;
		case MotionEvent.ACTION_MOVE: // 用户已经点击屏幕并开始拖动
			moveWindow();
			break;
		case MotionEvent.ACTION_UP: // 用户抬起并离开屏幕
			handleTouchUp();
			break;
		default:
			break;
		}
		// Returning true consumes every event, which keeps MOVE and UP events coming after DOWN.
		return true;
	}
}
