/*
 * Loads, downsamples, rotates, watermarks, encodes and writes images through static methods that
 * share no state. Each deflateImage overload reads the source bounds first, derives an
 * inSampleSize from the max size, decodes as RGB_565, and may rotate and watermark the result. It
 * then compresses the bitmap to JPEG at quality 50 in memory and hands the bytes to
 * writeImageExternal, which also backs saveBitmapToPng. Methods use a do/while(false) block in
 * which break jumps to the single return, leaving the default failure value (null or false).
 */
package com.ralbera.middleware.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class ImageUtil {

	// bitmap压缩工具函数,防止生成的图片过大
	public static Bitmap decodeBitmap(final String imgPath,final int maxWidth,final int maxHeight) 
	{
		// The result is null when the path is null, empty or names no file, when decoding throws,
		// or when BitmapFactory cannot decode the file; the watermark overload of deflateImage
		// relies on that null.
		Bitmap result = null;
		do {
			if (    (imgPath == null) 
					|| (imgPath.length() <= 0)
					|| !FileUtil.isFileExist(imgPath)
					) {
				break;
			}

			BitmapFactory.Options opts1 = new BitmapFactory.Options();
			if (opts1 == null) {
				break;
			}

			opts1.inJustDecodeBounds = true; // Limit memory allocation
			// This first pass only fills outWidth and outHeight and allocates no pixels, so even
			// very large files can be measured cheaply.
			BitmapFactory.decodeFile(imgPath, opts1);

			int orgWidth = opts1.outWidth; // original image width
			int orgHeight = opts1.outHeight; // original image height
			int scale = 1;
			int scale1 = 1;
			
			// Integer division gives the downsample ratio for each axis; a non-positive limit or
			// non-positive measured size leaves the ratio at 1.
			if (maxWidth > 0 && orgWidth > 0 && orgWidth > maxWidth) {
				scale = orgWidth / maxWidth;
			}

			if (maxHeight > 0 && orgHeight > 0 && orgHeight > maxHeight) {
				scale1 = orgHeight / maxHeight;
			}

            opts1.inJustDecodeBounds = false; // Decode image
            
            // The smaller ratio wins, so the result may still exceed one limit: 4000x3000 with
            // limits 1000x1000 gives scale 4 and scale1 3, so inSampleSize 3 and a width near
            // 1333.
            opts1.inSampleSize = (scale < scale1 ? scale : scale1); // Set scale
            
			opts1.inInputShareable = true; // cause Bitmap to keep
											// a reference to
											// the input data
			opts1.inPurgeable = true;

			Bitmap orgBitmap = null;
			try {
				orgBitmap = BitmapFactory.decodeFile(imgPath, opts1);

			} catch (Exception ex)

			{
				ex.printStackTrace();
			}

			result = orgBitmap;

		} while (false);

		return result;
	}
	
	
	// bitmap到byte的转化
	public static byte[] BitmapToByte(Bitmap bm) {
		// Encodes as PNG, which is lossless, so the quality value 100 has no effect; the result is
		// null for a null bitmap or when compress reports failure.
		byte[] result = null;
		ByteArrayOutputStream os = null;
		do {
			if (bm == null) {
				break;
			}

			os = new ByteArrayOutputStream();
			if (os == null) {
				break;
			}

			if (bm.compress(Bitmap.CompressFormat.PNG, 100, os)) {
				byte[] data = os.toByteArray();
				result = data.clone();
				try {
					os.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} while (false);
		return result;
	}
	
	// 将bitmap转成PNG图片，并保存
	public static boolean saveBitmapToPng(final Bitmap map, final String path) 
	{
		// Returns false for a null bitmap or a null or empty path; otherwise it returns whatever
		// writeImageExternal reports, which is also false when PNG encoding yields null.
		boolean result = false;
		do {
			if ((map == null) || (path == null) || (path.length() <= 0))

			{
				break;
			}

			byte[] byteArray = BitmapToByte(map);

			if (writeImageExternal(byteArray, path)) {
				result = true;
			}

		} while (false);

		return result;
	}
	
	
	// 将数据存在外部存储器中
	private static boolean writeImageExternal(final byte[] data,
			final String path) {
		// Requires non-empty data, a non-empty path and FileUtil.isSdCardExist() to be true; the
		// file is written from offset 0, overwriting any existing content rather than appending to
		// it.
		boolean result = false;
		do {
			if ((data == null) || (data.length <= 0) || (path == null)
					|| (path.length() <= 0)) 
			{
				break;
			}
			
			if(!FileUtil.isSdCardExist())
			{
				break;
			}

			// The result starts as true, so only a failed step below turns it false, including a
			// failed close in the finally block.
			result = true;

			RandomAccessFile writeFlie = null;

			try {
				File imgFile = new File(path);
				if (imgFile == null) {
					result = false;
					break;
				}

				// "rw" mode does not truncate, so the length is cut to the data size after the
				// write.
				writeFlie = new RandomAccessFile(imgFile, "rw");
				if (writeFlie == null) {
					result = false;
					break;
				}

				// 启动写
				writeFlie.write(data);
				writeFlie.setLength(data.length);

			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			} finally {
				// Closing in finally runs after success and after any caught exception, so the
				// handle is released in both cases.
				if (writeFlie != null) {
					try {
						writeFlie.close();
					} catch (IOException e) {
						result = false;
						e.printStackTrace();
					}
				}
			}

		} while (false);
		return result;
	}
	
	
	/**
	 * Downsamples with RGB_565 and saves as JPEG at quality 50. A file that cannot be decoded
	 * leaves orgBitmap null, and the method then returns false.
	 */
	public static boolean deflateImage(final String imgPath,final String outPutPath,final int maxWidth,final int maxHeight) 
	{
		// The sample size is derived exactly as in decodeBitmap; the result is false when the path
		// check, decode, compress or write step fails.
		boolean result = false;
		do {
			if ((imgPath == null) 
					|| (imgPath.length() <= 0) 
					|| (!FileUtil.isFileExist(imgPath))
					) 
			{
				break;
			}

			BitmapFactory.Options opts1 = new BitmapFactory.Options();
			if (opts1 == null) {
				break;
			}

			opts1.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imgPath, opts1);

			int orgWidth = opts1.outWidth; // original image width
			int orgHeight = opts1.outHeight; // original image height
			int scale = 1;
			int scale1 = 1;
			
			if (maxWidth > 0 && orgWidth > 0 && orgWidth > maxWidth) {
				scale = orgWidth / maxWidth;
			}

			if (maxHeight > 0 && orgHeight > 0 && orgHeight > maxHeight) {
				scale1 = orgHeight / maxHeight;
			}

            opts1.inJustDecodeBounds = false;
            
            opts1.inSampleSize = (scale < scale1 ? scale : scale1); // Set scale
            // RGB_565 stores 2 bytes per pixel with no alpha channel, half the memory of
            // ARGB_8888; the JPEG output keeps no transparency anyway.
            opts1.inPreferredConfig = Bitmap.Config.RGB_565; 
            
			opts1.inInputShareable = true; // cause Bitmap to keep
											// a reference to
											// the input data
			opts1.inPurgeable = true;

			Bitmap orgBitmap = null;
			try {
				orgBitmap = BitmapFactory.decodeFile(imgPath, opts1);

			} catch (Exception e) {
				e.printStackTrace();
				break;
			}

			if (orgBitmap == null) {
				break;
			}

			ByteArrayOutputStream os = new ByteArrayOutputStream();
			if (os == null) {
				break;
			}
            
            //压缩模式定义为JPEG，压缩比例50%
            if (!orgBitmap.compress(Bitmap.CompressFormat.JPEG, 50, os)) {
                break;
            }
    
            byte[] data = os.toByteArray();
            byte[] byteArray = data.clone();
            
            try {
                os.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            
			// Only the JPEG bytes are written; a null or empty outPutPath makes writeImageExternal
			// return false.
			result = writeImageExternal(data, outPutPath);
		} while (false);
		return result;
	}
	
	
	
	// 图片压缩，保存
	public static boolean deflateImage(final String imgPath,
			final String outPutPath, final int maxWidth, final int maxHeight,final String angle) 
	{
		// Same pipeline as the four-argument overload, plus an optional rotation parsed from the
		// angle string.
		boolean result = false;
		do {
			if ((imgPath == null) || (imgPath.length() <= 0)
					|| (!FileUtil.isFileExist(imgPath))) 
			{
				break;
			}

			BitmapFactory.Options opts1 = new BitmapFactory.Options();
			if (opts1 == null) {
				break;
			}

			opts1.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imgPath, opts1);

			// 横向长图，转换行列值
			int orgWidth = opts1.outWidth;
			int orgHeight = opts1.outHeight;
			// For landscape or square sources the measured sides are swapped, so maxWidth limits
			// the shorter side: a 4000x3000 image with limits 720x1280 is treated as 3000x4000,
			// giving scale 4, scale1 3 and inSampleSize 3.
			if (orgWidth >= orgHeight) {
				orgWidth = opts1.outHeight;
				orgHeight = opts1.outWidth;
			}

			int scale = 1;
			int scale1 = 1;

			if (maxWidth > 0 && orgWidth > 0 && orgWidth > maxWidth) {
				scale = orgWidth / maxWidth;
			}

			if (maxHeight > 0 && orgHeight > 0 && orgHeight > maxHeight) {
				scale1 = orgHeight / maxHeight;
			}

			opts1.inJustDecodeBounds = false;

			opts1.inSampleSize = (scale < scale1 ? scale : scale1); // Set scale
			opts1.inPreferredConfig = Bitmap.Config.RGB_565;
			opts1.inInputShareable = true; // cause Bitmap to keep
			// a reference to
			// the input data
			opts1.inPurgeable = true;

			Bitmap orgBitmap = null;
			try {
				orgBitmap = BitmapFactory.decodeFile(imgPath, opts1);

			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
			
			if (orgBitmap == null) {
				break;
			}

			//旋转
			int rotateDegree = 0;
			// A null or empty angle means no rotation; any other value must parse as an int,
			// because a NumberFormatException from parseInt is thrown outside the try and reaches
			// the caller.
			if(null!=angle && !"".equals(angle)){
				rotateDegree= Integer.parseInt(angle);
			}
			
			if(rotateDegree!=0){
				Matrix matrix = new Matrix();
				matrix.setRotate(rotateDegree);
				// createBitmap with the matrix returns a new, filtered bitmap; a 90 or 270 degree
				// turn swaps its width and height.
				orgBitmap = Bitmap.createBitmap(orgBitmap, 0, 0, orgBitmap.getWidth(), orgBitmap.getHeight(), matrix, true);
			}

			ByteArrayOutputStream os = new ByteArrayOutputStream();
			if (os == null) {
				break;
			}

			// 压缩模式定义为JPEG，压缩比例50%
			if (!orgBitmap.compress(Bitmap.CompressFormat.JPEG, 50, os)) {
				break;
			}

			byte[] data = os.toByteArray();
			byte[] byteArray = data.clone();

			try {
				os.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			result = writeImageExternal(data, outPutPath);
		} while (false);
		return result;
	}
	
	public static boolean deflateImage(final String imgPath,
			final String outPutPath, final int maxWidth, final int maxHeight,final int rotateDegree,
			final String mark, final String watermark) 
	{
		// Takes the rotation as an int, then passes the rotated bitmap through watermarkBitmap
		// with the image at watermark and the text mark before JPEG encoding.
		boolean result = false;
		do {
			if ((imgPath == null) || (imgPath.length() <= 0)
					|| (!FileUtil.isFileExist(imgPath))) 
			{
				break;
			}

			BitmapFactory.Options opts1 = new BitmapFactory.Options();
			if (opts1 == null) {
				break;
			}

			opts1.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imgPath, opts1);

			// Unlike the angle overload, the measured sides are used as they are, so maxWidth
			// always limits the source width.
			int orgWidth = opts1.outWidth;
			int orgHeight = opts1.outHeight;

			int scale = 1;
			int scale1 = 1;

			if (maxWidth > 0 && orgWidth > 0 && orgWidth > maxWidth) {
				scale = orgWidth / maxWidth;
			}

			if (maxHeight > 0 && orgHeight > 0 && orgHeight > maxHeight) {
				scale1 = orgHeight / maxHeight;
			}

			opts1.inJustDecodeBounds = false;

			opts1.inSampleSize = (scale < scale1 ? scale : scale1); // Set scale
			opts1.inPreferredConfig = Bitmap.Config.RGB_565;
			opts1.inInputShareable = true; // cause Bitmap to keep
			// a reference to
			// the input data
			opts1.inPurgeable = true;

			Bitmap orgBitmap = null;
			try {
				orgBitmap = BitmapFactory.decodeFile(imgPath, opts1);

			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
			
			if (orgBitmap == null) {
				break;
			}

			//旋转
			int rd = rotateDegree;
			
			if(rd!=0){
				Matrix matrix = new Matrix();
				matrix.setRotate(rd);
				orgBitmap = Bitmap.createBitmap(orgBitmap, 0, 0, orgBitmap.getWidth(), orgBitmap.getHeight(), matrix, true);
			}

			//加水印
			if(orgBitmap!=null){
				// The watermark image goes through decodeBitmap with 200x200 limits; a null, empty
				// or missing path gives null there, and then only the text is drawn.
				orgBitmap = ImageUtil.watermarkBitmap(orgBitmap, ImageUtil.decodeBitmap(watermark, 200, 200),mark);
			}
			
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			if (os == null) {
				break;
			}

			// 压缩模式定义为JPEG，压缩比例50%
			if (!orgBitmap.compress(Bitmap.CompressFormat.JPEG, 50, os)) {
				break;
			}

			byte[] data = os.toByteArray();
			byte[] byteArray = data.clone();

			try {
				os.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			result = writeImageExternal(data, outPutPath);
		} while (false);
		return result;
	}
	
	public static boolean deflateImage(final String imgPath,
			final String outPutPath, final int maxWidth, final int maxHeight,final int rotateDegree,
			final String mark) 
	{
		// Matches the watermark-image overload but draws no image, so only the text is added; a
		// null mark leaves a plain ARGB_8888 copy of the decoded image.
		boolean result = false;
		do {
			if ((imgPath == null) || (imgPath.length() <= 0)
					|| (!FileUtil.isFileExist(imgPath))) 
			{
				break;
			}

			BitmapFactory.Options opts1 = new BitmapFactory.Options();
			if (opts1 == null) {
				break;
			}

			opts1.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imgPath, opts1);

			int orgWidth = opts1.outWidth;
			int orgHeight = opts1.outHeight;

			int scale = 1;
			int scale1 = 1;

			if (maxWidth > 0 && orgWidth > 0 && orgWidth > maxWidth) {
				scale = orgWidth / maxWidth;
			}

			if (maxHeight > 0 && orgHeight > 0 && orgHeight > maxHeight) {
				scale1 = orgHeight / maxHeight;
			}

			opts1.inJustDecodeBounds = false;
            
            opts1.inSampleSize = (scale < scale1 ? scale : scale1); // Set scale
            opts1.inPreferredConfig = Bitmap.Config.RGB_565; 
            
			opts1.inInputShareable = true; // cause Bitmap to keep
			// a reference to
			// the input data
			opts1.inPurgeable = true;

			Bitmap orgBitmap = null;
			try {
				orgBitmap = BitmapFactory.decodeFile(imgPath, opts1);

			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
			
			if (orgBitmap == null) {
				break;
			}

			//旋转
			int rd = rotateDegree;
			
			if(rd!=0){
				Matrix matrix = new Matrix();
				matrix.setRotate(rd);
				orgBitmap = Bitmap.createBitmap(orgBitmap, 0, 0, orgBitmap.getWidth(), orgBitmap.getHeight(), matrix, true);
			}

			//加水印
			if(orgBitmap!=null){
				orgBitmap = ImageUtil.watermarkBitmap(orgBitmap, null,mark);
			}
			
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			if (os == null) {
				break;
			}

			// 压缩模式定义为JPEG，压缩比例50%
			if (!orgBitmap.compress(Bitmap.CompressFormat.JPEG, 50, os)) {
				break;
			}

			byte[] data = os.toByteArray();
			byte[] byteArray = data.clone();

			try {
				os.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			result = writeImageExternal(data, outPutPath);
		} while (false);
		return result;
	}
	
	
	//旋转
	public static boolean deflateImage(final String imgPath,
			final String outPutPath, final int maxWidth, final int maxHeight,final int rotateDegree){
		// Unlike the angle overload, this swaps the limits rather than the measured sides, and
		// only for a landscape or square source with no rotation requested.
		boolean result = false;
		do {
			if ((imgPath == null) || (imgPath.length() <= 0)
					|| (!FileUtil.isFileExist(imgPath))) 
			{
				break;
			}

			BitmapFactory.Options opts1 = new BitmapFactory.Options();
			if (opts1 == null) {
				break;
			}

			opts1.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imgPath, opts1);

			// 横向长图，转换行列值
			int orgWidth = opts1.outWidth;
			int orgHeight = opts1.outHeight;
			
			int maxWidth1 = maxWidth;
			int maxHeight1 = maxHeight;
			// A 4000x3000 source with limits 720x1280 and rotateDegree 0 gets limits 1280x720,
			// which gives scale 3, scale1 4 and inSampleSize 3.
			if (orgWidth >= orgHeight && rotateDegree==0) {
				maxHeight1 = maxWidth;
				maxWidth1 = maxHeight;
			}

			int scale = 1;
			int scale1 = 1;

			if (maxWidth1 > 0 && orgWidth > 0 && orgWidth > maxWidth1) {
				scale = orgWidth / maxWidth1;
			}

			if (maxHeight1 > 0 && orgHeight > 0 && orgHeight > maxHeight1) {
				scale1 = orgHeight / maxHeight1;
			}

			opts1.inJustDecodeBounds = false;
            
            opts1.inSampleSize = (scale < scale1 ? scale : scale1); // Set scale
            opts1.inPreferredConfig = Bitmap.Config.RGB_565; 
            
			opts1.inInputShareable = true; // cause Bitmap to keep
			// a reference to
			// the input data
			opts1.inPurgeable = true;

			Bitmap orgBitmap = null;
			try {
				orgBitmap = BitmapFactory.decodeFile(imgPath, opts1);
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
			
			if (orgBitmap == null) {
				break;
			}

			//旋转
			int rd = rotateDegree;
			
			if(rd!=0){
				Matrix matrix = new Matrix();
				matrix.setRotate(rd);
				orgBitmap = Bitmap.createBitmap(orgBitmap, 0, 0, orgBitmap.getWidth(), orgBitmap.getHeight(), matrix, true);
			}

			ByteArrayOutputStream os = new ByteArrayOutputStream();
			if (os == null) {
				break;
			}
            
            //压缩模式定义为JPEG，压缩比例50%
            if (!orgBitmap.compress(Bitmap.CompressFormat.JPEG, 50, os)) {
                break;
            }
    
            byte[] data = os.toByteArray();
            byte[] byteArray = data.clone();
            
            try {
                os.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            //释放资源
            if(null!=orgBitmap && !orgBitmap.isRecycled()){
            	orgBitmap.recycle();
            	orgBitmap=null;
            	
            	System.gc();
            }
            
			result = writeImageExternal(data, outPutPath);
		} while (false);
		return result;
	}
	
	// 图片打水印
	public static Bitmap watermarkBitmap(Bitmap src, Bitmap watermark,
			String title) {
		// Returns a new ARGB_8888 bitmap the size of src with src drawn at the origin, without
		// modifying src itself; a null src yields null.
		if (src == null) {
			return null;
		}

		int w = src.getWidth();
		int h = src.getHeight();
		Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
		Canvas cv = new Canvas(newb);
		cv.drawBitmap(src, 0, 0, null);// 在0，0坐标开始画入原图
		Paint paint = new Paint();
		if (watermark != null) {
			int ww = watermark.getWidth();
			// 在原图的右上角画入水印

			// 设置透明度
			paint.setAlpha(255);
			// The left edge is w - ww + 5, so the watermark sits on the top edge with its
			// rightmost 5 pixels outside the canvas: with w 1000 and ww 200 it starts at x 805.
			cv.drawBitmap(watermark, w - ww + 5, 0, paint);
		}

		if (title != null) {
			String familyName = "宋体";
			Typeface font = Typeface.create(familyName, Typeface.BOLD);
			TextPaint textPaint = new TextPaint();

			textPaint.setColor(Color.RED);

			textPaint.setTypeface(font);
			textPaint.setTextSize(30.0f);
			// 设置透明度
			textPaint.setAlpha(50);
			// The red bold text at size 30 and alpha 50 out of 255 is mostly transparent; the
			// translation starts the layout 90 pixels above the bottom edge.
			cv.translate(0, h - 90);

			// The layout wraps to the full width w, and ALIGN_OPPOSITE right-aligns left-to-right
			// text; the canvas clips any lines that run below the bottom edge.
			StaticLayout layout = new StaticLayout(title, textPaint, w,
					Layout.Alignment.ALIGN_OPPOSITE, 1.0F, 0.0F, true);
			layout.draw(cv);
		}

		cv.save(Canvas.ALL_SAVE_FLAG);// 保存
		cv.restore();// 恢复

		return newb;
	}
}
