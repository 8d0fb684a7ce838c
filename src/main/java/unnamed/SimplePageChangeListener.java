package unnamed;

/**
 * Public Adapter Class to {@link PageChangeListener}
 * 
 */
public class SimplePageChangeListener implements PageChangeListener {

	/**
	 * 当前页面滑动过程中的回调事件
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}

	/**
	 * 当前页面变化时的回调事件，position是当前所在页面。
	 */
	@Override
	public void onPageSelected(int position) {
	
	}
}
