package com.baidu.frontia.module.push;

import java.util.List;

import org.json.JSONObject;

/**
 * 百度消息推送功能的监听器
 *
 */
public interface FrontiaPushListenerImpl {

  /**
   * 百度消息推送方法结果的回调监听器
   *
   */
  interface CommonMessageListenerImpl {

    /**
     * 失败回调
     *
     * @param errCode 错误代码
     * @param msg 错误消息
     */
    void onFailure(int errCode, String msg);

    /**
     * 成功回调
     */
    void onSuccess();
  }

  /**
   * 推送启动结果的回调监听器
   *
   */
  interface StartListenerImpl {

    /**
     * 失败回调
     *
     * @param errCode 错误代码
     * @param msg 错误消息
     */
    void onFailure(int errCode, String msg);

    /**
     * 成功回调
     *
     * @param result 启动结果
     */
    void onSuccess(StartResult result);
  }

  /**
   * 推送消息结果的回调监听器
   *
   */
  interface PushMessageListenerImpl {

    /**
     * 失败回调
     *
     * @param errCode 错误代码
     * @param msg 错误消息
     */
    void onFailure(int errCode, String msg);

    /**
     * 成功回调
     *
     * @param msg 返回的消息
     */
    void onSuccess(String msg);
  }

  /**
   * 查询标签结果的回调监听器
   *
   */
  interface ListTagsListenerImpl {

    /**
     * 失败回调
     *
     * @param errCode 错误代码
     * @param msg 错误消息
     */
    void onFailure(int errCode, String msg);

    /**
     * 成功回调
     *
     * @param tags 标签列表
     */
    void onSuccess(List<String> tags);
  }

  /**
   * 标签操作结果的回调监听器
   * 
   */
  interface TagListenerImpl {

    /**
     * 失败回调
     *
     * @param errCode 错误代码
     * @param msg 错误消息
     */
    void onFailure(int errCode, String msg);

    /**
     * 成功回调
     *
     * @param tagResult 标签操作结果
     */
    void onSuccess(TagResult tagResult);
  }

  /**
   * 查询消息详情结果的回调监听器
   *
   */
  public interface DescribeMessageListenerImpl {

    /**
     * 失败回调
     *
     * @param errCode 错误代码
     * @param msg 错误消息
     */
    void onFailure(int errCode, String msg);

    /**
     * 成功回调
     *
     * @param describeMessageResult 消息详情
     */
    void onSuccess(DescribeMessageResult describeMessageResult);
  }

  /**
   * 列出消息结果的回调监听器
   *
   */
  interface ListMessageListenerImpl {

    /**
     * 失败回调
     *
     * @param errCode 错误代码
     * @param msg 错误消息
     */
    void onFailure(int errCode, String msg);

    /**
     * 成功回调
     *
     * @param describeMessageResults 消息详情列表
     */
    void onSuccess(List<DescribeMessageResult> describeMessageResults);
  }

  /**
   * 推送启动的返回结果类
   *
   */
  class StartResult {
    private String appID;
    private String channelID;
    private String userID;

    /**
     * Constructor
     * 
     * @param appID 应用的 ID
     * @param userID 设备 ID
     * @param channelID 频道 ID
     */
    public StartResult(String appID, String userID, String channelID) {
      this.appID = appID;
      this.userID = userID;
      this.channelID = channelID;
    }

    /**
     * 获取应用的 ID
     *
     * @return appID
     */
    public String getAppID() {
      return this.appID;
    }

    /**
     * 获取频道的 ID
     *
     * @return channelID
     */
    public String getChannelID() {
      return this.channelID;
    }

    /**
     * 获取设备的 ID
     *
     * @return userID
     */
    public String getUserID() {
      return this.userID;
    }
  }

  /**
   * 标签操作的返回结果类
   *
   */
  class TagResult {
    private int successCount;
    private List<String> failedTags;

    /**
     * Constructor
     * 
     * @param successCount 成功设置的数量
     * @param failedTags 设置失败的 tag 列表
     */
    public TagResult(int successCount, List<String> failedTags) {
      this.successCount = successCount;
      // The list reference is kept as given, so later changes by the caller show through
      // getFailedTags.
      this.failedTags = failedTags;
    }

    /**
     * 获取设置失败的 Tag 列表
     *
     * @return failedTags
     */
    public List<String> getFailedTags() {
      return this.failedTags;
    }

    /**
     * 获取设置成功的数量
     *
     * @return successCount
     */
    public int getSuccessCount() {
      return this.successCount;
    }
  }

  /**
   * 消息详情的返回结果类
   * 
   */
  class DescribeMessageResult {
    String userId;
    String channelId;
    String tag;
    String id;
    JSONObject extras;

    FrontiaPushUtilImpl.TriggerImpl trigger;

    /**
     * 消息内容。
     */
    FrontiaPushUtilImpl.MessageContentImpl message;

    /**
     * Constructor
     * 
     * @param messageId 消息 ID
     * @param userId 设备 ID
     * @param channelId 频道 ID
     * @param tag 消息的标签
     * @param triggerImpl 消息推送的触发条件
     * @param message 消息的完整内容
     * @param extras 消息的附加信息
     */
    public DescribeMessageResult(String messageId, String userId, String channelId, String tag,
        FrontiaPushUtilImpl.TriggerImpl triggerImpl, FrontiaPushUtilImpl.MessageContentImpl message, JSONObject extras) {
      this.trigger = triggerImpl;
      this.message = message;
      this.id = messageId;
      this.userId = userId;
      this.channelId = channelId;
      this.tag = tag;
      this.extras = extras;
    }

    /**
     * 获取消息的频道 ID
     *
     * @return channelId
     */
    public String getChannelId() {
      return channelId;
    }

    /**
     * 获取消息的附加信息
     *
     * @return extras
     */
    public JSONObject getExtras() {
      // The stored object is returned itself, so a caller that edits it changes this result too.
      return extras;
    }

    /**
     * 获取消息的 ID
     *
     * @return id
     */
    public String getId() {
      return id;
    }

    /**
     * 获取消息的完整内容
     *
     * @return message
     */
    public FrontiaPushUtilImpl.MessageContentImpl getMessage() {
      return message;
    }

    /**
     * 获取消息的标签
     *
     * @return tag
     */
    public String getTag() {
      return tag;
    }

    /**
     * 获取消息推送的触发条件
     *
     * @return trigger
     */
    public FrontiaPushUtilImpl.TriggerImpl getTrigger() {
      return trigger;
    }

    /**
     * 获取消息的设备 ID
     *
     * @return userId
     */
    public String getUserId() {
      return userId;
    }
  }
}
