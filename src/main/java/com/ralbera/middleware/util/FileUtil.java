/*
 * Wraps java.io.File for the app's storage checks: whether external storage is mounted, creating a
 * directory on demand, and testing or deleting plain files. Every method treats a null or empty
 * path as nothing to do, and the results of mkdirs and delete are not passed on.
 */
package com.ralbera.middleware.util;

import android.os.Environment;

import java.io.File;

/**
 * 类名称：FileUtil <br>
 * 类描述：文件与目录操作<br>
 */
public class FileUtil {

	/**
	 * 方法名称：isSdCardExist<br>
	 * 方法描述：SD卡是否已挂载可写<br>
	 */
	public static boolean isSdCardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 方法名称：checkFolder<br>
	 * 方法描述：目录不存在时创建；返回目录是否可用<br>
	 */
	public static boolean checkFolder(String dir) {
		if (null == dir || dir.length() <= 0) {
			return false;
		}

		File folder = new File(dir);
		if (!folder.exists()) {
			// mkdirs also creates missing parents. Its result is ignored because isDirectory below
			// decides, and that check also rejects a path that already names a plain file.
			folder.mkdirs();
		}

		return folder.isDirectory();
	}

	/**
	 * 方法名称：isFileExist<br>
	 * 方法描述：文件是否存在，null路径返回false<br>
	 */
	public static boolean isFileExist(String path) {
		if (null == path || path.length() <= 0) {
			return false;
		}

		return new File(path).isFile();
	}

	/**
	 * 方法名称：deleteFileExternal<br>
	 * 方法描述：删除文件<br>
	 */
	public static void deleteFileExternal(String path) {
		if (null == path || path.length() <= 0) {
			return;
		}

		File file = new File(path);
		if (file.isFile()) {
			file.delete();
		}
	}

	/**
	 * 方法名称：cleanImgDir<br>
	 * 方法描述：删除目录下的所有文件，目录本身保留<br>
	 */
	public static void cleanImgDir(String dir) {
		if (null == dir || dir.length() <= 0) {
			return;
		}

		// listFiles gives null when dir is not a directory or cannot be read. Subdirectories are
		// skipped, not emptied.
		File[] files = new File(dir).listFiles();
		if (null == files) {
			return;
		}

		for (File file : files) {
			if (file.isFile()) {
				file.delete();
			}
		}
	}
}
