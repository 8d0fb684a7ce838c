/*
 * Stand-in for the SlidingMenu library's menu holder (see SlidingMenu): it holds the menu and
 * keeps touches from its children while they are disabled.
 */
package iflytek.testTech.androidpropertytool.slidingMenu;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class CustomViewBehind extends FrameLayout {
	private boolean childrenEnabled;

	CustomViewBehind(Context context) {
		super(context);
	}

	public void setChildrenEnabled(boolean enabled) {
		childrenEnabled = enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		return !childrenEnabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		return !childrenEnabled;
	}
}
