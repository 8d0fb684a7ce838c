/*
 * Jumps the app list to the first row of the section whose index letter was picked.
 */
package unnamed;

import iflytek.testTech.androidpropertytool.SelectAppAc;

/**
 * 测试应用选择界面的区块跳转控件
 * 
 */
public class AppSectionScrollListener implements SectionChangeListener {
	final SelectAppAc activity;

	public AppSectionScrollListener(SelectAppAc selectAppAc) {
		activity = selectAppAc;
	}

	@Override
	public void selectSection(String key) {
		// Only the key's first character is used. A result of -1 means no row starts with it, so
		// the list stays where it is.
		int pos = SelectAppAc.getAdapter(activity).getPositionForSection(
				key.charAt(0));
		if (pos != -1) {
			SelectAppAc.getAppListView(activity).setSelection(pos);
		}
	}
}
