/*
 * Stand-in for JDK 6's com.sun.image.codec.jpeg.JPEGImageEncoder (removed from later JDKs).
 * Only what ImageUtils calls: encode(BufferedImage). See stubs/ in README.md.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * Only encode(BufferedImage) is here; the JDK 6 interface also had encode-parameter methods.
 */
public interface JPEGImageEncoder {
	void encode(BufferedImage image) throws IOException;
}
