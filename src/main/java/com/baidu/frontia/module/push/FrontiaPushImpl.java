/*
 * Connects an app to a push service and to server-side timed push messages. Incoming push
 * broadcasts become Handler messages, and PushManager calls start the client and manage tags and
 * location reporting. Each server operation (create, modify, remove, describe, list) is checked on
 * the calling thread by a public method. A private AsyncTask then runs it: runRequest builds a
 * JSON request and runs it through buildCommand on a worker thread, and handleResult records a
 * statistic and calls the listener on the main thread. The accessToken stored by init is shared by
 * start() and every command, and parseDescribeMessage turns server timer records into
 * DescribeMessageResult objects for both describe and list.
 */
package com.baidu.frontia.module.push;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.android.pushservice.internal.PushManager;
import com.baidu.frontia.base.check.NetworkCheck;
import com.baidu.frontia.base.httpclient.DomainManager;
import com.baidu.frontia.base.impl.FrontiaCmd;
import com.baidu.frontia.base.impl.FrontiaConstants;
import com.baidu.frontia.base.impl.FrontiaImpl;
import com.baidu.frontia.base.impl.IFrontiaAccountImpl;
import com.baidu.frontia.base.stat.StatUtils;
import com.baidu.frontia.base.stat.StatisticConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds a single Context, used for every PushManager call, network check and
 * statistic, plus the token and init flag that all commands share.
 */
public class FrontiaPushImpl {

    /**
     * TITLE and DESCRIPTION are Bundle keys in dealPushReceiver, and they are also the keys read
     * from a notification's JSON in parseDescribeMessage, so renaming them changes both.
     */
    public static final String TITLE = "title";

    public static final String DESCRIPTION = "description";

    /**
     * CUSTOM and CONTENT are used only as Bundle keys for the Handler message built in
     * dealPushReceiver.
     */
    public static final String CUSTOM = "custom";

    public static final String CONTENT = "content";

    private static final String TAG = "FrontiaPushImpl";

    /**
     * The three ACTION_START_* strings are compared case-insensitively against incoming message
     * text; a match starts a plugin update check instead of reaching the handler.
     */
    private static final String ACTION_START_NOW = "com.baidu.frontia.slicentupgrade.start.now";

    private static final String ACTION_START_FORCE = "com.baidu.frontia.slicentupgrade.start.force";

    private static final String ACTION_START_IMMEDIATELY = "com.baidu.frontia.slicentupgrade.start.immediately";

    /**
     * MESSAGE is both the "resultType" for pass-through messages and the message_type value that
     * parseDescribeMessage treats as plain text; any other message_type is parsed as notification
     * JSON.
     */
    public static final int MESSAGE = 0;

    /**
     * NOTIFICATION is the "resultType" put in the Bundle for a notification click.
     */
    public static final int NOTIFICATION = 1;

    // 通知样式
    private static final int STYLE_ALL_DISABLED = 0;
    /**
     * The style values are matched against notification_basic_style in parseDescribeMessage; each
     * name lists which of alert, dismissible and vibration the switch turns off, and a value
     * outside 0 to 6 leaves the default style untouched.
     */
    private static final int STYLE_ALERT_AND_VIBRATION_DISABLED = 1;
    private static final int STYLE_ALERT_AND_DISMISS_DISABLED = 2;
    private static final int STYLE_ALERT_DISABLED = 3;
    private static final int STYLE_DISMISS_AND_VIBRATION_DISABLED = 4;
    private static final int STYLE_VIBRATION_DISABLED = 5;
    private static final int STYLE_DISMISS_DISABLED = 6;

    /**
     * Stored once at construction and never replaced; all network checks, PushManager calls and
     * statistics use it.
     */
    private Context context;

    /**
     * Starts true in the constructor and is cleared by the first init call, so the SDK is started
     * and bound at most once per instance.
     */
    private boolean initPending;

    /**
     * Null until init runs; start() and every FrontiaCmd built by buildCommand read it at the
     * moment of use, so commands issued before init carry a null token.
     */
    private String accessToken;

    public FrontiaPushImpl(final Context context) {
        this.context = context;
        this.initPending = true;
    }

