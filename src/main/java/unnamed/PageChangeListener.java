package unnamed;

/**
 * This interface is used to listen page selection and scroll changes.
 * 
 */
public interface PageChangeListener {

	/**
	 * This method will be invoked when a new page becomes selected.
	 * 
	 * @param position
	 *            Position index of the new selected page.
	 */
	void onPageSelected(int position);

	/**
	 * This method will be invoked when the current page is scrolled.
	 * 
	 * @param position
	 *            Position index of the page.
	 * @param positionOffset
	 *            Offset from the page at position.
	 * @param positionOffsetPixels
	 *            Value in pixels indicating the offset from position.
	 */
	void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels);
}
