/*
 * Handles touches on the chart. In mode 1, horizontal drags scroll it, and a quick double tap
 * toggles between modes 0 and 1. Every event is consumed, because onTouch always returns true.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import iflytek.testTech.propertytool.ChartActivity;

/**
 * 图拖动, 缩放的事件处理
 */
public class ChartTouchListener implements View.OnTouchListener {

	final ChartActivity activity;

	private ChartTouchListener(ChartActivity activity) {
		this.activity = activity;

		this.lastTapTime = 0;
		this.downX = 0;
		this.downY = 0;
		this.downTime = 0;
		this.lastX = 0;
		this.lastY = 0;
		this.touchSlop = 5.0f;
		this.doubleTapInterval = 1000l;
	}

	public ChartTouchListener(ChartActivity activity, FinishClickListener ignored) {
		this(activity);
	}

	/**
	 * Release time of the first tap in a possible pair. It is reset to 0 after a toggle so a third
	 * tap starts a new pair.
	 */
	private long lastTapTime;
	private float downX;
	private float downY;
	private long downTime;
	private float lastX;
	private float lastY;
	private float touchSlop;
	private long doubleTapInterval;

	/*
	 * 这里的逻辑是: ACTION_DOWN时, 记录开始位置; ACTION_MOVE时, 更新最后位置;
	 * ACTION_UP时, 用开始位置和抬起位置判断是否是一次点击, 再根据是否双击处理。
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.lastX = this.downX = event.getX();
			this.lastY = this.downY = event.getY();
			this.downTime = System.currentTimeMillis();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Moves under the slop leave lastX unchanged, so slow drags build up until they pass 5
			// px.
			if (Math.abs(event.getX() - lastX) < this.touchSlop) {
				return true;
			}
			// The scroll is half the finger movement, truncated: dragging right 20 px scrolls left
			// 10, and dragging left 13 px scrolls right 6.
			int deltaX = (int) (event.getX()-lastX);

			// 模式 1 下才随手指滚动
			if (ChartActivity.getChartMode() == 1) {
				if (deltaX > 0) {
					ChartActivity.scrollLeftFor(this.activity, (int) (deltaX*0.5));
				} else if (deltaX < 0) {
					ChartActivity.scrollRightFor(this.activity, (int)(deltaX*-1*0.5));
				}
			}
			
			lastX = event.getX();
			lastY = event.getY();
			return true;
			
		case MotionEvent.ACTION_UP:
			// A tap stays within 5 px of the down point on both axes and is released within 1000
			// ms. A second tap counts when its release comes within 1000 ms of the first release.
			if (Math.abs(event.getX() - downX) < this.touchSlop&& Math.abs(event.getY() - downY) < this.touchSlop) {
				Long tapTime = System.currentTimeMillis();
				if (tapTime - this.downTime < this.doubleTapInterval) {
					if (tapTime - lastTapTime < doubleTapInterval) {
						this.lastTapTime = 0;
						// 双击在模式 0 与模式 1 之间切换
						if (ChartActivity.getChartMode() == 0) {
							ChartActivity.switchChartMode(this.activity, 1);
						} else if (ChartActivity.getChartMode() == 1) {
							ChartActivity.switchChartMode(this.activity, 0);
						}
					} else {
						lastTapTime = tapTime;
					}
					return true;
				}
			}
			break;
		default:
			break;
		}
		
		return true;
	}
}
