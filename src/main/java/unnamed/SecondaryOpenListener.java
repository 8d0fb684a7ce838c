package unnamed;

/**
 * 第二菜单打开时的监听。
 * 
 */
public interface SecondaryOpenListener {
	/**
	 * 当第二菜单打开时的处理
	 */
	void onSecondaryOpen();
}
