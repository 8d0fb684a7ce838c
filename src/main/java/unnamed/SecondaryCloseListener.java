package unnamed;

/**
 * 第二菜单关闭时的回调
 * 
 */
public interface SecondaryCloseListener {
	/**
	 * 当第二菜单关闭时的回调处理
	 */
	void onSecondaryClose();
}
