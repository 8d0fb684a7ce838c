/*
 * Page listener that enables the behind view's children on pages 0 and 2 and disables them on page
 * 1; it does nothing when there is no behind view.
 */
package unnamed;

import iflytek.testTech.androidpropertytool.slidingMenu.CustomViewAbove;

public class MenuPageListener extends SimplePageChangeListener {
	final CustomViewAbove viewAbove;

	public MenuPageListener(CustomViewAbove viewAbove) {
		super();
		this.viewAbove = viewAbove;
	}

	@Override
	public void onPageSelected(int position) {
		if(CustomViewAbove.getBehindView(viewAbove)!=null){
			switch (position) {
				case 0:
				case 2:
					CustomViewAbove.getBehindView(viewAbove).setChildrenEnabled(true);
					break;
				case 1:
					CustomViewAbove.getBehindView(viewAbove).setChildrenEnabled(false);
					break;
			}
		}
	}
}
