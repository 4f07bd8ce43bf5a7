/*
 * Fills text templates. rgModel reads a whole file, decodes it with Env.CHARSET, then keeps asking
 * StringUtils.findStrBySplit for a name between $ signs. It replaces that $name$ marker with the
 * value from data and stops when the lookup returns an empty string. replaceRTF does one literal
 * replacement of a single $marker$ in content the caller has already loaded. Failures are wrapped
 * through ExceptionFactory.parse as GenericException.
 */
package com.obvivex.pub.utils;

import com.obvivex.pub.Env;
import com.obvivex.pub.framework.exception.ExceptionFactory;
import com.obvivex.pub.framework.exception.GenericException;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class HtmlReplace {
	public static String rgModel(String inputPath,HashMap<String,String> data) throws GenericException{
		String sourcecontent="";
		InputStream ins=null;
		String oldText="";
		try{
			ins = new FileInputStream(inputPath);
			byte[] b=new byte[1638400];
			int bytesRead=0;
			// 全部读完再解码，多字节字符不会被分块截断
			ByteArrayOutputStream bytes=new ByteArrayOutputStream();
			while(true){
				bytesRead=ins.read(b,0,b.length);
				if(bytesRead==-1){break;}
				bytes.write(b,0,bytesRead);
			}
			sourcecontent=new String(bytes.toByteArray(),Env.CHARSET);
			System.out.println("读取模板文件结束");
		}catch(Exception e){
			e.printStackTrace();
			// Any read or decode failure is converted by ExceptionFactory.parse so callers only
			// deal with GenericException; the stream is still closed in finally.
			throw ExceptionFactory.parse(e);
		}finally{
			if(ins!=null){
				try{ins.close();}catch(IOException e){e.printStackTrace();}
			}
		}
		try{
			// replace each $key$ marker with its value from data
			while(true)
			{
				oldText=StringUtils.findStrBySplit(sourcecontent, 2, "$");
				System.out.println("------------"+oldText);
				// The loop has no other exit, so each pass must remove the marker it found for the
				// search to move on.
				if(oldText.equals(""))
				{
					break;
				}
				String newValue=data.get(oldText);
				// A name missing from data becomes an empty string, so its marker is still removed
				// rather than left for the next search.
				if(newValue==null){newValue="";}
				sourcecontent=StringUtils.replaceEx(sourcecontent, "$"+oldText.trim()+"$", newValue);
			}
		}catch(Exception e){
			e.printStackTrace();
			throw ExceptionFactory.parse(e);
		}
		return sourcecontent;
	}
	
	public static String replaceRTF(String content,String markersign,String replacecontent)
	{
		String target="";
		// Callers pass the bare marker name; the $ delimiters are added here. String.replace then
		// substitutes every literal occurrence, not just the first.
		markersign="$"+markersign+"$";
		target=content.replace(markersign, replacecontent);
		System.out.println(markersign);
		System.out.println(target);
		return target;
	}
}
