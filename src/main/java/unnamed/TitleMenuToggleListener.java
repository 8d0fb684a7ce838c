/*
 * Toggles HomeAc's sliding menu on each click: if the menu is showing it returns to the content,
 * and otherwise it shows the menu.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import iflytek.testTech.androidpropertytool.HomeAc;

/**
 * 切换侧边栏的展开与收起
 */
public class TitleMenuToggleListener implements OnClickListener
{
  final HomeAc homeAc;
  
  public TitleMenuToggleListener(HomeAc homeAc)
  {
    this.homeAc = homeAc;
  }

  @Override
  public void onClick(View view)
  {
    if (HomeAc.getSlidingMenu(this.homeAc).isMenuShowing() == true)
    {
      HomeAc.getSlidingMenu(this.homeAc).showContent();
      return;
    }
    
    HomeAc.getSlidingMenu(this.homeAc).showMenu();
  }

}
