/*
 * Cuts a window out of a row list. Start -1 takes the last length rows; length -1 runs from start
 * to the end. The chosen half-open bounds are recorded, and both are -1 whenever the original list
 * comes back uncut.
 */
package unnamed;

import java.util.ArrayList;

public class RangeSliceFilter implements DataFilter {
	
	private int startIndex = 0;
	private int sliceLength = 10;
	
	private int resultStart = -1;
	private int resultEnd = -1;

	public RangeSliceFilter(int aStart, int aLength) {

		setStartIndex(aStart);
		setSliceLength(aLength);
	}

	public int getResultStart() {
		return this.resultStart;
	}

	public int getResultEnd() {
		return this.resultEnd;
	}

	public void setStartIndex(int index) {
		this.startIndex = index;
	}

	public void setSliceLength(int length) {
		this.sliceLength = length;
	}

	public ArrayList filter(ArrayList orig) {
		int size = orig.size();

		// Both set to -1 is rejected, as are a start or length below -1 and a length of zero.
		if (this.startIndex == -1 && this.sliceLength == -1) {
			Logger.warn("调用错误！ 切割数据时，起点和大小不允许同时为-1");
			this.resultStart = -1;
			this.resultEnd = -1;
			return orig;
		}

		if (this.startIndex < -1 || this.sliceLength < -1
				|| this.sliceLength == 0) {
			Logger.warn("调用错误！ 切割数据时，起点值或大小值非法:" + this.startIndex + ", " + this.sliceLength);
			this.resultStart = -1;
			this.resultEnd = -1;
			return orig;
		}

		// Example: size 50 with length 20 gives [30, 50); length 60 returns the whole list with
		// bounds -1.
		if (this.startIndex == -1) {
			if (this.sliceLength >= size) {
				this.resultStart = -1;
				this.resultEnd = -1;
				return orig;
			}

			this.resultStart = (size - this.sliceLength);
			this.resultEnd = size;

		} else if (this.sliceLength == -1) {
			// Example: start 10 in 50 rows gives [10, 50); start 50 fails because 51 > 50.
			if (1 + this.startIndex > size) {
				Logger.warn("调用错误！ 切割数据时，起点值大于数据组长度:" + this.startIndex + ", "
						+ size);
				this.resultStart = -1;
				this.resultEnd = -1;
				return orig;
			}

			this.resultStart = this.startIndex;
			this.resultEnd = size;
		} else {
			// A window that runs past the end is clipped to the size. A start beyond the size is
			// rejected like the other bad settings.
			if (this.startIndex > size) {
				Logger.warn("调用错误！ 切割数据时，起点值大于数据组长度:" + this.startIndex + ", "
						+ size);
				this.resultStart = -1;
				this.resultEnd = -1;
				return orig;
			} else if (1 + this.startIndex + this.sliceLength > size) {
				this.resultStart = this.startIndex;
				this.resultEnd = size;
			} else {
				this.resultStart = this.startIndex;
				this.resultEnd = (this.startIndex + this.sliceLength);
			}
		}
		// Returns a new list, so later changes to the result leave orig untouched.
		return new ArrayList(orig.subList(this.resultStart, this.resultEnd));
	}
}
