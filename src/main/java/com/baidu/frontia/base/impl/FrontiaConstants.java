/*
 * Shared constants: result codes, the map keys for error code, message and result type, silent
 * update levels, the name of the config directory on external storage, and the intent actions and
 * extra keys exchanged with the push service.
 */
package com.baidu.frontia.base.impl;

public class FrontiaConstants {

	//成功
	public static int SUCCESS = 0;
	//取消、失败
	public static final int CANCEL = 2;  	
  	/**
  	 * FAILURE (1) and CANCEL (2) sit beside SUCCESS (0) as distinct outcome codes.
  	 */
  	public static final int FAILURE = 1; 
  	
  	/**
  	 * These keys ("errCode", "errMsg") differ from the server reply fields "error_code" and
  	 * "error_msg" read in FrontiaCmd.
  	 */
  	public static final String ERROR_CODE = "errCode";
  	public static final String ERROR_MSG = "errMsg";  
  	
  	public static final String RESULT_TYPE = "resultType";
  	
  	// 静默升级Level
  	public static final int LevelSlientUpdateImmediately = 3;
  	// 静默升级Level
  	public static final int LevelSlientUpdateNow = 1;
  	// 静默升级Level,表示当前是强制升级
  	public static final int LevelSlientUpdateForce = 0;
  	
  	//frontia 框架的配置目录
  	public static final String FRAMEWORK_CONFIG_DIR = ".com.baidu.frontia";

  	//服务Key
  	public final static String KeyFrontiaServiceInterest = "interest";
  	
	//DeepLink Push WebApp
	public final static String DEEPLINK_PUSH_WEBAPP_BIND_ACTION = "com.baidu.android.pushservice.action.web.BIND";//frontia和云推送通讯的关键信息
	/**
	 * Extra key under which the app's API key travels with the web bind action.
	 */
	public final static String DEEPLINK_PUSH_WEBAPP_API_KEY_FIELD = "com.baidu.pushservice.webapp.apikey";//frontia和云推送通讯的关键信息
	public final static String DEEPLINK_PUSH_API_KEY = "YOUR_DEEPLINK_PUSH_API_KEY";//frontia和云推送通讯的关键信息
	public final static int DEEPLINK_PUSH_VERSION_CODE = 1;//frontia和云推送通讯的关键信息
	
	//sdk Push
	public final static String PUSH_SDK_METHOD_SDK__BIND = "method_sdk_bind";
	/**
	 * Actions and extra names for exchanges with the push SDK; PUSH_SDK_ERROR_SUCCESS (0) is the
	 * value that marks success.
	 */
	public static final String PUSH_SDK_RECEIVE_ACTION = "com.baidu.android.pushservice.action.sdk.RECEIVE";
	public static final String PUSH_SDK_MESSAGE_ACTION = "com.baidu.android.pushservice.action.SDK_MESSAGE";
	public static final String PUSH_SDK_EXTRA_METHOD = "method";
	public static final String PUSH_SDK_EXTRA_ERROR_CODE = "error_msg";
	public static final String PUSH_SDK_EXTRA_CONTENT = "content";
	public static final String PUSH_SDK_EXTRA_PUSH_MESSAGE_STRING = "message_string";
	public static final int PUSH_SDK_ERROR_SUCCESS = 0;
	
	//通知云推送 用户变更
	public static final String FRAMEWORK_PUSH_USER_CHANGE_ACTION = "com.baidu.android.pushservice.action.frontia.user";
	/**
	 * The three extras on the user-change broadcast sent by FrontiaImpl.setCurrentAccount: app
	 * key, package name and account id.
	 */
	public static final String FRAMEWORK_PUSH_USER_EXTRA_API_KEY = "com.baidu.android.pushservice.frontia.user.apikey";
	public static final String FRAMEWORK_PUSH_USER_EXTRA_PKG_NAME = "com.baidu.android.pushservice.frontia.user.pkgName";
	public static final String FRAMEWORK_PUSH_USER_EXTRA_USER_INFO = "com.baidu.android.pushservice.frontia.user.user";
}
