/*
 * Receives Baidu push callbacks and writes each one, with its arguments, to Logger at debug level.
 * Only onBind does more: it gathers appid, userId, channelId and the app's versionName from
 * getAppVersion into a map and passes it to a RegisterSubmitTask, which it starts at once. The
 * tag, message and notification callbacks keep no state and only log.
 */
package iflytek.testTech.androidpropertytool.service;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.RegisterSubmitTask;
import unnamed.Logger;

public class BaiduPushMessageReceiver extends FrontiaPushMessageReceiver { 

  /**
   * Looks up this app's own PackageInfo by its package name; if the lookup throws
   * NameNotFoundException the stack trace is printed and "-1" is returned in place of a
   * versionName.
   */
  public static String getAppVersion(Context context){
    PackageInfo packageInfo = null;
    try {
      packageInfo = context.getPackageManager()
          .getPackageInfo(context.getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    String versionString = "-1";
    if(packageInfo != null)
      versionString = packageInfo.versionName;
    return versionString;
  }
  
  @Override
  public void onUnbind(Context context, int errorCode, String requestId) {
    String responseString = "百度云推送:onUnbind" 
        + " errorCode=" + errorCode 
        + " requestId = " + requestId;
    Logger.debug(responseString);
  }

  /**
   * 绑定结果回调，将appid、userId、channelId及应用版本号提交。
   */
  @Override
  public void onBind(Context context, int errorCode, String appid,
      String userId, String channelId, String requestId) {
    String responseString = "百度云推送:onBind"
        + " errorCode=" + errorCode
        + " appid=" + appid 
        + " userId=" + userId
        + " channelId=" + channelId
        + " requestId=" + requestId;
    // The map is built and submitted for every errorCode, not only for a successful bind.
    Map<String, String> params = new HashMap<String, String>();
    params.put("appid", appid);
    params.put("userId", userId);
    params.put("channelId", channelId);
    params.put("version", getAppVersion(context));
    
    new RegisterSubmitTask(context, 10, params).start();
    
    Logger.debug(responseString);
  }

  /**
   * The list, set and delete tag callbacks only log their results; no tag state is kept in this
   * class.
   */
  @Override
  public void onListTags(Context context, int errorCode, List tags, String requestId) {
    String responseString = "百度云推送:onListTags"
        + " errorCode=" + errorCode
        + " tags=" + tags;
    Logger.debug(responseString);
  }

  @Override
  public void onSetTags(Context context, int errorCode, List sucessTags, List failTags, String requestId) {
    String responseString = "百度云推送:onSetTags"
        + " errorCode=" + errorCode
        + " sucessTags=" + sucessTags
        + " failTags=" + failTags
        + " requestId=" + requestId;
    Logger.debug(responseString);
  }

  @Override
  public void onDelTags(Context context, int errorCode, List sucessTags, List failTags, String requestId) {
    String responseString = "百度云推送:onDelTags"
        + " errorCode=" + errorCode
        + " sucessTags=" + sucessTags
        + " failTags=" + failTags
        + " requestId=" + requestId;
    Logger.debug(responseString);
  }

  /**
   * Pass-through messages are only logged; the message is wrapped in quotes in the log so leading
   * or trailing spaces stay visible.
   */
  @Override
  public void onMessage(Context context, String message, String customContentString) {
    String responseContent = "百度云推送:透传消息"
    + " message=\"" + message
    + "\" customContentString=" + customContentString;
    Logger.debug(responseContent);
  }

  @Override
  public void onNotificationClicked(Context context, String title, String description, String customContent) {

    String responseString = "百度云推送:通知点击"
        + " title=\"" + title + "\""
        + " description=\"" + description + "\""
        + " customContent=" + customContent;
    Logger.debug(responseString);
  }

}
