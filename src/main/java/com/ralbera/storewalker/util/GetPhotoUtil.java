/*
 * Prepares camera and gallery intents and turns their results into downscaled JPEG files.
 * getCameraIntent asks ExternalStorageUtil for a save path, keeps it in the static mCropImagePath
 * and builds a capture intent for that file; showGetPhotoDialog starts that intent with request
 * code 1. takePhotoResult reads the EXIF rotation, writes a 360×640 copy and a 60×60 copy, deletes
 * the source and stamps the time and device model into the large copy. getPhotoResult resolves a
 * picked image's path and writes one 360×640 copy to a fresh save path.
 */
package com.ralbera.storewalker.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import com.ralbera.middleware.util.FileUtil;
import com.ralbera.middleware.util.ImageUtil;
import com.ralbera.middleware.util.SystemIntentsUtil;
import com.ralbera.middleware.util.SystemUtil;
import com.ralbera.storewalker.R;

import java.io.File;
import java.io.IOException;

public class GetPhotoUtil {
	
	/**
	 * Set by getCameraIntent to the file handed to the camera intent; it is static so the path
	 * outlives that intent and can be read when the result comes back.
	 */
	public static String mCropImagePath = null;

	/**
	 * Request codes for startActivityForResult; showGetPhotoDialog uses TAKE_PHOTO.
	 */
	public static final int KHH_VISITPLAN_REQUESTCODE_TAKE_PHOTO = 1;
	public static final int KHH_VISITPLAN_REQUESTCODE_GET_PHOTO = 2;
	public static final int KHH_VISITPLAN_REQUESTCODE_SAVE_PHOTO = 3;
	
	/**
	 * Target width and height passed to ImageUtil.deflateImage for the full-size copy written by
	 * takePhotoResult and getPhotoResult.
	 */
	public static final int KHH_SIGNIN_PIC_WIDTH = 360;
	public static final int KHH_SIGNIN_PIC_HEIGHT = 640;
	public static final int KHH_SIGNIN_PIC_SMALL_WIDTH = 60;//签到的小图缩放尺寸为60×60
	public static final int KHH_SIGNIN_PIC__SMALL_HEIGHT = 60;//签到的小图缩放尺寸为60×60
	
	public static void showGetPhotoDialog(Activity activity) {
		// Returns without starting the camera when no save path could be generated.
		Intent intent = getCameraIntent(activity);    
		if (intent == null) {
			return;
		}
		activity.startActivityForResult(intent, KHH_VISITPLAN_REQUESTCODE_TAKE_PHOTO);
		return;
	}
	
	public static Intent getCameraIntent(Context context) {
		Intent intent = null;
		
		// The toast only warns; the method still goes on to request a save path.
		if (!FileUtil.isSdCardExist()) {
			ToastUtil.showToast(context, Toast.LENGTH_SHORT, R.string.sd_card_not_exsit);
		}
		
		try {
			// Each call overwrites the shared path, so a second call before a result arrives
			// replaces the first path.
			mCropImagePath = ExternalStorageUtil.getInstance().genSavePath();
			if (mCropImagePath != null && mCropImagePath.length() > 0) {
				File file = new File(mCropImagePath);  
				if (file != null) {
					intent = SystemIntentsUtil.getCameraIntent(Uri.fromFile(file));
				}
			}
		} catch (Exception e) {
			// Any exception while building the path or the intent shows an alert and the method
			// returns null.
			e.printStackTrace();
			AlertDialogUtil.showAlertDialog(context, 
					R.string.tips_attention, 
					R.string.not_find_system_intent
				);
		}
		return intent;
	}
	
	/**
	 * Returns the gallery pick intent, or null after showing an alert if building it throws.
	 */
	private static Intent getGallery(Context context) {
		Intent intent = null;
		try {
			intent = SystemIntentsUtil.getGalleryIntent();
		} catch (Exception e) {
			e.printStackTrace();
			AlertDialogUtil.showAlertDialog(context, 
					R.string.tips_attention, 
					R.string.not_find_system_intent
				);
		}
		return intent;
	}
	

	/**
	 * Resolves a content Uri to a file path by querying the media store's DATA column and reading
	 * the first row; returns null when the query gives no cursor or no rows.
	 */
	@SuppressWarnings("deprecation")
	public static String getImagePathFromGallery(Activity activity, Uri originalUri) {
		String image_path = null;
		StringBuffer path = new StringBuffer();
        String[] proj = { MediaStore.Images.Media.DATA };  
        Cursor cursor = activity.managedQuery(originalUri, proj, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
        	int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
        	cursor.moveToFirst();
        	String data_path = cursor.getString(column_index);
        	path.append(data_path);
        	// Below API 14 the cursor is closed here; from 14 on it is left to the activity that
        	// manages it.
        	if (SystemUtil.getSdkLevel() < 14) {
        		cursor.close();
        	}
        	image_path = path.toString();
        }
        return image_path;
	}
	
