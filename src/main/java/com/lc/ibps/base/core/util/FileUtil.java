/*
 * File helpers that write UTF-8 text after creating its parent directories, or delete a file or a
 * whole directory tree depth first.
 */
package com.lc.ibps.base.core.util;

import com.lc.ibps.base.core.exception.BaseException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 文件工具类
 */
public class FileUtil {
	/**
	 * 写入文件内容，自动创建目录
	 */
	public static void createFile(String path, String content) {
		File file = new File(path);
		// The absolute form guarantees a parent even for a bare name like "a.txt", whose relative
		// parent would be null.
		File dir = file.getAbsoluteFile().getParentFile();
		try {
			dir.mkdirs();
			Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new BaseException(e);
		}
	}

	/**
	 * 删除文件，或目录及其中所有内容
	 */
	public static void deleteDir(File file) {
		// listFiles gives null for a plain file, which ends the recursion; children go first
		// because a directory must be empty before it can be deleted.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteDir(child);
			}
		}
		file.delete();
	}
}
