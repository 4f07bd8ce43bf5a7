/*
 * Reads and writes whole text files in Env.CHARSET and passes temporary-file creation through to
 * File.
 */
package com.obvivex.pub.utils;

import com.obvivex.pub.Env;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * 文件工具类，文本以Env.CHARSET读写
 */
public class FileUtils {

	private FileUtils() {
	}

	public static File createTempFile(String prefix, String suffix) throws IOException {
		return File.createTempFile(prefix, suffix);
	}

	public static String read(String path) throws IOException {
		// Loads the entire file into memory at once.
		return new String(Files.readAllBytes(Paths.get(path)), Env.CHARSET);
	}

	public static void save(String path, String content) throws IOException {
		// With no open options, the file is created, or truncated first if it already exists.
		Files.write(Paths.get(path), content.getBytes(Env.CHARSET));
	}
}