	/**
	 * Replaces the last four characters of the camera path, so the path must be at least four
	 * characters long: "/a/b.png" becomes "/a/b.jpg" for the 360×640 copy and "/a/bsmal.jpg" for
	 * the 60×60 copy. Both copies are rotated by the EXIF degree read before the source is
	 * deleted, and the returned path is the large ".jpg" copy; a null path returns null.
	 */
	public static String takePhotoResult(String image_path) {
		StringBuffer buff = new StringBuffer();
		int degree = readPictureDegree(image_path);
		String output = null;
		if (image_path != null) {
			buff.append(image_path);
			buff.replace(image_path.length() - 4, image_path.length(), ".jpg");
			
			output = buff.toString();
			
			StringBuffer s_buff = new StringBuffer();
			s_buff.append(image_path);
			s_buff.replace(image_path.length() - 4, image_path.length(), "smal");
			s_buff.append(".jpg");
			String smal_output = s_buff.toString();
			ImageUtil.deflateImage(
					image_path, 
					output, 
					KHH_SIGNIN_PIC_WIDTH, 
					KHH_SIGNIN_PIC_HEIGHT, 
					degree
				);
			
			ImageUtil.deflateImage(
					image_path, 
					smal_output, 
					KHH_SIGNIN_PIC_SMALL_WIDTH, 
					KHH_SIGNIN_PIC__SMALL_HEIGHT, 
					degree
				);
			// The source is deleted only after both copies are written, since each deflateImage
			// call reads from it.
			FileUtil.deleteFileExternal(image_path);
			
			String pic_small_path = buff.toString();
			
			buff.delete(0, buff.length());
			image_path = pic_small_path;
		}
		
		// EXIF time and model go into the large copy only; an IOException is printed and the path
		// is still returned.
		if (output != null) {
			ExifInterface exifInterface;
			try {
				exifInterface = new ExifInterface(output);
				exifInterface.setAttribute(
						ExifInterface.TAG_DATETIME, 
						DateFormatUtil.getCurrentDateTime());
				exifInterface.setAttribute(
						ExifInterface.TAG_MODEL, 
						Build.MODEL);
				exifInterface.saveAttributes();
			} catch (IOException e) {
				e.printStackTrace();
			} 		
		}
		
		return image_path;
	}

	/**
	 * Returns the path of a 360×640 JPEG made from a gallery result, or null when the data, its
	 * Uri or the image file is missing, or when the new save path is four characters or shorter.
	 */
	public static String getPhotoResult(Activity activity, Intent data) {
		String result = null;
		if (data == null) {
			return result;
		}
		
		Uri uri = data.getData();
		if (uri == null) {
			return result;
		}
		
    	String path = null;
    	if (uri.toString().indexOf("file://") >= 0) {
    		path = uri.toString().replace("file://", "");
    	}
        String img_path = null;
    	if (FileUtil.isFileExist(path)) {
    		img_path = path;
    	} else {
    		img_path = getImagePathFromGallery(activity, uri);
    	}
        if(FileUtil.isFileExist(img_path)) {
        	StringBuffer originalPath = new StringBuffer();
        	String savePath = ExternalStorageUtil.getInstance().genSavePath();
        	originalPath.append(savePath);
        	if (originalPath == null
        			|| img_path == null
        			|| originalPath.length() <= 4) {
        		return result;
        	}
    		StringBuffer buff = new StringBuffer();
    		buff.append(originalPath);
    		// The last four characters of the save path become ".jpg"; unlike takePhotoResult, no
    		// rotation degree is passed.
    		buff.replace(originalPath.length() - 4, originalPath.length(), ".jpg");
    		String output = buff.toString();
    		ImageUtil.deflateImage(img_path, output, KHH_SIGNIN_PIC_WIDTH, KHH_SIGNIN_PIC_HEIGHT);
    		return buff.toString();
    	}
        return result;
	}
	
	/**  
     * 读取图片属性：旋转的角度  
     * @param path 图片绝对路径  
     * @return degree旋转的角度  
     */    
    public static int readPictureDegree(String path) { 
        int degree  = 0;    
        if (path == null) {
        	return degree;
        }
        try {    
                ExifInterface exifInterface = new ExifInterface(path);    
                int orientation = exifInterface.getAttributeInt(
                		ExifInterface.TAG_ORIENTATION,
                		ExifInterface.ORIENTATION_NORMAL);      
                
                // Only the three rotate tags map to 90, 180 and 270; flips, transposes, a missing
                // tag or a read error all leave 0.
                switch (orientation) {    
	                case ExifInterface.ORIENTATION_ROTATE_90:    
	                        degree = 90;  
	                        break;    
	                case ExifInterface.ORIENTATION_ROTATE_180:    
	                        degree = 180;  
	                        break;    
	                case ExifInterface.ORIENTATION_ROTATE_270:    
	                        degree = 270;  
	                        break;    
                }           
        } catch (IOException e) {    
                e.printStackTrace();    
        }    
        return degree;    
    } 

}
