/*
 * Stand-in for JAI's com.sun.media.jai.codec.ImageEncoder (JAI is not on Maven Central).
 * Only what ImageUtils calls: encode(image).
 */
package com.sun.media.jai.codec;

import java.awt.image.RenderedImage;
import java.io.IOException;

public interface ImageEncoder {
	void encode(RenderedImage image) throws IOException;
}
