package unnamed;

/**
 * 菜单打开的回调
 * 
 */
public interface MenuOpenListener {
	/**
	 * 当菜单打开时的处理
	 */
	void onOpen();
}
