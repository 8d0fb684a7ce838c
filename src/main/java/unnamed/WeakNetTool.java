/*
 * Throttles or drops network traffic by driving iptables from root shells, following the limits in
 * WeakNetConfig. onStart first runs iptables -L and looks for an INPUT chain with an ACCEPT
 * policy; if it finds one it flushes all rules and inserts hashlimit drop rules for upload and
 * download plus random-loss rules in both directions, otherwise it opens ServiceDialogAc with a
 * message. onStop flushes the rules again. Every shell step starts its own su process, writes the
 * command, an echo marker and two exits to its input, reads its output, then destroys it and
 * closes the streams.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import iflytek.testTech.androidpropertytool.ServiceDialogAc;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;

public class WeakNetTool implements StartStopCallback
{
    private final String              toolName               = "弱网工具";
    /**
     * Created lazily by getInstance; peekInstance returns it without creating one, so it may be
     * null.
     */
    private static WeakNetTool        instance               = null;
    private Context                   context                = null;

    public static WeakNetTool getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new WeakNetTool(context);
        }
        return instance;
    }

    private WeakNetTool(Context context)
    {
        super();
        // Storing the application context keeps the static instance from holding on to a
        // shorter-lived context passed in by the caller.
        this.context = context.getApplicationContext();
    }

    private void showInfoDialog(String info)
    {
        Intent intent = new Intent(context, ServiceDialogAc.class);
        intent.setAction(Intent.ACTION_MAIN);
        // Starting an activity from a non-activity context such as the application context
        // requires FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("info", info);
        context.startActivity(intent);
    }

    /**
     * Gives the caller no result: failures are logged and swallowed, and the method returns only
     * once the shell's output has closed or an exception ends it.
     */
    private void runIptablesCommand(String iptablesCommand)
    {
        Process forkedProcess = null;
        DataOutputStream osIn = null;
        BufferedReader reader = null;
        String allCommand;
        {

            try
            {
                forkedProcess = Runtime.getRuntime().exec("su");
                // For "iptables -F" this yields "iptables -F \n echo iptablesFinished \n exit \n
                // exit \n"; the shell ignores the leading space before each follow-up command.
                allCommand = iptablesCommand + " \n" + " echo "
                        + "iptablesFinished" + " \n" + " exit" + " \n" + " exit"
                        + " \n";
                Logger.info("即将执行命令：" + allCommand);

                osIn = new DataOutputStream(forkedProcess.getOutputStream());
                osIn.writeBytes(allCommand);
                osIn.flush();
                reader = new BufferedReader(new InputStreamReader(
                        forkedProcess.getInputStream()));

                String line = null;
                // Draining every line until end of stream makes the call wait for the shell to
                // finish and keeps its output pipe from filling.
                while ((line = reader.readLine()) != null)
                {
                    // 读完输出直到进程结束
                }

            } catch (Exception e)
            {
                Logger.error("执行iptables命令时遇到异常，已处理。");
                e.printStackTrace();
            } finally
            {
                // The process is destroyed even after a normal run, and close errors are ignored
                // so that one failing stream does not skip closing the other.
                if (forkedProcess != null)
                {
                    forkedProcess.destroy();
                }
                try
                {
                    if (osIn != null)
                    {
                        osIn.close();
                    }
                } catch (Exception e)
                {
                }
                try
                {
                    if (reader != null)
                    {
                        reader.close();
                    }
                } catch (Exception e)
                {
                }
            }

        }

    }

    public static WeakNetTool peekInstance()
    {
        return instance;
    }

    /**
     * Returns true only if an output line contains the INPUT chain header with an ACCEPT policy;
     * an INPUT policy of DROP, a failed su or an exception all give false.
     */
    private boolean isIptablesSupported()
    {
        boolean isSupport = false;
        Process forkedProcess = null;
        DataOutputStream osIn = null;
        BufferedReader reader = null;
        {
            String allCommand;
            try
            {
                forkedProcess = Runtime.getRuntime().exec("su");
                allCommand = "iptables -L" + " \n" + " echo " + "iptablesFinished"
                        + " \n" + " exit" + " \n" + " exit" + " \n";
                Logger.info("即将执行命令：" + allCommand);

                osIn = new DataOutputStream(forkedProcess.getOutputStream());
                osIn.writeBytes(allCommand);
                osIn.flush();
                reader = new BufferedReader(new InputStreamReader(
                        forkedProcess.getInputStream()));

                String line = null;
                while ((line = reader.readLine()) != null)
                {
                    if (line.contains("Chain INPUT (policy ACCEPT)") == true)
                    {
                        Logger.debug("手机可执行iptables命令。 ");
                        isSupport = true;
                        // Breaking early is fine because the finally block destroys the shell, so
                        // the rest of its output need not be read.
                        break;
                    }
                    if (line.contains("iptablesFinished") == true)
                    {
                        Logger.debug("读取到iptablesFinished");
                        break;
                    }
                }

            } catch (Exception e)
            {
                Logger.error("执行iptables命令时遇到异常，已处理。");
                e.printStackTrace();
            } finally
            {
                if (forkedProcess != null)
                {
                    forkedProcess.destroy();
                }
                try
                {
                    if (osIn != null)
                    {
                        osIn.close();
                    }
                } catch (Exception e)
                {
                }
                try
                {
                    if (reader != null)
                    {
                        reader.close();
                    }
                } catch (Exception e)
                {
                }
            }

        }
        return isSupport;

    }

    private void applyWeakNetRules()
    {
        // Flushing first keeps repeated starts from stacking duplicate rules on top of earlier
        // ones.
        clearIptablesRules();
        WeakNetConfig weakNetConfig = new WeakNetConfig(this.context);
        if (weakNetConfig.isUploadLimited() == true)
        {
            // -I OUTPUT 1 puts the rule first in the chain; hashlimit matches packets beyond the
            // given rate, and a plain number per second is read as packets.
            String iptablesCommand = "iptables -I OUTPUT 1 -m hashlimit --hashlimit-name iTest_up --hashlimit-above ";
            int speed = weakNetConfig.getUploadSpeed();
            // The configured speed is divided by 1.3 and truncated: for example 100 gives 76.92,
            // so the limit becomes 76/s.
            int limitedSpeed = (int) (speed / 1.3);
            iptablesCommand += limitedSpeed + "/s -j DROP";

            runIptablesCommand(iptablesCommand);
        }
        if (weakNetConfig.isDownloadLimited() == true)
        {
            // A hashlimit name separate from the upload rule's gives the two rules separate rate
            // buckets.
            String iptablesCommand = "iptables -I INPUT 1 -m hashlimit --hashlimit-name iTest_down --hashlimit-above ";
            int speed = weakNetConfig.getDownloadSpeed();
            int limitedSpeed = (int) (speed / 1.3);
            iptablesCommand += limitedSpeed + "/s -j DROP";
            runIptablesCommand(iptablesCommand);
        }
        if (weakNetConfig.isDropLimited() == true)
        {
            String iptablesCommand = "iptables -I INPUT 1  -m statistic --mode random  --probability ";
            // A drop percent of 5 gives a probability near 0.05, the share of packets the
            // statistic match drops at random.
            float lossRate = (float) 0.01 * weakNetConfig.getDropPercent();
            iptablesCommand += lossRate + " -j DROP";
            // 入站和出站各添加一条丢包规则
            runIptablesCommand(iptablesCommand);
            // Only the chain name contains INPUT, so the replace yields the same rule for OUTPUT,
            // and each direction drops packets independently.
            iptablesCommand = iptablesCommand.replace("INPUT", "OUTPUT");
            runIptablesCommand(iptablesCommand);
        }
    }

    /**
     * iptables -F flushes every chain of the filter table, including rules this class did not add.
     */
    private void clearIptablesRules()
    {
        String allCommand;
        Process forkedProcess = null;
        DataOutputStream osIn = null;
        BufferedReader reader = null;
        {

            try
            {
                forkedProcess = Runtime.getRuntime().exec("su");
                allCommand = "iptables -F" + " \n" + " echo " + "iptablesFinished"
                        + " \n" + " exit" + " \n" + " exit" + " \n";
                Logger.info("即将执行命令：" + allCommand);

                osIn = new DataOutputStream(forkedProcess.getOutputStream());
                osIn.writeBytes(allCommand);
                osIn.flush();
                reader = new BufferedReader(new InputStreamReader(
                        forkedProcess.getInputStream()));

                String line = null;
                while ((line = reader.readLine()) != null)
                {
                    // 读完输出直到进程结束
                }
            } catch (Exception e)
            {
                Logger.error("执行iptables命令时遇到异常，已处理。");
                e.printStackTrace();
            } finally
            {
                if (forkedProcess != null)
                {
                    forkedProcess.destroy();
                }
                try
                {
                    if (osIn != null)
                    {
                        osIn.close();
                    }
                } catch (Exception e)
                {
                }
                try
                {
                    if (reader != null)
                    {
                        reader.close();
                    }
                } catch (Exception e)
                {
                }
            }

        }

    }

    @Override
    public void onStart()
    {
        // Each step opens its own su shell, so a start runs the probe, the flush and up to four
        // inserts as separate processes.
        if (isIptablesSupported() == true)
        {
            applyWeakNetRules();

        } else
        {
            // 显示一个弹窗说这个手机不支持开启Iptables，无法使用该功能。
            showInfoDialog("此手机不支持弱网工具");
        }

    }

    @Override
    public void onStop()
    {
        // Flushes without probing for support first, so it also runs after a start that showed the
        // dialog.
        clearIptablesRules();
    }
}
