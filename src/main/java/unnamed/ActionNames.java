package unnamed;

/** 动作名称生成器
 * 
 */
public class ActionNames {
	/**获得下载服务的名称
	 * 
	 * @param packageName 包名
	 * @return 返回动作名称
	 */
  public static String getServiceAction(String packageName){
  	// Appends a fixed suffix, so "a.b" gives "a.b.download.handler_service".
  	return packageName+".download.handler_service";
  }
}
