/*
 * Holds one list row: the file name, its creation label, and a selection flag that starts false.
 */
package unnamed;

import iflytek.testTech.androidpropertytool.DataManageAc;

/**
 * 文件列表中的数据类型。
 */
public class DataItem {
	final DataManageAc activity;

	public String fileName;

	public String createdText;

	public boolean selected;

	DataItem(DataManageAc activity) {
		this.activity = activity;
		this.fileName = null;
		this.createdText = null;
		this.selected = false;
	}
}
