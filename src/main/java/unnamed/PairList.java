package unnamed;

import java.util.ArrayList;

/** 自定义的Key和Value的数组列表
 */
public class PairList{
	private ArrayList pairs = new ArrayList();
	
	/**
	 * @return the pairs
	 */
	public ArrayList getPairs() {
		return pairs;
	}

	/** 添加Key和Value   
	 * Value的数据类型必须是int 
	 * @param key
	 * @param value 数据类型必须是int
	 */
	public void addPair(String key,int value){
		
		// The int is stored as its decimal string, so 42 becomes "42" and callers must parse it
		// back.
		pairs.add(new KeyValue(key,""+value));
	}
}
