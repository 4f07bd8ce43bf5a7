/*
 * Stand-in for JDK 6's com.sun.image.codec.jpeg.JPEGCodec (removed from later JDKs).
 * Only what ImageUtils calls: createJPEGEncoder(out); the encoder writes a JPEG through javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class JPEGCodec {

	private JPEGCodec() {
	}

	public static JPEGImageEncoder createJPEGEncoder(final OutputStream out) {
		return image -> {
			if (!ImageIO.write(image, "jpeg", out)) {
				throw new IOException("no JPEG writer for this image");
			}
		};
	}
}
