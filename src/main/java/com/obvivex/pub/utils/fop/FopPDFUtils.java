/*
 * Renders a PDF report in memory by running FOP over XML bytes and an XSL stylesheet taken from a
 * configured directory. createReport writes the XML to a temporary file, loads the FOP user
 * configuration from the classpath, renders through a Driver into a byte array and wraps the
 * result in a PDFData. The console logger, the FOP configuration and the image cache are
 * process-wide and shared by every call.
 */
package com.obvivex.pub.utils.fop;

import com.obvivex.pub.Env;
import com.obvivex.pub.cst.ContentType;
import com.obvivex.pub.framework.exception.ExceptionFactory;
import com.obvivex.pub.framework.exception.GenericException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URL;

import org.apache.avalon.framework.logger.ConsoleLogger;
import org.apache.avalon.framework.logger.Logger;
import org.apache.fop.apps.Driver;
import org.apache.fop.apps.Options;
import org.apache.fop.apps.XSLTInputHandler;
import org.apache.fop.image.FopImageFactory;
import org.apache.fop.messaging.MessageHandler;
import org.xml.sax.XMLReader;

public class FopPDFUtils {

	/**
	 * This is a classpath resource path, resolved from the classpath root because of its leading
	 * slash. FOP_USER_CONFIG overrides the default.
	 */
	private static final String configFile = Env.getProperty("FOP_USER_CONFIG",
			"/fop/conf/userconfig.xml");

	/**
	 * This prefix is joined to the template name by plain concatenation, so it needs its own
	 * trailing separator.
	 */
	private static final String fopXslPath = Env.getProperty("FOP_XSL_PATH");

	private static Logger log = new ConsoleLogger(ConsoleLogger.LEVEL_DEBUG);

	public static PDFData createReport(String xslTemplateFile, byte[] xmlData) throws GenericException {
		PDFData pdfData = new PDFData();
		pdfData.setContentType(ContentType.PDF);

		File xmlFile = null;
		try {
			// Sets the shared logger on FOP's static message handler before rendering.
			MessageHandler.setScreenLogger(log);

			xmlFile = File.createTempFile("FOP", ".tmp");
			FileOutputStream fos = new FileOutputStream(xmlFile);
			fos.write(xmlData);
			fos.close();

			String xslFileName = fopXslPath + xslTemplateFile;

			File xslFile = new File(xslFileName);

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			URL fileUrl = FopPDFUtils.class.getResource(configFile);
			File file = new File(fileUrl.getPath());
			// The object is built only for its side effect of loading the user configuration into
			// FOP's global settings.
			new Options(file);

			Driver driver = new Driver();
			driver.setLogger(log);
			driver.setRenderer(Driver.RENDER_PDF);

			XSLTInputHandler inputHandler = new XSLTInputHandler(xmlFile, xslFile);
			XMLReader parser = inputHandler.getParser();

			driver.setOutputStream(out);
			driver.render(parser, inputHandler.getInputSource());

			xmlFile.delete();

			pdfData.setData(out.toByteArray());
		}
		catch (Exception e) {
			throw ExceptionFactory.parse(e);
		}
		finally {
			// 出错时也删除临时文件
			if (xmlFile != null) {
				xmlFile.delete();
			}
		}

		// A failure while clearing the image cache is only printed, so the rendered PDF is still
		// returned.
		try {
			FopImageFactory.resetCache();
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return pdfData;
	}

	public static void main(String[] args) {
		try {
			String samplePath = "D:/work/client_project/report/life/sample/Sample.xml";
			FileInputStream inputStream = new FileInputStream(samplePath);

			File file = new File(samplePath);

			byte[] fileBytes = new byte[(int) file.length()];
			inputStream.read(fileBytes, 0, (int) file.length());

			inputStream.close();

			PDFData reportData = createReport("life/sample/Sample.xsl", fileBytes);
			FileOutputStream outputStream = new FileOutputStream("D:/sample.pdf");
			outputStream.write(reportData.getData());

			outputStream.close();

		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
