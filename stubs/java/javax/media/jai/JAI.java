/*
 * Stand-in for Java Advanced Imaging's javax.media.jai.JAI (JAI is not on Maven Central).
 * Only the operation ImageUtils calls: create("fileload", path), read through javax.imageio.
 */
package javax.media.jai;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public final class JAI {

	private JAI() {
	}

	public static RenderedOp create(String operation, Object parameter) {
		if (!"fileload".equalsIgnoreCase(operation)) {
			throw new IllegalArgumentException("JAI operation not supported: " + operation);
		}
		try {
			BufferedImage image = ImageIO.read(new File(String.valueOf(parameter)));
			if (image == null) {
				throw new IllegalArgumentException("not an image: " + parameter);
			}
			return new RenderedOp(image);
		} catch (IOException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}
}
