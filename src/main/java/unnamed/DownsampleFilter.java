/*
 * Thins a row list by keeping every delta-th row, so the result has at most maxPoints rows.
 */
package unnamed;

import java.util.ArrayList;

public class DownsampleFilter implements DataFilter{
	private int maxPoints = 1;

	public DownsampleFilter(int aMaxPoints) {
		this.maxPoints = aMaxPoints;
	}

	public ArrayList filter(ArrayList orig) {
		if (orig.size() <= this.maxPoints) {
			return orig;
		}

		// Example: 250 rows with a limit of 120 give delta 3 and count 83, keeping indices 0, 3, …
		// 246.
		int delta = 1 + orig.size() / this.maxPoints;

		int count = orig.size() / delta;

		ArrayList target = new ArrayList();

		for (int i = 0; i < count; ++i)
			target.add(orig.get(i * delta));
            
		return target;
	}
}
