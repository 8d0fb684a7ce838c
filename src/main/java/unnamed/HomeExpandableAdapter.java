/*
 * Supplies the rows of HomeAc's side-menu expandable list from arrays on HomeAc. getMenuFlags
 * gives one child count per group, and getToolItems gives each group's icon, label and second icon
 * resource ids. getMenuItems gives each child's icon and label ids, indexed by child position
 * alone, so every group with children shows the same child rows. getGroup and getChild return null
 * and every id is 0, so the rows rest only on those arrays.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import iflytek.testTech.androidpropertytool.HomeAc;
import iflytek.testTech.androidpropertytool.R;

// 首页侧边栏数据适配器
public class HomeExpandableAdapter extends BaseExpandableListAdapter
{
  final HomeAc homeAc;
  /* 上下文 */
  private Context context;
  
  public HomeExpandableAdapter(HomeAc homeAc, Context context)
  {
    this.homeAc = homeAc;
    // The context is used only to get the layout inflater.
    this.context = context;
  }

  @Override
  public Object getChild(int groupPosition, int childPosition){
    return null;
  }

  @Override
  public long getChildId(int groupPosition, int childPosition)
  {
    return 0L;
  }

  @Override
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
  {
      View v = null;
      // A recycled convertView is reused as is; only a null one is inflated, and both paths are
      // then filled the same way.
      if (convertView != null){
        v = convertView;
      }
      else
      {
        LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent means the root layout's params are not taken from the list.
        v = li.inflate(R.layout.menu_child_item, null);   
      }
      /* 设置背景 */
      RelativeLayout panel = (RelativeLayout) v.findViewById(R.id.ra);   
      // The background is set on every bind, recycled views included.
      panel.setBackgroundDrawable(homeAc.getResources().getDrawable(R.drawable.menu_child_bg));
      /* 获取控件对象 */
      ImageView iv = (ImageView) v.findViewById(R.id.iv);
      /* 设置图标 */  
      iv.setImageDrawable(HomeAc.getResourcesFor(homeAc).getDrawable(HomeAc.getMenuItems(homeAc)[childPosition][0]));
      /* 获取控件对象 */
      TextView tv = (TextView) v.findViewById(R.id.tv);
      /* 设置名称 */
      tv.setText(homeAc.getResources().getString(HomeAc.getMenuItems(homeAc)[childPosition][1]));  
    
      return v;
    
  }

  @Override
  public int getChildrenCount(int groupPosition)
  {
    // Each getMenuFlags entry is that group's child count: a value of 2 at index 0 gives group 0
    // two children, and 0 gives none.
    return HomeAc.getMenuFlags(homeAc)[groupPosition];
  }

  @Override
  public Object getGroup(int groupPosition){
    return null;
  }

  @Override
  public int getGroupCount(){
    // The group count is the flags array length, so getToolItems must have at least that many
    // rows.
    return HomeAc.getMenuFlags(homeAc).length;
  }

  @Override
  public long getGroupId(int groupPosition)
  {
    return 0L;
  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
  {
    View v = null;   
    if (convertView != null){
      v = convertView;
    }
    else {
	  /* 加载分组布局 */
      LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      v = li.inflate(R.layout.menu_group_item, null);     
    }
    /* 获取控件对象 */
    ImageView iv = (ImageView) v.findViewById(R.id.iv1);
    /* 设置资源图片 */
    iv.setImageDrawable(HomeAc.getResourcesFor(homeAc).getDrawable(HomeAc.getToolItems(homeAc)[groupPosition][0]));
    /* 获取控件对象 */
    TextView tv = (TextView) v.findViewById(R.id.tv1);
    /* 设置名称 */
    tv.setText(HomeAc.getResourcesFor(homeAc).getString(HomeAc.getToolItems(homeAc)[groupPosition][1]));
    /* 获取控件对象 */
    ImageView iv2 = (ImageView) v.findViewById(R.id.iv2);
    /* 设置资源图片 */
    iv2.setImageDrawable(HomeAc.getResourcesFor(homeAc).getDrawable(HomeAc.getToolItems(homeAc)[groupPosition][2]));
    return v;
  }

  @Override
  public boolean hasStableIds()
  {
    // Every id is 0, so the ids cannot tell rows apart and are reported as not stable.
    return false;
  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) 
  {
    // Returning true lets child taps reach the child click listener.
    return true;
  }

}
