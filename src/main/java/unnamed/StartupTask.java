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
      SharedPreferences localSharedPreferences = this.mainAc.context .getSharedPreferences("aptSetting", Context.MODE_PRIVATE);
      int i = localSharedPreferences.getInt("usedTimes", 0);
      boolean isStarted = localSharedPreferences.getBoolean("isStarted", false);
                  
      Logger.debug("程序已使用了" + i + "次, 启动状态为：" + isStarted);
      boolean isFrameworkBroken = false;
      
      // Earlier use without the started flag sets isFrameworkBroken. A first run (usedTimes 0)
      // never sets it.
      if (i > 0 && !isStarted)
      {
        isFrameworkBroken = true;
      }
     
      try
      {
        Intent localIntent = new Intent();
        // 判断用户是否注册，未注册且网络可用时跳转注册页面
        boolean isLogin = AppConfig.isRegistered(this.mainAc.getApplicationContext());
        // Registration opens only when all three hold: the flag is set, the user is not logged in,
        // and the network is up. Otherwise the home screen opens.
        if ((isFrameworkBroken && (!isLogin)) && (NetworkUtils.isNetworkConnected(this.mainAc.getApplicationContext()) == true))
        {
          localIntent.setClass(this.mainAc, RegisterAc.class);
          this.mainAc.startActivity(localIntent);
          // A RegisterSubmitTask starts right after the registration screen is launched.
          RegisterSubmitTask localRegisterSubmitTask = new RegisterSubmitTask(this.mainAc, 1);
          localRegisterSubmitTask.start();
        }
        else
        {
          localIntent.setClass(this.mainAc, HomeAc.class);
          this.mainAc.startActivity(localIntent);
          return;
        }
        
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        return;
      }
      finally
      {
        // This activity is finished on every path, including the early returns and any caught
        // exception.
        this.mainAc.finish();
      }

  }

}
