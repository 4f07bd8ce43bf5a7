/*
 * Builds a PDF with FopPDFUtils from XML bytes and an XSL-FO template, then checks the content
 * type and that the data begins with the %PDF signature. A missing template must raise
 * GenericException rather than return empty data.
 */
package com.obvivex.pub.utils.fop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvivex.pub.framework.exception.GenericException;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class FopPDFUtilsTest {

	// FOP_XSL_PATH is not set: the template is named from the working directory
	private static final String TEMPLATE = "src/test/resources/fop/report.xsl";

	@Test
	void createsPdfReportFromXmlAndTemplate() throws Exception {
		byte[] xml = "<report><line>Policy P001</line><line>Premium 1,234.50</line></report>".getBytes(StandardCharsets.UTF_8);
		PDFData pdf = FopPDFUtils.createReport(TEMPLATE, xml);
		assertEquals("application/pdf", pdf.getContentType());
		// The signature is decoded as ISO-8859-1 so that each byte maps to one character.
		assertTrue(new String(pdf.getData(), 0, 4, StandardCharsets.ISO_8859_1).equals("%PDF"));
	}

	@Test
	void missingTemplateFails() {
		assertThrows(GenericException.class, () -> FopPDFUtils.createReport("src/test/resources/fop/none.xsl", "<report/>".getBytes()));
	}
}
