package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import iflytek.testTech.androidpropertytool.HomeAc;

/**
 * 切换侧边栏的展开与收起
 */
public class MonitorToggleListener implements OnClickListener
{
  final HomeAc homeAc;
  
  public MonitorToggleListener(HomeAc homeAc)
  {
    this.homeAc = homeAc;
  }

  @Override
  public void onClick(View paramView)
  {
    // Each click flips the state once: a showing menu closes back to the content, otherwise the
    // menu opens.
    if (HomeAc.getSlidingMenu(this.homeAc).isMenuShowing() == true)
    {
      HomeAc.getSlidingMenu(this.homeAc).showContent();
      return;
    }
    
    HomeAc.getSlidingMenu(this.homeAc).showMenu();
  }

}
