/*
 * Computes MD5 digests as lowercase hex strings, either from a byte array or by reading an
 * InputStream in 2 KB chunks. Both paths feed the one MessageDigest held by the instance and end
 * with digest(), which resets it for the next call. If MD5 is unavailable, mDigest stays null and
 * both encode methods return null.
 */
package com.ralbera.middleware.http;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 util.
 * 
 */
public class Md5Coder 
{
  private static Md5Coder mInstance = null;
  private MessageDigest mDigest = null;
  private final int KHH_MD5_BUF_LEN = 2 * 1024;

  /**
   * Constructor.
   */
  public Md5Coder()
  {   
      try {
          mDigest = MessageDigest.getInstance("MD5");
      } catch (NoSuchAlgorithmException e) {
          e.printStackTrace();
      }
  }
  
  /**
   * 获取实例
   * 
   */
  public static Md5Coder getInstance() {
    if (null == mInstance) {
      mInstance = new Md5Coder();
    }
    
    return mInstance;  
  }
 
  /**
   * encode byte[]
   */
  public String encode (byte [] buf)
  {
    String strResult = null;
      
    // An empty array returns null, not the hash of zero bytes.
    if ((null == mDigest) || (null == buf) || (buf.length <= 0))
    {
      return strResult;
    }
       
    mDigest.update(buf);
    strResult = toHexString(mDigest.digest());
        
    return strResult;
  }
  
  /**
   * encode InputStream
   */
  public String encode (InputStream in)
  {
    String strResult = null;
      
    if ((null == mDigest) || (null == in))
    {
      return strResult;
    }
       
    byte [] buf = new byte[KHH_MD5_BUF_LEN];
    try {
        int iNum = 0;
      
        while (true) {
            // A read that returns -1 or 0 ends the loop; an empty stream gives the hash of zero
            // bytes.
            if ((iNum = in.read(buf)) <= 0) {
                break;
            }
        
            mDigest.update(buf, 0, iNum);
        }
        
        strResult = toHexString(mDigest.digest());
        
        return strResult;
    } catch (IOException e) {
        e.printStackTrace();
        // drop partial data so the next hash starts clean
        mDigest.reset();
    }
    
    return null;
  }
 
  /**
   * byte[]转成16进制字符串
   * 
   */
  private String toHexString(byte[] b) {
    if (null != b) {
      StringBuilder sb = new StringBuilder(b.length * 2);
      for (int i = 0; i < b.length; i++) {
        // Masking maps a signed byte to 0 to 255, so -1 prints "ff". A value such as 10 gets a
        // leading zero to give "0a", which keeps every byte at two characters.
        int v = b[i] & 0xff;
        if (v < 16) {
          sb.append('0');
        }
        sb.append(Integer.toHexString(v));
      }
      return sb.toString();
    }
    return null;
  }
}
