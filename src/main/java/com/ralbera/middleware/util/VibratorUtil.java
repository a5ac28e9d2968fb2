package com.ralbera.middleware.util;

import android.content.Context;
import android.os.Vibrator;

/**
 * 类名称：VibratorUtil <br>
 * 类描述：震动操作工具类<br>
 */
public class VibratorUtil{

	/**
	 * 方法名称：vibrator<br>
	 * 方法描述：震动<br>
	 * @param context 上下文对象
	 */
	public static void vibrator(Context context) {
		if(null == context) {
			return;
		}
		
		// Pattern alternates off and on durations in milliseconds: wait 300, vibrate 100, wait
		// 300, vibrate 100.
		long[] patton = {300, 100, 300, 100};
		// Repeat -1 plays the pattern once.
		vibrator(context, patton, -1);
	}
	
	/**
	 * 方法名称：vibrator<br>
	 * 方法描述：震动<br>
	 * @param context 上下文对象
	 * @param patton 震动样式
	 * @param repeat 重复起始索引，-1表示不重复
	 */
	
	public static void vibrator(Context context, long[] patton, int repeat) {
		if(null == context) {
			return;
		}
		
		Vibrator vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);

		if(null == vibrator) {
			return;
		}
		
		// repeat is an index into patton at which looping restarts; a non-negative value keeps
		// vibrating until cancelled.
		vibrator.vibrate(patton, repeat);
	}
}
