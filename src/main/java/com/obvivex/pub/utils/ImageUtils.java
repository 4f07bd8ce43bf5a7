/*
 * Converts image and PDF files into image files on disk. The transferImage overloads re-encode a
 * picture with ImageIO into the named format. transferImage2 redraws it onto an RGB canvas and
 * always writes JPEG, and jpg2tif writes a JPEG-compressed TIFF through JAI. pdf2img renders PDF
 * pages with com.sun.pdfview from a memory-mapped file, and pdf2img2 renders them with PDFBox;
 * both write one JPEG per page and return the page count. Single-argument overloads build the
 * output path by swapping the source extension, and clearByteBuffer releases the mapping pdf2img
 * creates.
 */
package com.obvivex.pub.utils;

import com.obvivex.pub.cst.Cst;
import com.obvivex.pub.log.Log;
import com.obvivex.pub.log.LogFactory;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;
import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageEncoder;
import com.sun.media.jai.codec.TIFFEncodeParam;
import com.sun.pdfview.PDFFile;
import com.sun.pdfview.PDFPage;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Iterator;
import java.util.List;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import javax.media.jai.JAI;
import javax.media.jai.RenderedOp;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;

import sun.misc.Cleaner;

public class ImageUtils {
	
	private static final Log log = LogFactory.getLog(ImageUtils.class);
	
	/**
	 * 图片转换,生成新图片
	 * @param targetType 转换后的图片类型
	 * @param sourceFile 源图片文件
	 * @return 转换后的图片文件
	 * @throws FileNotFoundException 
	 * @throws IOException
	 */
	public static String transferImage(String targetType, File sourceFile) throws FileNotFoundException, IOException
	{
		String sourceAbsolutePath = sourceFile.getAbsolutePath();
		// Keeps everything up to and including the last dot, so photo.png with targetType jpg
		// becomes photo.jpg. A path with no dot gives lastIndexOf -1, which yields just targetType
		// as a relative path.
		String targetAbsolutePath = sourceAbsolutePath.substring(0,sourceAbsolutePath.lastIndexOf(".") + 1);
		targetAbsolutePath += targetType;
		return transferImage(targetType, targetAbsolutePath, sourceFile);
	}
	
	public static String transferImage2(String targetType, File sourceFile) throws FileNotFoundException, IOException
	{
		String sourceAbsolutePath = sourceFile.getAbsolutePath();
		// Same extension swap as transferImage; the target only decides the file name, not the
		// encoding.
		String targetAbsolutePath = sourceAbsolutePath.substring(0,sourceAbsolutePath.lastIndexOf(".") + 1);
		targetAbsolutePath += targetType;
		return transferImage2(targetType, targetAbsolutePath, sourceFile);
	}
	
	public static String transferImage2(String targetType, String targetFile, File sourceFile) throws FileNotFoundException, IOException
	{

		FileOutputStream out = null;
		try
		{
			// ImageIO.read returns null when no reader recognises the file, which would fail at
			// getWidth with a NullPointerException.
			BufferedImage src = ImageIO.read(sourceFile); // 读入文件
		    int width = src.getWidth(null); // 得到源图宽
		    int height = src.getHeight(null); // 得到源图长 
			// Drawing onto a TYPE_INT_RGB canvas drops any alpha channel, since the JPEG encoder
			// below expects plain RGB.
			BufferedImage tag = new BufferedImage(width,height,BufferedImage.TYPE_INT_RGB);
			tag.getGraphics().drawImage(src,0,0,width,height,null); //按原尺寸绘制图像
			out = new FileOutputStream(targetFile); //新建输出文件流
			// Output is always JPEG whatever targetType or file extension was given.
			JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out); //JPEG编码
			encoder.encode(tag);
			out.flush();
		}
		finally
		{
			if (out != null)
			{
				out.close();
			}
		}
		
