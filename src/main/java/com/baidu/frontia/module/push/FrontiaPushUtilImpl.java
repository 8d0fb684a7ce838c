package com.baidu.frontia.module.push;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class FrontiaPushUtilImpl {

  /**
   * 安卓平台消息内容
   *
   */
  public static class AndroidContentImpl {
    private String url;
    private String pkgContent = "";
    /**
     * Chooses between url and pkgContent in toJSON; the most recent of setUrl or setPKGContent
     * wins.
     */
    private boolean openUrl;
    private DefaultNotificationStyleImpl notificationStyle;
    protected int mNotificationBuilderId = 0;

    /**
     * Constructor，默认点击通知后打开 url
     */
    public AndroidContentImpl() {
      // An empty url fails the URL check in toJSON, so a default instance writes no url or
      // open_type.
      this.url = "";
      // 默认点击通知后打开 url
      this.openUrl = true;
      notificationStyle = new DefaultNotificationStyleImpl();
    }

    /**
     * 获取安卓平台通知的布局 id。
     * 
     * @return mNotificationBuilderId
     */
    public int getBuilderId() {
      return mNotificationBuilderId;
    }

    /**
     * 获取安卓平台通知的默认样式
     *
     * @return notificationStyle
     */
    public DefaultNotificationStyleImpl getNotificationStyle() {
      return notificationStyle;
    }

    /**
     * 获取自定义内容
     *
     * @return pkgContent
     */
    public String getPKGContent() {
      return pkgContent;
    }

    /**
     * 获取点击通知后打开的 url
     *
     * @return url
     */
    public String getUrl() {
      return url;
    }

    /**
     * 获取消息点击后的行为
     *
     * @return true if open url, false if open app
     */
    public boolean isOpenUrl() {
      return openUrl;
    }

    /**
     * 设置安卓平台通知的布局 id。
     * 
     * @param builderId 布局 id
     */
    public void setBuilderId(int builderId) {
      this.mNotificationBuilderId = builderId;
    }

    /**
     * 设置安卓平台通知的默认样式
     *
     * @param notificationStyle 默认样式
     */
    public void setNotificationStyle(DefaultNotificationStyleImpl notificationStyle) {
      this.notificationStyle = notificationStyle;
    }

    /**
     * 设置通知被点击后启动的活动名
     *
     * @param pkgContent 活动名
     */
    public void setPKGContent(String pkgContent) {
      this.pkgContent = pkgContent;
      // Switches the click behaviour to opening the app, so a url set earlier is no longer
      // written.
      this.openUrl = false;
    }

    /**
     * 设置通知被点击后启动的 URL
     *
     * @param url 打开的 url
     */
    public void setUrl(String url) {
      this.url = url;
      // Switches back to url mode; pkgContent is kept but is no longer written.
      this.openUrl = true;
    }

    /**
     * 生成通知内容的 JSONObject
     * 
     * @return JSONObject
     */
    public JSONObject toJSON() {
      JSONObject contents = new JSONObject();
      try {
        if (this.openUrl) {
          try {
            // url 无效时不写入
            new URL(this.url);
            contents.put("url", this.url);
            contents.put("open_type", 1);
          } catch (MalformedURLException e) {
            e.printStackTrace();
          }
        } else {
          // open_type 1 means open a url and 2 means open the app content.
          contents.put("pkg_content", pkgContent);
          contents.put("open_type", 2);
        }
        // 通知样式掩码；设置了布局 id 时去掉
        contents.put("notification_basic_style", this.notificationStyle.toMask());
        contents.put("notification_builder_id", mNotificationBuilderId);
        // A nonzero builder id takes over the layout, so the basic style mask is removed; a
        // builder id of 0 keeps the mask.
        if (mNotificationBuilderId != 0 && !contents.isNull("notification_basic_style")) {
          contents.remove("notification_basic_style");
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }

      return contents;
    }
  }

  /**
   * 默认通知样式
   *
   */
  public static class DefaultNotificationStyleImpl {
    private boolean alertEnabled;
    private boolean dismissible;
    private boolean vibrationEnabled;

    /**
     * Constructor
     */
    public DefaultNotificationStyleImpl() {
      this.dismissible = true;
      this.vibrationEnabled = true;
      this.alertEnabled = true;
    }

    /**
     * 关闭响铃
     */
    public void disableAlert() {
      this.alertEnabled = false;
    }

    /**
     * 关闭可清除功能，通知将常驻在 notification bar
     */
    public void disableDismissible() {
      this.dismissible = false;
    }

    /**
     * 禁用通知触发震动
     */
    public void disableVibration() {
      this.vibrationEnabled = false;
    }

    /**
     * 通知触发响铃
     */
    public void enableAlert() {
      this.alertEnabled = true;
    }

    /**
     * 打开可清除功能
     */
    public void enableDismissible() {
      this.dismissible = true;
    }

    /**
     * 通知触发震动
     */
    public void enableVibration() {
      this.vibrationEnabled = true;
    }

    /**
     * 是否响铃
     * 
     * @return true 是，false 否
     */
    public boolean isAlertEnabled() {
      return alertEnabled;
    }

    /**
     * 是否可以从 notification bar 被清除
     * 
     * @return true 是，false 否
     */
    public boolean isDismissible() {
      return dismissible;
    }

    /**
     * 通知触发时手机是否震动
     * 
     * @return true 是，false 否
     */
    public boolean isVibrationEnabled() {
      return vibrationEnabled;
    }

    /**
     * 获取整个通知行为的掩码
     * 
     * @return 响铃为 4，震动为 2，可清除为 1 的位组合
     */
    public int toMask() {
      int mask = 0;
      if (alertEnabled) {
        mask |= 1 << 2;
      }

      if (vibrationEnabled) {
        mask |= 1 << 1;
      }

      if (dismissible) {
        mask |= 1;
      }

      return mask;
    }
  }

  /**
   * 应用模式
   *
   */
  public static class DeployStatusImpl {
    /**
     * Passed as deploy_status in MessageContentImpl.toJSON.
     */
    public static final int DEVELOPE = 1;
    public static final int PRODUCTION = 2;
  }

  /**
   * IOS 平台消息内容
   *
   */
  public static class IOSContentImpl {
    private String alertMsg = "";
    private String soundFile = "";
    private int badge = 0;

    /**
     * 获取 alert 消息
     *
     * @return alertMsg
     */
    public String getAlertMsg() {
      return alertMsg;
    }

    /**
     * 获取 badge 角标值
     *
     * @return badge
     */
    public int getBadge() {
      return badge;
    }

    /**
     * 获取提示音的文件路径
     *
     * @return soundFile
     */
    public String getSoundFile() {
      return soundFile;
    }

    /**
     * 设置 alert 消息
     *
     * @param alertMsg alert 消息
     */
    public void setAlertMsg(String alertMsg) {
      this.alertMsg = alertMsg;
    }

    /**
     * 设置 badge 角标值
     *
     * @param badge 角标值
     */
    public void setBadge(int badge) {
      this.badge = badge;
    }

    /**
     * 设置提示音的路径
     *
     * @param soundFile 提示音路径
     */
    public void setSoundFile(String soundFile) {
      this.soundFile = soundFile;
    }

    /**
     * 生成通知内容的 JSONObject
     * 
     * @return JSONObject
     */
    public JSONObject toJSON() {
      JSONObject obj = new JSONObject();
      try {
        obj.put("alert", getAlertMsg());
        obj.put("sound", getSoundFile());
        obj.put("badge", getBadge());
      } catch (JSONException e) {
        e.printStackTrace();
      }
      return obj;
    }
  }

  /**
   * 消息的全部内容 
   *
   */
  public static class MessageContentImpl {
    private boolean notification;

    /**
     * Written as msg_keys in toJSON.
     */
    private String messageKeys;
    private int deployStatus;

    /**
     * 透传消息的消息内容
     */
    private String message;

    /**
     * 通知的内容，包括标题、内容
     */
    private NotificationContentImpl notificationContent;

    /**
     * Constructor
     * 
     * @param messageKeys 消息 id
     * @param deployStatus 消息模式。1（开发模式）或 2（生产模式）
     */
    public MessageContentImpl(String messageKeys, int deployStatus) {
      this.messageKeys = messageKeys;
      this.deployStatus = deployStatus;
    }

    /**
     * 构造通知消息
     *
     * @param messageKey 消息的 ID
     * @param title 标题
     * @param description 内容
     * @return MessageContent
     */
    public static MessageContentImpl createNotificationMessage(String messageKey, String title, String description) {
      // Both factory methods always use PRODUCTION mode; use the constructor to choose DEVELOPE.
      MessageContentImpl messageContent = new MessageContentImpl(messageKey, DeployStatusImpl.PRODUCTION);
      messageContent.setNotification(new NotificationContentImpl(title, description));
      return messageContent;
    }

    /**
     * 构造透传消息
     *
     * @param messageKey 消息的 ID
     * @param title 内容
     * @return MessageContent
     */
    public static MessageContentImpl createStringMessage(String messageKey, String title) {
      MessageContentImpl messageContent = new MessageContentImpl(messageKey, DeployStatusImpl.PRODUCTION);
      messageContent.setMessage(title);
      return messageContent;
    }

    /**
     * 获取消息模式
     *
     * @return deployStatus
     */
    public int getDeployStatus() {
      return deployStatus;
    }

    /**
     * 获取消息 ID
     *
     * @return messageKeys
     */
    public String getMessageKeys() {
      return messageKeys;
    }

    /**
     * 获取透传消息内容
     *
     * @return message
     */
    public String getMesssage() {
      return message;
    }

    /**
     * 获取通知的内容
     *
     * @return notificationContent
     */
    public NotificationContentImpl getNotificationContent() {
      return notificationContent;
    }

    /**
     * 返回是否是通知
     *
     * @return true if message contains notification content or else false
     */
    public boolean isNotification() {
      return notification;
    }

    /**
     * 设置透传的消息内容
     * 
     * @param message 透传消息内容
     */
    public void setMessage(String message) {
      // Setting a message makes this a pass-through message, even if notification content was set
      // before; the last setter called wins.
      this.message = message;
      this.notification = false;
    }

    /**
     * 设置通知的内容
     * 
     * @param notification 通知内容
     */
    public void setNotification(NotificationContentImpl notification) {
      this.notificationContent = notification;
      this.notification = true;
    }

    /**
     * 生成消息内容的 JSONObject
     *
     * @return JSONObject
     */
    public JSONObject toJSON() {
      JSONObject contents = new JSONObject();
      try {
        contents.put("method", "pushmsg");
        // 消息 ID
        contents.put("msg_keys", this.getMessageKeys());
        // 模式， 1:Developer 2: Production
        contents.put("deploy_status", this.getDeployStatus());

        // 0:message, 1:notification
        if (!isNotification()) {
          contents.put("messages", this.getMesssage());
          contents.put("message_type", 0);
        } else {
          // The notification is written as a JSON string, not a nested object, with message_type
          // 1. Calling setNotification(null) makes this line throw a NullPointerException.
          contents.put("messages", this.getNotificationContent().toJSON().toString());
          contents.put("message_type", 1);
        }
        // The timestamp is the current time in milliseconds at serialisation, so each call gives a
        // different value.
        contents.put("timestamp", Calendar.getInstance().getTimeInMillis());
      } catch (JSONException e) {
        e.printStackTrace();
      }
      return contents;
    }
  }

  /**
   * 通知内容
   *
   */
  public static class NotificationContentImpl {
    private String title;
    private String description;
    private AndroidContentImpl androidContent = null;
    private JSONObject customContent = null;
    private IOSContentImpl iosContent;

    /**
     * Constructor
     * 
     * @param title 消息标题
     * @param description 消息内容
     */
    public NotificationContentImpl(String title, String description) {
      this.title = title;
      this.description = description;
      // Starts empty so custom_content is always written, even when no custom fields were added.
      customContent = new JSONObject();
    }

    /**
     * 设置安卓平台定制内容
     *
     * @param android 安卓平台定制内容
     */
    public void addAndroidContent(AndroidContentImpl android) {
      androidContent = android;
    }

    /**
     * 添加自定义字段及其值到 message 中
     *
     * @param key 自定义字段名
     * @param value 字段value
     */
    public void addCustomContent(String key, String value) {
      try {
        // Adding a key that already exists replaces its value.
        customContent.put(key, value);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    /**
     * 设置 IOS 平台定制内容
     * 
     * @param ios IOS 平台定制内容
     */
    public void addIOSContent(IOSContentImpl ios) {
      this.iosContent = ios;
    }

    /**
     * 获取安卓平台定制内容
     *
     * @return androidContent
     */
    public AndroidContentImpl getAndroidContent() {
      return androidContent;
    }

    /**
     * 获取自定义内容
     *
     * @return customContent
     */
    public JSONObject getCustomContent() {
      return customContent;
    }

    /**
     * 获取消息内容
     *
     * @return description
     */
    public String getDescription() {
      return description;
    }

    /**
     * 获取 IOS 平台定制内容
     *
     * @return iosContent
     */
    public IOSContentImpl getIOSContent() {
      return iosContent;
    }

    /**
     * 获取消息标题
     *
     * @return title
     */
    public String getTitle() {
      return title;
    }

    /**
     * 生成通知内容的 JSONObject
     * 
     * @return JSONObject
     */
    public JSONObject toJSON() {
      JSONObject contents = new JSONObject();
      try {
        contents.put("title", getTitle());
        contents.put("description", getDescription());
        contents.put("custom_content", getCustomContent());
        if (getAndroidContent() != null) {
          // The android and aps sections are written only when they were set.
          contents.put("android", getAndroidContent().toJSON());
        }
        if (getIOSContent() != null) {
          contents.put("aps", getIOSContent().toJSON());
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
      return contents;
    }
  }

  /**
   * 触发条件
   *
   */
  public static class TriggerImpl {
    private String time;
    private String crontab;

    public String getCrontab() {
      return crontab;
    }

    public String getTime() {
      return time;
    }

    /**
     * Only stores the value; nothing here checks that it is a valid crontab.
     */
    public void setCrontab(String crontab) {
      this.crontab = crontab;
    }

    public void setTime(String time) {
      this.time = time;
    }

  }
}
