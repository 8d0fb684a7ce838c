/*
 * Runs on its own thread: it starts a root shell with "su", stores that process in the owner's
 * logcatProcess field, where stopProcess and the watchdog look for it, pipes a logcat command into
 * the shell, and passes each output line to every listener of the owner.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;

class LogcatReader implements Runnable
{
    final LogcatTool owner;

    LogcatReader(LogcatTool logcatTool)
    {
        owner = logcatTool;
    }

    @Override
    public void run()
    {

        String allCommand;

        {

            try
            {
                owner.logcatProcess = Runtime.getRuntime().exec("su");
                // logcat -v time runs until it is killed, so the echo and exit lines after it only
                // run once logcat ends.
                allCommand = "logcat -v time" + " \n" + " echo "
                        + "logcatFinished" + " \n" + " exit" + " \n" + " exit"
                        + " \n";
                Logger.info("即将执行命令：" + allCommand);

                DataOutputStream osIn = new DataOutputStream(
                        owner.logcatProcess.getOutputStream());
                osIn.writeBytes(allCommand);
                osIn.flush();

                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        owner.logcatProcess.getInputStream()));

                String line = null;
                // readLine returns null once the shell's output closes, as after destroy(), and
                // that ends this thread.
                while ((line = reader.readLine()) != null)
                {
                    for(TextWriter listener : owner.listeners)
                    {
                        // readLine strips the line terminator, so "\r\n" is added back before each
                        // listener gets the line.
                        listener.write(line + "\r\n");
                    }
                }
            } catch (Exception e)
            {
                Logger.error("执行logcat工具遇到异常，已处理。");
                e.printStackTrace();
            }
        }

    }
}
