package unnamed;

/**
 * 菜单关闭时的回调
 * 
 */
public interface MenuCloseListener {
	/**
	 * 当菜单关闭时的回调处理
	 */
	void onClose();
}
