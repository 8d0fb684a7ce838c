package unnamed;

/**
 * Mutable pair without equals or hashCode, so instances compare by identity.
 */
public class KeyValue {
		
	public String key;
	
	public String value;
	
	/**
	 * 构造方法
	 * @param key 键
	 * @param value 值
	 */
	public KeyValue(String key,String value){
		this.key = key;
		this.value = value;
	}
	
}
