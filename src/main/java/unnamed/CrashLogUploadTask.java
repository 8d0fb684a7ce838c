/*
 * Runnable that passes the HomeAc given at construction to HomeAc.triggerUpload when run.
 */
package unnamed;

import iflytek.testTech.androidpropertytool.HomeAc;

public class CrashLogUploadTask implements Runnable
{
  final HomeAc homeAc;
  
  public CrashLogUploadTask(HomeAc homeAc)
  {
    this.homeAc = homeAc;
  }

  @Override
  public void run()
  {
    HomeAc.triggerUpload(homeAc);
  }

}
