/*
 * Checks ImageUtils conversions on files made in a temporary directory, using describe to report
 * the format and size that ImageIO finds in each output. png draws a 40x30 image with a red left
 * half. twoPagePdf writes a two-page text PDF. The PNG is converted to JPEG in two ways and then
 * to TIFF, and the PDF is rendered page by page to JPEG by two different routines.
 */
package com.obvivex.pub.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageUtilsTest {

	@TempDir
	Path dir;

	private File png() throws Exception {
		BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 20, 30);
		g.dispose();
		File file = dir.resolve("photo.png").toFile();
		ImageIO.write(image, "png", file);
		return file;
	}

	/** format name and size of an image file */
	private static String describe(String path) throws Exception {
		// Uses the first reader ImageIO offers for the stream and reports the size of image 0
		// only. The assertion fails if no reader recognises the file.
		try (ImageInputStream in = ImageIO.createImageInputStream(new File(path))) {
			Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
			assertTrue(readers.hasNext(), path);
			ImageReader reader = readers.next();
			reader.setInput(in);
			return reader.getFormatName().toLowerCase() + " " + reader.getWidth(0) + "x" + reader.getHeight(0);
		}
	}

	@Test
	void transfersImagesToJpeg() throws Exception {
		File png = png();
		// transferImage writes beside the source, keeping the base name and using the given
		// extension, so photo.png becomes photo.jpg. transferImage2 writes to the path it is
		// given.
		String jpg = ImageUtils.transferImage("jpg", png);
		assertTrue(jpg.endsWith("photo.jpg"));
		assertEquals("jpeg 40x30", describe(jpg));

		String jpg2 = ImageUtils.transferImage2("jpg", dir.resolve("codec.jpg").toString(), png);
		assertEquals("jpeg 40x30", describe(jpg2));
	}

	@Test
	void convertsJpegToTiff() throws Exception {
		String jpg = ImageUtils.transferImage("jpg", png());
		String tif = ImageUtils.jpg2tif(jpg);
		assertTrue(tif.endsWith("photo.tif"));
		assertEquals("tif 40x30", describe(tif));
	}

	private File twoPagePdf() throws Exception {
		File file = dir.resolve("report.pdf").toFile();
		PDDocument doc = new PDDocument();
		for (int i = 1; i <= 2; i++) {
			PDPage page = new PDPage();
			doc.addPage(page);
			PDPageContentStream content = new PDPageContentStream(doc, page);
			content.beginText();
			content.setFont(PDType1Font.HELVETICA, 24);
			content.moveTextPositionByAmount(100, 700);
			content.drawString("Page " + i);
			content.endText();
			content.close();
		}
		doc.save(file);
		doc.close();
		return file;
	}

	@Test
	void rendersPdfPagesWithPdfRenderer() throws Exception {
		File out = dir.resolve("renderer").toFile();
		out.mkdir();
		// pdf2img returns the page count and names its files from _01. Each page is 612x792, the
		// size of a default PDPage in points.
		assertEquals(2, ImageUtils.pdf2img(twoPagePdf(), out.getPath()));
		assertEquals("jpeg 612x792", describe(new File(out, "report_01.jpg").getPath()));
		assertEquals("jpeg 612x792", describe(new File(out, "report_02.jpg").getPath()));
	}

	@Test
	void rendersPdfPagesWithPdfBox() throws Exception {
		File out = dir.resolve("pdfbox").toFile();
		out.mkdir();
		// pdf2img2 numbers its files from _00. 1275x1650 is 612x792 scaled by 150/72, so each page
		// is rendered at 150 dots per inch.
		assertEquals(2, ImageUtils.pdf2img2(twoPagePdf(), out.getPath()));
		assertEquals("jpeg 1275x1650", describe(new File(out, "report_00.jpg").getPath()));
		assertEquals("jpeg 1275x1650", describe(new File(out, "report_01.jpg").getPath()));
	}
}
