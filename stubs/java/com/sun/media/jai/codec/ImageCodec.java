/*
 * Stand-in for JAI's com.sun.media.jai.codec.ImageCodec (JAI is not on Maven Central).
 * Only what ImageUtils calls: createImageEncoder("TIFF", out, param); the encoder writes
 * through the JDK's own TIFF ImageIO writer, with the compression named by the param.
 */
package com.sun.media.jai.codec;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public final class ImageCodec {

	private ImageCodec() {
	}

	public static ImageEncoder createImageEncoder(String name, final OutputStream out, final TIFFEncodeParam param) {
		// Only TIFF is accepted here; JAI's ImageCodec also supplies encoders for other formats
		// such as PNG and BMP.
		if (!"TIFF".equalsIgnoreCase(name)) {
			throw new IllegalArgumentException("codec not supported: " + name);
		}
		return image -> {
			Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName("tiff");
			if (!writers.hasNext()) {
				throw new IOException("no TIFF writer");
			}
			ImageWriter writer = writers.next();
			ImageWriteParam writeParam = writer.getDefaultWriteParam();
			String compression = compressionType(param == null ? TIFFEncodeParam.COMPRESSION_NONE : param.getCompression());
			if (compression != null) {
				writeParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
				writeParam.setCompressionType(compression);
			}
			ImageOutputStream ios = ImageIO.createImageOutputStream(out);
			try {
				writer.setOutput(ios);
				writer.write(null, new IIOImage(image, null, null), writeParam);
			} finally {
				ios.close();
				writer.dispose();
			}
		};
	}

	private static String compressionType(int compression) {
		switch (compression) {
		case TIFFEncodeParam.COMPRESSION_JPEG_TTN2:
			return "JPEG";
		case TIFFEncodeParam.COMPRESSION_PACKBITS:
			return "PackBits";
		case TIFFEncodeParam.COMPRESSION_DEFLATE:
			return "Deflate";
		default:
			// Other codes get no explicit compression here, unlike JAI's TIFF encoder, which also
			// handles its CCITT group 3/4 codes.
			return null;
		}
	}
}
