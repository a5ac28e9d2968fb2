/*
 * Turns an HTTP response into a JSONObject in one of three ways: from a plain-text body, from a
 * Base64 body decoded with a caller-chosen charset, or from a gzip body holding Base64 text
 * decoded as UTF-8. Each method checks the response, the status code, the entity and the content
 * stream in that order, and returns null at the first one that fails. It then reads the body line
 * by line into one string and builds the object from it. Any exception while reading or parsing is
 * caught and also gives null, so callers see a single null result for every kind of failure.
 */
package com.ralbera.middleware.http;

import biz.source_code.base64Coder.Base64Coder;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.json.JSONObject;

public class KhhHttpJson {
  private static KhhHttpJson mInstance = null;
  
  /**
   * 获取实例
   * @return
   */
  public static KhhHttpJson getInstance() {
    // Built on the first call; every later call returns that same object, which holds no state of
    // its own.
    if (null == mInstance) {
      mInstance = new KhhHttpJson();
    }
    
    return mInstance;
  }
 
  /**
   * 构造函数 
   */
  protected KhhHttpJson() {
    
  }
  
  /**
   * http resp解析
   */
  public JSONObject parse(HttpResponse httpResp) {
    JSONObject jObject  = null;
    
    if (null == httpResp) {
      return jObject;
    }
    
    //获取resp code
    int statusCode = httpResp.getStatusLine().getStatusCode();
    // Only 2xx codes get past this check: SC_OK is 200 and SC_MULTIPLE_CHOICES is 300. So 204
    // passes and 199 or 301 returns null; a 204 with no entity then stops at the entity check.
    if ((statusCode < HttpStatus.SC_OK) || (statusCode >= HttpStatus.SC_MULTIPLE_CHOICES)) {
      return jObject;
    }
    
    //获取resp body
    HttpEntity respEntity = httpResp.getEntity();
    if (null == respEntity) {
      return jObject;
    }
    
    try {
      //获取content
      InputStream is = respEntity.getContent();
      if (null == is) {
        return jObject;
      }
      
      // No charset is given here, so the bytes are read with the platform default charset.
      InputStreamReader inputreader = new InputStreamReader(is); 
      if (null == inputreader) {
        is.close();
        return jObject;
      }
      
      BufferedReader buffreader = new BufferedReader(inputreader); 
      if (null == buffreader) {
        is.close();
        return jObject;
      }
      
      StringBuilder strBuilder = new StringBuilder();
      if (null == strBuilder) {
        is.close();
        return jObject;
      }
      
      String line = ""; 
      // readLine drops line terminators, so CRLF is appended after every line; a body "{\n}"
      // becomes "{\r\n}\r\n" before parsing.
      while (null != (line = buffreader.readLine())) {
         strBuilder.append(line);
         strBuilder.append("\r\n");
      }
      is.close();
      
      String jStr = strBuilder.toString();
      // An empty body leaves jObject null. Malformed JSON makes the constructor throw a
      // JSONException, which the catch below turns into a null return.
      if ((null != jStr) && (jStr.length() > 0)) {
        jObject = new JSONObject(jStr);
      }
      
      return jObject;
    }catch (Exception e) {
      e.printStackTrace();
    }
    
    return null;
  }
  
  /**
   * http resp解析
   */
  public JSONObject parse(HttpResponse httpResp, String charset) {
    JSONObject jObject  = null;
    
    if (null == httpResp) {
      return jObject;
    }
    
    //获取resp code
    int statusCode = httpResp.getStatusLine().getStatusCode();
    if ((statusCode < HttpStatus.SC_OK) || (statusCode >= HttpStatus.SC_MULTIPLE_CHOICES)) {
      return jObject;
    }
    
    //获取resp body
    HttpEntity respEntity = httpResp.getEntity();
    if (null == respEntity) {
      return jObject;
    }
    
    try {
      //获取content
      InputStream is = respEntity.getContent();
      if (null == is) {
        return jObject;
      }
      
      InputStreamReader inputreader = new InputStreamReader(is); 
      if (null == inputreader) {
        is.close();
        return jObject;
      }
      
      BufferedReader buffreader = new BufferedReader(inputreader); 
      if (null == buffreader) {
        is.close();
        return jObject;
      }
      
      StringBuilder strBuilder = new StringBuilder();
      if (null == strBuilder) {
        is.close();
        return jObject;
      }
      
      String line = ""; 
      // Lines are joined with nothing between them, so Base64 text sent as "YWJj\nZGVm" is decoded
      // as "YWJjZGVm".
      while (null != (line = buffreader.readLine())) {
         strBuilder.append(line);
      }
      is.close();
      
      String jStr = strBuilder.toString();
      // The decoded bytes become text in the caller's charset; an unknown charset name throws
      // UnsupportedEncodingException, which is caught and gives null.
      if ((null != jStr) && (jStr.length() > 0)) {
        // body is Base64 encoded
        jStr = new String(Base64Coder.decode(jStr), charset);
        jObject = new JSONObject(jStr);
      }
      
      return jObject;
    }catch (Exception e) {
      e.printStackTrace();
    }
    
    return null;
  }
  
  
  /**
   * http gzip resp解析
   */
  public JSONObject parseGzip(HttpResponse httpResp) {
    JSONObject jObject  = null;
    
    if (null == httpResp) {
      return jObject;
    }
    
    //获取resp code
    int statusCode = httpResp.getStatusLine().getStatusCode();
    if ((statusCode < HttpStatus.SC_OK) || (statusCode >= HttpStatus.SC_MULTIPLE_CHOICES)) {
      return jObject;
    }
    
    //获取resp body
    HttpEntity respEntity = httpResp.getEntity();
    if (null == respEntity) {
      return jObject;
    }
    
    try {
      //获取content
      InputStream is = respEntity.getContent();
      if (null == is) {
        return jObject;
      }
      
      //gzip逆处理
      GZIPInputStream gzipInputStream = new GZIPInputStream(is);
      // The GZIPInputStream constructor above already reads the gzip header, so a body that is not
      // gzip throws a ZipException there, and the catch turns it into null.
      if (null == gzipInputStream) {
        return jObject;
      }
      
      InputStreamReader inputreader = new InputStreamReader(gzipInputStream); 
      if (null == inputreader) {
        gzipInputStream.close();
        return jObject;
      }
      
      BufferedReader buffreader = new BufferedReader(inputreader); 
      if (null == buffreader) {
        gzipInputStream.close();
        return jObject;
      }
      
      StringBuilder strBuilder = new StringBuilder();
      if (null == strBuilder) {
        gzipInputStream.close();
        return jObject;
      }
      
      String line = ""; 
      while (null != (line = buffreader.readLine())) {
         strBuilder.append(line);
      }
      // Closing the gzip stream also closes the entity stream it wraps.
      gzipInputStream.close();
      
      String jStr = strBuilder.toString();
      if ((null != jStr) && (jStr.length() > 0)) {
        // body is Base64 encoded
        jStr = new String(Base64Coder.decode(jStr), "UTF-8");
        jObject = new JSONObject(jStr);
      }
      
      return jObject;
    }catch (Exception e) {
      e.printStackTrace();
    }
    
    return null;
  }
}
