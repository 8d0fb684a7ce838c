/*
 * Shows installed apps sorted by the first letter of their pinyin, with a side letter bar and a
 * search box that filters as the text changes. loadApps gathers user-installed apps and then
 * preinstalled apps into appList. initViews wraps each one in an AppListItem that carries a sort
 * letter, sorts the items with PinyinComparator and hands them to AppListAdapter. filterApps
 * replaces the adapter's rows with the matching subset. Separate listener classes work on the
 * screen through triggerFilter and the static getters.
 */
package iflytek.testTech.androidpropertytool;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.example.sortlistview.ClearEditText;
import com.example.sortlistview.SideBar;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppInfo2;
import unnamed.AppItemClickListener;
import unnamed.AppListAdapter;
import unnamed.AppListItem;
import unnamed.AppSectionScrollListener;
import unnamed.CharacterParser;
import unnamed.InstalledAppLister;
import unnamed.PinyinComparator;
import unnamed.SearchTextWatcher;
import unnamed.SelectAppCancelListener;

public class SelectAppAc  extends Activity implements OnClickListener{
	private TextView letterOverlay;
	private ListView appListView;
	private AppListAdapter adapter;
	private ClearEditText searchEdit;
	private CharacterParser pinyinHelper;
	private PinyinComparator comparator;
	private SideBar sideBar;
	

	/**
	 * appList and baseApps become the same list in loadApps; sortModels holds the AppListItem
	 * wrappers that the adapter is built from.
	 */
	private List sortModels;
	private List appList;
	private List baseApps;
	private List extraApps;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.MainTheme);  //加载主theme
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);//启用自定义标题
		setContentView(R.layout.select_app);
		
		initViews();
		
        // The custom title layout is applied after setContentView, following the earlier
        // requestWindowFeature call.
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.app_title_bar);
        ((ImageButton)findViewById(R.id.logo)).setImageResource(R.drawable.close_s);

		/*设置关闭列*/
        findViewById(R.id.logo).setOnClickListener(new SelectAppCancelListener(this));
        findViewById(R.id.left_bottom).setBackgroundDrawable(getResources().getDrawable(R.drawable.left_bottom6));
	};
	
	public void onClick(View arg){
		switch (arg.getId()) {
		default:
			break;
		}
		
	}
   
    @Override
    protected void onResume(){
    	// Refreshes appList, baseApps and extraApps on every resume; the adapter's rows come from
    	// sortModels, which initViews builds.
    	loadApps();
		super.onResume();
	}

	private void initViews() {
		// 实例化汉字转拼音类
		pinyinHelper = CharacterParser.getInstance();
		comparator = new PinyinComparator();
		
		sideBar = (SideBar) findViewById(R.id.overlyscroller);
		letterOverlay = (TextView) findViewById(R.id.dialog);
		// The bar shows the touched letter in this overlay and reports section changes to
		// AppSectionScrollListener.
		sideBar.setOverlay(letterOverlay);
		sideBar.setSectionChangeListener(new AppSectionScrollListener(this));
		
		appListView = (ListView)findViewById(R.id.appListView);
		appListView.setOnItemClickListener(new AppItemClickListener(this));
		
		// Apps must be loaded before toSortModels, which reads appList.
		loadApps();
		sortModels  = toSortModels(appList);
		Collections.sort(sortModels, comparator);
		adapter = new AppListAdapter(this, sortModels);
		appListView.setAdapter(adapter);
		
		searchEdit = (ClearEditText) findViewById(R.id.filter_edit);
		// 根据输入框输入值的改变来过滤搜索
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
	}
	
	public static void triggerFilter(SelectAppAc activity, String filterStr)
	{
		activity.filterApps(filterStr);
	}
	private void filterApps(String filterStr) {
		List filterData = new ArrayList();

		// An empty query restores all of sortModels. Otherwise an app matches, case-sensitively,
		// when its name contains the query or its full pinyin starts with it, for example "we"
		// against pinyin beginning "we".
		if (TextUtils.isEmpty(filterStr)) {
			filterData = sortModels;
		} else {
			filterData.clear();
			for (AppListItem sortModel : (List<AppListItem>) sortModels) {
				String appName = sortModel.getName();
				if (appName.indexOf(filterStr) != -1
						|| pinyinHelper.getPinyin(appName).startsWith(
								filterStr)) {
					filterData.add(sortModel);
				}
			}
		}

		// Sorted before display; with an empty query this sorts sortModels itself in place.
		Collections.sort(filterData, comparator);
		adapter.updateList(filterData);
	}
	private void loadApps() {
		InstalledAppLister lister = new InstalledAppLister(getBaseContext());
		// 获取用户手动安装的应用
		baseApps = lister.getUserApps();
		// appList is the same object as baseApps, so the addAll below also grows baseApps; user
		// apps come first, then system apps.
		appList = baseApps;
		// 获取系统预装的应用
		extraApps = lister.getSystemApps();
		appList.addAll(extraApps);
	}
	
	private List toSortModels(List data) {
		List mSortList = new ArrayList();
		for (int i = 0; i < data.size(); i++) {
			AppListItem sortModel = new AppListItem();
			String appName = ((AppInfo2) data.get(i)).getAppName();
			sortModel.setName(appName);
			sortModel.setAppInfo((AppInfo2) data.get(i));

			String pinyin = pinyinHelper.getPinyin(appName);// 获取汉字的全拼
			
			// Takes the first pinyin character, or "" when the pinyin is empty. Anything other
			// than A–Z, such as a name starting with "3" or an empty pinyin, is grouped under "#".
			String sortString = pinyin.substring(0, Math.min(1, pinyin.length())).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");// key--值为#
			}

			mSortList.add(sortModel);
		}
		return mSortList;
	}
	
    public static byte[] drawableToPng(Drawable drawable) {
        byte[] result = null;
        if (drawable != null) {
        	int width = drawable.getIntrinsicWidth();
        	int height = drawable.getIntrinsicHeight();
        	// Keeps an alpha channel unless the drawable reports itself opaque; opaque drawables
        	// use the smaller 16-bit RGB_565 format.
        	Config config = (drawable.getOpacity() != PixelFormat.OPAQUE) ? Config.ARGB_8888 : Config.RGB_565;
        	Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        	Canvas canvas = new Canvas(bitmap);
        	// Bounds match the bitmap so the drawable fills the canvas exactly.
        	drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        	drawable.draw(canvas);
            // Width×height×4 bytes is only a starting capacity, and the stream grows if needed. A
            // null drawable skips all of this and returns null.
            ByteArrayOutputStream stream = new ByteArrayOutputStream(bitmap.getWidth() * bitmap.getHeight() * 4);
            bitmap.compress(CompressFormat.PNG, 100, stream);
            result = stream.toByteArray();
        }
        return result;
    }
    
    
	public static AppListAdapter getAdapter(SelectAppAc activity) {
		return activity.adapter;
	}
	
	public static ListView getAppListView(SelectAppAc activity) {
		return activity.appListView;
	}
	
}
