/*
 * Manages PNG image files in the app's external image folder through a lazily created single
 * instance. Creating the instance makes the folder when an SD card is present; genSavePath builds
 * file paths inside it, storeResToSDCard renders a drawable resource to PNG bytes and writes them
 * through writeImageExternal, and cleanImgDir hands the folder to FileUtil.
 */
package com.ralbera.storewalker.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.ralbera.middleware.util.FileUtil;
import com.ralbera.middleware.util.SystemUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class ExternalStorageUtil {

    private static ExternalStorageUtil mInstance = null;

    /**
     * The instance is created on the first call and reused afterwards, so the folder check in the
     * constructor runs only once per process.
     */
    public static ExternalStorageUtil getInstance() {
        if (mInstance == null) {
            mInstance = new ExternalStorageUtil();
        }

        return mInstance;
    }

    private ExternalStorageUtil() {
        initDir();
    }

    /**
     * Nothing is created when no SD card is present; because this runs only from the constructor,
     * a card inserted later does not get the folder, and writes into it return false until the
     * folder exists.
     */
    private void initDir() {
        File dir = null;
        if (FileUtil.isSdCardExist()) {
            if (!FileUtil
                    .checkFolder(ConstantUtil.KHH_EXTERNAL_IMAGE_STORE_DIR)) {
                dir = new File(ConstantUtil.KHH_EXTERNAL_IMAGE_STORE_DIR);
                dir.mkdirs();
            }
        }
    }

    /**
     * Names the file from the current time and a random number, for example <image
     * dir>12345_678.png; two calls with the same time value differ only through the random part.
     */
    public String genSavePath() {
        StringBuffer stringBuffer = null;

        stringBuffer = new StringBuffer();
        if (stringBuffer == null) {
            return null;
        }

        stringBuffer.append(ConstantUtil.KHH_EXTERNAL_IMAGE_STORE_DIR);

        long curTime = SystemUtil.getCurTime();
        stringBuffer.append(curTime);

        stringBuffer.append('_');

        int randomNum = com.ralbera.middleware.util.CommonUtil.getRandom();
        stringBuffer.append(randomNum);

        stringBuffer.append(".png");

        return stringBuffer.toString();
    }
    
    /**
     * The same name always maps to the same path, so saving twice overwrites the earlier file, and
     * names with equal hash codes, such as "Aa" and "BB" (both 2112), share one path. Math.abs
     * leaves Integer.MIN_VALUE negative, so that hash gives a file name starting with a minus
     * sign. A null name falls back to the time-based path.
     */
    public String genSavePath(String name) {
        StringBuffer stringBuffer = null;
        String savePath = null;

        if(name == null){
            savePath = this.genSavePath();
        }else{
            stringBuffer = new StringBuffer();
            if (stringBuffer == null) {
                return null;
            }

            stringBuffer.append(ConstantUtil.KHH_EXTERNAL_IMAGE_STORE_DIR);

            int hashcode = name.hashCode();
            stringBuffer.append(Math.abs(hashcode));

            stringBuffer.append(".png");
            savePath = stringBuffer.toString();
        }
        return savePath;
    }

    public String storeResToSDCard(Context context, int resourceID,
            int destWidth, int destHeight) {
        BitmapDrawable bmpDraw = null;
        Bitmap srcImg = null;
        Bitmap destImg = null;
        ByteArrayOutputStream baos = null;
        byte[] buf;
        String imgPath = null;

        if (context == null || resourceID <= 0) {
            return null;
        }

        // The cast assumes a bitmap drawable; any other drawable type throws ClassCastException
        // here.
        bmpDraw = (BitmapDrawable) context.getResources().getDrawable(
                resourceID);
        if (bmpDraw == null) {
            return null;
        }

        srcImg = bmpDraw.getBitmap();
        if (srcImg == null) {
            return null;
        }

        if (destWidth > 0 && destHeight > 0) {
            destImg = Bitmap.createScaledBitmap(srcImg, destWidth, destHeight,
                    true);
            // createScaledBitmap may return the source itself when the size already matches;
            // copying then keeps the recycle calls below away from the drawable's own bitmap.
            if (destImg == srcImg) {
                destImg = srcImg.copy(srcImg.getConfig(), false);
            }
            if (destImg == null) {
                return null;
            }
        } else {
            destImg = srcImg.copy(srcImg.getConfig(), false);
            if (destImg == null) {
                return null;
            }
        }

        baos = new ByteArrayOutputStream();
        if (baos == null) {
            return null;
        }

        // PNG is lossless, so the quality value 100 has no effect on the output.
        destImg.compress(Bitmap.CompressFormat.PNG, 100, baos);

        buf = baos.toByteArray();
        if (buf == null) {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            destImg.recycle();
            return null;
        }

        // Each failure from here on closes the stream and recycles the working bitmap before
        // returning null; on success the caller receives the written path.
        imgPath = this.genSavePath();
        if (imgPath == null) {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            destImg.recycle();
            return null;
        }

        if (!writeImageExternal(buf, imgPath)) {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            destImg.recycle();
            return null;
        }

        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        destImg.recycle();

        return imgPath;
    }

    /**
     * Returns true only when both the write and the close succeed. An existing file is opened in
     * "rw" mode, overwritten from the start and cut to the new length.
     */
    public boolean writeImageExternal(byte[] buf, String fileName) {
        if (buf == null || buf.length <= 0) {
            return false;
        }

        if (fileName == null || fileName.length() <= 0) {
            return false;
        }

        File savefile = null;
        savefile = new File(fileName);
        if (savefile == null) {
            return false;
        }

        RandomAccessFile randomAccessFile = null;
        // a failed close also counts as a failed write
        boolean closeFailed = false;

        try {
            File imgFile = new File(fileName);
            if (imgFile == null) {
                return false;
            }
            // "rw" creates the file if it is missing but not its parent folder, so a missing image
            // folder ends in an exception that is caught below and returns false.
            randomAccessFile = new RandomAccessFile(imgFile, "rw");
            if (randomAccessFile == null) {
                return false;
            }

            randomAccessFile.write(buf);
            randomAccessFile.setLength(buf.length);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    closeFailed = true;
                }
            }
        }

        return !closeFailed;
    }

    public void cleanImgDir() {
        FileUtil.cleanImgDir(ConstantUtil.KHH_EXTERNAL_IMAGE_STORE_DIR);
    }

}
