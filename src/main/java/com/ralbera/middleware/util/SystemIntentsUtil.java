/*
 * Builds ready-to-start Android Intents for system screens and apps: network and location
 * settings, picking an image from the gallery with or without cropping, camera capture, calling,
 * SMS, email and APK install. Each static method creates a fresh Intent, fills in its action,
 * data, type, component or extras, and returns it. No state is shared, so the methods can be
 * called in any order. Every method that takes a Uri or string returns null on null input (strings
 * also on empty), except the two-argument SMS method, so callers check the result before starting
 * an activity.
 */
package com.ralbera.middleware.util;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 类名称：SystemIntentsUtil <br>
 * 类描述：系统动作集合<br>
 */
public class SystemIntentsUtil {
	
	/**
	 * 方法名称：getNetworkSettingIntent<br>
	 * 方法描述：网络设置<br>
	 * 
	 * @return Intent 
	 */
	public static Intent getNetworkSettingIntent() {
		// The explicit component set below decides which activity opens; the action alone does not
		// pick the screen.
		Intent networkSettingIntent = new Intent(Intent.ACTION_VIEW);
		
		if(null == networkSettingIntent) {
			return null;
		}
		
		// If the device's settings app has no activity with this class name, starting the Intent
		// fails with ActivityNotFoundException.
		ComponentName cn = new ComponentName("com.android.settings",
				"com.android.settings.WirelessSettings");
		if(null == cn) {
			return null;
		}
		
		networkSettingIntent.setComponent(cn);
		
		return networkSettingIntent;
	}
	
	/**
	 * 方法名称：getGalleryAndCropImageIntent<br>
	 * 方法描述：图库获取图片且剪切<br>
	 * 
	 * @param imageLocation
	 *            图片存在位置
	 * @param propX
	 *            剪切框宽高比的X
	 * @param propY
	 *            剪切框宽高比的Y，当X=1,Y=1时，宽高比为1:1
	 * @return Intent
	 * 
	 */
	public static Intent getGalleryAndCropImageIntent(Uri imageLocation,
			int propX, int propY) {
		
		// Without an output Uri the cropped image has nowhere to be written, so null is returned.
		if(null == imageLocation) {
			return null;
		}
		
		Intent galleryAndCropimageIntent = new Intent(Intent.ACTION_GET_CONTENT);
		if(null == galleryAndCropimageIntent) {
			return null;
		}
		
		galleryAndCropimageIntent.setType("image/*");
		galleryAndCropimageIntent.putExtra("crop", "true");
		// The crop box follows propX:propY, so 4 and 3 give a 4:3 box.
		galleryAndCropimageIntent.putExtra("aspectX", propX);
		galleryAndCropimageIntent.putExtra("aspectY", propY);
		// The handling app writes the cropped result to imageLocation, where the caller reads it
		// after the activity returns.
		galleryAndCropimageIntent.putExtra(MediaStore.EXTRA_OUTPUT,
				imageLocation);
		// The output size is each aspect value times 10: propX=1 and propY=1 give 10x10, and 4 and
		// 3 give 40x30.
		galleryAndCropimageIntent.putExtra("outputX", propX * 10);
		galleryAndCropimageIntent.putExtra("outputY", propY * 10);
		// The format travels as the enum's name string, "PNG".
		galleryAndCropimageIntent.putExtra("outputFormat",
				Bitmap.CompressFormat.PNG.toString());
		
		return galleryAndCropimageIntent;
	}
	
	/**
	 * 方法名称：getGalleryIntent<br>
	 * 方法描述：图库获取<br>
	 * 
	 * @return Intent
	 * 
	 */
	public static Intent getGalleryIntent() {

		Intent galleryIntent;

		galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
		
		if(null == galleryIntent) {
			return null;
		}
		
		// With ACTION_GET_CONTENT the chosen image comes back as a content Uri in the data of the
		// result Intent.
		galleryIntent.setType("image/*");

		return galleryIntent;
	}
	
	/**
	 * 方法名称：getCameraIntent<br>
	 * 方法描述：相机获取图片<br>
	 * 
	 * @param imageLocation 图片保存位置
	 * @return Intent
	 * 
	 */
	public static Intent getCameraIntent(Uri imageLocation) {
		
		if(null == imageLocation) {
			return null;
		}

		Intent cameraIntent;
		cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if(null == cameraIntent) {
			return null;
		}
		
		/**
		 * 指定输出位置，图片存入该位置
		 * */
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
				imageLocation);

