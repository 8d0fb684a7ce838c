/*
 * Parses a small grammar document. It checks that the root's children map keeps same-named
 * elements in one list in document order. Text before a nested element is kept as the parent's
 * text, and an empty element still gets a one-entry list.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XmlDocumentParserTest {
	@Test
	@SuppressWarnings("unchecked")
	public void buildsTheTreeWithRepeatedChildrenUnderOneName() {
		XmlElement root = XmlDocumentParser.parse(
				"<grammar lang=\"zh\"><rule id=\"1\">打开</rule><rule>关闭<item>灯</item></rule><end/></grammar>").getRoot();
		List<XmlElement> rules = (List<XmlElement>) root.getChildren().get("rule");
		assertEquals(2, rules.size());
		assertEquals("打开", rules.get(0).getText());
		assertEquals("关闭", rules.get(1).getText());
		assertEquals("灯", ((List<XmlElement>) rules.get(1).getChildren().get("item")).get(0).getText());
		assertEquals(1, ((List<XmlElement>) root.getChildren().get("end")).size());
	}
}
