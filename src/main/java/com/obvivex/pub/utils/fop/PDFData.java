/*
 * Pairs a generated PDF's bytes with its content type; the array is stored and returned as it is,
 * without copying.
 */
package com.obvivex.pub.utils.fop;

/**
 * FOP生成的PDF报表数据
 */
public class PDFData {

	private String contentType;

	private byte[] data;

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
}