		return targetFile;
	}
	
	public static String transferImage(String targetType, String targetFile, File sourceFile) throws FileNotFoundException, IOException
	{
		FileInputStream fis = null;
		FileOutputStream fos = null;
		
		try {
			fis = new FileInputStream(sourceFile);
			BufferedImage img = ImageIO.read(fis);
			fos = new FileOutputStream(targetFile);
			// ImageIO.write reports a missing writer for the format by returning false rather than
			// throwing. Without this check, an empty target file would be returned as success.
			if (!ImageIO.write(img, targetType, fos)) {
				throw new IOException("no image writer for " + targetType);
			}
			fos.flush();
		} finally {
			if (fis != null) {
				fis.close();
			}
			if (fos != null) {
				fos.close();
			}
		}
		return targetFile;
	}
	
	/**
	 * jpg图片转换成tif图片，根据JAI
	 * @param srcFile 源jpg文件
	 * @return 转换后的tif文件
	 * @throws Exception
	 */
	public static String jpg2tif(String srcFile) throws Exception
	{
		// Same extension swap as transferImage, fixed to tif.
		String targetAbsolutePath = srcFile.substring(0,srcFile.lastIndexOf(".") + 1);
		targetAbsolutePath += "tif";
		return jpg2tif(srcFile, targetAbsolutePath);
	}
	
	/**
	 * jpg图片转换成tif图片，根据JAI
	 * @param srcFile 源jpg文件
	 * @param targetFile 目标tif文件
	 * @return 转换后的tif文件
	 * @throws Exception
	 */
	public static String jpg2tif(String srcFile, String targetFile) throws Exception
	{
		RenderedOp src;
		FileOutputStream fos = null;
		
		try
		{
			// JAI operations are deferred, so the file may actually be decoded only when encode
			// pulls its pixels, and read errors can surface there.
			src = JAI.create("fileload", srcFile); //读取源文件
			fos = new FileOutputStream(targetFile);
			TIFFEncodeParam param = new TIFFEncodeParam();
			param.setCompression(TIFFEncodeParam.COMPRESSION_JPEG_TTN2); //在此设置您所需要的Tiff编码器参数
			ImageEncoder encoder = ImageCodec.createImageEncoder("TIFF", fos, param);
			encoder.encode(src);
			fos.flush();
		}
		finally
		{
			if (fos != null)
			{
				fos.close();
			}
		}
		
		return targetFile;
	}

	public static int pdf2img(File pdfFile, String outpath) throws Exception
	{
		int pages = 0;
		RandomAccessFile raf = null;
		FileChannel channel = null;
		ByteBuffer buf = null;
		try
		{
			raf = new RandomAccessFile(pdfFile, "r");
			String pdfFileName = pdfFile.getName();
			// Base name for the per-page files; a file name without a dot makes substring(0, -1)
			// throw.
			pdfFileName = pdfFileName.substring(0, pdfFileName.lastIndexOf("."));
			channel = raf.getChannel();
			// Maps the whole file read-only. The mapping outlives channel and raf being closed,
			// which is why finally also calls clearByteBuffer.
			buf = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
			PDFFile pdffile = new PDFFile(buf);

			pages = pdffile.getNumPages();
			// PDFFile pages are numbered from 1 here, so page files start at suffix 1, while
			// pdf2img2 starts at 0.
			for (int i = 1; i <= pages; i++)
			{
				PDFPage page = pdffile.getPage(i);
				// The bounding box size is truncated to int and used as pixel size, giving one
				// pixel per page unit.
				Rectangle rect = new Rectangle(0, 0, (int) page.getBBox().getWidth(), (int) page.getBBox().getHeight());
				Image img = page.getImage(rect.width, rect.height, // width & height
						rect, // clip rect
						null, // null for the ImageObserver
						true, // fill background with white
						true // block until drawing is done
						);
				// getImage returns a plain Image, but the JPEG encoder needs a BufferedImage, so
				// it is copied onto an RGB canvas first.
				BufferedImage tag = new BufferedImage((int) rect.getWidth(), (int) rect.getHeight(), BufferedImage.TYPE_INT_RGB);
				tag.getGraphics().drawImage(img, 0, 0, (int) rect.getWidth(), (int) rect.getHeight(), null);
				FileOutputStream out = null;
				try
				{
					out = new FileOutputStream(outpath + Cst.SEPARATOR + pdfFileName + "_" + StringUtils.fillBeforeZero(String.valueOf(i), 2) + ".jpg");
					JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
					encoder.encode(tag);
				}
				finally
				{
					if (out != null)
					{
						out.close();
						out = null;
					}
				}
			}
			
			// Returning inside try still runs the finally cleanup before the count reaches the
			// caller.
			return pages;
		}
		finally
		{
			if (channel != null)
			{
				channel.close();
				channel = null;
			}

			if (raf != null)
			{
				raf.close();
				raf = null;
			}

			// release the memory-mapped buffer so the file is not kept locked
			clearByteBuffer(buf);
		}
	}

	public static int pdf2img2(File pdfFile, String outpath) throws Exception
	{
		int pageCount = 0;
		PDDocument doc = null;

		try
		{
			doc = PDDocument.load(pdfFile);
			List<PDPage> pages = doc.getDocumentCatalog().getAllPages();
			String pdfFileName = pdfFile.getName();
			pdfFileName = pdfFileName.substring(0, pdfFileName.lastIndexOf("."));
			for (int i = 0; i < pages.size(); i++)
			{
				PDPage page = pages.get(i);
				// Argument 1 is BufferedImage.TYPE_INT_RGB and 150 is the rendering resolution in
				// dpi.
				BufferedImage image = page.convertToImage(1, 150);

				// Writers are fetched again per page because each one is disposed after use.
				// next() throws NoSuchElementException if no jpg writer is registered.
				Iterator iter = ImageIO.getImageWritersBySuffix("jpg");
				ImageWriter writer = null;
				FileOutputStream out = null;
				ImageOutputStream outImage = null;
				try
				{
					writer = (ImageWriter) iter.next();
					File outFile = new File(outpath + Cst.SEPARATOR + pdfFileName + "_" + StringUtils.fillBeforeZero(String.valueOf(i), 2) + ".jpg");
					out = new FileOutputStream(outFile);
					outImage = ImageIO.createImageOutputStream(out);
					writer.setOutput(outImage);
					writer.write(new IIOImage(image, null, null));
				}
				finally
				{
					// The ImageOutputStream is closed before the underlying FileOutputStream so
					// its buffered bytes reach the file, and only then is the writer disposed.
					if (outImage != null)
					{
						outImage.close();
					}

					if (out != null)
					{
						out.close();
					}

					if (writer != null)
					{
						writer.dispose();
					}
				}

				// Counts only pages fully written; an exception on any page ends the method before
				// the return.
				++pageCount;
			}
		}
		finally
		{
			if (doc != null)
			{
				doc.close();
			}
		}

		return pageCount;
	}
	
	/**
	 * Unmaps a memory-mapped buffer right away by reflectively calling its cleaner() instead of
	 * waiting for garbage collection, using the internal sun.misc.Cleaner. It never throws: errors
	 * inside the privileged block are printed, and errors outside it are logged. A null buffer
	 * ends up as a printed NullPointerException.
	 */
	public static void clearByteBuffer(final Object buffer)
	{
		try
		{
			AccessController.doPrivileged(new PrivilegedAction()
			{
				public Object run()
				{
					try
					{
						// getMethod finds the public cleaner method, but the concrete buffer class
						// is not public, so setAccessible is needed before invoking it.
						Method getCleanerMethod = buffer.getClass().getMethod("cleaner");
						getCleanerMethod.setAccessible(true);
						Cleaner cleaner = (Cleaner) getCleanerMethod.invoke(buffer);
						cleaner.clean();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

					return null;
				}
			});
		}
		catch (Exception e)
		{
			log.error("clearByteBuffer error: " + e.getMessage());
		}
	}
}
