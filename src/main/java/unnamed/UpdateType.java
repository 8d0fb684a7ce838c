package unnamed;

/**
 * Declaration order fixes ordinal values; reordering changes any ordinal-based comparison.
 */
public enum UpdateType {

	NoNeed,		//不需要升级
	Recommend,  //推荐升级
	Force,      //强制升级
	UpdateDirect//直接升级
}
