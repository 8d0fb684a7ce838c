/*
 * Decides where MainAc goes at launch, reading the use count and isStarted from aptSetting. It
 * opens RegisterAc and starts a RegisterSubmitTask only when the app has been used before,
 * monitoring is not marked started, the user is not registered and the network is connected.
 * Otherwise it opens HomeAc. MainAc is finished on every outcome, an exception included.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import iflytek.testTech.androidpropertytool.HomeAc;
import iflytek.testTech.androidpropertytool.MainAc;
import iflytek.testTech.androidpropertytool.RegisterAc;

public class StartupTask implements Runnable
{
  final MainAc mainAc;
  
  public StartupTask(MainAc mainAc)
  {
    this.mainAc = mainAc;
  }

  @Override
  public void run()
  {
      SharedPreferences prefs = this.mainAc.context.getSharedPreferences("aptSetting", Context.MODE_PRIVATE);
      int usedTimes = prefs.getInt("usedTimes", 0);
      boolean isStarted = prefs.getBoolean("isStarted", false);
                  
      Logger.debug("程序已使用了" + usedTimes + "次, 启动状态为：" + isStarted);
      boolean isFrameworkBroken = false;
      
      // The flag is set only for a repeat launch with monitoring not started: usedTimes 3 with
      // isStarted false qualifies, while usedTimes 0 never does.
      if (usedTimes > 0 && !isStarted)
      {
        isFrameworkBroken = true;
      }
     
      try
      {
        Intent intent = new Intent();
        // 判断用户是否注册，未注册且网络可用时跳转注册页面
        boolean isLogin = AppConfig.isRegistered(this.mainAc.getApplicationContext());
        if ((isFrameworkBroken && (!isLogin)) && (NetworkUtils.isNetworkConnected(this.mainAc.getApplicationContext()) == true))
        {
          intent.setClass(this.mainAc, RegisterAc.class);
          this.mainAc.startActivity(intent);
          new RegisterSubmitTask(this.mainAc, 1).start();
        }
        else
        {
          intent.setClass(this.mainAc, HomeAc.class);
          this.mainAc.startActivity(intent);
          return;
        }
        
      }
      catch (Exception e)
      {
        e.printStackTrace();
        return;
      }
      finally
      {
        // finally runs after the return in both the else branch and the catch, so MainAc closes on
        // every path.
        this.mainAc.finish();
      }

  }

}
