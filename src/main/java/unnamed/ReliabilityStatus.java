/*
 * Holds a reliability label: empty when data is reliable, "unreliable" otherwise, and empty at
 * first.
 */
package unnamed;

/**
 * 数据异常标记。
 */
class ReliabilityStatus {
	private String reliability = "";

	public String getReliability() {
		return reliability;
	}

	public void setReliability(Boolean isReliable) {
		if (isReliable) {
			reliability = "";
		} else {
			reliability = "unreliable";
		}
	}

}
