/*
 * Pairs an attribute name with its value, and the constructor assigns both through the setters.
 */
package unnamed;

public class XmlAttribute {

	private String name;
	private String value;
	
	public XmlAttribute(String name,String value){
		setName(name);
		setValue(value);
	}


	public void setValue(String value) {
		this.value = value;
	}

	public void setName(String name) {
		this.name = name;
	}
	
}
