/*
 * Checks two list filters on lists of consecutive integers. RangeSliceFilter cuts a window given
 * by start and length and reports its half-open bounds. DownsampleFilter thins a list that is
 * longer than its limit.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataFilterTest {
	private static ArrayList<Integer> rows(int count) {
		ArrayList<Integer> rows = new ArrayList<Integer>();
		for (int i = 0; i < count; i++) {
			rows.add(i);
		}
		return rows;
	}

	/**
	 * A null expected list means the filter must return the very same list object, and then both
	 * reported bounds must be -1.
	 */
	private static void assertSlice(int start, int length, List<Integer> expected, int resultStart, int resultEnd) {
		ArrayList<Integer> rows = rows(10);
		RangeSliceFilter filter = new RangeSliceFilter(start, length);
		List<?> result = filter.filter(rows);
		if (expected == null) {
			assertSame(rows, result);
		} else {
			assertEquals(expected, result);
		}
		assertEquals(resultStart, filter.getResultStart());
		assertEquals(resultEnd, filter.getResultEnd());
	}

	@Test
	public void rangeSliceCutsTheTailAWindowOrTheRestAndLeavesBadSettingsAlone() {
		// Start -1 takes the last length rows, so 3 of 10 gives 7..9 with bounds 7 and 10. Length
		// -1 takes the rest from start. A window past the end is clipped, so 8 with 5 gives 8 and
		// 9. The list is left untouched by: a tail as long as the whole list, a start at or past
		// the size, both values -1, or a length of 0.
		assertSlice(-1, 3, List.of(7, 8, 9), 7, 10);
		assertSlice(-1, 10, null, -1, -1);
		assertSlice(9, -1, List.of(9), 9, 10);
		assertSlice(10, -1, null, -1, -1);
		assertSlice(2, 3, List.of(2, 3, 4), 2, 5);
		assertSlice(8, 5, List.of(8, 9), 8, 10);
		assertSlice(12, 3, null, -1, -1);
		assertSlice(-1, -1, null, -1, -1);
		assertSlice(0, 0, null, -1, -1);
	}

	@Test
	public void downsampleKeepsWhatFitsAndTakesEveryDeltaThRowOfMore() {
		ArrayList<Integer> fits = rows(120);
		assertSame(fits, new DownsampleFilter(120).filter(fits));
		// 121 rows over a limit of 120 gives a step of 2, so rows 0, 2, ..., 118 are kept: 60
		// rows, the last being 118.
		List<?> halved = new DownsampleFilter(120).filter(rows(121));
		assertEquals(60, halved.size());
		assertEquals(118, halved.get(59));
	}
}
