package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import iflytek.testTech.androidpropertytool.HomeAc;

//切换侧边栏的展开与收起
public class HeaderMenuToggleListener implements OnClickListener
{
  final HomeAc homeAc;
  
  public HeaderMenuToggleListener(HomeAc homeAc)
  {
    this.homeAc = homeAc;
  }

  @Override
  public void onClick(View view)
  {
    // Same toggle as TitleMenuToggleListener: a showing menu closes to the content, otherwise the
    // menu opens.
    if (HomeAc.getSlidingMenu(this.homeAc).isMenuShowing() == true)
    {
      HomeAc.getSlidingMenu(this.homeAc).showContent();
      // Returning keeps the showMenu() below from reopening the menu just closed.
      return;
    }
    
    HomeAc.getSlidingMenu(this.homeAc).showMenu();

  }

}
