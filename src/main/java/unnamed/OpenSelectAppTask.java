/*
 * Runnable that starts SelectAppAc from HomeAc with request code 1, so the result returns to
 * HomeAc under that code.
 */
package unnamed;

import android.content.Intent;

import iflytek.testTech.androidpropertytool.HomeAc;
import iflytek.testTech.androidpropertytool.SelectAppAc;

// 打开待测程序选择页面
public class OpenSelectAppTask implements Runnable
{
  final HomeAc homeAc;
  
  public OpenSelectAppTask(HomeAc homeAc)
  {
    this.homeAc = homeAc;
  }

  @Override
  public void run()
  {
    Intent intent = new Intent(this.homeAc, SelectAppAc.class);
    this.homeAc.startActivityForResult(intent, 1);
  }

}
