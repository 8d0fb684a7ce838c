/*
 * Stand-in for the SlidingMenu library's content holder (see SlidingMenu): it holds the
 * activity's content and tells the app's MenuPageListener which page shows.
 */
package iflytek.testTech.androidpropertytool.slidingMenu;

import android.content.Context;
import android.widget.FrameLayout;

import unnamed.MenuPageListener;
import unnamed.PageChangeListener;

public class CustomViewAbove extends FrameLayout {
	private final CustomViewBehind behind;
	private final PageChangeListener pageListener = new MenuPageListener(this);
	boolean showing;

	CustomViewAbove(Context context, CustomViewBehind behind) {
		super(context);
		this.behind = behind;
	}

	public static CustomViewBehind getBehindView(CustomViewAbove above) {
		return above.behind;
	}

	/** 0 left menu, 1 content, 2 right menu. */
	void selectPage(int page) {
		pageListener.onPageSelected(page);
	}
}