    /**
     * Turns a push broadcast into a Handler Message whose Bundle carries "resultType" so the
     * handler can tell which keys follow; a null intent or any other action sends nothing.
     */
    public void dealPushReceiver(final Intent intent, final Handler handler) {
        if (intent != null) {
            String action = intent.getAction();
            if ("com.baidu.android.pushservice.action.MESSAGE".equals(action)) {
                // The pass-through text arrives in the "message_string" extra and is checked
                // against the upgrade commands before anything is delivered.
                String message = intent.getExtras().getString(
                    "message_string");
                // some message strings are plugin upgrade commands rather than user content
                if (ACTION_START_NOW.equalsIgnoreCase(message)) {
                    // Each upgrade action passes its own update level to startPluginUpdateCheck.
                    FrontiaImpl.get().startPluginUpdateCheck(FrontiaConstants.LevelSlientUpdateNow);
                } else if (ACTION_START_FORCE.equalsIgnoreCase(message)) {
                    FrontiaImpl.get().startPluginUpdateCheck(FrontiaConstants.LevelSlientUpdateForce);
                } else if (ACTION_START_IMMEDIATELY.equalsIgnoreCase(message)) {
                    FrontiaImpl.get().startPluginUpdateCheck(FrontiaConstants.LevelSlientUpdateImmediately);
                } else {
                    // For an ordinary message the Bundle holds resultType MESSAGE and the raw text
                    // under CONTENT.
                    Bundle bundle = new Bundle();
                    bundle.putInt("resultType", MESSAGE);
                    bundle.putString(CONTENT, message);
                    // Only the Bundle data is set; the what and arg fields keep their defaults, so
                    // the handler has to read resultType to tell the two kinds apart.
                    Message msg = new Message();
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            } else if ("com.baidu.android.pushservice.action.notification.CLICK".equals(action)) {
                // A notification click copies the title, content and custom-content extras under
                // TITLE, DESCRIPTION and CUSTOM; a missing extra is stored as a null value rather
                // than skipped.
                String title = intent
                    .getStringExtra("notification_title");
                String description = intent
                    .getStringExtra("notification_content");
                String custom = intent
                    .getStringExtra("extra_extra_custom_content");
                Bundle bundle = new Bundle();
                bundle.putInt("resultType", NOTIFICATION);
                bundle.putString(TITLE, title);
                bundle.putString(DESCRIPTION, description);
                bundle.putString(CUSTOM, custom);
                Message msg = new Message();
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Whole seconds since the epoch as a decimal string; integer division drops the milliseconds,
     * e.g. 12345678 ms gives "12345". Immediate pushes use it as their "time".
     */
    private String currentTimestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * Each call makes a new command aimed at the push URL from DomainManager, carrying the current
     * accessToken. A non-null account sets the requester as owner, and a null account leaves the
     * owner unset. It is called from runRequest on a worker thread.
     */
    private FrontiaCmd buildCommand(final IFrontiaAccountImpl account) {
        FrontiaCmd cmd = new FrontiaCmd(DomainManager.get().getPushUrl(),
            accessToken);
        if (account != null) {
            cmd.setRequesOwner(account.getRequester());
        }
        return cmd;
    }

    /**
     * Binds with mode 1 and the given id; with no network neither the bind nor the statistic
     * happens, and the caller is not told.
     */
    public void start(String idString) {
        if (NetworkCheck.isNetworkAvailable(context)) {
            PushManager
                .startWork(context, 1, idString);
            StatUtils.insertBehavior(context, StatisticConstants.PUSH_BIND,
                0, idString, "", System.currentTimeMillis());
        }
    }

    /**
     * Binds with mode 0 and the stored token, the same call init makes on its first run; offline
     * it does nothing.
     */
    public void start() {
        if (NetworkCheck.isNetworkAvailable(context)) {
            PushManager.startWork(context, 0, this.accessToken);
            StatUtils.insertBehavior(context, StatisticConstants.PUSH_BIND,
                0, "", "", System.currentTimeMillis());
        }
    }

    /**
     * Runs without a network check and records its statistic under PUSH_ENABLE_LBS.
     */
    public void disableLbs() {
        PushManager.disableLbs(context);
        StatUtils.insertBehavior(context, StatisticConstants.PUSH_ENABLE_LBS,
            0, "", "", System.currentTimeMillis());
    }

    /**
     * Like disableLbs, this is not gated on the network and records the same PUSH_ENABLE_LBS
     * statistic.
     */
    public void enableLbs() {
        PushManager.enableLbs(context);
        StatUtils.insertBehavior(context, StatisticConstants.PUSH_ENABLE_LBS,
            0, "", "", System.currentTimeMillis());
    }

    /**
     * The tag list goes to PushManager as given; the statistic is recorded only when the network
     * check passes and the call is made.
     */
    public void setTags(List<String> tags) {
        if (NetworkCheck.isNetworkAvailable(context)) {
            PushManager.setTags(context, tags);
            StatUtils.insertBehavior(context, StatisticConstants.PUSH_SETTAG,
                0, "", "", System.currentTimeMillis());
        }
    }

    /**
     * Returns nothing; it only issues the list request and records the event when the network is
     * available.
     */
    public void listTags() {
        if (NetworkCheck.isNetworkAvailable(context)) {
            PushManager.listTags(context);
            StatUtils.insertBehavior(context, StatisticConstants.PUSH_LISTTAG,
                0, "", "", System.currentTimeMillis());
        }
    }

    /**
     * Network-gated like setTags; offline, the call and its statistic are both skipped silently.
     */
    public void deleteTags(List<String> tags) {
        if (NetworkCheck.isNetworkAvailable(context)) {
            PushManager.delTags(context, tags);
            StatUtils.insertBehavior(context, StatisticConstants.PUSH_DELTAG,
                0, "", "", System.currentTimeMillis());
        }
    }

    /**
     * The token is replaced on every call, so later commands use the newest one. Only the first
     * call starts the SDK and then binds with the token; sdkStartWork must come before startWork.
     */
    public void init(String accessToken) {
        this.accessToken = accessToken;
        if (this.initPending) {
            PushManager.sdkStartWork(context, "YOUR_API_KEY", 1);
            PushManager.startWork(context, 0, this.accessToken);
            this.initPending = false;
        }
    }

    /**
     * Runs one "create" request of type "push". doInBackground runs runRequest on a worker thread,
     * and onPostExecute runs handleResult on the main thread with whatever runRequest returned.
     */
    private class PushMessageTask extends
        AsyncTask<Void, Void, FrontiaCmd.CmdResult> {

        private IFrontiaAccountImpl account;
        private JSONObject params;

        /**
         * Either a currentTimestamp value for an immediate push or the trigger's time; a null
         * value is left out of the request.
         */
        private String time;

        /**
         * Null for immediate pushes; when set, it is sent as "crontab" next to "time".
         */
        private String crontab;

        /**
         * Set at the start of runRequest and passed to every statistic as the start of the
         * operation.
         */
        private long startTime;

        private FrontiaPushListenerImpl.PushMessageListenerImpl listener;

        public PushMessageTask(IFrontiaAccountImpl account, JSONObject params,
                               String time, String crontab, FrontiaPushListenerImpl.PushMessageListenerImpl listener) {
            this.params = params;
            this.time = time;
            this.crontab = crontab;
            this.listener = listener;
            this.account = account;
        }

        @Override
        protected FrontiaCmd.CmdResult doInBackground(Void... params) {
            return runRequest(params);
        }

        @Override
        protected void onPostExecute(FrontiaCmd.CmdResult result) {
            handleResult(result);
        }

        /**
         * Builds a request such as
         * {"method":"create","type":"push","time":"12345","params":{...,"push_type":2,"tag":"news"}}
         * and blocks on exec; a JSONException while building returns null.
         */
        protected FrontiaCmd.CmdResult runRequest(Void... arg0) {
            startTime = System.currentTimeMillis();
            try {
                JSONObject request = new JSONObject();
                request.put("method",
                    "create");
                request.put("type",
                    "push");
                // Optional trigger fields are added only when present, so an immediate push sends
                // "time" alone.
                if (this.time != null) {
                    request.put("time", time);
                }
                if (this.crontab != null) {
                    request.put("crontab", crontab);
                }
                if (request != null) {
                    request.put("params", params);
                }
                // exec runs synchronously here, which is why runRequest must stay on the worker
                // thread.
                return buildCommand(account).exec(request);
            } catch (JSONException e) {
                return null;
            }
        }

        /**
         * Builds a text summary of the request for the statistic, then takes one of three paths.
         * Success reads timer_id and reports it, a missing or invalid timer_id reports -1 "server
         * response bad format", and a server error forwards its code and message. Each path
         * records PUSH_PUSH with startTime before calling the listener.
         */
        protected void handleResult(FrontiaCmd.CmdResult result) {
            super.onPostExecute(result);
            StringBuilder request = new StringBuilder();
            request.append("push message:\n");
            request.append("    params: ").append(params.toString()).append(
                "\n");
            // With time "12345" and no crontab the line reads "    trigger: ( time=12345,
            // crontab=null )"; the extra space comes from the " crontab=" literal.
            request
                .append("    trigger: ")
                .append("( ")
                .append("time=")
                .append(time)
                .append(", ")
                .append(" crontab=")
                .append(crontab)
                .append(" )\n");
            if (!result.errorOccur()) {
                try {
                    JSONObject response = result.getResponse();

                    // getString throws when timer_id is absent, which sends control to the
                    // bad-format branch instead of reporting a null id.
                    String id = response.getString("timer_id");

                    StringBuilder resultBuilder = new StringBuilder();
                    resultBuilder.append("push message id: ").append(id).append("\n");

                    // Success is recorded with code 200, and the summary carries the new id that
                    // the listener also receives.
                    StatUtils.insertBehavior(context, StatisticConstants.PUSH_PUSH,
                        200, request.toString(), resultBuilder.toString(), startTime);
                    listener.onSuccess(id);
                } catch (JSONException e) {
                    StatUtils.insertBehavior(context, StatisticConstants.PUSH_PUSH,
                        -1, request.toString(), "server response bad format", startTime);
                    listener.onFailure(-1,
                        "server response bad format");
                }
            } else {
                StatUtils.insertBehavior(context, StatisticConstants.PUSH_PUSH,
                    result.getErrorCode(), request.toString(), result.getErrorMessage(), startTime);
                listener.onFailure(result.getErrorCode(), result.getErrorMessage());
            }
        }
    }

    /**
     * Sends "modify" for an existing timer with the trigger's time and crontab; a null trigger
     * sends neither.
     */
    private class ReplaceMessageTask extends
        AsyncTask<Void, Void, FrontiaCmd.CmdResult> {

        private IFrontiaAccountImpl account;
        /**
         * The id the server returned as timer_id when the push was created; it selects which timer
         * to modify.
         */
        private String timerId;

        /**
         * May be null; in that case neither the request nor the summary contains schedule fields.
         */
        private FrontiaPushUtilImpl.TriggerImpl trigger;

        /**
         * Message JSON already holding push_type and any target keys added by the calling
         * replaceMessage overload.
         */
        private JSONObject params;

        private long startTime;

        private FrontiaPushListenerImpl.CommonMessageListenerImpl listener;

        ReplaceMessageTask(IFrontiaAccountImpl account, String id,
                           FrontiaPushUtilImpl.TriggerImpl trigger, JSONObject message,
                           FrontiaPushListenerImpl.CommonMessageListenerImpl listener) {
            this.timerId = id;
            this.trigger = trigger;
            this.params = message;
            this.listener = listener;
            this.account = account;
        }

        @Override
        protected FrontiaCmd.CmdResult doInBackground(Void... params) {
            return runRequest(params);
        }

        @Override
        protected void onPostExecute(FrontiaCmd.CmdResult result) {
            handleResult(result);
        }

        /**
         * Builds e.g.
         * {"method":"modify","timer_id":"t1","params":{...},"time":"12345","crontab":"0 8 * * *"};
         * unlike create, no "type" key is sent. A JSONException gives null.
         */
        protected FrontiaCmd.CmdResult runRequest(Void... arg0) {
            startTime = System.currentTimeMillis();
            try {
                JSONObject request = new JSONObject();
                request.put("method",
                    "modify");
                request.put("timer_id", timerId);

                request.put("params", params);

                if (trigger != null) {
                    // org.json's put removes a key when given null, so a trigger with no crontab
                    // sends only "time".
                    request.put("time", trigger.getTime());
                    request.put("crontab", trigger.getCrontab());
                }

                return buildCommand(account).exec(request);
            } catch (JSONException e) {
                return null;
            }
        }

        /**
         * The response body is not read; success only calls onSuccess. Both outcomes are recorded
         * under PUSH_UPDATE with the request summary.
         */
        protected void handleResult(FrontiaCmd.CmdResult result) {
            super.onPostExecute(result);
            StringBuilder request = new StringBuilder();
            request.append("update message(id=").append(timerId).append(")\n");
            request.append("with: \n");
            request.append("message content: ").append(params.toString()).append(
                "\n");
            request.append("in: \n");
            // The "in:" header is always written, but the trigger line follows only when a trigger
            // was given.
            if (trigger != null) {
                request.append("trigger: ").append("(").append(" time=").append(
                    trigger.getTime()).append(", ").append("crontab=").append(
                    trigger.getCrontab()).append(" )\n");
            }

            if (!result.errorOccur()) {
                StatUtils.insertBehavior(context, StatisticConstants.PUSH_UPDATE,
                    200, request.toString(), "", startTime);
                listener.onSuccess();
            } else {
                StatUtils.insertBehavior(context, StatisticConstants.PUSH_UPDATE,
                    result.getErrorCode(), request.toString(), result.getErrorMessage(), startTime);
                listener.onFailure(result.getErrorCode(), result.getErrorMessage());
            }
        }
    }

    private class RemoveMessageTask extends
        AsyncTask<Void, Void, FrontiaCmd.CmdResult> {

        private IFrontiaAccountImpl account;

        /**
         * The timer id to delete; removeMessage rejects only null, so an empty string reaches the
         * server.
         */
        private String timerId;

        private long startTime;

        private FrontiaPushListenerImpl.CommonMessageListenerImpl listener;

        RemoveMessageTask(IFrontiaAccountImpl account, String id,
                          FrontiaPushListenerImpl.CommonMessageListenerImpl listener) {
            this.timerId = id;
            this.listener = listener;
            this.account = account;
        }

        @Override
        protected FrontiaCmd.CmdResult doInBackground(Void... params) {
            return runRequest(params);
        }

        @Override
        protected void onPostExecute(FrontiaCmd.CmdResult result) {
            handleResult(result);
        }

        /**
         * Sends just {"method":"remove","timer_id":...} with no params or type; a JSONException
         * gives null.
         */
        protected FrontiaCmd.CmdResult runRequest(Void... arg0) {
            startTime = System.currentTimeMillis();
            try {
                JSONObject request = new JSONObject();
                request.put("method",
                    "remove");
                request.put("timer_id", timerId);

                return buildCommand(account).exec(request);
            } catch (JSONException e) {
                return null;
            }
        }

        /**
         * Like the modify task, it reads no response body; the outcome is recorded under
         * PUSH_REMOVE and forwarded to the listener.
         */
        protected void handleResult(FrontiaCmd.CmdResult result) {
            super.onPostExecute(result);
            StringBuilder request = new StringBuilder();
            request.append("remove push message(id=").append(timerId).append(")\n");

            if (!result.errorOccur()) {
                StatUtils.insertBehavior(context, StatisticConstants.PUSH_REMOVE,
                    200, request.toString(), "", startTime);
                listener.onSuccess();
            } else {
                StatUtils.insertBehavior(context, StatisticConstants.PUSH_REMOVE,
                    result.getErrorCode(), request.toString(), result.getErrorMessage(), startTime);
                listener.onFailure(result.getErrorCode(), result.getErrorMessage());
            }
        }
    }

    /**
     * @param uid       目标设备用户ID。
     * @param channelId 目标用户的channel_id。
     * @param message   消息内容
     * @param listener  创建传播消息的结果回调
     */
    public void pushMessage(String uid, String channelId,
                            FrontiaPushUtilImpl.MessageContentImpl message,
                            final FrontiaPushListenerImpl.PushMessageListenerImpl listener) {
        // A null listener returns at once with nothing sent, since there is nowhere to report.
        // Checks run in order: uid, uid length, channelId, channelId length, message, network. The
        // first failure is reported with -1 and ends the call.
        if (listener == null) {
            return;
        }
        if (uid == null || uid.trim().length() == 0) {
            listener.onFailure(-1,
                "uid is null or empty.");
            return;
        } else if (uid.length() > 256) {
            listener.onFailure(-1,
                "uid is longer than 256 bytes.");
            return;
        } else if (channelId == null || channelId.trim().length() == 0) {
            listener.onFailure(-1,
                "channelId is null or empty.");
            return;
        } else if (channelId.length() > 128) {
            listener.onFailure(-1,
                "channelId is longer than 128 bytes.");
            return;
        }
        if (message == null) {
            listener.onFailure(-1,
                "Message body is null.");
            return;
        }

        // push_type 1 is sent with user_id and channel_id, 2 with tag, and 3 with no target key;
        // the server sees only these fields to choose recipients.
        if (NetworkCheck.isNetworkAvailable(context)) {
            try {
                // The message's own JSON is the base, and the target keys are added to that same
                // object before the task takes it.
                JSONObject params = message.toJSON();
                params.put("push_type", 1);
                params.put("user_id", uid);
                if (channelId != null) {
                    params.put("channel_id", channelId);
                }

                // Immediate push: time is now in seconds and crontab is null, so the request
                // carries only "time".
                new PushMessageTask(FrontiaImpl.get().getCurrentAccount(), params,
                    currentTimestamp(), null, listener).execute();
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onFailure(-1,
                    e.getMessage());
            }
        } else {
            // Offline, no task is created and the listener gets -1 at once on the calling thread.
            listener.onFailure(-1,
                "The network is not available.");
        }
    }

    /**
     * @param tag      目标标签
     * @param message  消息内容
     * @param listener 创建传播消息的结果回调
     */
    public void pushMessage(String tag,
                            FrontiaPushUtilImpl.MessageContentImpl message,
                            final FrontiaPushListenerImpl.PushMessageListenerImpl listener) {
        // Tag push: same flow as the user push but with push_type 2; a tag made only of spaces is
        // rejected like an empty one.
        if (listener == null) {
            return;
        }
        if (tag == null || tag.trim().length() == 0) {
            listener.onFailure(-1,
                "tag is null or empty.");
            return;
        }
        if (message == null) {
            listener.onFailure(-1,
                "Message body is null.");
            return;
        }

        if (NetworkCheck.isNetworkAvailable(context)) {
            try {
                JSONObject params = message.toJSON();
                params.put("push_type", 2);
                params.put("tag", tag);

                new PushMessageTask(FrontiaImpl.get()
                    .getCurrentAccount(), params, currentTimestamp(), null,
                    listener).execute();
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onFailure(-1,
                    e.getMessage());
            }
        } else {
            listener.onFailure(-1,
                "The network is not available.");
        }
    }

    /**
     * @param message  消息内容
     * @param listener 创建传播消息的结果回调
     */
    public void pushMessage(FrontiaPushUtilImpl.MessageContentImpl message,
                            final FrontiaPushListenerImpl.PushMessageListenerImpl listener) {
        // Untargeted push: only the message is checked, and push_type 3 is sent with no uid,
        // channel or tag.
        if (listener == null) {
            return;
        }
        if (message == null) {
            listener.onFailure(-1,
                "Message body is null.");
            return;
        }
        if (NetworkCheck.isNetworkAvailable(context)) {
            try {
                JSONObject params = message.toJSON();
                params.put("push_type", 3);

                new PushMessageTask(FrontiaImpl.get()
                    .getCurrentAccount(), params, currentTimestamp(), null,
                    listener).execute();
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onFailure(-1,
                    e.getMessage());
            }
        } else {
            listener.onFailure(-1,
                "The network is not available.");
        }
    }

    /**
     * @param uid       目标设备用户ID。
     * @param channelId 目标用户的channel_id。
     * @param trigger   触发时间及定时设置
     * @param message   消息内容
     * @param listener  创建传播消息的结果回调
     */
    public void pushMessage(String uid, String channelId,
                            FrontiaPushUtilImpl.TriggerImpl trigger,
                            FrontiaPushUtilImpl.MessageContentImpl message,
                            FrontiaPushListenerImpl.PushMessageListenerImpl listener) {
        // In this scheduled variant channelId is optional: null or blank passes, and only a
        // non-blank id over 128 characters fails. For example, "" passes the check and is still
        // sent as channel_id "".
        if (listener == null) {
            return;
        }
        if (uid == null || uid.trim().length() == 0) {
            listener.onFailure(-1,
                "uid is null or empty.");
            return;
        } else if (uid.length() > 256) {
            listener.onFailure(-1,
                "uid is longer than 256 bytes.");
            return;
        } else if (channelId != null && channelId.trim().length() != 0
            && channelId.length() > 128) {
            listener.onFailure(-1,
                "channelId is longer than 128 bytes.");
            return;
        }
        if (message == null) {
            listener.onFailure(-1,
                "Message body is null.");
            return;
        }

        if (NetworkCheck.isNetworkAvailable(context)) {
            try {
                JSONObject params = message.toJSON();
                params.put("push_type", 1);
                params.put("user_id", uid);
                if (channelId != null) {
                    params.put("channel_id", channelId);
                }

                IFrontiaAccountImpl account = FrontiaImpl.get()
                    .getCurrentAccount();
                // A null trigger makes this an immediate push with the current time; otherwise the
                // trigger's time and crontab are passed through unchanged.
                if (trigger == null) {
                    new PushMessageTask(account, params, currentTimestamp(),
                        null, listener).execute();
                } else {
                    new PushMessageTask(account, params, trigger.getTime(),
                        trigger.getCrontab(), listener).execute();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onFailure(-1,
                    e.getMessage());
            }
        } else {
            listener.onFailure(-1,
                "The network is not available.");
        }
    }

    /**
     * @param tag      目标标签
     * @param trigger  触发时间及定时设置
     * @param message  消息内容
     * @param listener 创建传播消息的结果回调
     */
    public void pushMessage(String tag, FrontiaPushUtilImpl.TriggerImpl trigger,
                            FrontiaPushUtilImpl.MessageContentImpl message,
                            final FrontiaPushListenerImpl.PushMessageListenerImpl listener) {
        // Scheduled tag push: validation matches the immediate tag overload, and trigger handling
        // matches the scheduled user overload.
        if (listener == null) {
            return;
        }
        if (tag == null || tag.trim().length() == 0) {
            listener.onFailure(-1,
                "tag is null or empty.");
            return;
        }
        if (message == null) {
            listener.onFailure(-1,
                "Message body is null.");
            return;
        }

        if (NetworkCheck.isNetworkAvailable(context)) {
            try {
                JSONObject params = message.toJSON();
                params.put("push_type", 2);
                params.put("tag", tag);

                IFrontiaAccountImpl account = FrontiaImpl.get()
                    .getCurrentAccount();
                if (trigger == null) {
                    new PushMessageTask(account, params, currentTimestamp(),
                        null, listener).execute();
                } else {
                    new PushMessageTask(account, params, trigger.getTime(),
                        trigger.getCrontab(), listener).execute();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onFailure(-1,
                    e.getMessage());
            }
        } else {
            listener.onFailure(-1,
                "The network is not available.");
        }
    }

    /**
     * @param trigger  触发时间及定时设置
     * @param message  消息内容
     * @param listener 创建传播消息的结果回调
     */
    public void pushMessage(FrontiaPushUtilImpl.TriggerImpl trigger,
                            FrontiaPushUtilImpl.MessageContentImpl message,
                            final FrontiaPushListenerImpl.PushMessageListenerImpl listener) {
        // Scheduled untargeted push; its null-message text has no trailing period, unlike the
        // immediate variant.
        if (listener == null) {
            return;
        }
        if (message == null) {
            listener.onFailure(-1,
                "Message body is null");
            return;
        }

        if (NetworkCheck.isNetworkAvailable(context)) {
            try {
                JSONObject params = message.toJSON();
                params.put("push_type", 3);

                IFrontiaAccountImpl account = FrontiaImpl.get()
                    .getCurrentAccount();
                if (trigger == null) {
                    new PushMessageTask(account, params, currentTimestamp(),
                        null, listener).execute();
                } else {
                    new PushMessageTask(account, params, trigger.getTime(),
                        trigger.getCrontab(), listener).execute();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onFailure(-1,
                    e.getMessage());
            }
        } else {
            listener.onFailure(-1,
                "The network is not available.");
        }
    }

    /**
     * @param id       定时推送任务ID，即创建任务回调时使用的id。
     * @param trigger  触发时间及定时设置
     * @param message  消息内容
     * @param listener 修改传播消息的结果回调
     */
    public void replaceMessage(String id,
                               FrontiaPushUtilImpl.TriggerImpl trigger,
                               FrontiaPushUtilImpl.MessageContentImpl message,
                               FrontiaPushListenerImpl.CommonMessageListenerImpl listener) {
        // Modifies a timer as an untargeted push (push_type 3). The id must be non-blank, and the
        // trigger may be null, in which case the schedule fields are left out of the request.
        if (listener == null) {
            return;
        }
        if (id == null || id.trim().length() == 0) {
            listener.onFailure(-1,
                "id is null or empty.");
            return;
        }
        if (message == null) {
            listener.onFailure(-1,
                "Message body is null.");
            return;
        }

        if (NetworkCheck.isNetworkAvailable(context)) {
            try {
                JSONObject params = message.toJSON();
                params.put("push_type", 3);

                IFrontiaAccountImpl account = FrontiaImpl.get()
                    .getCurrentAccount();
                // Validation, JSON building and task creation all happen on the calling thread;
                // only the request itself runs on the worker thread.
                new ReplaceMessageTask(account, id, trigger, params, listener)
                    .execute();
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onFailure(-1,
                    e.getMessage());
            }
        } else {
            listener.onFailure(-1,
                "The network is not available.");
        }
    }

    /**
     * @param id       定时推送任务ID，即创建任务回调时使用的id。
     * @param uid      目标设备用户ID。
     * @param channelId 目标用户的channel_id。
     * @param trigger  触发时间及定时设置
     * @param message  消息内容
     * @param listener 修改传播消息的结果回调
     */
    public void replaceMessage(String id, String uid, String channelId,
                               FrontiaPushUtilImpl.TriggerImpl trigger,
                               FrontiaPushUtilImpl.MessageContentImpl message,
                               FrontiaPushListenerImpl.CommonMessageListenerImpl listener) {
        // Modifies a timer so it targets one user. Checks run in order: id, uid, uid length, an
        // optional channelId of at most 128 characters, then message.
        if (listener == null) {
            return;
        }
        if (id == null || id.trim().length() == 0) {
            listener.onFailure(-1,
                "id is null or empty");
            return;
        }
        if (uid == null || uid.trim().length() == 0) {
            listener.onFailure(-1,
                "uid is null or empty");
            return;
        } else if (uid.length() > 256) {
            listener.onFailure(-1,
                "uid is longer than 256 bytes.");
            return;
        } else if (channelId != null && channelId.trim().length() != 0
            && channelId.length() > 128) {
            listener.onFailure(-1,
                "channelId is longer than 128 bytes.");
            return;
        }
        if (message == null) {
            listener.onFailure(-1,
                "Message body is null");
            return;
        }

        if (NetworkCheck.isNetworkAvailable(context)) {
            try {
                JSONObject params = message.toJSON();
                params.put("push_type", 1);
                params.put("user_id", uid);
                if (channelId != null) {
                    params.put("channel_id", channelId);
                }

                IFrontiaAccountImpl account = FrontiaImpl.get()
                    .getCurrentAccount();
                new ReplaceMessageTask(account, id, trigger, params, listener)
                    .execute();
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onFailure(-1,
                    e.getMessage());
            }
        } else {
            listener.onFailure(-1,
                "The network is not available.");
        }
    }

    /**
     * @param id       定时推送任务ID，即创建任务回调时使用的id。
     * @param tag      目标标签
     * @param trigger  触发时间及定时设置
     * @param message  消息内容
     * @param listener 修改传播消息的结果回调
     */
    public void replaceMessage(String id, String tag,
                               FrontiaPushUtilImpl.TriggerImpl trigger,
                               FrontiaPushUtilImpl.MessageContentImpl message,
                               FrontiaPushListenerImpl.CommonMessageListenerImpl listener) {
        // Modifies a timer so it targets a tag; both id and tag must be non-blank.
        if (listener == null) {
            return;
        }
        if (id == null || id.trim().length() == 0) {
            listener.onFailure(-1,
                "id is null or empty");
            return;
        }
        if (tag == null || tag.trim().length() == 0) {
            listener.onFailure(-1,
                "tag is null or empty");
            return;
        }
        if (message == null) {
            listener.onFailure(-1,
                "Message body is null");
            return;
        }

        if (NetworkCheck.isNetworkAvailable(context)) {
            try {
                JSONObject params = message.toJSON();
                params.put("push_type", 2);
                params.put("tag", tag);

                IFrontiaAccountImpl account = FrontiaImpl.get()
                    .getCurrentAccount();
                new ReplaceMessageTask(account, id, trigger, params, listener)
                    .execute();
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onFailure(-1,
                    e.getMessage());
            }
        } else {
            listener.onFailure(-1,
                "The network is not available.");
        }
    }

    /**
     * 删除定时传播消息
     *
     * @param id       定时推送任务ID，即创建任务回调时使用的id。
     * @param listener 删除传播消息的结果回调
     */
    public void removeMessage(String id,
                              FrontiaPushListenerImpl.CommonMessageListenerImpl listener) {
        // Only a null id is rejected here, unlike replaceMessage, which also rejects blank ids.
        if (listener == null) {
            return;
        }
        if (id == null) {
            listener.onFailure(-1,
                "id is null.");
            return;
        }

        if (NetworkCheck.isNetworkAvailable(context)) {
            IFrontiaAccountImpl account = FrontiaImpl.get().getCurrentAccount();
            new RemoveMessageTask(account, id, listener).execute();
        } else {
            listener.onFailure(-1,
                "The network is not available.");
        }
    }

    /**
     * Fetches one timer by id and hands the parsed record to the listener.
     */
    private class DescribeMessageTask extends
        AsyncTask<Void, Void, FrontiaCmd.CmdResult> {

        private String timerId;

        private IFrontiaAccountImpl account;
        private long startTime;

        private FrontiaPushListenerImpl.DescribeMessageListenerImpl listener;

        DescribeMessageTask(IFrontiaAccountImpl account, String id,
                            FrontiaPushListenerImpl.DescribeMessageListenerImpl listener) {
            this.timerId = id;
            this.listener = listener;
            this.account = account;
        }

        @Override
        protected FrontiaCmd.CmdResult doInBackground(Void... params) {
            return runRequest(params);
        }

        @Override
        protected void onPostExecute(FrontiaCmd.CmdResult result) {
            handleResult(result);
        }

        /**
         * Sends {"method":"describe","timer_id":...}; a JSONException gives null.
         */
        protected FrontiaCmd.CmdResult runRequest(Void... params) {
            startTime = System.currentTimeMillis();
            try {
                JSONObject request = new JSONObject();
                request.put("method",
                    "describe");
                request.put("timer_id", timerId);

                return buildCommand(account).exec(request);
            } catch (JSONException e) {
                return null;
            }
        }

        /**
         * Parses the response as a single timer record, then builds a summary whose optional
         * sections appear only when present. The outcome is recorded under PUSH_PUSH and forwarded
         * to the listener.
         */
        protected void handleResult(FrontiaCmd.CmdResult result) {
            super.onPostExecute(result);
            StringBuilder request = new StringBuilder();
            request.append("push message id: ").append(timerId).append("\n");

            if (!result.errorOccur()) {
                JSONObject response = result.getResponse();

                // parseDescribeMessage returns null on a malformed record, which is reported as a
                // failure.
                FrontiaPushListenerImpl.DescribeMessageResult res = parseDescribeMessage(response);
                if (res == null) {
                    StatUtils.insertBehavior(context, StatisticConstants.PUSH_PUSH,
                        -1, request.toString(), "server response bad format", startTime);
                    listener.onFailure(-1,
                        "server response bad format");
                    return;
                }

                StringBuilder resultBuilder = new StringBuilder();
                resultBuilder.append("message:\n");
                resultBuilder.append("    id: ").append(res.getId()).append(
                    "\n");

                resultBuilder.append("    channel: ").append("( ").append(
                    "uid=").append(res.getUserId()).append(", ").append(
                    "channelId=").append(res.getChannelId()).append(" )")
                    .append("\n");
                // res.getMessage() is never null here, because parseDescribeMessage always builds
                // a message content before returning a result.
                if (res.getMessage().getMesssage() != null) {
                    resultBuilder.append("message content:").append(
                        res.getMessage().getMesssage()).append("\n");
                }
                if (res.getMessage().getNotificationContent() != null) {
                    resultBuilder.append("notification content: ")
                        .append(res.getMessage().getNotificationContent())
                        .append("\n");
                }
                if (res.getTrigger() != null) {
                    resultBuilder.append("    trigger: ").append("( ").append(
                        "time=").append(res.getTrigger().getTime()).append(
                        ", ").append("crontab=").append(
                        res.getTrigger().getCrontab()).append(" )\n");
                }
                if (res.getExtras() != null) {
                    resultBuilder.append("    extra: ").append(
                        res.getExtras().toString()).append("\n");
                }

                StatUtils.insertBehavior(context, StatisticConstants.PUSH_PUSH,
                    200, request.toString(), resultBuilder.toString(), startTime);
                listener.onSuccess(res);
            } else {
                StatUtils.insertBehavior(context, StatisticConstants.PUSH_PUSH,
                    result.getErrorCode(), request.toString(), result.getErrorMessage(), startTime);
                listener.onFailure(result.getErrorCode(), result.getErrorMessage());
            }
        }
    }

    /**
     * Lists push timers that match an optional query and delivers the parsed records in server
     * order.
     */
    private class ListMessageTask extends
        AsyncTask<Void, Void, FrontiaCmd.CmdResult> {

        private IFrontiaAccountImpl account;

        private JSONObject query;

        private long startTime;

        private FrontiaPushListenerImpl.ListMessageListenerImpl listener;

        ListMessageTask(IFrontiaAccountImpl account, JSONObject query,
                        FrontiaPushListenerImpl.ListMessageListenerImpl listener) {
            this.query = query;
            this.listener = listener;
            this.account = account;
        }

        @Override
        protected FrontiaCmd.CmdResult doInBackground(Void... params) {
            return runRequest(params);
        }

        @Override
        protected void onPostExecute(FrontiaCmd.CmdResult result) {
            handleResult(result);
        }

        /**
         * A null query leaves "params" out, so the request is just
         * {"method":"list","type":"push"}.
         */
        protected FrontiaCmd.CmdResult runRequest(Void... params) {
            startTime = System.currentTimeMillis();
            try {
                JSONObject request = new JSONObject();
                request.put("method",
                    "list");
                request.put("type",
                    "push");

                if (query != null) {
                    request.put("params", query);
                }

                return buildCommand(account).exec(request);
            } catch (JSONException e) {
                return null;
            }
        }

        /**
         * Reads the "timers" array and parses each record. ress feeds the summary and ret goes to
         * the listener, both in array order. An empty array succeeds with an empty list.
         */
        protected void handleResult(FrontiaCmd.CmdResult result) {
            super.onPostExecute(result);
            StringBuilder request = new StringBuilder();
            request.append("find push messages\n");
            request.append("with query: ").append(String.valueOf(query)).append(
                "\n");
            if (!result.errorOccur()) {
                try {
                    // A missing "timers" key or a non-object element throws JSONException, which
                    // lands in the bad-format branch below.
                    JSONArray array = result.getResponse().getJSONArray("timers");
                    FrontiaPushListenerImpl.DescribeMessageResult[] ress = new FrontiaPushListenerImpl.DescribeMessageResult[array
                        .length()];
                    List<FrontiaPushListenerImpl.DescribeMessageResult> ret = new ArrayList<FrontiaPushListenerImpl.DescribeMessageResult>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        // A record that fails to parse fails the whole list, as a bad item does.
                        FrontiaPushListenerImpl.DescribeMessageResult res = parseDescribeMessage(item);
                        if (res == null) {
                            throw new JSONException("bad timer record");
                        }
                        ress[i] = res;
                        ret.add(res);
                    }
                    StringBuilder resultBuilder = new StringBuilder();
                    for (FrontiaPushListenerImpl.DescribeMessageResult res : ress) {
                        resultBuilder.append("message:\n");
                        resultBuilder.append("    id: ").append(res.getId())
                            .append("\n");

                        resultBuilder.append("    channel: ").append("( ")
                            .append("uid=").append(res.getUserId()).append(
                            ", ").append("channelId=").append(
                            res.getChannelId()).append(" )").append(
                            "\n");

                        // The list summary uses the labels "string content", "trigger" and "extra"
                        // for every record and leaves a field empty when it is absent, unlike the
                        // describe summary, which omits it.
                        FrontiaPushUtilImpl.MessageContentImpl message = res.getMessage();
                        if (message != null) {
                            /*
                             *  string message content
                             */

                            resultBuilder.append("    string content: ")
                                .append(message.getMesssage()).append(
                                "\n");

                            /*
                             * notification content
                             */
                            FrontiaPushUtilImpl.NotificationContentImpl nc = message
                                .getNotificationContent();
                            if (nc != null) {
                                resultBuilder.append(
                                    "    notification content: ").append(
                                    nc.toJSON().toString()).append("\n");
                            }

                        } else {
                            resultBuilder.append("    string content:\n");
                        }

                        /*
                         * trigger
                         */
                        FrontiaPushUtilImpl.TriggerImpl trigger = res.getTrigger();
                        if (trigger != null) {
                            resultBuilder.append("    trigger: ").append("( ")
                                .append("time=").append(trigger.getTime())
                                .append(", ").append("crontab=").append(
                                trigger.getCrontab()).append(" )")
                                .append("\n");
                        } else {
                            resultBuilder.append("    trigger:\n");
                        }

                        /*
                         * extras
                         */
                        JSONObject extras = res.getExtras();
                        if (extras != null) {
                            resultBuilder.append("    extra: ").append(
                                extras.toString()).append("\n");
                        } else {
                            resultBuilder.append("    extra:\n");
                        }
                    }

                    StatUtils.insertBehavior(context, StatisticConstants.PUSH_LIST,
                        200, request.toString(), resultBuilder.toString(),
                        startTime);
                    // The listener receives the whole list only after every record has parsed; one
                    // bad record yields a single failure instead.
                    listener.onSuccess(ret);
                } catch (JSONException e) {
                    // Any JSONException in the loop, including the one thrown for an unparsable
                    // record, is reported as -1 "server response bad format".
                    StatUtils.insertBehavior(context, StatisticConstants.PUSH_LIST,
                        -1, request.toString(),
                        "server response bad format", startTime);
                    listener.onFailure(-1,
                        "server response bad format");
                }
            } else {
                    StatUtils.insertBehavior(context, StatisticConstants.PUSH_LIST,
                        result.getErrorCode(), request.toString(), result.getErrorMessage(), startTime);
                listener.onFailure(result.getErrorCode(), result.getErrorMessage());
            }
        }
    }

    /**
     * Converts one server timer record. Required keys are timer_id, params, time and crontab, plus
     * params.deploy_status, msg_keys, messages and message_type; extras, user_id, channel_id and
     * tag are optional. A missing required key prints the stack trace and returns null.
     */
    private FrontiaPushListenerImpl.DescribeMessageResult parseDescribeMessage(JSONObject json) {

        try {
            String timerId = json.getString("timer_id");
            JSONObject extras = json.optJSONObject("extras");
            JSONObject params = json.getJSONObject("params");

            // A trigger is always built, so describe and list results never carry a null trigger.
            FrontiaPushUtilImpl.TriggerImpl trigger = new FrontiaPushUtilImpl.TriggerImpl();
            trigger.setTime(json.getString("time"));
            trigger.setCrontab(json.getString("crontab"));

            FrontiaPushUtilImpl.MessageContentImpl messageContent = null;
            // deploy_status DEVELOPE stays DEVELOPE; every other value, including 0 or an
            // unexpected number, maps to PRODUCTION.
            if (params.getInt("deploy_status") == FrontiaPushUtilImpl.DeployStatusImpl.DEVELOPE) {
                messageContent = new FrontiaPushUtilImpl.MessageContentImpl(params
                    .getString("msg_keys"), FrontiaPushUtilImpl.DeployStatusImpl.DEVELOPE);
            } else {
                messageContent = new FrontiaPushUtilImpl.MessageContentImpl(params
                    .getString("msg_keys"), FrontiaPushUtilImpl.DeployStatusImpl.PRODUCTION);
            }

            // optString gives "" for an absent key, so a tag-targeted timer reports uid "" and
            // channelId "" rather than nulls.
            String uid = params.optString("user_id");
            String channelId = params.optString("channel_id");
            String tag = params.optString("tag");
            String message = params.getString("messages");
            // message_type 0 keeps "messages" as plain text. Any other value parses it as JSON, so
            // non-JSON text there causes a JSONException and a null result.
            if (params.getInt("message_type") == MESSAGE) {
                messageContent.setMessage(message);
            } else {
                JSONObject messageJson = new JSONObject(message);
                // Absent title or description becomes "", e.g. messages {"title":"Hi"} gives title
                // "Hi" and description "".
                String title = messageJson.has(TITLE) ? messageJson
                    .getString(TITLE) : "";
                String description = messageJson.has(DESCRIPTION) ? messageJson
                    .getString(DESCRIPTION) : "";
                JSONObject customContent = messageJson
                    .optJSONObject("custom_content");
                JSONObject androidContent = messageJson
                    .optJSONObject("android");
                JSONObject iosContent = messageJson
                    .optJSONObject("aps");

                FrontiaPushUtilImpl.NotificationContentImpl notificationContent = new FrontiaPushUtilImpl.NotificationContentImpl(
                    title, description);
                if (customContent != null) {
                    // Each custom_content key is copied with its value read as a string; a value
                    // getString cannot return ends the whole parse with null.
                    Iterator<?> keys = customContent.keys();
                    while (keys.hasNext()) {
                        String key = (String) keys.next();
                        notificationContent.addCustomContent(key, customContent
                            .getString(key));
                    }
                }
                if (androidContent != null) {
                    // optInt gives 0 for a missing key, which means STYLE_ALL_DISABLED. For
                    // example, 5 disables only vibration, and 7 matches no case and leaves the
                    // default style.
                    int style = androidContent.optInt("notification_basic_style");
                    String pkgContent = androidContent.optString("pkg_content");
                    // A missing builder id or url becomes 0 or "" rather than an error.
                    int builderId = androidContent.optInt("notification_builder_id");
                    String url = androidContent.optString("url");

                    FrontiaPushUtilImpl.AndroidContentImpl notification = new FrontiaPushUtilImpl.AndroidContentImpl();
                    notification.setPKGContent(pkgContent);
                    notification.setBuilderId(builderId);
                    notification.setUrl(url);

                    //解析通知样式.
                    FrontiaPushUtilImpl.DefaultNotificationStyleImpl notificationStyle = new FrontiaPushUtilImpl.DefaultNotificationStyleImpl();
                    switch (style) {
                        case STYLE_ALL_DISABLED:
                            notificationStyle.disableAlert();
                            notificationStyle.disableDismissible();
                            notificationStyle.disableVibration();
                            break;
                        case STYLE_ALERT_AND_VIBRATION_DISABLED:
                            notificationStyle.disableAlert();
                            notificationStyle.disableVibration();
                            break;
                        case STYLE_ALERT_AND_DISMISS_DISABLED:
                            notificationStyle.disableAlert();
                            notificationStyle.disableDismissible();
                            break;
                        case STYLE_ALERT_DISABLED:
                            notificationStyle.disableAlert();
                            break;
                        case STYLE_DISMISS_AND_VIBRATION_DISABLED:
                            notificationStyle.disableDismissible();
                            notificationStyle.disableVibration();
                            break;
                        case STYLE_VIBRATION_DISABLED:
                            notificationStyle.disableVibration();
                            break;
                        case STYLE_DISMISS_DISABLED:
                            notificationStyle.disableDismissible();
                            break;
                    }
                    notification.setNotificationStyle(notificationStyle);

                    notificationContent.addAndroidContent(notification);
                }
                // The iOS part is attached only when an "aps" object exists, and the Android part
                // only when "android" exists; either, both or neither may be present.
                if (iosContent != null) {
                    String alertMsg = iosContent.optString("alert");
                    // A key missing from the record gives an empty string or 0 instead of an
                    // error.
                    String soundFile = iosContent.optString("sound");
                    int badge = iosContent.optInt("badge");

                    FrontiaPushUtilImpl.IOSContentImpl iosNotification = new FrontiaPushUtilImpl.IOSContentImpl();
                    iosNotification.setAlertMsg(alertMsg);
                    iosNotification.setSoundFile(soundFile);
                    iosNotification.setBadge(badge);
                    notificationContent.addIOSContent(iosNotification);
                }
                // The notification is set only in the non-text branch, so a text message has no
                // notification content.
                messageContent.setNotification(notificationContent);
            }
            // The result always carries the message content, with the target fields as read from
            // params.
            return new FrontiaPushListenerImpl.DescribeMessageResult(timerId, uid, channelId, tag,
                trigger, messageContent, extras);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取定时传播消息
     *
     * @param timerId  定时推送任务ID，即创建任务回调时使用的id。
     * @param listener 获取传播消息的结果回调
     */
    public void describeMessage(String timerId,
                                FrontiaPushListenerImpl.DescribeMessageListenerImpl listener) {
        // Only a null id is rejected; an empty id is still sent to the server.
        if (listener == null) {
            return;
        }
        if (timerId == null) {
            listener.onFailure(-1, "id is null");
            return;
        }

        if (NetworkCheck.isNetworkAvailable(context)) {
            IFrontiaAccountImpl account = FrontiaImpl.get().getCurrentAccount();
            new DescribeMessageTask(account, timerId, listener).execute();
        } else {
            listener.onFailure(-1,
                "The network is not available.");
        }
    }

    /**
     * 查询定时传播消息
     *
     * @param query    查询传播消息条件
     * @param listener 查询传播消息的结果回调
     */
    public void listMessage(JSONObject query,
                            FrontiaPushListenerImpl.ListMessageListenerImpl listener) {
        // A null query is allowed and lists without filtering params; only the network check can
        // fail before the task starts.
        if (listener == null) {
            return;
        }
        if (NetworkCheck.isNetworkAvailable(context)) {
            IFrontiaAccountImpl account = FrontiaImpl.get().getCurrentAccount();
            new ListMessageTask(account, query, listener).execute();
        } else {
            listener.onFailure(-1,
                "The network is not available.");
        }
    }

    /**
     * Holds user id, channel id and app id; its accessors are package-private, so only code in
     * this package can read or set them.
     */
    public static class BindResult {
        private String userId;

        private String channelId;

        private String appId;

        String getUserId() {
            return userId;
        }

        void setUserId(String userId) {
            this.userId = userId;
        }

        String getChannelId() {
            return channelId;
        }

        void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        String getAppId() {
            return appId;
        }

        void setAppId(String appId) {
            this.appId = appId;
        }
    }

}
