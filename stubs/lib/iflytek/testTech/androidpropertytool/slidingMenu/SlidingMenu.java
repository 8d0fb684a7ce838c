/*
 * Stand-in for the SlidingMenu library, which no registry serves: a view that holds a menu behind
 * the activity's content and shows it by moving the content aside (no drag, no animation), with
 * the members the app calls.
 */
package iflytek.testTech.androidpropertytool.slidingMenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import unnamed.LayerTypeUpdater;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int SLIDING_WINDOW = 0;
	public static final int SLIDING_CONTENT = 1;

	private final CustomViewBehind behind;
	private final CustomViewAbove above;
	private int mode = LEFT;
	private int behindOffset;
	private int shadowWidth;
	private Drawable shadow;

	public SlidingMenu(Context context) {
		super(context);
		behind = new CustomViewBehind(context);
		above = new CustomViewAbove(context, behind);
		addView(behind, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		behind.setVisibility(INVISIBLE);
	}

	public static String getLogTag() {
		return "SlidingMenu";
	}

	/** LEFT or RIGHT: the side the menu comes in from. */
	public void setMode(int mode) {
		// Any mode but RIGHT is taken as LEFT here, whereas the library's SlidingMenu throws
		// IllegalStateException for a mode it does not know.
		this.mode = mode;
		placeBehind();
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId);
	}

	/** The menu does not scroll with the content here. */
	public void setBehindScrollScale(float scale) {
	}

	/** The width of content left visible while the menu shows. */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		placeBehind();
	}

	/** No slide here, so there is no fade to apply. */
	public void setFadeDegree(float degree) {
	}

	/** SLIDING_CONTENT takes the content view's place, SLIDING_WINDOW the decor's child's. */
	public void attachToActivity(Activity activity, int slideStyle) {
		// Any style but SLIDING_CONTENT takes the window here, whereas the library throws for any
		// other style.
		ViewGroup parent = slideStyle == SLIDING_CONTENT
				? (ViewGroup) activity.findViewById(android.R.id.content)
				: (ViewGroup) activity.getWindow().getDecorView();
		while (parent.getChildCount() > 0) {
			View child = parent.getChildAt(0);
			parent.removeViewAt(0);
			above.addView(child);
		}
		parent.addView(this);
	}

	public void setMenu(int layoutId) {
		behind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutId, behind, true);
	}

	public View getContentView() {
		return above.getChildCount() > 0 ? above.getChildAt(0) : null;
	}

	public View getMenuView() {
		return behind.getChildAt(0);
	}

	public View getSecondaryMenuView() {
		return null;
	}

	public boolean isMenuShowing() {
		return above.showing;
	}

	public void showMenu() {
		setShowing(true);
	}

	public void showContent() {
		setShowing(false);
	}

	private void setShowing(boolean showing) {
		Log.v(getLogTag(), showing ? "menu shown" : "content shown");
		above.showing = showing;
		behind.setVisibility(showing ? VISIBLE : INVISIBLE);
		above.selectPage(showing ? (mode == RIGHT ? 2 : 0) : 1);
		requestLayout();
		post(new LayerTypeUpdater(this, View.LAYER_TYPE_NONE));
	}

	private void placeBehind() {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) behind.getLayoutParams();
		lp.gravity = mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT;
		lp.leftMargin = mode == RIGHT ? behindOffset : 0;
		lp.rightMargin = mode == RIGHT ? 0 : behindOffset;
		behind.setLayoutParams(lp);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int shift = above.showing ? getWidth() - behindOffset : 0;
		above.setTranslationX(mode == RIGHT ? -shift : shift);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (above.showing && shadow != null) {
			int edge = (int) (mode == RIGHT ? above.getRight() + above.getTranslationX()
					: above.getLeft() + above.getTranslationX() - shadowWidth);
			shadow.setBounds(edge, 0, edge + shadowWidth, getHeight());
			shadow.draw(canvas);
		}
	}
}
