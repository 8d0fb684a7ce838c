package unnamed;

public class XmlDocument {

	/**
	 * 根节点
	 */
	private XmlElement root;
	
	public XmlDocument(){
		
	}
	
	/**
	 * 获得根节点
	 * @return 根节点
	 */
	public XmlElement getRoot() {
		return root;
	}
	
	/**
	 * 创建根节点
	 * @param name 根节点标签名
	 * @return 根节点
	 */
	public XmlElement createRoot(String name){
		// Replaces any earlier root.
		root = new XmlElement(name);
		return root;
	}
	
}
