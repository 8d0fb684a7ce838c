/*
 * Parses an XML string with a pull parser into an XmlDocument tree of XmlElement nodes. parse
 * makes each top-level start tag the root and hands the parser to parseElement. parseElement
 * records attributes, text and recursively built children until the element's own closing tag.
 * Parse errors are printed, and whatever was built so far is returned.
 */
package unnamed;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlDocumentParser {

	@SuppressWarnings("unused")
	public static XmlDocument parse(String xmlStr){
		/**
		 * 文档
		 */
		XmlDocument xmlDocument = new XmlDocument();
		/**
		 * XML Pull 解析器
		 */
		XmlPullParser xmlParser = Xml.newPullParser();
		// A null xmlStr throws here, before the try, so the exception reaches the caller.
		ByteArrayInputStream stream = new ByteArrayInputStream(xmlStr.getBytes());
		try {
			xmlParser.setInput(stream, "utf-8");
			int eventType = xmlParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					xmlDocument.createRoot(xmlParser.getName());
					parseElement(xmlParser, xmlDocument.getRoot());
				}
				eventType = xmlParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException e){
			e.printStackTrace();
		}
		return xmlDocument;
	}

	/**
	 * 解析元素
	 * @param xmlParser
	 */
	private static void parseElement(XmlPullParser xmlParser,XmlElement element) throws XmlPullParserException, IOException {
		parseAttributes(xmlParser, element);
		int type = xmlParser.next();
		while(type != XmlPullParser.END_TAG){
			if (type == XmlPullParser.TEXT) {
				// Each TEXT event overwrites the previous one, so with mixed content or whitespace
				// between child tags only the final text run is kept.
				element.setText(xmlParser.getText());
			} else if (type == XmlPullParser.START_TAG) {
				XmlElement child = element.addChild(xmlParser.getName());
				parseElement(xmlParser,child);
			}
			type = xmlParser.next();
		}
	}
	
	/**
	 * 解析元素属性
	 * @param xmlParser
	 */
	private static void parseAttributes(XmlPullParser xmlParser,XmlElement element){
		int count = xmlParser.getAttributeCount();
		for(int i=0;i<count;i++){
			element.addAttribute(xmlParser.getAttributeName(i), xmlParser.getAttributeValue(i));
		}
	}
}
