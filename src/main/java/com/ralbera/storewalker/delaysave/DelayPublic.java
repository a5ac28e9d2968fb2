/*
 * Stateless static helpers: saveImage relies on copyFile for each copy, and deleteImages takes
 * back the paths saveImage returned.
 */
package com.ralbera.storewalker.delaysave;

import com.ralbera.storewalker.util.ConstantUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Image files of the offline records: they are copied into the delay directory when a record is
 * saved, so that clearing the picture cache does not lose them, and deleted with the record.
 */
public class DelayPublic {

	/**
	 * Copies each existing file into KHH_EXTERNAL_IMAGE_DELAY_DIR.
	 * @return the new paths, in order; null when there are no images; empty when none could be copied
	 */
	public static List<String> saveImage(List<String> urls) {
		if (urls == null || urls.size() == 0) {
			return null;
		}
		List<String> newUrls = new ArrayList<String>();
		File dir = new File(ConstantUtil.KHH_EXTERNAL_IMAGE_DELAY_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// One timestamp serves the whole batch and the list index keeps names apart, so two
		// sources both named a.jpg become t_0_a.jpg and t_1_a.jpg.
		long curTime = System.currentTimeMillis();
		for (int i = 0; i < urls.size(); i++) {
			String url = urls.get(i);
			if (url == null) {
				continue;
			}
			File src = new File(url);
			// Null entries and paths that are not files are skipped, so the result may be shorter
			// than the input and its positions need not match the input's.
			if (!src.isFile()) {
				continue;
			}
			File dest = new File(dir, curTime + "_" + i + "_" + src.getName());
			if (copyFile(src, dest)) {
				newUrls.add(dest.getPath());
			}
		}
		return newUrls;
	}

	/**
	 * 删除保存的图片
	 */
	public static void deleteImages(List<String> urls) {
		if (urls == null) {
			return;
		}
		for (String url : urls) {
			if (url != null) {
				// The result of delete is ignored, so a path that no longer exists is passed over
				// without error.
				new File(url).delete();
			}
		}
	}

	private static boolean copyFile(File src, File dest) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(dest);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			// A failed copy leaves no partly written file behind, so only complete copies are
			// listed.
			dest.delete();
			return false;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
