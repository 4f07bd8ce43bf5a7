/*
 * Checks that rgModel fills a template file from a map of values and throws GenericException for a
 * missing file, and that replaceRTF swaps a $name$ marker for its value. The expected output keeps
 * the template's trailing newline.
 */
package com.obvivex.pub.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.obvivex.pub.framework.exception.GenericException;

import java.util.HashMap;

import org.junit.jupiter.api.Test;

class HtmlReplaceTest {

	@Test
	void fillsTemplateMarkers() throws Exception {
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("name", "张三");
		data.put("policyNo", "P001");
		assertEquals("<html><body>尊敬的张三：您的保单P001已生效。</body></html>\n",
				HtmlReplace.rgModel("src/test/resources/templates/notice.html", data));
		assertThrows(GenericException.class, () -> HtmlReplace.rgModel("src/test/resources/templates/none.html", data));
	}

	@Test
	void replacesRtfMarker() {
		assertEquals("{\\rtf1 保单P001}", HtmlReplace.replaceRTF("{\\rtf1 保单$no$}", "no", "P001"));
	}
}
