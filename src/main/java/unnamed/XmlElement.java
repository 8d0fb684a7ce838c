/*
 * Represents one XML node: a tag name, text, attributes keyed by name, and children grouped into
 * per-tag lists, with both maps keeping first-insertion order.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class XmlElement {

	/**
	 * 元素标签名
	 */
	private String tagName;
	/**
	 * 元素文本值
	 */
	private String text;
	/**
	 * 属性表
	 */
	@SuppressWarnings("unchecked")
	private LinkedHashMap attributes = new LinkedHashMap();
	/**
	 * 子节点
	 */
	@SuppressWarnings("unchecked")
	private LinkedHashMap children = new LinkedHashMap();
	
	@SuppressWarnings("unused")
	public XmlElement(String tagName){
		this.tagName = tagName;
	}
	
	@SuppressWarnings("unused")
	public String getText() {
		return text;
	}

	@SuppressWarnings("unused")
	public XmlAttribute addAttribute(String name,String value){
		XmlAttribute attribute = new XmlAttribute(name, value);
		// A repeated name replaces the earlier attribute but keeps its original position in the
		// map.
		attributes.put(name, attribute);
		return attribute;
	}
	
	@SuppressWarnings("unused")
	public void setText(String text) {
		this.text = text;
	}
	
	@SuppressWarnings("unused")
	public LinkedHashMap getChildren(){
		return children;
	}
	
	@SuppressWarnings("unused")
	public XmlElement addChild(String tagName){
		XmlElement element = new XmlElement(tagName);
		@SuppressWarnings("unchecked")
		List<XmlElement> list = (List<XmlElement>) children.get(tagName);
		if(list == null){
			list = new CopyOnWriteArrayList<XmlElement>();
			list.add(element);
		}else{
			list.add(element);
		}
		// This put is needed when the list was just created; for an existing list it reinserts the
		// same object. Adding item twice gives {item: [first, second]}.
		children.put(tagName, list);
		return element;
	}
}
