/*
 * Keeps the logcat tool's on/off flag in SharedPreferences and hands out the LogcatTool singleton
 * as start and stop callbacks. setOpen commits the flag and isRunning reads it back, false by
 * default. getStartCallback returns the current singleton, which may be null, while
 * getStopCallback goes through LogcatTool.getInstance, which builds the singleton or stops the
 * existing one and rebinds it to this object and the configured file.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class LogcatSettings implements CallbackHolder
{
    private Context                   context      = null;
    private final String              prefsName    = "LogcatToolSetting";
    private final String              openKey      = "isOpen";
    private final boolean             defaultOpen  = false;
    /**
     * Computed once per object from the external storage root, so a later change of that root is
     * not picked up.
     */
    private final String              logFilePath  = Environment
                                                           .getExternalStorageDirectory()
                                                   + "/AndroidPropertyTool/logcatTool/logcat.txt";

    public LogcatSettings(Context context){
        this.context = context;
    }

    private LogcatTool createLogcatTool()
    {
        return LogcatTool.getInstance(this, new File(this.getLogFilePath()
                + ""));
    }

    public void setOpen(boolean open)
    {
        // 保存状态
        context.getSharedPreferences(this.prefsName,
                Context.MODE_PRIVATE).edit().putBoolean(this.openKey, open)
                .commit();
    }

    @Override
    public boolean isRunning()
    {
        // 返回状态
        return context.getSharedPreferences(this.prefsName,
                Context.MODE_PRIVATE).getBoolean(this.openKey,
                this.defaultOpen);
    }

    @Override
    public boolean isReady()
    {
        // 判断默认存储路径是否和目前启动的logcat进程参数相同
        LogcatTool logcatTool = (LogcatTool) this.getStartCallback();
        // isReady returns false only when a singleton exists and its log file path matches the
        // configured one; a missing instance or a different path gives true.
        if (logcatTool == null)
        {
            Logger.debug("Logcat工具为null。");
        } else
        {
            // Concatenating with "" turns a null log file into the text "null" instead of
            // throwing.
            String currentPath = logcatTool.getLogFile() + "";
            if (currentPath.equals(this.getLogFilePath()) == true)
            {
                return false;
            }

            Logger.debug("Logcat工具过期！当前的保存文本为：" + currentPath + "， 最新配置为："
                    + this.getLogFilePath());
        }
        return true;
    }

    @Override
    public StartStopCallback getStartCallback()
    {
        return LogcatTool.instance;
    }

    @Override
    public StartStopCallback getStopCallback()
    {
        return this.createLogcatTool();
    }

    public String getLogFilePath()
    {
        return logFilePath;
    }

}
