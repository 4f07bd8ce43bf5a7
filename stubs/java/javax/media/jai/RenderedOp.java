/*
 * Stand-in for Java Advanced Imaging's javax.media.jai.RenderedOp (JAI is not on Maven Central).
 * Here it is simply the image that JAI.create("fileload", path) loaded.
 */
package javax.media.jai;

import java.awt.image.BufferedImage;

/**
 * Unlike JAI, where RenderedOp extends PlanarImage, this is an already decoded image sharing the
 * loaded raster.
 */
public class RenderedOp extends BufferedImage {

	RenderedOp(BufferedImage image) {
		super(image.getColorModel(), image.getRaster(), image.isAlphaPremultiplied(), null);
	}
}
