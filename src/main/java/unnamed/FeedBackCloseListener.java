/*
 * Click listener that closes the FeedBack activity it was built with by calling finish on it.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import iflytek.testTech.androidpropertytool.FeedBack;

/**
 * 关闭反馈页面的按钮点击监听
 */
public class FeedBackCloseListener implements OnClickListener
{
  final FeedBack feedBack;
  
  public FeedBackCloseListener(FeedBack feedBack)
  {
    this.feedBack = feedBack;
  }

  @Override
  public void onClick(View v)
  {
    feedBack.finish();
  }

}
