/*
 * Polls a LogcatTool from its own thread every 5 seconds after a 10 second delay; its own running
 * flag is only ever set true, so the loop never stops.
 */
package unnamed;

class LogcatWatchdog implements Runnable
{
    final LogcatTool owner;
    private boolean        running;

    LogcatWatchdog(LogcatTool logcatTool)
    {
        owner = logcatTool;
        running = true;
    }

    @Override
    public void run()
    {
        ThreadSleeper.sleep(10000L);
        // 每隔一个周期检查进程是否退出
        while (running)
        {
            // Restarts when running is set but isProcessDead() is false, that is, when there is no
            // process yet or it has exited.
            if (owner.running == true && owner.isProcessDead() == false)
            {
                Logger.error("logcat工具状态异常，看门狗程序正在尝试重新启动。");
                owner.startLogcat();
            } else
            {
                Logger.debug("看门狗巡视logcat工具正常: " + owner.running);
            }
            ThreadSleeper.sleep(5000L);

        }

    }

}
