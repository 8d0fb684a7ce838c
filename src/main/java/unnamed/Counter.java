/*
 * Mutable int holder; the value stays 0 until setCount is called.
 */
package unnamed;

public class Counter {
	private int count;

	/**
	 * 返回一个计数器的值。 本方法的值，通过setCount进行初始化。
	 */
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