		// Because EXTRA_OUTPUT is set, the full-size photo is saved to imageLocation rather than
		// returned in the result, so the caller reads that Uri on RESULT_OK.
		return cameraIntent;
	}
	
	/**
	 * 方法名称：getCameraIntent<br>
	 * 方法描述：相机获取图片<br>
	 * 
	 * @return Intent
	 * 
	 */
	public static Intent getCameraIntent() {

		Intent cameraIntent;
		cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		if(null == cameraIntent) {
			return null;
		}
		
		// With no EXTRA_OUTPUT, the camera returns only a small Bitmap in the result's "data"
		// extra.
		return cameraIntent;
	}
	
	/**
	 * 方法名称：getCallIntent<br>
	 * 方法描述：拨打电话<br>
	 * 
	 * @param callNumber
	 * @return Intent
	 * 
	 */
	public static Intent getCallIntent(String callNumber) {
		Intent callDailPhoneIntent = null;
		// Null or empty input yields null; "123" yields the Uri "tel:123".
		if (callNumber != null && callNumber.length() > 0) {
			// ACTION_CALL places the call straight away without showing the dialer and needs the
			// CALL_PHONE permission, otherwise starting it throws SecurityException.
			callDailPhoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callNumber));
		}
		return callDailPhoneIntent;
	}
	
	/**
	 * 方法名称：getSmsIntent<br>
	 * 方法描述：发送短信<br>
	 * 
	 * @param smsNumber
	 * @return Intent
	 * 
	 */
	public static Intent getSmsIntent(String smsNumber){
		Intent smsDailPhoneIntent = null;
		if(smsNumber != null && smsNumber.length() > 0) {
			smsDailPhoneIntent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.parse("smsto:" + smsNumber));
		}
		return smsDailPhoneIntent;
	}
	
	/**
	 * 方法名称：getSmsIntent<br>
	 * 方法描述：发送短信<br>
	 * 
	 * @param callNumber
	 * @param smsContent
	 * @return Intent
	 * 
	 */
	public static Intent getSmsIntent(String callNumber, String smsContent){
		Intent smsDailPhoneIntent = null;
		
		StringBuilder sb = new StringBuilder("smsto:");
		if(null == sb) {
			return null;
		}
		
		// The number is optional here: null or empty leaves a bare "smsto:", so the messaging app
		// opens with no recipient but with the body filled in.
		if (callNumber != null && callNumber.length() > 0) {
			sb.append(callNumber);
		}
		
		smsDailPhoneIntent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.parse(sb.toString()));
		if(null == smsDailPhoneIntent) {
			return null;
		}
		
		// "sms_body" fills in the message text; a null smsContent is simply stored as null.
		smsDailPhoneIntent.putExtra("sms_body", smsContent);
		return smsDailPhoneIntent;
	}

	/**
	 * 方法名称：getEmailIntent<br>
	 * 方法描述：发送邮件<br>
	 * 
	 * @param eMail
	 * @return Intent
	 * 
	 */
	public static Intent getEmailIntent(String eMail) {
		Intent mailDaliIntent = null;
		if ( eMail != null && eMail.length() > 0 ) {
			mailDaliIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + eMail));
		}
		return mailDaliIntent;
	}

	/**
	 * 方法名称：getInstallApkIntent<br>
	 * 方法描述：安装APK<br>
	 * 
	 * @param apkPath
	 * @return Intent
	 * 
	 */
	public static Intent getInstallApkIntent(String apkPath) {
		Intent apkintent = null;
		
		if(null == apkPath || apkPath.length() <= 0) {
			return null;
		}

		apkintent = new Intent(Intent.ACTION_VIEW);
		if(null == apkintent) {
			return null;
		}
		apkintent.setDataAndType(Uri.parse("file://" + apkPath),
				"application/vnd.android.package-archive");
		
		return apkintent;
	}

	/**
	 * 方法名称：getLcationSettingIntent<br>
	 * 方法描述：跳转到位置服务设置界面<br>
	 * @return 位置服务设置界面intent
	 */
	public static Intent getLcationSettingIntent() {
		Intent networkSettingIntent = null;

		networkSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		
		if(null == networkSettingIntent) {
			return null;
		}
		
		// Limited to the settings package; the location settings action is what is resolved,
		// and a device lacking it makes the start fail.
		ComponentName cn = new ComponentName("com.android.settings",
				"android.provider.Settings.SecuritySettings");
		if(null == cn) {
			return null;
		}
		
		networkSettingIntent.setPackage(cn.getPackageName());
		return networkSettingIntent;
	}
}
