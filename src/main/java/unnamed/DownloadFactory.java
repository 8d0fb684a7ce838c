package unnamed;

import android.content.Context;

/** 下载工厂
 * 
 */
public class DownloadFactory {

	/** 简单下载器的创建
	 * 
	 * @param id 下载ID
	 * @param type 下载类型
	 * @param context 上下文环境
	 * @return 下载器
	 */
	public static DownloadHandler createHandler(long id,int type, Context context){
		// Always builds a SimpleDownloadHandler for the given id and type.
		return new SimpleDownloadHandler(id, type, context);
	}
	
	/** 复杂下载器的创建
	 * 
	 * @param id 下载ID
	 * @param type 下载类型
	 * @param view 该参数未被使用
	 * @param context 上下文环境
	 * @return 复杂下载器
	 */
	public static AdvancedDownloadHandler createAdvancedHandler(long id, int type, boolean view, Context context){
		// The view flag is not passed on, so both values give the same handler.
		return new AdvancedDownloadHandlerImpl(id, type,  context);
	}
}
