/*
 * Owns one root logcat process and the writers that receive its output, held in a single shared
 * instance. getInstance either creates it, which adds a FileTextWriter and starts a LogcatWatchdog
 * thread, or stops the existing one and rebinds it. onStart stops any old process, renames the
 * existing log file with a timestamp and starts a LogcatReader thread, which launches the process
 * and fills logcatProcess. onStop clears running and destroys the process, and the watchdog reads
 * running and isProcessDead to decide on restarts.
 */
package unnamed;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CopyOnWriteArrayList;

public class LogcatTool implements StartStopCallback
{
    private final String              toolName       = "logcat工具";
    /**
     * Read directly by LogcatSettings.getStartCallback; null until the first getInstance call.
     */
    public static LogcatTool          instance       = null;
    private final String              lineSeparator  = "\r\n";
    private File                      logFile        = null;
    private CallbackHolder        settings       = null;
    /**
     * The reader thread iterates this list while clearListeners/addListener may change it from
     * another thread; each iteration walks a snapshot, so such a change cannot break it.
     */
    CopyOnWriteArrayList<TextWriter>  listeners      = new CopyOnWriteArrayList<TextWriter>();
    boolean        running        = false;
    /**
     * Assigned by the reader thread after startLogcat returns, so right after a restart it still
     * holds the previous, destroyed process.
     */
    Process                           logcatProcess  = null;

    /**
     * 获取 LogcatTool 单例 ，每次调用该方法时要传入logFile参数，旧的logFile会被更新掉。
     * 
     * @param settings
     * @param logFile
     * @return
     */
    public static LogcatTool getInstance(CallbackHolder settings, File logFile)
    {
        // A later call does not restart logcat: it stops the process and replaces all listeners
        // with one FileTextWriter for the new file, so onStart is needed to run logcat again.
        if (instance == null)
        {
            instance = new LogcatTool(settings, logFile);
        }else
        {
           
            instance.onStop();
            instance.setSettings(settings);
            instance.setLogFile(logFile);
            instance.clearListeners();
            instance.addListener(new FileTextWriter(logFile));
          
        }
        return instance;
    }

    private LogcatTool(CallbackHolder settings, File logFile)
    {
        super();
        Logger.info("logcat工具初始化！保存路径为：" + logFile);
        Logger.record("logcat工具初始化！保存路径为：" + logFile);
        
        this.settings = settings;
        this.logFile = logFile;
        this.addListener(new FileTextWriter(this.logFile));
        Thread watchdogThread = new Thread(new LogcatWatchdog(this));
       
        watchdogThread.start();
    }

    private void setLogFile(File logFile)
    {
        Logger.info("logcat工具设置保存文件为：" + logFile);
        this.logFile = logFile;
    }

    private void archiveLogFile(File file)
    {
        if (file != null && file.exists() == true)
        {
            // For example a path ending in logcat.txt becomes logcat-yyyy-MM-dd-HH-mm-ss.txt with
            // the current local time; every ".txt" in the full path is replaced.
            String suffix = new SimpleDateFormat("-yyyy-MM-dd-HH-mm-ss")
                    .format(new Date()) + ".txt";
            File newLogFile = new File(file.toString()
                    .replace(".txt", suffix));
            file.renameTo(newLogFile);
            Logger.info("logcat文件重命名：" + file + " 改名为：" + newLogFile);
        }
    }

    @Override
    public void onStart()
    {
        Logger.info("logcat工具启动！");
        Logger.record("logcat工具启动！");
        startLogcat();
    }

    public void addListener(TextWriter listener)
    {
        this.listeners.add(listener);
    }

    public void setSettings(CallbackHolder settings)
    {
        this.settings = settings;
    }

    @Override
    public void onStop()
    {
        Logger.info("logcat工具关闭！");
        Logger.record("logcat工具关闭！");
        this.stopProcess();
    }

    public void clearListeners()
    {
        this.listeners.clear();

    }

    public File getLogFile()
    {
        return this.logFile;
    }

    public boolean startLogcat()
    {
        // 杀死进程
        this.stopProcess();
        // 日志重命名
        this.archiveLogFile(this.logFile);
        // 启动进程
        running = true;
        Thread readerThread = new Thread(new LogcatReader(this));
        readerThread.start();
        // Returns true at once; the process does not exist yet because the reader thread runs
        // exec.
        return true;

    }

    public boolean stopProcess()
    {
        // Clearing running before destroy keeps the watchdog from restarting a process that was
        // stopped here.
        running = false;
        if (logcatProcess != null)
        {
            logcatProcess.destroy();
        }
        return true;
    }

    /**
     * Returns true only while the process is still alive, since exitValue() throws until it exits;
     * it returns false when no process was started or when it has ended.
     */
    public boolean isProcessDead()
    {
        if (this.logcatProcess == null)
        {
            return false;
        }
        try
        {
            this.logcatProcess.exitValue();
        } catch (Exception e)
        {
            // 进程仍在运行时 exitValue() 会抛出异常
            return true;
        }
        return false;
    }

}
