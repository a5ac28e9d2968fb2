/*
 * Shared constants for the barcode threads: bundle keys for the encoded bitmap and decoded text,
 * and Message.what codes for results and thread control.
 */
package com.ralbera.middleware.barcode;

public class BarCodeCommonUtil {
	public static final String ZXingEncodeKey = "bmpImage";
	public static final String ZXingDecodeKey = "decodeStr";

	public static final int ZXING_THREAD_ENCODEOK = 1;
	public static final int ZXING_THREAD_ENCODEFAIL = 2;

	public static final int ZXING_THREAD_DECODEOK = 3;
	public static final int ZXING_THREAD_DECODEFAIL = 4;

	public static final int ZXING_THREAD_STOP = 5;
	public static final int ZXING_THREAD_START = 6;
}
