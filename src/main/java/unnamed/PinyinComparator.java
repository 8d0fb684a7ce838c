package unnamed;

import java.util.Comparator;

/**
 * Orders app rows by their section letter, with "#" after A-Z.
 */
public class PinyinComparator implements Comparator<AppListItem> {
	public int compare(AppListItem o1, AppListItem o2) {
		boolean other1 = o1.getSortLetters().equals("#");
		boolean other2 = o2.getSortLetters().equals("#");
		if (other1 || other2) {
			// Boolean.compare puts false first, so "#" rows follow; two "#" rows are equal.
			return Boolean.compare(other1, other2);
		}
		return o1.getSortLetters().compareTo(o2.getSortLetters());
	}
}
