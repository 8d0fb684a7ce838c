/*
 * Adapter over a list of AppListItem sorted by PinyinComparator so that each letter's rows sit
 * together; a section number is just the char code of a row's first sort letter.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import iflytek.testTech.androidpropertytool.R;
import iflytek.testTech.androidpropertytool.SelectAppAc;

import java.util.List;

/**
 * The app rows, sorted into letter sections; each section's first row shows its letter.
 */
public class AppListAdapter extends BaseAdapter implements SectionIndexer {
	private final SelectAppAc activity;
	private List list;

	public AppListAdapter(SelectAppAc activity, List list) {
		this.activity = activity;
		this.list = list;
	}

	public void updateList(List list) {
		// Replaces the list reference rather than copying it, then redraws the rows.
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.select_app_item, parent, false);
		}
		AppListItem item = (AppListItem) list.get(position);
		TextView letter = (TextView) view.findViewById(R.id.catalog);
		letter.setText(item.getSortLetters());
		// Shows the letter only on its section's first row: for rows A, A, B, row 1 has section
		// 65, whose first row is 0, so its letter is hidden.
		letter.setVisibility(position == getPositionForSection(getSectionForPosition(position))
				? View.VISIBLE : View.GONE);
		((ImageView) view.findViewById(R.id.app_icon)).setImageDrawable(item.getAppInfo().getIcon());
		((TextView) view.findViewById(R.id.app_name)).setText(item.getName());
		return view;
	}

	/** The first row of the section whose letter is the given character, or -1. */
	public int getPositionForSection(int section) {
		// Scans from the top, so the first match is the section's first row only when the list is
		// sorted; each row's sort letters must be non-empty.
		for (int i = 0; i < list.size(); i++) {
			if (((AppListItem) list.get(i)).getSortLetters().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	public int getSectionForPosition(int position) {
		return ((AppListItem) list.get(position)).getSortLetters().charAt(0);
	}

	public Object[] getSections() {
		return null;
	}
}
