/*
 * Copies the app's database file to a fixed folder on external storage and back again. Both
 * directions need an SD card and the backup folder, stream the bytes through a 1024-byte buffer,
 * and return true only after the whole copy finishes. Any IOException is printed and yields false.
 */
package com.ralbera.storewalker.apk;

import android.os.Environment;

import com.ralbera.middleware.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class DBBackup {
	
	public static final String KHH_XCARD_DB_BACK_DIR = "/sdcard/storewalker/db/";
	
	/**
	 * Relative to Environment.getDataDirectory(); with the usual /data directory it resolves to
	 * /data/data/com.ralbera.storewalker/databases/storewalker.
	 */
	public static final String KHH_XCARD_DB_PATH = "/data/com.ralbera.storewalker/databases/storewalker";
	
	public static final String KHH_XCARD_DB_BACK_PATH = KHH_XCARD_DB_BACK_DIR + "storewalker";
	
	public static boolean backup() {
		boolean ret = false;
		
		if (!FileUtil.isSdCardExist()
				|| !FileUtil.checkFolder(KHH_XCARD_DB_BACK_DIR)) {
			return ret;
		}
		
		try {
			
			File sqlfile = new File(Environment.getDataDirectory() + KHH_XCARD_DB_PATH);
			if (null == sqlfile
					|| !sqlfile.exists()) {
				
				return ret;
				
			}
			
			File backupdb = new File(KHH_XCARD_DB_BACK_PATH);
			// An existing backup is reused; the output stream truncates it, so the old content is
			// replaced, not appended to.
			if (null == backupdb
					|| (!backupdb.exists()
							&& !backupdb.createNewFile())) {
				
				return ret;
				
			}
			
			FileInputStream fi = new FileInputStream(sqlfile);
			if (null != fi) {
				
				FileOutputStream fo = new FileOutputStream(backupdb);
				if (null != fo) {
					
					byte buf[] = new byte[1024];
					if (null != buf) {
						
						int len = 0;
						
						// read returns -1 at end of stream, so the loop stops there.
						while((len = fi.read(buf)) > 0) {
							
							fo.write(buf, 0, len);
							
						}
						
						fi.close();
						fo.close();
						buf = null;
						
						ret = true;
						
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	public static boolean recovery() {
		boolean ret = false;
		
		if (!FileUtil.isSdCardExist()
				|| !FileUtil.checkFolder(KHH_XCARD_DB_BACK_DIR)) {
			return ret;
		}
		
		try {
			
			File backupdb = new File(KHH_XCARD_DB_BACK_PATH);
			if (null == backupdb
					|| !backupdb.exists()) {
				return ret;
			}
			
			File sqlfile = new File(Environment.getDataDirectory() + KHH_XCARD_DB_PATH);
			if (null == sqlfile) {
				return ret;
			}
			
			// The current database is deleted and recreated empty before the backup bytes are
			// written into it.
			if (sqlfile.exists()) {
				sqlfile.delete();
			}
			
			if (!sqlfile.createNewFile()) {
				return ret;
			}
			
			FileInputStream fi = new FileInputStream(backupdb);
			if (null != fi) {
				FileOutputStream fo = new FileOutputStream(sqlfile);
				
				if (null != fo) {
					byte buf[] = new byte[1024];
					if (null != buf) {
						
						int len = 0;
						
						while((len = fi.read(buf)) > 0) {
							
							fo.write(buf, 0, len);
							
						}
						
						fi.close();
						fo.close();
						buf = null;
						
						ret = true;
						
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return ret;
	}
}
