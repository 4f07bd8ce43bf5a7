/*
 * Stand-in for JAI's com.sun.media.jai.codec.TIFFEncodeParam (JAI is not on Maven Central).
 * Only what ImageUtils sets: the compression, with JAI's TIFF compression numbers.
 */
package com.sun.media.jai.codec;

public class TIFFEncodeParam {

	public static final int COMPRESSION_NONE = 1;
	public static final int COMPRESSION_PACKBITS = 32773;
	public static final int COMPRESSION_JPEG_TTN2 = 7;
	public static final int COMPRESSION_DEFLATE = 32946;

	private int compression = COMPRESSION_NONE;

	public int getCompression() {
		return compression;
	}

	public void setCompression(int compression) {
		this.compression = compression;
	}
}
