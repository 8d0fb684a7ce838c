/*
 * Lists stored data files in a ListView and offers select-all, toggle-selection and
 * delete-selected buttons, with a confirmation dialog before deletion. onCreate builds the custom
 * title bar, sets a DataFileAdapter on the list and then wires the three buttons to listeners
 * built on this activity. Static accessors expose the data directory, the adapter and the list
 * view, and allow the adapter to be replaced. This lets classes outside the activity work on its
 * private fields.
 */
package iflytek.testTech.androidpropertytool;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.ArrayList;

import unnamed.DataDeleteSelectedListener;
import unnamed.DataFileAdapter;
import unnamed.DataManageCloseListener;
import unnamed.DataSelectAllListener;
import unnamed.DataToggleSelectListener;
import unnamed.DeleteConfirmListener;

public class DataManageAc extends Activity {
	/**
	 * Computed once when the class loads, from the external storage root. It ends in a slash so
	 * file names can be appended directly.
	 */
	private static final String DATA_DIR =
			Environment.getExternalStorageDirectory() + "/AndroidPropertyTool/";
	
	private ListView listView = null;
	private DataFileAdapter dataFileAdapter = null;
	
	private Button selectAllButton = null;
	private Button toggleSelectButton = null;
	private Button deleteSelectedButton = null;
	
	private void initSelectAllButton() {
		selectAllButton = (Button)findViewById(R.id.data_select_all_button);
		selectAllButton.setOnClickListener(new DataSelectAllListener(this));
	}
	
	private void initToggleSelectButton() {
		toggleSelectButton = (Button)findViewById(R.id.toggle_select_button);
		toggleSelectButton.setOnClickListener(new DataToggleSelectListener(this));
	}
	
	private void initDeleteSelectedButton() {
		deleteSelectedButton = (Button)findViewById(R.id.delete_selected_button);
		deleteSelectedButton.setOnClickListener(new DataDeleteSelectedListener(this));
	}
	
	/**
	 * The message depends on the selection: a null or empty list gets one text, and otherwise the
	 * text includes the count, so three selected files put " 3 " into it. Both buttons share one
	 * DeleteConfirmListener, which receives the list exactly as passed, even when it is null.
	 */
	public void confirmDelete(ArrayList selectedFiles) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("\u5220\u9664\u6570\u636e");
		
		if(selectedFiles == null || selectedFiles.size() == 0) {
			builder.setMessage
			("\u60a8\u5c1a\u672a\u9009\u62e9\u8981\u5220\u9664\u7684\u6570\u636e\u3002");
		} else {
			builder.setMessage
			("\u786e\u5b9a\u8981\u5220\u9664\u8fd9 " + selectedFiles.size()
					+ " \u7ec4\u6570\u636e\u5417\uff1f");
		}
		
		DeleteConfirmListener listener = new DeleteConfirmListener(this, selectedFiles);
		builder.setPositiveButton("\u786e\u5b9a", listener);
		builder.setNegativeButton("\u53d6\u6d88", listener);
		
		builder.show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.AppTitleBarStyle);
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.data_manage);
		Window w = getWindow(); 
		w.setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar); 

		ImageButton homeButton = (ImageButton)findViewById(R.id.home_button);
		homeButton.setImageResource(R.drawable.home_selector);
		
		findViewById(R.id.home_button).setOnClickListener(new DataManageCloseListener(this));
		
		findViewById(R.id.tab_text_view).setBackgroundDrawable(this.getResources().
				getDrawable((R.drawable.data_manage_tab_text_bg)));
		
		listView = (ListView)findViewById(R.id.data_manage_list_view);
		// The adapter is created and attached before the buttons are wired, so it is already set
		// when any button listener exists.
		dataFileAdapter = new DataFileAdapter(this, this);
		listView.setAdapter(dataFileAdapter);
		
		initSelectAllButton();
		initToggleSelectButton();
		initDeleteSelectedButton();
	}

	public static String getDataDirPath() {
		return DATA_DIR;
	}

	public static DataFileAdapter getAdapter(DataManageAc activity) {
		return activity.dataFileAdapter;
	}

	/**
	 * Only replaces the field; this alone does not attach the new adapter to the ListView.
	 */
	public static void setAdapter(DataManageAc activity, DataFileAdapter adapter) {
		activity.dataFileAdapter = adapter;
	}

	public static ListView getListView(DataManageAc activity) {
		return activity.listView;
	}
	
	
}
